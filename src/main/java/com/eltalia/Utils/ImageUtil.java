/*
 * Collects bitmap helpers: rows of page-indicator dots, downsampling with JPEG quality
 * compression, scaling, Base64 and byte conversion, and Picasso loads into image views. File and
 * bitmap decoding reads the bounds first, picks a power-of-two sample size, decodes, then lowers
 * JPEG quality until the kilobyte limit is met. The goods-detail loader shares the static
 * map_params height cache with its callers, who set it to null for each new page. Picasso targets
 * are pinned on each view's tag so they live until their callback fires.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：压缩、缩放、Base64 互转、分页圆点，以及网络图片加载到 ImageView。
 */
public class ImageUtil {

    /**
     * 商品详情图的显示高度缓存（图片地址 -> 高度像素），进入新的详情页时置空
     */
    public static Map<String, Integer> map_params;

    // ---------------- 分页圆点 ----------------

    /**
     * 画一排分页圆点：count 个，index 为当前页，radius 为圆点半径，distance 为相邻圆心的距离
     */
    public static Bitmap drawPoints(int index, int count, int radius, int distance) {
        // The selected dot is white and the others use the same white at alpha 0x80, about half
        // opacity.
        return drawPoints(index, count, radius, distance, Color.WHITE, 0x80FFFFFF);
    }

    // 灰色背景上用的圆点
    public static Bitmap drawPointsGray(int index, int count, int radius, int distance) {
        return drawPoints(index, count, radius, distance, 0xFF666666, 0xFFCCCCCC);
    }

    // 首页轮播用的圆点
    public static Bitmap drawPointssouye(int index, int count, int radius, int distance) {
        return drawPoints(index, count, radius, distance, 0xFF2FBF86, 0xFFDDDDDD);
    }

