/*
 * Runs the second step of a moderator application: it collects front and back identity-card
 * photos, an agreement checkbox, and the text answers passed in the launching intent, then posts
 * them together to "/topic/app/applyModerator.shtml". Tapping either photo opens a bottom popup
 * that offers the in-app camera (MyCameraActivity, after runtime permission checks) or the system
 * gallery. onActivityResult scales each returned image, encodes it as Base64, stores it in
 * hashMaps under "sfzz" (front) or "sfzf" (back) and shows it in the matching ImageView. The
 * shared field type records which side is being filled and either travels with the camera intent
 * or picks the gallery request code. A null/non-null marker blocks repeat submits until Response
 * handles the server reply, which on success posts a ModeratorBean on EventBus and opens the
 * success screen.
 */
package com.eltalia.Ui.community.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Ui.community.swz.ModeratorBean;
import com.eltalia.Ui.community.swz.ModeratorSucceedActivity;
import com.eltalia.Ui.community.swz.MyCameraActivity;
import com.eltalia.Ui.community.swz.ShenQingAvtivity;
import com.eltalia.Ui.community.swz.SwzExitUtil;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts through getJsonUtil() and handles the reply in the Response override, matched on the same
 * request path.
 */
public class SecondApplyingModeratorActivity extends JsonActivity implements View.OnClickListener {
    private String LOG = "SecondApplyingModeratorActivity";
    /**
     * Display size, read once in onCreate; width drives every scaled image and the crop limit,
     * with the height taken as width * 0.54 (a 1080 px wide screen gives 583 px).
     */
    private int height;
    private int width;
    /**
     * The ImageView whose photo is being chosen, set on tap; the crop result is drawn into it and
     * used as its key in hashMap.
     */
    private ImageView iv_xuanze = null;//点击相机获取图片
    private String bk;
    private String zsxm;
    private String sqrqq;
    private String sqrdh;
    private String jjlxr;
    private String jjlxhd;
    private String sqly;
    private String userid;
    /**
     * Base64 text of the most recently processed image; each result branch overwrites it before
     * storing it.
     */
    private String xct;
    private View popupWindowView;
    private PopupWindow popupWindow;
    /**
     * Crop results keyed by their target ImageView; the submit handler reads hashMaps, not this
     * map.
     */
    private Map<ImageView, String> hashMap;
    private TextView tv_1, tv_2, tv_3, tv_4,tv_tiaoyue;
    private ImageView iv_idcard_positive_photo, iv_idcard_nagative_photo;
    private CheckBox accept_law_cb;
    private Button bt_commit_apply;
    private String sqbk;
    /**
     * Submit guard: null means no request is pending; it is set to a non-null marker right after
     * posting and reset to null on either server outcome.
     */
    private String TIJIAOFATIE=null;//防重复提交
    private CameraUtil cameraUtil;
    private String photoPath;
    /**
     * Side currently being photographed, "sfzz" or "sfzf"; the popup listeners and the permission
     * callback read it when they launch a picker.
     */
    private String type = "";
    /**
     * Base64 images to submit, keyed "sfzz" for the front of the card and "sfzf" for the back;
     * submit requires both to be non-empty.
     */
    private HashMap<String,String> hashMaps;
    private  int from = 0;
    /**
     * Request code for MyCameraActivity, whose result carries "path" and "type" extras.
     */
    private static final int SFZ = 10;//身份证信息
    /**
     * Target file of the crop in the cache directory, set by startPhotoZoom.
     */
    private Uri mDestinationUri;  private String path02;
    /**
     * Registers the screen with ExitUtil and SwzExitUtil, caches the display size, and creates
     * both image maps before initView and initDate, so later callbacks never meet a null map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying_moderator_second);
        ExitUtil.getInstance().addActivity(this);
        SwzExitUtil.getInstance().addActivity(this);
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        ExitUtil.getInstance().addActivity(this);
        //设置标题
        setTitleText("申请版主");
        //右边imageview隐藏
        setRightVisibity(false);
        hashMap = new HashMap<>();
        hashMaps= new HashMap<>();
        initView();
        initDate();

    }
    /**
     * Binds the views used later and creates the CameraUtil instance.
     */
    public void initView() {
        iv_idcard_positive_photo = (ImageView) findViewById(R.id.iv_idcard_positive_photo);
        iv_idcard_nagative_photo = (ImageView) findViewById(R.id.iv_idcard_nagative_photo);//身份证反面
        bt_commit_apply = (Button) findViewById(R.id.bt_commit_apply);
        tv_tiaoyue = (TextView) findViewById(R.id.tv_tiaoyue);
        accept_law_cb = (CheckBox) findViewById(R.id.accept_law_cb);
        cameraUtil = new CameraUtil(this);
    }
    /**
     * Routes both photo views, the submit button and the agreement link to onClick; the title-bar
     * back image only finishes the activity.
     */
    public void initDate() {
        iv_idcard_positive_photo.setOnClickListener(this);
        iv_idcard_nagative_photo.setOnClickListener(this);
        bt_commit_apply.setOnClickListener(this);
        tv_tiaoyue.setOnClickListener(this);
        getFanHuiImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Copies the earlier answers from the intent into fields; the phone number comes from the
     * "sqrhd" extra. sqbk goes into the request, while bk is used only for the ModeratorBean
     * posted on success.
     */
    @Override
    protected void handleIntent(Intent intent) {
       sqbk= intent.getStringExtra("sqbk");
       zsxm= intent.getStringExtra("zsxm");
       sqrqq= intent.getStringExtra("sqrqq");
       sqrdh= intent.getStringExtra("sqrhd");
       jjlxr= intent.getStringExtra("jjlxr");
       jjlxhd= intent.getStringExtra("jjlxhd");
       sqly= intent.getStringExtra("sqly");
       bk= intent.getStringExtra("bk");
    }

    /**
     * On code "1" it clears the guard, posts a ModeratorBean carrying bk on the default EventBus,
     * and opens the success screen with types "1" and the server's "remark" text, read from obj
     * cast to a map. Any other code clears the guard and toasts msg, so the user can submit again.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case"/topic/app/applyModerator.shtml":
                if (code.equals("1")){
                    TIJIAOFATIE=null;
                    ModeratorBean moderatorBean=new ModeratorBean();
                    moderatorBean.setBk(bk);
                    EventBus.getDefault().post(moderatorBean);
                    HashMap<String,Object> map= (HashMap<String, Object>) obj;
                    Intent intent =new Intent(this,ModeratorSucceedActivity.class);
                    intent.putExtra("types","1");
                    intent.putExtra("remark",map.get("remark").toString());
                    startActivity(intent);
                    Alog.e(LOG,"进入了成功的页面,传递过去文本内容为:"+map.get("remark").toString());
                }else {
                    TIJIAOFATIE=null;
                    UiUtils.getSingleToast(this,msg);
                    Alog.e(LOG,"进入了失败的页面");
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tiaoyue:
                startActivity(new Intent(this,ShenQingAvtivity.class));
                break;
            case R.id.bt_commit_apply:

                // A second tap while a request is pending only shows a toast.
                if (TIJIAOFATIE!=null){
                    UiUtils.getSingleToast(this,"提交中");
                    return;
                }

                if (TIJIAOFATIE==null){
                    // The user id is read from shared storage at submit time, not from the intent.
                    userid = ShareUtil.getString(this, "userid");
                    String sfz =hashMaps.get("sfzz");//身份证证件照
                    String sfzf = hashMaps.get("sfzf");//身份证反面照

                    // Checks run in order: front photo, back photo, then agreement; the first
                    // failure toasts and returns, leaving the guard null.
                    if (TextUtils.isEmpty(sfz)) {
                        UiUtils.getSingleToast(this, "请上传身份证照片");
                        return;
                    }
                    if (TextUtils.isEmpty(sfzf)) {
                        UiUtils.getSingleToast(this, "请上传身份证照片");
                        return;
                    }
                    if (!accept_law_cb.isChecked()) {//同意协议
                        UiUtils.getSingleToast(this, "请选择同意申请协议");
                        return;
                    } else {
                        //正常走流程
                        Car car=new Car();
                        car.userid=userid;
                        car.sqbk=sqbk;
                        car.zsxm=zsxm;
                        car.sqrqq=sqrqq;
                        car.sqrdh=sqrdh;
                        car.jjlxr=jjlxr;
                        car.jjlxdh=jjlxhd;
                        car.sqly=sqly;
                        car.sfz=sfz;
                        car.sfzf=sfzf;
                        getJsonUtil().PostJson(this,"/topic/app/applyModerator.shtml",car);
                        // The guard is set only after PostJson is called, so a failed validation
                        // above never blocks a later attempt.
                        TIJIAOFATIE="abcd";

                    }
                }
                break;

            case R.id.iv_idcard_positive_photo://身份证正面照
                iv_xuanze = iv_idcard_positive_photo;
                from =ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow(iv_idcard_positive_photo);
                // type is assigned after the popup is shown, but the popup's listeners read it
                // only when tapped, so they see this side's key.
                type = "sfzz";
                break;

            case R.id.iv_idcard_nagative_photo://身份证反面照
                iv_xuanze = iv_idcard_nagative_photo;
                from =ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow(iv_idcard_nagative_photo);
                type = "sfzf";

                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK; a cancelled picker leaves the stored photos
        // unchanged.
        switch (requestCode){
            case SFZ:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("path") != null) {
                        String path = data.getStringExtra("path");
                        // Scales the image to the screen width by width * 0.54 (1080 x 583 on a
                        // 1080 px wide screen) before Base64 encoding.
                        Bitmap bt2 = ImageUtil.getimage(path,80,width,(int)(width*0.54));
                        xct = ImageUtil.bitmapToBase64("",bt2);
                        // Any type other than "sfzz" is stored under its own key and shown in the
                        // back-side view.
                        if("sfzz".equals(data.getStringExtra("type"))) {
                            // Every path through these branches ends in put, which replaces an
                            // earlier photo for the same key, so retaking a side keeps one image
                            // per side.
                            if (hashMaps!=null&&!hashMaps.isEmpty()){
                                if (hashMaps.get("sfzz")!=null){
                                    hashMaps.remove("sfzz");
                                    hashMaps.put(data.getStringExtra("type"),xct);
                                }else{
                                    hashMaps.put(data.getStringExtra("type"),xct);
                                }
                            }else{
                                hashMaps.put(data.getStringExtra("type"),xct);
                            }
                            Picasso.with(getApplicationContext()).load("file://" + path).into(iv_idcard_positive_photo);
                        }else {
                            if (hashMaps!=null&&!hashMaps.isEmpty()){
                                if (hashMaps.get("sfzf")!=null){
                                    hashMaps.remove("sfzf");
                                    hashMaps.put(data.getStringExtra("type"),xct);
                                }else{
                                    hashMaps.put(data.getStringExtra("type"),xct);
                                }
                            }else{
                                hashMaps.put(data.getStringExtra("type"),xct);
                            }
                            Picasso.with(getApplicationContext()).load("file://" + path).into(iv_idcard_nagative_photo);
                        }
                    }
                }
                break;
            // Expects a camera capture already written to DCIM/image.jpg on external storage and
            // sends it to the cropper; without mounted storage it only shows a toast.
            case 12://拍照
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, "image.jpg");
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        android.widget.Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();

                    }
                }

                break;
            // Both 0x20 and 0x21 are gallery picks from the popup, and the code alone tells the
            // side: 0x20 fills the front view and "sfzz", 0x21 the back view and "sfzf".
            case 0x20://照片
                if (resultCode == RESULT_OK) {
                    photoPath = CameraUtil.getPath(this, data.getData());
                    Bitmap bt1 = ImageUtil.getimage(photoPath,80,width,(int)(width*0.54));
                    xct = ImageUtil.bitmapToBase64("", bt1);
                    Picasso.with(getApplicationContext()).load("file://" + photoPath).into(iv_idcard_positive_photo);//身份证正面
                    if (hashMaps!=null&&!hashMaps.isEmpty()){
                        if (hashMaps.get("sfzz")!=null){
                            hashMaps.remove("sfzz");
                            hashMaps.put("sfzz",xct);
                        }else{
                            hashMaps.put("sfzz",xct);
                        }
                    }else{
                        hashMaps.put("sfzz",xct);
                    }
                }
                break;
            case 0x21://相册
                if (resultCode == RESULT_OK) {
                    photoPath = CameraUtil.getPath(this, data.getData());
                    Bitmap bt1 = ImageUtil.getimage(photoPath,80,width,(int)(width*0.54));
                    xct = ImageUtil.bitmapToBase64("", bt1);
                    Picasso.with(getApplicationContext()).load("file://" + photoPath).into(iv_idcard_nagative_photo);//身份证反面

                    if (hashMaps!=null&&!hashMaps.isEmpty()){
                        if (hashMaps.get("sfzf")!=null){
                            hashMaps.remove("sfzf");
                            hashMaps.put("sfzf",xct);
                        }else{
                            hashMaps.put("sfzf",xct);
                        }
                    }else{
                        hashMaps.put("sfzf",xct);
                    }
                }
                break;
            // The crop output is stored in hashMap under iv_xuanze and drawn there with Glide;
            // hashMaps is not touched, so only the SFZ and gallery branches feed the submission.
            case UCrop.REQUEST_CROP://裁剪
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    String PhotoPath = CameraUtil.getPath(this, resultUri);
                    Bitmap bt1 = ImageUtil.getimage(PhotoPath, 80, width, (int) (width * 0.54));
                    xct = ImageUtil.bitmapToBase64("", bt1);
                    hashMap.put(iv_xuanze, xct);
                    Glide.with(this).load(PhotoPath).into(iv_xuanze);
                    Alog.e(LOG, "获取了图片url01" + width+ "高为:" + (int)(width * 0.54));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // On a crop error the error is read, but the user only sees a toast.
                    UCrop.getError(data);
                    UiUtils.getSingleToast(this, "裁剪失败");
                    Alog.e(LOG, "获取了图片url02");
                }
                break;
        }
    }

    /**
     剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // The 50:27 aspect ratio equals 0.54, the same ratio as yy, so a 1080 px wide screen
        // yields a crop of at most 1080 x 583.
        int  yy=(int) (width*0.54);
        long currentTimeMillis =+System.currentTimeMillis();
        // The cache file is named with the MD5 of the current time in milliseconds, so each crop
        // gets its own file.
        String time=Md5Utils.encode(""+currentTimeMillis);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), time));
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withAspectRatio(50f,27f);
        uCrop.withMaxResultSize(width,yy);
        uCrop = advancedConfig(uCrop);
        uCrop.start(this);
    }
    /**
     * Adds JPEG output at quality 90, the gesture set, a 5x zoom limit and the bounds animation
     * time to the crop request.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setAllowedGestures(1, 2, 3);
        options.setMaxScaleMultiplier(5.0f);
        options.setImageToCropBoundsAnimDuration(666);

        return uCrop.withOptions(options);
    }

    /**
     * popupWindow
     */
    protected void initPopupWindow(ImageView imageView) {
        // The popup layout is inflated once and reused, but its listeners and the PopupWindow
        // itself are recreated on each call, so popupWindow always refers to the latest window.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
        }

        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv_photo_album);
        tv_4 = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-app camera opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are
                // granted; otherwise both are requested under code 2668, and
                // onRequestPermissionsResult launches the camera once they are granted.
                if(ContextCompat.checkSelfPermission(SecondApplyingModeratorActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(SecondApplyingModeratorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    try {
                        popupWindow.dismiss();
                        Intent intent = new Intent(SecondApplyingModeratorActivity.this, MyCameraActivity.class);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, SFZ);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ActivityCompat.requestPermissions(SecondApplyingModeratorActivity.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},2668);
                }
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    popupWindow.dismiss();
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    // The request code carries the side, because a gallery result has no type
                    // extra.
                    if ("sfzz".equals(type)) {
                        startActivityForResult(intentFromGallery, 0x20);
                    } else {
                        startActivityForResult(intentFromGallery, 0x21);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The activity window is dimmed to half opacity while the popup shows; the dismiss
        // listener restores full opacity.
        setBackgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup with a background drawable is dismissed by a tap outside it or by
        // Back.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_applying_moderator_second, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * 改变屏幕透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window; 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {//权限申请回调
        // Results follow the request order: index 0 is CAMERA and index 1 is
        // WRITE_EXTERNAL_STORAGE. If both are granted, MyCameraActivity is launched for the
        // current type; a refused storage permission and a refused camera permission each show
        // their own dialog pointing to the system settings.
        switch (requestCode) {
            case 2668:
                if (grantResults.length != 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent intent = new Intent(this, MyCameraActivity.class);
                                intent.putExtra("type", type);
                                startActivityForResult(intent, SFZ);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }else{
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }

                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }
}
