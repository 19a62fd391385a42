package com.eltalia.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像/图片设置用的图片处理
 */
public class BitmapUtil {

    /**
     * 按要求的宽高读取图片文件，读不到时返回 null
     */
    public static Bitmap getSuitableBitmap(String path, int width, int height) {
        return ImageUtil.getimage(path, 0, width, height);
    }

    /**
     * 居中裁剪并缩放成 width x height 的新图（总是新的对象，原图可以回收）
     */
    public static Bitmap createScaledBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int srcW = Math.round(width / scale);
        int srcH = Math.round(height / scale);
        int left = (src.getWidth() - srcW) / 2;
        int top = (src.getHeight() - srcH) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Rect(left, top, left + srcW, top + srcH),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * 以 JPEG 保存到 dirPath 下的 fileName
     */
    public static void compression(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes bm to file as JPEG at quality 80. If writing fails, the partly written file is
     * deleted and the error passed on.
     */
    public static void writeJpeg(Bitmap bm, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            bos.close();
            file.delete();
            throw e;
        }
        bos.close();
    }

    /**
     * Decodes the raw resource resId with opt and closes its stream. Returns null when the
     * resource can't be decoded.
     */
    public static Bitmap decodeRaw(Resources res, int resId, BitmapFactory.Options opt) {
        InputStream is = res.openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // the bitmap is already decoded; nothing is lost
            }
        }
    }
}
