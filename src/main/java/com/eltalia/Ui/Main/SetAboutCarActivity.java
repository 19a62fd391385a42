/*
 * Shows the about screen, which has rows for the feature intro, the FAQ, a store rating, the
 * about-us page and a version check, and it runs the in-app update. onCreate posts a version
 * check. Response parses the reply into updateMsg, updateUrl and netVersion, which the version row
 * and the update dialog read later. Confirming the dialog either installs an APK already in the
 * public Downloads folder, or, once both storage permissions are held, queues a DownloadManager
 * download. The completion broadcast for that download leads through checkStatus to installAPK,
 * which rejects an archive whose package name or signatures differ from the installed app.
 */
package com.eltalia.Ui.Main;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.lichenqi_activity.JavaBean.MyVersion;
import com.eltalia.lichenqi_activity.util.ApkisOkUtils;
import com.eltalia.lichenqi_activity.util.IOUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 关于车主通
 */
public class SetAboutCarActivity extends JsonActivity implements View.OnClickListener{

    private RelativeLayout rl_introducing,rl_problem,rl_good,rl_about_me,rl_tv_version;
    private TextView tv_version,tv_red_noti;
    /**
     * One Intent field is reused by every onClick branch, so it only ever holds the most recently
     * launched Intent.
     */
    Intent intent;
    //更新版本信息
    String updateMsg,updateUrl;
    //网络端版本号,与本地版本号按"."分段逐段比较
    String netVersion;
    //消息红点
    private View function_red_point;
    /**
     * Wires each row to onClick and puts the installed versionName in the version label. PostList
     * then starts the request whose reply arrives in Response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_view);
        setTitleText("关于车主通");
        setRightVisibity(false);
        rl_introducing = (RelativeLayout) findViewById(R.id.rl_introducing);
        rl_problem = (RelativeLayout) findViewById(R.id.rl_problem);
        rl_good = (RelativeLayout) findViewById(R.id.rl_good);
        rl_about_me = (RelativeLayout)findViewById(R.id.rl_about_me);
        rl_tv_version = (RelativeLayout)findViewById(R.id.rl_tv_version);
        tv_version = (TextView) findViewById(R.id.tv_version);
        function_red_point = findViewById(R.id.function_red_point);
        tv_red_noti = (TextView) findViewById(R.id.tv_red_noti);

        rl_introducing.setOnClickListener(this);
        rl_problem.setOnClickListener(this);
        rl_good.setOnClickListener(this);
        rl_about_me.setOnClickListener(this);
        rl_tv_version.setOnClickListener(this);
        tv_version.setText("检测版本更新(V"+getVersion()+")");
        PostList();
    }

    @Override
    protected void onResume() {
        // This check runs in onResume rather than onCreate, so the dot refreshes after returning
        // from the intro screen. There the intro click has stored isFunctionFirst as true, which
        // hides the dot.
        boolean isFunctionFirst = ShareUtil.getBoolean(getApplicationContext(), "isFunctionFirst");
        if (isFunctionFirst==false){
            function_red_point.setVisibility(View.VISIBLE);
        }else {
            function_red_point.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // There is no initial fragment; the screen is built entirely from its own layout.
        return null;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_introducing:
                // Marks the intro as seen before leaving, so the red dot is gone when the user
                // comes back.
                ShareUtil.putBoolean(getApplicationContext(),"isFunctionFirst",true);
                intent = new Intent(this,SetIntroducedActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_problem://常见问题
                intent = new Intent(this,SetProblemAvtivity.class);
                startActivity(intent);
                break;
            case R.id.rl_good://点评
                try {
                    // The market: URI opens this package's store page. If no installed app handles
                    // it, startActivity throws, and the catch below shows a toast instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                   UiUtils.getSingleToast(this,"小芯芯在您的手机上没有找到应用市场，无法将您的喜好分享给小伙伴们了");
                }
                break;
            case R.id.rl_about_me://关于我们
                intent = new Intent(this,SetAboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_tv_version://版本
                // netVersion stays null until a successful check reply. Until then, the row
                // reports the app as current rather than opening the dialog.
                if (netVersion != null && StringUtils.compareVersion(netVersion, getVersion()) > 0){
                    showVersionDialog();
                }else {
                    UiUtils.getSingleToast(getApplicationContext(),"当前已是最新版本,无需更新");
                }
                break;
        }
    }
    private void PostList(){
        // Posts a newly constructed Car as the request body. The reply comes back through
        // Response, matched by the same path string.
        Car mCar = new Car();
        getJsonUtil().PostJson(this, "/login/app/checkVersion.shtml",mCar);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/login/app/checkVersion.shtml":
                // Only code "1" counts as success; any other code just shows the server's message.
                if (code.equals("1")) {
                    Alog.i("版本更新数据", obj.toString());
                    // Converts the generic obj into a MyVersion by serialising it to JSON and
                    // parsing it again.
                    MyVersion version = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), MyVersion.class);
                    if (version != null) {
                        updateMsg = version.getUpdateMsg();
                        updateUrl = version.getUpdateUrl();
                        //截取 最新版本号数值
                         netVersion = version.getNewVersion().split("V")[1].trim();
                        // netVersion, set just above, is the text after the first 'V' of
                        // newVersion. For example, 'V2.3.1' splits into '' and '2.3.1', and
                        // '2.3.1' is kept. A positive comparison against the installed versionName
                        // shows the badge; anything else hides it.
                        if (StringUtils.compareVersion(netVersion, getVersion()) > 0){//服务器返回的版本号大于当前版本号,则有更新,显示提示红点
                             tv_red_noti.setVisibility(View.VISIBLE);
                         }else {
                            //无需展示提示红点
                             tv_red_noti.setVisibility(View.GONE);
                         }
                    } else {
                        UiUtils.getSingleToast(getApplicationContext(), msg);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    /**
     * 手动检测版本更新 弹框提示监听-----------------------------------------------------------------------
     */
    private void showVersionDialog() {
        // Builds the update prompt showing updateMsg. Later in this method, taps outside the
        // dialog are set not to close it, so the user must choose one of the two buttons.
        final Dialog dialog = new Dialog(this, R.style.activitydialog);
        dialog.setContentView(R.layout.version_update_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tv_update_msg = (TextView) dialog.findViewById(R.id.tv_update_msg);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_update_msg.setText(updateMsg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dialog.dismiss();
                // An existing file is installed only if ApkisOkUtils.getUninatllApkInfo returns
                // true for its path. Otherwise the user is told that the package is still
                // downloading.
                if (mobile_apkFile.exists()) {
                    if (ApkisOkUtils.getUninatllApkInfo(
                            SetAboutCarActivity.this.getApplicationContext(),
                            mobile_apkFile.getAbsolutePath())) {
                        installAPK();
                    }else {
                        UiUtils.getSingleToast(
                                SetAboutCarActivity.this.getApplicationContext(),
                                "您的apk安装包正在下载，请稍后");
                    }
                } else {
                    // Both storage permissions are checked because the download is written to the
                    // public Downloads directory. If either is missing, both are requested with
                    // code 2688, and onRequestPermissionsResult continues from there.
                    if (ContextCompat.checkSelfPermission(
                            SetAboutCarActivity.this.getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat
                            .checkSelfPermission(
                                    SetAboutCarActivity.this
                                            .getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        UiUtils.getSingleToast(
                                SetAboutCarActivity.this.getApplicationContext(), "可在通知栏查看下载进度");
                        downLoadApk();
                    } else {
                        ActivityCompat.requestPermissions(
                                SetAboutCarActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2688);
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //响应权限请求处理步骤
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2688:
                // grantResults follows the order of the request: index 0 is read and index 1 is
                // write. A missing or denied write grant shows the settings dialog. The download
                // starts when both grants are present.
                if (!(grantResults.length > 1) || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    PermissionAlertDialogUtils
                            .showPermissionDialog(this, "版本升级需要手机读写权限，请前往设置-应用-车主通-权限进行设置");
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    UiUtils.getSingleToast(getApplicationContext(), "可在通知栏查看下载进度");
                    downLoadApk();
                }
                break;

        }
    }


    /*****
     * 安装apk
     */
     private void installAPK() {
        // Uses the same Downloads path and file name as mobile_apkFile and the download
        // destination.
        File apkfile = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "车主通.apk");
        // Deleting a file that fails the check means the next confirm takes the download path
        // instead of offering the same archive again.
        if (!isSameSignedPackage(apkfile)) {
            apkfile.delete();
            Toast.makeText(getApplicationContext(), "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.eltalia.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 安装包须与当前应用包名一致且签名相同
     */
    private boolean isSameSignedPackage(File apkfile) {
        // Returns true when the archive parses, declares this app's package name, carries at least
        // one signature, and has a signature array equal, element by element, to the installed
        // app's. Any exception counts as a mismatch.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 应用后台下载更新
     *
     */
     // 下载文件的长ID
    long downloadId;
    // 系统下载服务的类
    DownloadManager downloadManager;
    /**
     * Points to the same file that downLoadApk targets and installAPK opens. showVersionDialog
     * checks whether it exists to choose between installing and downloading.
     */
    File mobile_apkFile = new File(
            Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "车主通.apk");

    /**
     * Needs updateUrl from a successful check. Removes any earlier copy through IOUtils, then
     * queues a download over Wi-Fi or mobile data, but not roaming, into Downloads. A notification
     * is shown while it runs and after it completes. The returned downloadId identifies this
     * download for checkStatus.
     */
    public void downLoadApk() {
        IOUtils.rmoveFile("车主通.apk");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(updateUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "车主通.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility((DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        request.setTitle("车主通App");
        request.setDescription("正在下载中...");
        request.setVisibleInDownloadsUi(true);
        // 请求配置完成后再加入下载队列
        downloadId = downloadManager.enqueue(request);
        // receiverRegistered keeps the completion receiver registered at most once across repeated
        // downloads. It also tells onDestroy whether there is anything to unregister.
        if (!receiverRegistered) {
            registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, which is why the
        // flag is checked first.
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Every ACTION_DOWNLOAD_COMPLETE broadcast calls checkStatus, including ones for other apps'
     * downloads. The query by downloadId there picks out this app's download.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Looks up the stored downloadId. SUCCESSFUL installs the APK and FAILED shows a toast. A
     * running or other status, or an empty cursor, does nothing beyond closing the cursor.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex((DownloadManager.COLUMN_STATUS)));
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.i("下载中", "下载中");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * Returns the installed versionName, or '1.0.0' if the package lookup throws. It is used for
     * the label and for both version comparisons.
     */
    public String getVersion(){
        String version = "1.0.0";
        try {
            //获取包管理者
            PackageManager pm = getPackageManager();
            //获取包的详细信息
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            //获取版本名称：相当于 AndroidManifest.xml 中 android:versionName
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
