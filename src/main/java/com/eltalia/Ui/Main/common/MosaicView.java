/*
 * Lets the user pixelate parts of an image by dragging a finger over it. setSrcPath decodes the
 * file downsampled, keeps the decoded original plus a mutable copy that receives all painting, and
 * derives the cell size and brush radius from the image size. A matrix fits the image centered in
 * the view, and its inverse maps touches into bitmap coordinates. There paintAt fills grid cells
 * with one color each or, in erase mode, copies the original cells back, and save writes the copy
 * as JPEG only after something was pixelated.
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 给图片打马赛克的 View：图片居中完整显示，手指划过的地方按格子打码（每格取格子中心的颜色）。
 * setErase(true) 时划过的地方恢复原图；clear() 去掉全部马赛克。
 * save() 在有改动时把结果存到 setSrcPath 返回的路径并返回它，没有改动时返回原图路径。
 */
public class MosaicView extends View {
    private static final String TAG = "MosaicView";

    /**
     * 马赛克效果：GRID 为方格
     */
    public enum Effect {
        GRID
    }

    /**
     * 打码方式：PATH 为沿手指路径
     */
    public enum Mode {
        PATH
    }

    private Effect effect = Effect.GRID;
    private Mode mode = Mode.PATH;
    private boolean erase;

    private String srcPath;
    private String outPath;
    private Bitmap srcBitmap;
    private Bitmap resultBitmap;
    private Canvas resultCanvas;
    /**
     * Set once any cell is pixelated, and cleared by setSrcPath and clear. save writes a file only
     * while it is true.
     */
    private boolean touched;

    private final Matrix drawMatrix = new Matrix();
    private final Matrix touchMatrix = new Matrix();
    private final Paint cellPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float[] point = new float[2];
    private int gridWidth;
    private int brushRadius;

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 读入要打码的图片（按屏幕大小采样），返回保存结果的路径：应用缓存目录下 mosaic_原文件名。
     */
    public String setSrcPath(String path, Context context) {
        this.srcPath = path;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String name = path == null ? "image.jpg" : new File(path).getName();
        outPath = new File(dir, "mosaic_" + name).getAbsolutePath();

        // The screen width in pixels is the size that decode sampling is measured against.
        srcBitmap = decode(path, context.getResources().getDisplayMetrics().widthPixels);
        if (srcBitmap != null) {
            // copy gives a mutable bitmap, which a Canvas needs. srcBitmap stays untouched for
            // sampling colors and for erasing.
            resultBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            resultCanvas = new Canvas(resultBitmap);
            // Cells are one 40th of the long edge, at least 8 px: a 3000 by 2000 image gives 75 px
            // cells and a 150 px brush, and a 200 px image gives 8 px cells.
            gridWidth = Math.max(8, Math.max(srcBitmap.getWidth(), srcBitmap.getHeight()) / 40);
            brushRadius = gridWidth * 2;
        } else {
            resultBitmap = null;
            resultCanvas = null;
        }
        touched = false;
        updateMatrix();
        invalidate();
        return outPath;
    }

    private static Bitmap decode(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // 长边不小于屏幕宽度的两倍时减半采样
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize * 2) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The second pass decodes pixels with fresh options. BitmapFactory returns null for an
        // unreadable file.
        return BitmapFactory.decodeFile(path, options);
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
        this.erase = false;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        this.erase = false;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    /**
     * 去掉全部马赛克，恢复原图
     */
    public void clear() {
        if (srcBitmap != null) {
            // Painting the original over the copy undoes every cell. touched is reset so that save
            // then returns the source path.
            resultCanvas.drawBitmap(srcBitmap, 0, 0, null);
        }
        touched = false;
        invalidate();
    }

    /**
     * @param name 图片所属记录的编号，只用于日志
     * @return 有改动时为保存的路径，没有改动或保存失败时为原图路径
     */
    public String save(String name) {
        // If nothing was pixelated or there is no image, the source path is returned and no file
        // is written.
        if (!touched || resultBitmap == null) {
            return srcPath;
        }
        FileOutputStream out = null;
        try {
            File file = new File(outPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // Always JPEG at quality 90, whatever the source format.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Log.d(TAG, "saved " + name + " -> " + outPath);
            return outPath;
        } catch (IOException e) {
            Log.e(TAG, "save failed", e);
            return srcPath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * 图片按比例缩放到 View 中居中
     */
    private void updateMatrix() {
        drawMatrix.reset();
        if (srcBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Centers the scaled image: a 2000 by 1500 bitmap in a 1080 by 1920 view scales by 0.54 to
        // 1080 by 810 and shifts down by 555.
        float scale = Math.min((float) getWidth() / srcBitmap.getWidth(), (float) getHeight() / srcBitmap.getHeight());
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - srcBitmap.getWidth() * scale) / 2,
                (getHeight() - srcBitmap.getHeight() * scale) / 2);
        // The inverse turns view coordinates back into bitmap pixels for touch handling.
        drawMatrix.invert(touchMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, drawMatrix, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resultBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                point[0] = event.getX();
                point[1] = event.getY();
                touchMatrix.mapPoints(point);
                paintAt((int) point[0], (int) point[1]);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * 把以 (x, y) 为圆心、brushRadius 内的格子打码（擦除时恢复原图）
     */
    private void paintAt(int x, int y) {
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        // Snaps the start to the cell grid. Java integer division truncates toward zero, so x 100
        // with radius 150 and cell 75 gives 0, and x 400 gives 225.
        int left = Math.max(0, (x - brushRadius) / gridWidth * gridWidth);
        int top = Math.max(0, (y - brushRadius) / gridWidth * gridWidth);
        Rect cell = new Rect();
        // Visits every cell from the snapped start up to y and x plus brushRadius, clipped to the
        // image, so the painted area is square.
        for (int cy = top; cy < Math.min(h, y + brushRadius); cy += gridWidth) {
            for (int cx = left; cx < Math.min(w, x + brushRadius); cx += gridWidth) {
                cell.set(cx, cy, Math.min(w, cx + gridWidth), Math.min(h, cy + gridWidth));
                if (erase) {
                    // Erasing copies the cell's original pixels back and does not set touched.
                    resultCanvas.drawBitmap(srcBitmap, cell, cell, null);
                } else {
                    // Fills the cell with the original pixel at its center. Color.rgb drops the
                    // alpha, so the fill is opaque.
                    int color = srcBitmap.getPixel(cell.centerX(), cell.centerY());
                    cellPaint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
                    resultCanvas.drawRect(cell, cellPaint);
                    touched = true;
                }
            }
        }
    }
}
