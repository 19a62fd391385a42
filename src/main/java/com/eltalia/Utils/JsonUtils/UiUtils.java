/*
 * Collects small UI helpers: one reusable toast, dp conversion through the app-wide context from
 * APP, a formatted timestamp, masking of a licence number, Base64 encoding of files, synchronous
 * image download, and a jump to a user's profile screen. The toast field is the only state shared
 * between calls.
 */
package com.eltalia.Utils.JsonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 界面相关的小工具：单例吐司、dp 换算、当前时间、驾驶证号显示、文件转 Base64 等
 */
public class UiUtils {

    private static Toast toast;

    /**
     * 同一时间只显示一个吐司，新的内容替换旧的
     */
    public static void getSingleToast(Context context, String text) {
        // Cancelling the previous toast before showing the next stops toasts from queuing up.
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static Context getContext() {
        return APP.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2Px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for positive values; for example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        // A new formatter is made per call, using the device's default time zone and locale, so no
        // formatter instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    /**
     * 驾驶证号显示时只留前 6 位和后 4 位，中间用 * 代替；10 位以下原样返回
     */
    public static String drivingLicenseNo(String jszh) {
        // null and strings of ten characters or fewer come back unchanged.
        if (jszh == null || jszh.length() <= 10) {
            return jszh;
        }
        StringBuilder sb = new StringBuilder(jszh.substring(0, 6));
        // For an 18-character number, characters 0 to 5 and the last 4 are kept, with 18 - 10 = 8
        // asterisks between them.
        for (int i = 6; i < jszh.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(jszh.substring(jszh.length() - 4));
        return sb.toString();
    }

    /**
     * 把文件内容编码成 Base64 字符串（不换行）
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The stream is opened outside the try, so a missing file throws FileNotFoundException
        // straight to the caller; once the stream is open it is always closed.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is held in memory, and NO_WRAP produces a single line with no line
            // breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // When needRecycle is true, the delegate recycles bmp after encoding.
        return ImageUtil.bmpToByteArray(bmp, needRecycle);
    }

    /**
     * 同步下载网络图片，失败时返回 null
     */
    public static Bitmap urlToBitmap(String url) {
        // Blocking network I/O: this must run off the main thread, or Android throws
        // NetworkOnMainThreadException.
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after ten seconds. Any exception is logged and
            // gives null, and a response that is not an image also gives null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 跳转到用户的个人中心
     */
    public void SetTheJumpPage(Context context, String userId) {
        // This is an instance method, so callers need a UiUtils object; the user id goes along as
        // the extra djuserid.
        Intent intent = new Intent(context, AudioUserCenterActivity.class);
        intent.putExtra("djuserid", userId);
        // A non-activity context such as the application needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
