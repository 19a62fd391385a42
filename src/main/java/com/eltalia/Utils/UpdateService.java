/*
 * Downloads an update package from the URL in the start intent into FileUtil.updateFile and shows
 * progress in notification 9527. It accepts the package only if its package name and signer set
 * match the installed app, then opens the system installer. onStartCommand reads the extras,
 * creates the file, builds the notification and starts DownLoadThread. The thread runs
 * downloadUpdateFile and isSignedAsThisApp, then posts DOWN_OK or DOWN_ERROR to the main-thread
 * handler, which updates the notification, launches the install and stops the service. The
 * builder, manager, progress and the static down_url are shared between the main thread and the
 * download thread.
 */
package com.eltalia.Utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.eltalia.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {
    public static final String Install_Apk = "Install_Apk";
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * 100 seconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 100 * 1000;
    /**
     * Percentage points the progress bar gains per update, and also the minimum gain in downloaded
     * percentage between two updates.
     */
    private static final int down_step_custom = 3;
    private static String down_url;

    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    private Notification notification;
    private String app_name;
    /**
     * Lets onStartCommand refuse a second download while this thread is alive.
     */
    private DownLoadThread runningThread;

    private RemoteViews contentView;
    private NotificationCompat.Builder builder;
    private NotificationManager manager;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:
                    // The builder is null when the error comes before createNotification1, for
                    // example when reading the extras fails; then the handler only logs and stops.
                    if (builder != null) {
                        builder.setAutoCancel(true).setProgress(0, 0, false).setContentText("下载失败");
                        // Posted under a different id from 9527 because the download thread has
                        // already cancelled notification 9527.
                        manager.notify(R.layout.notification_item, builder.build());
                    }
                    Log.i("downloadUpdateFile", "    DOWN_ERROR   ");
                    stopSelf();
                    break;
                case DOWN_OK:
                    Uri uri;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android N onward a file URI passed to another app throws, so a content
                    // URI is issued through FileProvider with a read grant; the authority must
                    // match the provider declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getApplicationContext(),"com.eltalia.fileprovider",FileUtil.updateFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else{
                        uri = Uri.fromFile(FileUtil.updateFile);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");

                    // 参数：上下文context,requestCode，意图，int flags标志
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0
                            , intent, 0);

                    // Tapping the notification reopens the installer, while installApk below also
                    // launches it right away.
                    builder.setContentIntent(pendingIntent).setAutoCancel(true);
                    manager.notify(9527, builder.build());
                    Log.i("downloadUpdateFile", "   下载完成  ");
                    installApk();
                    Log.i("downloadUpdateFile", "    DOWN_OK   ");
                    // Both outcomes end the service, so a later start begins a new download.
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 必须有的函数，绑定
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        Log.i("downloadUpdateFile", "    stopService   ");
        return super.stopService(name);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("downloadUpdateFile", "    onTaskRemoved   ");
    }

    /**
     * 配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("downloadUpdateFile", "    onConfigurationChanged   ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one download runs at a time; a repeated start while the thread is alive just
        // returns the default start mode.
        if (runningThread != null && runningThread.isAlive()) {
            return super.onStartCommand(intent, flags, startId);
        }

        // If reading the extras throws, DOWN_ERROR is queued and the command ends here.
        try {
            // A null intent, as on a restart without one, throws here and takes the DOWN_ERROR
            // path.
            app_name = intent.getStringExtra("Key_App_Name");
            down_url = intent.getStringExtra("Key_Down_Url");
        } catch (Exception e) {
            Message message = new Message();
            message.what = DOWN_ERROR;
            handler.sendMessage(message);
            return START_NOT_STICKY;
        }

        // createFileIn reports through the static isCreateFileSucess flag and sets updateFile,
        // which the thread, the handler and installApk all read.
        FileUtil.createFileIn(app_name, getApplicationContext());
        if (FileUtil.isCreateFileSucess) {
            // The notification must exist before the thread starts, because downloadUpdateFile
            // uses builder and manager.
            createNotification1();
            createThread();
        }else{
            Toast.makeText(this, R.string.toast_qcrsdk, Toast.LENGTH_SHORT).show();
            Log.i("downloadUpdateFile", "    请插入SD卡   ");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装应用
     */
    private void installApk() {
        //提示安装新的安装包
        Log.i("downloadUpdateFile", "   开始安装  ");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(),"com.eltalia.fileprovider",FileUtil.updateFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(FileUtil.updateFile);
        }
        //执行动作
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 创建线程
     */
    public void createThread() {
        DownLoadThread downLoadThread = new DownLoadThread();
        // Stored before start() so a concurrent onStartCommand sees the thread as alive.
        runningThread = downLoadThread;
        downLoadThread.start();
    }

    public void createNotification1() {

        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)  //当系统顶栏显示时显示的图标
                .setContentTitle("车主通正在更新")  //通知标题
                .setProgress(100, progress, false)
                .setContentText("下载" + progress + "%")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(9527, builder.build());


    }

    /**
     * Every outcome produces a message for the handler.
     */
    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            Message message = new Message();
            try {
                long tmp = downloadUpdateFile(down_url, FileUtil.updateFile.toString());
                Log.i("downloadUpdateFile", "   外面   " + tmp);
                // Only a positive byte count counts as a download, so 0 or -1 fails. A successful
                // download must still pass the signature check before DOWN_OK is sent.
                if (tmp > 0) {
                    // Each branch cancels the progress notification before messaging; the handler
                    // then posts the outcome.
                    manager.cancel(9527);
                    if (isSignedAsThisApp(FileUtil.updateFile.toString())) {
                        Log.i("downloadUpdateFile", "   DOWN_OK   ");
                        message.what = DOWN_OK;
                    } else {
                        Log.i("downloadUpdateFile", "   发送了DOWN_ERROR   ");
                        message.what = DOWN_ERROR;
                    }
                    handler.sendMessage(message);
                } else {
                    manager.cancel(9527);
                    Log.i("downloadUpdateFile", "   发送了DOWN_ERROR   ");
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                manager.cancel(9527);
                Log.i("downloadUpdateFile", "   发送了DOWN_ERROR   ");
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    int progress = 0;

    private boolean isSignedAsThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // Rejects an archive the PackageManager cannot parse, one without signatures, or one
            // whose package name differs from this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set equality ignores order but needs the same signers. For example, installed {A}
            // against archive {A, B} returns false.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the bytes written once Content-Length is reached, or when the stream ends and no
     * Content-Length was sent; -1 if the stream ends before Content-Length is reached.
     * Throws on a 404 or on I/O errors.
     */
    public long downloadUpdateFile(String down_url, String file) throws Exception {

        // Only feeds updateCount, which after the first update serves just as a first-chunk flag.
        int down_step = down_step_custom;
        //增加进度，在for循环里面修改，避免频繁加
        int totalSize;
        //文件总大小
        int downloadCount = 0;
        //已经下载好的大小
        int updateCount = 0;
        float downloadScale_old = 0;//上次更新的位置


        InputStream is = null;
        FileOutputStream fos = null;
        //下载函数
        String filename = file;
        URL url = new URL(down_url);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Sent as POST with no request body.
        con.setRequestMethod("POST");
        con.setConnectTimeout(TIMEOUT);
        //链接超时
        con.setReadTimeout(TIMEOUT);
        //读取超时
        try {
        // getContentLength is -1 when the server sends no length. downloadScale then goes
        // negative, so only the first chunk updates the bar, to 3.
        totalSize = con.getContentLength();
        // Other error statuses make getInputStream throw instead.
        if (con.getResponseCode() == 404) {
            throw new Exception("download fail!");
        }
        is = con.getInputStream();

        // Opening with append false truncates any earlier file at that path.
        fos = new FileOutputStream(filename, false);
        //false表示不是追加
        byte[] buffer = new byte[1024];
        int readsize = 0;
        while ((readsize = is.read(buffer)) != -1) {


            fos.write(buffer, 0, readsize);
            downloadCount += readsize;
            //百分比
            float downloadScale = downloadCount / ((float) totalSize / 100);
            //下载完成的百分比
            Log.i("downloadUpdateFile", "  totalSize   " + totalSize);
            Log.i("downloadUpdateFile", "  downloadCount   " + downloadCount);


            // Example with totalSize 100000: the first 1024-byte chunk gives scale 1.024 and
            // updateCount 0, so progress becomes 3 and old becomes 1.024. The next update comes
            // when scale reaches 4.024, that is at 4024 bytes, giving 6. progress counts updates
            // times three rather than the measured percent.
            if (updateCount == 0 || downloadScale >= down_step_custom + downloadScale_old) {
                downloadScale_old = downloadScale;
                updateCount += down_step;

                Log.i("downloadUpdateFile", "   downloadCount  " + downloadCount);
                Log.i("downloadUpdateFile", "   downloadScale  " + downloadScale);


                if (progress >= 100) {
                    Log.i("downloadUpdateFile", "   车主通下载完成  ");
                    builder.setContentText("车主通下载完成")
                            .setProgress(100, 100, false);
                    manager.notify(9527, builder.build());
                    return downloadCount;
                }
                progress += down_step_custom;


                builder.setProgress(100, progress, false)
                        .setContentText("下载" + progress + "%");
                manager.notify(9527, builder.build());

            }
            // Returns as soon as Content-Length bytes are written, without reading to the end of
            // the stream.
            if (totalSize == downloadCount) {
                Log.i("downloadUpdateFile", "   车主通下载完成 totalSize== downloadCount ");
                builder.setContentText("车主通下载完成")
                        .setProgress(100, 100, false);
                manager.notify(9527, builder.build());
                return downloadCount;
            }
        }
        // Reached when the stream ends: complete if no Content-Length was sent (e.g. chunked),
        // otherwise it ended before Content-Length was matched.
        return totalSize < 0 ? downloadCount : -1;
        } finally {
            // Runs on every exit, including the early returns and exceptions, closing the
            // connection and both streams.
            con.disconnect();
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; runningThread is not touched here.
        Log.i("downloadUpdateFile", "      服务被杀死      ");

    }
}
