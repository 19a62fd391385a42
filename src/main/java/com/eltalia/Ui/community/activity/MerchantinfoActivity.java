/*
 * Collects a business licence number, its registered address and a cropped licence photo, then
 * posts them as a merchant certification request. The request also carries merchant name and
 * contact details taken from the intent that opened this screen. Tapping the licence image opens a
 * bottom popup offering the camera (request 12) or the gallery (request 32). Either result goes
 * through startPhotoZoom into a UCrop screen, and the cropped image is stored as Base64 in xct.
 * Commit requires xct to be set, and it is blocked while TIJIAOFATIE is non-null, which is from
 * the post until Response arrives. Response then forwards to CertifictionMerchantsActivity with
 * the server message and a status tag.
 */
package com.eltalia.Ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.HashMap;

/**
 * Serves as its own click listener for the back icon, the commit button and the licence image
 * view.
 */
public class MerchantinfoActivity extends JsonActivity implements     View.OnClickListener {
    public String LOG = "MerchantinfoActivity";
    private ImageView iv_select_back, ivZhizhao;
    private EditText etZhizhaoNumber, etAddress;
    private Button btCommit;
    private CameraUtil cameraUtil;
    /**
     * TIJIAOFATIE is null when no submission is pending and holds a marker string between PostJson
     * and Response. xct holds the Base64 licence image, and while it is empty commit refuses to
     * submit.
     */
    private String userid, username, TIJIAOFATIE = null, xct = "";
    /**
     * Cache file UCrop writes the cropped image to; it gets a fresh name for every crop.
     */
    private Uri mDestinationUri;

