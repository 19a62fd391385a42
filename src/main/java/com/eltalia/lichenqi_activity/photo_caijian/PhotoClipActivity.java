package com.eltalia.lichenqi_activity.photo_caijian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：显示"path"传入的图片，上面有一个可拖动的裁剪框，点"确定"后把框内的部分
 * 存成新文件，以RESULT_OK返回，新文件路径放在"path"里。
 */
public class PhotoClipActivity extends JsonActivity {

    private FrameLayout flClip;
    private ImageView ivClip;
    private View viewFrame;
    private Bitmap bitmap;
    /**
     * 图片在控件中的显示区域
     */
    private RectF imageRect;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_clip);
        setTitleText("图片裁剪");
        setRightText("确定");
        setRightVisibity(true);
        String path = getIntent().getStringExtra("path");
        bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            UiUtils.getSingleToast(this, "图片读取失败");
            finish();
            return;
        }
        initView();
    }

    /**
     * 裁剪框的宽高比，子类可改写
     */
    protected float getAspectRatio() {
        return 16f / 9f;
    }

    private void initView() {
        flClip = (FrameLayout) findViewById(R.id.fl_clip);
        ivClip = new ImageView(this);
        ivClip.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivClip.setImageBitmap(bitmap);
        flClip.addView(ivClip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewFrame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(4, Color.WHITE);
        viewFrame.setBackground(border);
        flClip.addView(viewFrame, new FrameLayout.LayoutParams(0, 0));
        viewFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveFrame(event.getRawX() - lastX, event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                return true;
            }
        });
        // 布局完成后才知道图片的显示区域
        flClip.post(new Runnable() {
            @Override
            public void run() {
                placeFrame();
            }
        });
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    /**
     * 裁剪框放在图片中央，按比例取图片显示区域的九成
     */
    private void placeFrame() {
        imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ivClip.getImageMatrix().mapRect(imageRect);
        float ratio = getAspectRatio();
        float w = imageRect.width() * 0.9f;
        float h = w / ratio;
        if (h > imageRect.height() * 0.9f) {
            h = imageRect.height() * 0.9f;
            w = h * ratio;
        }
        ViewGroup.LayoutParams params = viewFrame.getLayoutParams();
        params.width = (int) w;
        params.height = (int) h;
        viewFrame.setLayoutParams(params);
        viewFrame.setX(imageRect.centerX() - w / 2);
        viewFrame.setY(imageRect.centerY() - h / 2);
    }

    /**
     * 拖动裁剪框，不超出图片
     */
    private void moveFrame(float dx, float dy) {
        if (imageRect == null) {
            return;
        }
        ViewGroup.LayoutParams params = viewFrame.getLayoutParams();
        float x = Math.max(imageRect.left, Math.min(viewFrame.getX() + dx, imageRect.right - params.width));
        float y = Math.max(imageRect.top, Math.min(viewFrame.getY() + dy, imageRect.bottom - params.height));
        viewFrame.setX(x);
        viewFrame.setY(y);
    }

    private void clip() {
        if (imageRect == null) {
            placeFrame();
        }
        ViewGroup.LayoutParams params = viewFrame.getLayoutParams();
        RectF frame = new RectF(viewFrame.getX(), viewFrame.getY(), viewFrame.getX() + params.width, viewFrame.getY() + params.height);
        // 把裁剪框从控件坐标换算成图片坐标
        Matrix inverse = new Matrix();
        ivClip.getImageMatrix().invert(inverse);
        inverse.mapRect(frame);
        int left = Math.max(0, (int) frame.left);
        int top = Math.max(0, (int) frame.top);
        int width = Math.min(bitmap.getWidth() - left, (int) frame.width());
        int height = Math.min(bitmap.getHeight() - top, (int) frame.height());
        if (width <= 0 || height <= 0) {
            UiUtils.getSingleToast(this, "裁剪失败");
            return;
        }
        Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, width, height);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            UiUtils.getSingleToast(this, "裁剪失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 按不超过1280像素的边长解码，避免大图占满内存
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
