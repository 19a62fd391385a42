/*
 * Lets the user take or pick a photo, crops its centre square and scales it to 200 by 200 pixels
 * as a pending avatar. On save it uploads the avatar as Base64 together with the user id. Camera
 * and gallery each check their permission first; when permission is missing they request it and
 * rerun after a grant. Both flows then return through onActivityResult, which turns the file path
 * into the pending bitmap. On a code "1" reply the returned avatar path is stored in preferences,
 * an EventBus refresh message is posted, and the screen closes.
 */
package com.eltalia.Ui.community.userdata;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改头像：显示"headimg"传入的当前头像，拍照或从相册选图后取中间的正方形作新头像，
 * 保存时上传，成功后刷新侧滑菜单的头像
 */
public class UpdateHeadActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Serves as both the permission request code and the activity result code for the camera, so
     * the two callbacks can dispatch with the same constant.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_PHOTO = 2;
    private final String UPDATEUSERINFO_URL = "/userInfo/app/updateUserInfo.shtml";//修改用户信息接口
    private ImageView ivHead;
    private Button btTakePhoto;
    private Button btSelectPhoto;
    private Button btSave;
    /**
     * The file the camera writes into. It is set before the capture starts and read back when the
     * result arrives.
     */
    private File currentImageFile;
    /**
     * Stays null until a photo has been processed, and saving is refused while it is null.
     */
    private Bitmap head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_head);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("修改头像");
        setRightVisibity(false);
        initView();
    }

    private void initView() {
        ivHead = (ImageView) findViewById(R.id.iv_head);
        btTakePhoto = (Button) findViewById(R.id.bt_take_photo);
        btSelectPhoto = (Button) findViewById(R.id.bt_select_photo);
        btSave = (Button) findViewById(R.id.bt_save_head);
        btTakePhoto.setText("拍照");
        btSelectPhoto.setText("从相册选择");
        btSave.setText("保存");
        btTakePhoto.setOnClickListener(this);
        btSelectPhoto.setOnClickListener(this);
        btSave.setOnClickListener(this);
        // When no current avatar path is passed in, the layout's default image stays.
        String headimg = getIntent().getStringExtra("headimg");
        if (headimg != null && !headimg.isEmpty()) {
            Picasso.with(this).load("http://api.carapp.example:8888/" + headimg)
                    .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_take_photo:
                takePhoto();
                break;
            case R.id.bt_select_photo:
                selectPhoto();
                break;
            case R.id.bt_save_head:
                if (head == null) {
                    UiUtils.getSingleToast(this, "请先拍照或选择图片");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("userid", ShareUtil.getString(this, "userid"));
                // The cropped 200x200 bitmap is encoded to Base64 and sent as the avatar field.
                map.put("hdpurl", ImageUtil.bitmapToBase64("", head));
                getJsonUtil().PostJson(this, UPDATEUSERINFO_URL, map);
                break;
        }
    }

    private void takePhoto() {
        // When permission is missing, the method only requests it and returns;
        // onRequestPermissionsResult calls it again after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
            return;
        }
        // Falls back to internal cache storage when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The timestamp makes each capture use a new file name.
        currentImageFile = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.eltalia.fileprovider", currentImageFile);
        } else {
            uri = Uri.fromFile(currentImageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera saves the full image to the file, so the result reads
        // currentImageFile instead of the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void selectPhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_PHOTO);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers an empty results array when the request is interrupted, and that case
        // is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == TAKE_PHOTO) {
                takePhoto();
            } else if (requestCode == SELECT_PHOTO) {
                selectPhoto();
            }
        } else {
            UiUtils.getSingleToast(this, "没有权限，无法选择头像");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves the current pending avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == TAKE_PHOTO && currentImageFile != null) {
            path = currentImageFile.getAbsolutePath();
        } else if (requestCode == SELECT_PHOTO && data != null && data.getData() != null) {
            // Resolves the picked content URI to a file path through the DATA column. If no row is
            // found, path stays null and the failure toast is shown.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(proj[0]));
                }
                cursor.close();
            }
        }
        // A null path or an image that cannot be decoded both end in the same toast.
        Bitmap bitmap = path == null ? null : ImageUtil.getimage(path, 80, 400, 400);
        if (bitmap == null) {
            UiUtils.getSingleToast(this, "图片读取失败");
            return;
        }
        // 取中间的正方形作头像
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        head = Bitmap.createScaledBitmap(square, 200, 200, true);
        ivHead.setImageBitmap(head);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case UPDATEUSERINFO_URL:
                if ("1".equals(code)) {
                    // 返回新头像地址时存起来，其他界面据此显示
                    if (obj instanceof Map && ((Map) obj).get("hdpurl") instanceof String) {
                        ShareUtil.putString(this, "hdpurl", (String) ((Map) obj).get("hdpurl"));
                    }
                    UiUtils.getSingleToast(this, "头像修改成功");
                    // Subscribers receive this exact string as the event and refresh the avatar
                    // shown in the menu.
                    EventBus.getDefault().post("刷新MeFragment");
                    finish();
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