    private View popupWindowView;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private PopupWindow popupWindow;
    private int from = 0;
    /**
     * Screen size in pixels captured in onCreate; width sets both the crop output size and the
     * compression bounds.
     */
    private int width, height;
    /**
     * Status tag handed to rzts: "tijiaoshenhe" on success, "shibai" otherwise; it is reset to
     * null right after each use.
     */
    private String panduans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantinfo);
        ExitUtil.getInstance().addActivity(this);
        WindowManager wm = this.getWindowManager();
        // Read before initView so that width is set before any crop can start; for example, 1080
        // wide gives a 583-pixel crop height (1080 × 0.54 = 583.2, truncated).
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        initView();

    }


    @Override
    public boolean hasTitle() {
        return false;
    }

    private void initView() {
        iv_select_back = (ImageView) findViewById(R.id.iv_select_back);
        etZhizhaoNumber = (EditText) findViewById(R.id.et_yynumber);
        etAddress = (EditText) findViewById(R.id.et_address);
        ivZhizhao = (ImageView) findViewById(R.id.iv_zhizhao);
        btCommit = (Button) findViewById(R.id.bt_commit);
        cameraUtil = new CameraUtil(this);
        setListener();
    }

    private void setListener() {
        btCommit.setOnClickListener(this);
        ivZhizhao.setOnClickListener(this);
        iv_select_back.setOnClickListener(this);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/authenti/app/saveAuthenti.shtml":
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                if (code.equals("1")) {
                    TIJIAOFATIE = null;
                    Alog.e(LOG, msg);
                    panduans = "tijiaoshenhe";
                    // On success the text shown comes from the "rzts" entry of the response map,
                    // not from msg.
                    rzts(map.get("rzts").toString(), panduans);
                    panduans = null;
                } else {
                    TIJIAOFATIE = null;
                    panduans = "shibai";
                    rzts(msg, panduans);
                    panduans = null;
                }
                break;
        }

    }

    /**
     * Reuses the intent that started this activity, so its merchant extras (sjmc, lxrxm and the
     * rest) travel on to CertifictionMerchantsActivity together with rzts and panduan. This
     * activity is not finished here, so back returns to the form.
     */
    public void rzts(String tishi, String panduan) {
        Intent intent = getIntent();
        intent.setClass(this, CertifictionMerchantsActivity.class);
        intent.putExtra("rzts", tishi);
        intent.putExtra("panduan", panduan);

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_back:
                finish();
                break;
            case R.id.bt_commit:
                // Stops a second tap from posting again while the first request is still waiting
                // for Response.
                if (TIJIAOFATIE != null) {
                    UiUtils.getSingleToast(this, "提交中");
                    return;
                }
                if (TIJIAOFATIE == null) {
                    String yyzzhm = etZhizhaoNumber.getText().toString().trim();
                    String yydz = etAddress.getText().toString().trim();
                    // The user id and name are read from shared storage at submit time, not when
                    // the screen opens.
                    userid = ShareUtil.getString(this, "userid");
                    username = ShareUtil.getString(this, "username");
                    // Checks run in this order: licence number, then address, then photo. The
                    // first failure shows a toast and returns before the pending flag is set.
                    if (TextUtils.isEmpty(yyzzhm)) {
                        UiUtils.getSingleToast(this, "请输入有效的营业执照号码");
                        return;
                    }
                    if (TextUtils.isEmpty(yydz)) {
                        UiUtils.getSingleToast(this, "请输入营业执照上面的注册地址");
                        return;
                    }
                    if (TextUtils.isEmpty(xct)) {
                        UiUtils.getSingleToast(this, "请上传营业执照图片");
                        return;
                    }
                    //提交数据
                    Car car = new Car();
                    car.userid = userid;
                    car.username = username;
                    car.yyzz = xct;
                    // These merchant fields come from the launching intent; note that the
                    // "jjlxrdh" extra fills car.jjlxdh.
                    car.sjmc = getIntent().getStringExtra("sjmc");
                    car.lxrxm = getIntent().getStringExtra("lxrxm");
                    car.lxrdh = getIntent().getStringExtra("lxrdh");
                    car.jjlxr = getIntent().getStringExtra("jjlxr");
                    car.jjlxdh = getIntent().getStringExtra("jjlxrdh");
                    car.qq = getIntent().getStringExtra("qq");
                    car.yyzzhm = yyzzhm;
                    car.yydz = yydz;
                    getJsonUtil().PostJson(this, "/authenti/app/saveAuthenti.shtml", car);
                    // Marks the submission as pending; only Response for this same URL clears it.
                    TIJIAOFATIE = "abcd";

                }
                break;
            case R.id.iv_zhizhao:
                // Uses the BOTTOM value of ZJYActivity's Location enum.
                from = ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The camera result is read back from DCIM/image.jpg, the file the camera intent was
            // given as EXTRA_OUTPUT. The data intent is not used here. If storage is not mounted,
            // a toast is shown and no crop starts.
            case 12://拍照后裁剪
                if (resultCode == RESULT_OK) {
                    String sdStatus = Environment.getExternalStorageState();
                    if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, "image.jpg");
                        //FILE 转成 Uri类型
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case 32://相册取出裁剪
                if (resultCode == RESULT_OK) {
                    // For a gallery pick, the chosen image's content Uri comes straight from data.
                    startPhotoZoom(data.getData());
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // UCrop wrote the cropped image to mDestinationUri. Its file path is
                    // compressed by ImageUtil.getimage with the arguments 80, width and width ×
                    // 0.54, encoded as Base64 into xct, and shown in the preview.
                    final Uri resultUri = UCrop.getOutput(data);
                    String path = CameraUtil.getPath(this, resultUri);
                    xct = ImageUtil.bitmapToBase64("", ImageUtil.getimage(path, 80,
                            width, (int) ((long) width * 0.54)));
                    Glide.with(this).load(path).into(ivZhizhao);
                    Alog.e(LOG, "获取了图片url01" + width + "高为:" + (int) ((long) width * 0.54));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                    UiUtils.getSingleToast(this, "裁剪失败");
                    Alog.e(LOG, "获取了图片url02");
                }
                break;
        }

    }


    /**
     * The destination is named by the MD5 of the current milliseconds, so each crop writes a new
     * cache file. The 50:27 aspect ratio equals 0.54, matching the maximum size of width ×
     * width·0.54, for example 1080 × 583.
     */
    public void startPhotoZoom(Uri uri) {
        int s = (int) ((long) width * 0.54);
        long sjs = System.currentTimeMillis();
        String cacheImageName = Md5Utils.encode("" + sjs);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), cacheImageName));
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withAspectRatio(50, 27);
        uCrop.withMaxResultSize(width, s);
        uCrop = advancedConfig(uCrop);
        uCrop.start(this);
    }

    /**
     * Sets JPEG output at quality 90, one gesture setting for each crop-screen tab, a 5× zoom
     * limit and a 666 ms snap-back animation when the image is dragged outside the crop bounds.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);// 设置手势
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);

        return uCrop.withOptions(options);
    }


    //创建外从面板选择
    protected void initPopupWindow() {
        // The inflated view is cached across calls, but the listeners and the PopupWindow are
        // created again on every tap.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.zjy_pop, null);
        }
        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv_3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv_4 = (TextView) popupWindowView.findViewById(R.id.tv4);

        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Closes the popup before launching the camera; its dismiss listener then
                    // restores the window alpha.
                    popupWindow.dismiss();
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    String state = Environment.getExternalStorageState();
                    // EXTRA_OUTPUT is added only when external storage is mounted. Otherwise the
                    // camera still starts, but the request-12 handler shows a no-storage toast
                    // instead of cropping.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File file = new File(path, "image.jpg");
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    }
                    // Request code 12 routes the result to the capture branch of onActivityResult.
                    startActivityForResult(intentFromCapture, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtils.getSingleToast(MerchantinfoActivity.this, "无法打开相机");
                }
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    popupWindow.dismiss();

                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*"); // 设置文件类型
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 32 routes the picked image to the gallery branch of
                    // onActivityResult.
                    startActivityForResult(intentFromGallery, 32);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_3.setVisibility(View.GONE);
        tv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Loads a bundled drawable into the preview without touching xct, so commit still
                // asks for a photo afterwards.
                Glide.with(MerchantinfoActivity.this).load(R.drawable.text_img).into(ivZhizhao);
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the dismiss listener undoes the dimming.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the whole activity window to half opacity while the popup is showing.
        setBackgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // A non-null background together with setFocusable(true) lets an outside tap or the back
        // key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 显示在左下角
        View ballView = LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null);
        // Zero offsets with LEFT|BOTTOM gravity place the full-width popup along the bottom edge
        // of the screen.
        popupWindow.showAtLocation(ballView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // Set after showing; any form of dismissal restores full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Writes the alpha into this activity's window attributes, so the whole screen fades and
        // not a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出后添加遮罩
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Same body as setBackgroundAlpha; popupDismissListener calls it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM;
    }

    /**
     * Restores full window opacity through backgroundAlpha when the popup it is attached to
     * closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
