/*
 * Lets the user photograph two documents, a vehicle licence and then either an ID card or a
 * driving licence, crop each one, and return the cropped paths to the calling screen. Tapping an
 * image sets toUpdata and calls takePhoto. takePhoto either starts the camera into
 * currentImageFile with request code 100 or 200, or first asks for camera and storage permissions.
 * onActivityResult passes each capture to the crop screen under request 3 or 4, then stores the
 * returned path and sets that slot's flag. The submit button finishes only when both flags are
 * set.
 */
package com.eltalia.Ui.Main.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.lichenqi_activity.JiaShiZhengCaiJianActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationActivity extends JsonActivity {

    private ImageView ivXSZ;
    private ImageView ivSFYZ;
    private Button btCertification;
    private static final int XSZ = 10;
    private static final int SFYZ = 20;
    /**
     * Fixed file name used only when the camera is launched from the permission callback;
     * takePhoto names its files by timestamp instead.
     */
    private static final String IMAGE_FILE_NAME = "paizhao.png";
    private String xszPath;// 行驶证路径
    private String sfyzPath = "";// 身份验证
    private CheckBox rbJSZ;
    private CheckBox rbSFZ;
    /**
     * Both flags become true only after the crop screen returns a non-null path, and the submit
     * button refuses to finish until both are true.
     */
    private boolean sfyzflag = false;// 身份验证图片是否已选取
    private boolean xszflag;//行驶证是否上传成功
    private SharedPreferences preferences;
    /**
     * Target file of the most recent camera launch. onActivityResult reads it back for codes 100
     * and 200, so it must be assigned before the camera intent starts.
     */
    File currentImageFile;
    private TextView tvSFYZ;
    private View RLchoose;
    private TextView tvJSZ;
    private TextView tvSFZ;
    private TextView text;
    /**
     * 1 for the vehicle licence slot, 2 for the second document. It is set on every image tap and
     * read after a permission prompt to choose request code 100 or 200.
     */
    private int toUpdata=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ExitUtil.getInstance().addActivity(this);
        init();
    }

    private void init() {
        tvBasetitleTitle.setText("上传证件审核");
        btCertification = (Button) findViewById(R.id.bt_certification);
        ivXSZ = (ImageView) findViewById(R.id.iv_xsz);
        ivSFYZ = (ImageView) findViewById(R.id.iv_sfyz);
        rbJSZ = (CheckBox) findViewById(R.id.rb_jsz);
        rbSFZ = (CheckBox) findViewById(R.id.rb_sfz);
        tvSFYZ = (TextView) findViewById(R.id.tv_sfyz);
        // One listener instance serves every clickable view and dispatches on the view id.
        OnClickListener onClickListener = new OnClickListener();
        ivXSZ.setOnClickListener(onClickListener);
        ivSFYZ.setOnClickListener(onClickListener);
        btCertification.setOnClickListener(onClickListener);
        rbSFZ.setOnClickListener(onClickListener);
        rbJSZ.setOnClickListener(onClickListener);
        RLchoose=findViewById(R.id.layout_choose);
        tvJSZ=(TextView) findViewById(R.id.tv_jsz);
        tvSFZ=(TextView) findViewById(R.id.tv_sfz);
        text=(TextView) findViewById(R.id.text);
        tvJSZ.setOnClickListener(onClickListener);
        tvSFZ.setOnClickListener(onClickListener);
        text.setOnClickListener(onClickListener);

        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // Resets new_four to false the first time this screen opens while it is set; commit writes
        // the change synchronously.
        if (preferences.getBoolean("new_four", false)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("new_four",false);
            edit.commit();
        }
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // A fresh Intent is built per click, but only the agreement and submit branches use
            // it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.text:
					MobclickAgent.onEvent(CertificationActivity.this, "mycar_ckxy");
                    intent.setClass(CertificationActivity.this, AgreementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_xsz:
                    // toUpdata is recorded before takePhoto because a permission prompt defers the
                    // camera launch to onRequestPermissionsResult, which depends on this value.
                    toUpdata=1;
                        takePhoto(100);
                    break;
                case R.id.iv_sfyz:
                    toUpdata=2;
                        // Either check box state leads to request code 200; the boxes only change
                        // the prompt label and the type returned on submit.
                        if(rbSFZ.isChecked()){
                            takePhoto(200);
                        }else{
                            takePhoto(200);
                        }
                    break;
                case R.id.bt_certification:
                    // Checks run in order, vehicle licence first and then the second document with
                    // a prompt matching the checked box; the first missing one shows a toast and
                    // the screen stays open.
                    if (!xszflag) {
                        Toast.makeText(CertificationActivity.this, "请上传行驶证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!sfyzflag) {
                        if(rbSFZ.isChecked()){
                            Toast.makeText(CertificationActivity.this, "请上传身份证", Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(CertificationActivity.this, "请上传驾驶证", Toast.LENGTH_SHORT).show();

                        }
                        return;
                    }
                    // type is sfz when the ID card box is checked and jsz otherwise, including
                    // when neither box is checked.
                    if(rbSFZ.isChecked()){
                        intent.putExtra("type","sfz");
                    }else{
                        intent.putExtra("type","jsz");
                    }
                    intent.putExtra("sfyzPath", sfyzPath);
                    intent.putExtra("xszPath", xszPath);
                    // sfyzPath starts as an empty string but is non-null here, because sfyzflag is
                    // set only after a non-null path arrives.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // The check box and its label share one branch. It reveals the choice layout if
                // hidden and makes the two boxes behave as a pair.
                case R.id.rb_sfz:
                case R.id.tv_sfz:
                    if(!RLchoose.isShown()){
                        RLchoose.setVisibility(View.VISIBLE);
                    }
                    // Setting checked explicitly keeps the box checked even when the tap itself
                    // toggled it off.
                    rbSFZ.setChecked(true);
                    tvSFYZ.setText("上传身份证");
                    rbJSZ.setChecked(false);
                    break;
                case R.id.rb_jsz:
                case R.id.tv_jsz:
                    if(!RLchoose.isShown()){
                        RLchoose.setVisibility(View.VISIBLE);
                    }
                    rbJSZ.setChecked(true);
                    tvSFYZ.setText("上传驾驶证");
                    rbSFZ.setChecked(false);
                    break;
            }
        }
    }


    /**
     * Needs both camera and storage write permission. With both granted, it makes a folder under
     * the public DCIM directory and an empty .jpg named by timestamp, then starts the camera with
     * REQUEST as the code. Otherwise it only requests both permissions under code 2668.
     */
    private void takePhoto(int REQUEST) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file1 = new File(path, "peomydianpuimgae");
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // Names have one-second resolution, so a second photo within the same second reuses the
        // existing file rather than creating a new one.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = df.format(new Date());
        currentImageFile = new File(file1, filename + ".jpg");
        if (!currentImageFile.exists()) {
            try {
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri capturedImagePath;
        // 注意这里Android 7.0的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            capturedImagePath = FileProvider.getUriForFile(this, "com.eltalia.fileprovider", currentImageFile);
        } else {
            capturedImagePath = Uri.fromFile(currentImageFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImagePath);
        startActivityForResult(openCameraIntent, REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 and 200 are camera results for the two slots, and 3 and 4 are their crop results. A
        // cancelled step leaves the earlier image, path and flag unchanged.
        switch (requestCode) {
            case 100:
                // data is not read because the camera writes to the EXTRA_OUTPUT file; cropping
                // starts only while external storage is mounted.
                if (resultCode == RESULT_OK
                        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String filePath = currentImageFile.getAbsolutePath();
                    startClipActivity(filePath);
                }
                break;
            case 200:
                if (resultCode == RESULT_OK
                        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String filePath = currentImageFile.getAbsolutePath();//获取储存的路径
                    drivingOrIdcard(filePath);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    xszPath = data.getStringExtra("path");
                    if (xszPath != null) {
                        // The cropped file is decoded at full size and shown in the slot's image
                        // view before the flag is set.
                        Bitmap bitmap = BitmapFactory.decodeFile(xszPath);
                        ivXSZ.setImageBitmap(bitmap);
                        xszflag = true;
                    }
                }

                break;
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    sfyzPath = data.getStringExtra("path");//获取上传图片的路径
                    if (sfyzPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(sfyzPath);
                        ivSFYZ.setImageBitmap(bitmap);
                        sfyzflag = true;

                    }
                }

                break;
        }
    }

    /**
     * 启动裁剪的Activity
     */
    private void startClipActivity(String path) {
        // Both crop launchers open the same crop screen with the photo path. Only the request code
        // differs, 3 here and 4 in drivingOrIdcard, so the result reaches the right slot.
        if (path != null) {
            Intent intent = new Intent(this, JiaShiZhengCaiJianActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 启动裁剪的Activity
     */
    private void drivingOrIdcard(String path) {
        if (path != null) {
            Intent intent = new Intent(this, JiaShiZhengCaiJianActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2668:
                String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
                // Results follow the order requested in takePhoto, camera first and storage
                // second. An empty array, as on an interrupted request, falls to the camera-denied
                // dialog.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                                grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开系统相机的Action
                                // If storage is not mounted, no output URI is attached but the
                                // camera is still launched.
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    Uri mImageCaptureUri;
                                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    File file = new File(path, IMAGE_FILE_NAME);
                                    // This path writes to the fixed name directly in DCIM, and
                                    // currentImageFile is updated so onActivityResult crops this
                                    // file.
                                    currentImageFile = file;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mImageCaptureUri = FileProvider.getUriForFile(CertificationActivity.this, "com.eltalia.fileprovider", file);
                                    } else {
                                        mImageCaptureUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
                                    }
                                    intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                                    Log.i("startPhotoZoom", "    mImageCaptureUri2       " + mImageCaptureUri.toString());
                                }
                                // toUpdata, set by the tap that triggered the prompt, selects the
                                // slot's request code.
                                if(toUpdata==1) {
                                    startActivityForResult(intentFromGallery, 100);
                                }else {
                                    startActivityForResult(intentFromGallery, 200);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        PermissionAlertDialogUtils.showPermissionDialog(CertificationActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限" + "进行设置");
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(CertificationActivity.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限" + "进行设置");
                }
                break;
        }
    }
    /**
     * Responses delivered by JsonActivity are ignored here.
     */
    @Override
    protected void Response(String newStr, Object from, String reqCode, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

}