    /**
     * The bitmap is d*n wide and 2r tall, with each dot centred in its own d-wide cell; for
     * example, count 3, radius 4 and distance 20 give a 60x8 bitmap with centres at 10, 30 and 50.
     */
    private static Bitmap drawPoints(int index, int count, int radius, int distance, int selectedColor, int normalColor) {
        // Count, radius and spacing are clamped so the bitmap is never zero-sized and the spacing
        // is at least one diameter, which keeps the dots from overlapping.
        int n = Math.max(count, 1);
        int r = Math.max(radius, 1);
        int d = Math.max(distance, 2 * r);
        Bitmap bitmap = Bitmap.createBitmap(d * n, 2 * r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The loop uses the raw count, so count 0 yields a blank one-cell bitmap, and an index
        // outside 0..count-1 leaves every dot unselected.
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? selectedColor : normalColor);
            canvas.drawCircle(d * i + d / 2f, r, r, paint);
        }
        return bitmap;
    }

    // ---------------- 压缩与缩放 ----------------

    /**
     * 原图宽高相对要求宽高的缩小倍数，不小于 1
     */
    public static float calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Takes the larger of the two shrink ratios so that both sides fit; for example, 4000x3000
        // against 1000x1000 gives max(4, 3) = 4. The ratio stays 1 when either requested side is
        // not positive or the image already fits.
        float ratio = 1f;
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            ratio = Math.max((float) width / reqWidth, (float) height / reqHeight);
        }
        return ratio;
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The sample size doubles only while halving again still leaves both sides at or above the
        // request, so the decoded image is never smaller than asked. For example, 4000x3000
        // against 1000x1000 accepts 2 (2000x1500) but rejects 4 because 750 < 1000, so the result
        // is 2. A request that is not positive returns 1.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight
                && reqWidth > 0 && reqHeight > 0) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按要求的宽高读取图片文件，再把 JPEG 质量压到 size KB 以内（size 不大于 0 时不压）。
     * 读不到时返回 null。
     */
    public static Bitmap getimage(String srcPath, int size, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // This must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        // A missing or undecodable file gives null here, and compressImage passes that null
        // straight back.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return compressImage(bitmap, size);
    }

    public static Bitmap getimages(String srcPath, int size, int reqWidth, int reqHeight) {
        return getimage(srcPath, size, reqWidth, reqHeight);
    }

    /**
     * 把已有的图按要求的宽高重新采样，再把 JPEG 质量压到 size KB 以内
     */
    public static Bitmap comp(Bitmap image, int size, int reqWidth, int reqHeight) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoding at full JPEG quality lets an in-memory bitmap go through the same two-pass
        // decode used for files; any transparency is lost in the process.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return compressImage(bitmap, size);
    }

    // 质量压缩到 size KB 以内（最低质量 10）
    private static Bitmap compressImage(Bitmap image, int size) {
        // A size that is not positive turns compression off and returns the input unchanged.
        if (image == null || size <= 0) {
            return image;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 while the output is over size KB. Integer division means 100 KB plus
        // up to 1023 bytes still counts as 100. The loop stops at quality 10 even if the output is
        // still too large, so there are at most ten encodings (100, 90, ..., 10).
        while (baos.toByteArray().length / 1024 > size && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // The result is decoded again from the compressed bytes, so it carries the JPEG loss; if
        // that decode fails, the original bitmap is returned.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : image;
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a target size that is not positive returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The x and y factors are independent, so the aspect ratio is not kept; for example,
        // 200x100 to 100x100 scales x by 0.5 and y by 1.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeBitmapToSpecifySize(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Only scales an already decoded bitmap through zoomBitmap; no decoding or sampling
        // happens here.
        return zoomBitmap(bitmap, reqWidth, reqHeight);
    }

    // ---------------- Base64 与字节 ----------------

    /**
     * JPEG 编码后转 Base64，结果前面加上 prefix
     */
    public static String bitmapToBase64(String prefix, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always JPEG at quality 100, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The DEFAULT flag inserts line breaks into the output, unlike the NO_WRAP encoding used
        // in UiUtils.encodeBase64File.
        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // A null prefix is treated as no prefix.
        return prefix == null ? base64 : prefix + base64;
    }

    /**
     * Same output as the prefixed form, with nothing in front.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64("", bitmap);
    }

    // 证件照片转 Base64
    public static String cerbitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64("", bitmap);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below; valid
            // Base64 that is not an image makes decodeByteArray return null instead.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * PNG 编码成字节数组（微信分享缩略图用），needRecycle 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // bmp must be non-null.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compression, so the bytes are already captured; the caller must
        // not draw bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    // ---------------- 网络图片 ----------------

    /**
     * 加载网络图片
     */
    public static void loadBitmap(String url, ImageView imageView) {
        // An empty url or a missing view returns early and leaves the view's current image in
        // place.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 按尺寸档位加载：解码宽度最多为屏幕宽度的 1/2^size
     */
    public static void loadBitmapBySize(Context context, String url, ImageView imageView, int size) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // Shifting right by size halves the screen width size times; for example, 1080 with size 2
        // gives 270. A negative size counts as 0, and the width is at least 1.
        int width = Math.max(context.getResources().getDisplayMetrics().widthPixels >> Math.max(size, 0), 1);
        // A target height of 0 keeps the aspect ratio, and onlyScaleDown leaves images that are
        // already narrower than width at their own size.
        Picasso.with(context).load(url).resize(width, 0).onlyScaleDown().into(imageView);
    }

    /**
     * 商品详情图：铺满宽度、按原图比例定高；size 为解码时的缩小倍数
     */
    public static void loadBitmap_GoodsDetails(Context context, final String url, final ImageView imageView, int size) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The cache is created on first use, so it comes back after a caller sets it to null
        // between detail pages.
        if (map_params == null) {
            map_params = new HashMap<String, Integer>();
        }
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // FIT_XY stretches the bitmap to exactly the layout size computed below.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Integer height = map_params.get(url);
        // A height cached for this url sizes the view before loading, so the layout does not jump
        // when the bitmap arrives.
        if (height != null) {
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The height follows the bitmap's aspect ratio at full screen width; for example,
                // screen width 1080 and a 540x900 bitmap give 1080*900/540 = 1800. The width is
                // floored at 1 to avoid division by zero.
                int h = screenWidth * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1);
                // Checked again because the map may have been set to null between the request and
                // this callback.
                if (map_params != null) {
                    map_params.put(url, h);
                }
                // These fresh plain LayoutParams replace the view's existing params, so any
                // margins or weights set there are dropped.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, h));
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Setting the tag also overwrites any tag the view already had.
        imageView.setTag(target); // Picasso 只弱引用 Target
        // The decode width is the screen width divided by size, at least 1, with a size below 1
        // counted as 1. For example, 1080 with size 2 decodes at 540 wide, while the view still
        // shows the image at 1080.
        Picasso.with(context).load(url).resize(Math.max(screenWidth / Math.max(size, 1), 1), 0)
                .onlyScaleDown().into(target);
    }

    /**
     * 加载圆形头像。preferences 不为空时把头像以 Base64 存到 "touxiang"，下次可直接显示。
     */
    public static void loadRoundedBitmap(Context context, String url, final ImageView imageView,
                                         final SharedPreferences preferences) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap round = toRoundBitmap(bitmap);
                imageView.setImageBitmap(round);
                if (preferences != null) {
                    // The stored value is the cropped circle, not the original, encoded as Base64
                    // under touxiang. commit writes synchronously.
                    preferences.edit().putString("touxiang", bitmapToBase64(round)).commit();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        imageView.setTag(target); // Picasso 只弱引用 Target
        Picasso.with(context).load(url).into(target);
    }

    // 裁成圆形（取中间的正方形）
    private static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The square's side is the shorter edge; for example, 300x200 gives 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so the centre square lands at the origin; for 300x200 that is -50
        // on x and 0 on y.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The circle fills the square; the corners stay transparent because a new ARGB_8888 bitmap
        // starts out transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
