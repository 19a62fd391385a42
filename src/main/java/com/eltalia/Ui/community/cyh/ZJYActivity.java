/*
 * Collects the first page of a post form (title, content, departure and destination city, count,
 * cost and one image) and passes it on to ZJY2Activity. City rows open CityPickerActivity for a
 * result, and the image view opens a bottom popup offering camera, gallery, a bundled drawable or
 * cancel. Camera and gallery results are cropped with UCrop at 50:27, then compressed and kept as
 * a Base64 string in xct. On create, strings cached through ShareUtil are loaded into fields and
 * copied into the views, and a stored flag decides whether the merchant banner shows. The next
 * button checks every field in order before starting the next screen.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.APP;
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
import com.zaaach.citypicker.CityPickerActivity;

import java.io.File;
import java.io.Serializable;

/**
 * Field order matters in onCreate: cached values must be loaded before views are filled, and views
 * must be found before they can be filled.
 */
public class ZJYActivity extends JsonActivity {
    private String LOG= "ZJYActivity";
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv1;
    private TextView tv2;
    private LinearLayout ll_departure;
    private LinearLayout ll_destination;
    private ImageView iv_xct;
    private Button button_shanghu;
    private EditText et_title;
    private EditText et_content;
    private EditText rs;
    private EditText hf;
    private Button bt_next;
    private ImageView iv__back;
    private CameraUtil cameraUtil;

    /**
     * Request codes for the two city pickers; the camera (12), gallery (32) and UCrop.REQUEST_CROP
     * use different codes, so onActivityResult can tell all results apart.
     */
    private static final int SETCITY_FROM = 1;
    private static final int SETCITY_TO = 2;
    private ImageView iv_shanghu;
    private RelativeLayout rl_shanghurensheng;

    /**
     * Only the ordinal of a constant is stored, in from.
     */
    public static enum Location {LEFT, RIGHT, TOP, BOTTOM}


    /**
     * The body is empty, so any response delivered through JsonActivity is ignored here.
     */
    @Override
    protected void Response(String msg, Object errcode, String head, String result) {

    }


    /**
     * Returning null means no first fragment is supplied; the screen's content comes from
     * setContentView in onCreate.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjy);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("自驾游");
        setRightVisibity(false);
        // Screen width later sets the crop limits and compression size, with height set to width
        // times 0.54; for a width of 1080 that gives 583.
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        ExitUtil.getInstance().addActivity(this);
        // Must run before setTheUserCacheInformation, which reads the m-prefixed fields this call
        // fills; that second call sits after the findViewById lines because it writes into the
        // views.
        getTheUserCacheInformation();
        ll_departure = (LinearLayout) findViewById(R.id.ll_zjy_posted_departure);
        ll_destination = (LinearLayout) findViewById(R.id.ll_zjy_posted_destination);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        et_title = (EditText) findViewById(R.id.et_zjy_posted_title);
        et_content = (EditText) findViewById(R.id.et_zjy_posted_content);
        rs = (EditText) findViewById(R.id.et_zjy_posted_popuation);
        hf = (EditText) findViewById(R.id.et_zjy_posted_cost);
        bt_next = (Button) findViewById(R.id.bt_zjy_posted_next);
        iv__back = (ImageView) findViewById(R.id.iv__back);
        iv_shanghu = (ImageView) findViewById(R.id.iv_shanghu);
        iv_xct = (ImageView) findViewById(R.id.iv_zjy_posted_xct);
        button_shanghu = (Button) findViewById(R.id.button_shanghu);
        rl_shanghurensheng = (RelativeLayout) findViewById(R.id.rl_shanghurensheng);
        cameraUtil = new CameraUtil(this);
        setTheUserCacheInformation();

        //判断是否为商户认证人生功能
        if(ShareUtil.getString(ZJYActivity.this,"ranzhengshanghu").equals("ranzhengshanghu")){
            rl_shanghurensheng.setVisibility(View.GONE);
        }else{
            rl_shanghurensheng.setVisibility(View.VISIBLE);
            ShareUtil.putString(ZJYActivity.this,"ranzhengshanghu", "ranzhengshanghu");
        }
        // 出发地的点击事件
        ll_departure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZJYActivity.this, CityPickerActivity.class);
                startActivityForResult(intent, SETCITY_FROM);

            }
        });
        // 目的地的点击事件
        ll_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ZJYActivity.this, CityPickerActivity.class);
                startActivityForResult(intent1, SETCITY_TO);
            }
        });
        // 行程图的点击事件
        iv_xct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records BOTTOM in from before building the popup; the popup itself is always
                // shown at the bottom.
                from = Location.BOTTOM.ordinal();
                initPopupWindow();
            }
        });
        iv__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_shanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_shanghurensheng.setVisibility(View.GONE);
            }
        });
        button_shanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZJYActivity.this,CYHApplyingActivity.class));
            }
        });
        // 下一步的点击事件
        bt_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String ztbt = et_title.getText().toString().trim();
                String ztnr = et_content.getText().toString().trim();
                String lycfd = tv1.getText().toString().trim();
                String lymdd = tv2.getText().toString().trim();
                String zdrs = rs.getText().toString().trim();
                String rjxf = hf.getText().toString().trim();
                // Checks run in this order and only the first empty field gets a toast.
                // TextUtils.isEmpty is true for a null xct, so the form cannot advance until an
                // image has been chosen or cropped.
                if (TextUtils.isEmpty(ztbt)) {
                    UiUtils.getSingleToast(APP.getContext(), "请输入标题");
                } else if (TextUtils.isEmpty(ztnr)) {
                    UiUtils.getSingleToast(APP.getContext(), "请输入主要内容");
                } else if (TextUtils.isEmpty(lycfd)) {
                    UiUtils.getSingleToast(APP.getContext(), "请选择出发地");
                } else if (TextUtils.isEmpty(lymdd)) {
                    UiUtils.getSingleToast(APP.getContext(), "请选择目的地");
                } else if (TextUtils.isEmpty(zdrs)) {
                    UiUtils.getSingleToast(APP.getContext(), "请输入旅游人数");
                } else if (TextUtils.isEmpty(rjxf)) {
                    UiUtils.getSingleToast(APP.getContext(), "请输入预计花费");
                } else if (TextUtils.isEmpty(xct)) {
                    UiUtils.getSingleToast(APP.getContext(), "请选择上传宣传图片");
                }else {
                    // Extra keys are the same strings used as ShareUtil cache keys in
                    // getTheUserCacheInformation.
                    Intent intent = new Intent(ZJYActivity.this, ZJY2Activity.class);
                    intent.putExtra("ztbt", ztbt);
                    intent.putExtra("ztnr", ztnr);
                    intent.putExtra("lycfd", lycfd);
                    intent.putExtra("lymdd", lymdd);
                    intent.putExtra("zdrs", zdrs);
                    intent.putExtra("rjxf", rjxf);
                    intent.putExtra("xct", xct);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Reads the seven cached strings by key; mZtbt and mZtnr are typed Serializable but still
     * receive the ShareUtil strings.
     */
    public void getTheUserCacheInformation() {
        mZtbt =  ShareUtil.getString(ZJYActivity.this,"ztbt");
         mZtnr =  ShareUtil.getString(ZJYActivity.this,"ztnr");
         mLycfd =  ShareUtil.getString(ZJYActivity.this,"lycfd");
         mLymdd =  ShareUtil.getString(ZJYActivity.this,"lymdd");
         mZdrs =  ShareUtil.getString(ZJYActivity.this,"zdrs");
         mRjxf =  ShareUtil.getString(ZJYActivity.this,"rjxf");
         mXct =  ShareUtil.getString(ZJYActivity.this,"xct");
    }
    /**
     * A view is overwritten only when its cached value differs from the empty string, so an empty
     * cache leaves the layout's own text in place. mXct is only logged; the image view and xct are
     * not set from it.
     */
    public void setTheUserCacheInformation() {
        String ztbt = et_title.getText().toString().trim();
        String ztnr = et_content.getText().toString().trim();
        String lycfd = tv1.getText().toString().trim();
        String lymdd = tv2.getText().toString().trim();
        String zdrs = rs.getText().toString().trim();
        String rjxf = hf.getText().toString().trim();
        if(!"".equals(mZtbt)){
            et_title.setText(mZtbt.toString());
        }
        if(!"".equals(mZtnr)){
            et_content.setText(mZtnr.toString());
        }
        if(!"".equals(mLycfd)){
            tv1.setText(mLycfd.toString());
        }
        if(!"".equals(mLymdd)){
            tv2.setText(mLymdd.toString());
        }
        if(!"".equals(mZdrs)){
            rs.setText(mZdrs.toString());
        }
        if(!"".equals(mRjxf)){
            hf.setText(mRjxf.toString());
        }
        Alog.e(LOG,"用户存储的图片为:----------"+mXct);
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code; a result that is not RESULT_OK changes nothing, and
        // unknown codes fall to default.
        switch (requestCode) {
            case SETCITY_FROM:
                if (resultCode == RESULT_OK) {
                    tv1.setText(data.getStringExtra(CityPickerActivity.KEY_PICKED_CITY));
                }
                break;
            case SETCITY_TO:
                if (resultCode == RESULT_OK) {
                    tv2.setText(data.getStringExtra(CityPickerActivity.KEY_PICKED_CITY));
                }
                break;


            // The camera was told to write to DCIM/image.jpg in the popup's first handler, so the
            // same path is rebuilt here and sent to cropping. Without mounted storage, a toast is
            // shown and nothing is cropped.
            case 12:
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File file = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File temp = new File(file, "image.jpg");
                        startPhotoZoom(Uri.fromFile(temp));

                    } else {
                        Toast.makeText(getApplicationContext(),
                                "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The gallery returns the picked image as a Uri in the result data, which goes
            // straight to cropping.
            case 32:
                if (resultCode == RESULT_OK) {

                    // 相册返回的图片
                    Uri url = data.getData();
                    startPhotoZoom(url);
                }
                break;
            case UCrop.REQUEST_CROP:
                //裁剪后的图片

                if (resultCode == RESULT_OK) {

                    // The crop output Uri is turned into a file path, decoded and compressed by
                    // ImageUtil with 80 and a width by width times 0.54 bound (720 gives 388),
                    // then stored as Base64 in xct. Glide loads the same file into the preview.
                    final Uri resultUri = UCrop.getOutput(data);
                    String path = cameraUtil.getPath(this, resultUri);
                    Bitmap imagebitmap = ImageUtil.getimage(path, 80, width, (int) ((long) width * 0.54));
                    xct = ImageUtil.bitmapToBase64("", imagebitmap);
                    Glide.with(this).load(path).into(iv_xct);
                    Alog.e(LOG, "获取了图片url01" + width+"高为:"+ (int) ((long) width * 0.54));
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    UiUtils.getSingleToast(this, "裁剪失败");
                    Alog.e(LOG, "获取了图片url02");
                }
                break;
            default:
                break;

        }

    }

    /**
     * Stores the trimmed title and content in the bundle under the same keys used for the cache.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Alog.e(LOG,"保存用户填写的信息");
        outState.putSerializable("ztbt",et_title.getText().toString().trim());
        outState.putSerializable("ztnr",et_content.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        Alog.e(LOG,"获取用户保存的信息");
        Alog.e(LOG,"获取用户保存的信息"+ mZtbt+"-------------------"+ mZtnr);

    }

    /**
     * xct holds the Base64 form of the chosen image and stays null until one is picked; width and
     * height come from the display in onCreate.
     */
    private Uri mDestinationUri;
    private int width;
    private int height;
    private String xct;
    private Serializable mZtbt;
    private Serializable mZtnr;
    private String mLycfd;
    private String mLymdd;
    private String mZdrs;
    private String mRjxf;
    private String mXct;

    /**
     * Each crop writes to a new file in the cache directory, named by the MD5 of the current
     * millisecond time, so earlier results are not overwritten. The 50:27 aspect ratio equals
     * 1:0.54, matching the max result size of width by s; for width 1080, s is 583 after the int
     * cast drops .2.
     */
    public void startPhotoZoom(Uri uri) {
        // 用UCrop裁剪图片，输出保存到缓存目录下以时间戳MD5命名的文件
        int s = (int) (width * 0.54);
        long time = System.currentTimeMillis();
        String key = time+"";
        String sampleCropImages = Md5Utils.encode(key);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImages));
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withAspectRatio(50, 27);
        uCrop.withMaxResultSize(width, s);
        uCrop = advancedConfig(uCrop);
        uCrop.start(ZJYActivity.this);
    }

    /**
     * Sets JPEG output at quality 90, allowed gestures, a 5x zoom limit and a 666 ms snap-back
     * animation, then returns the UCrop instance with these options.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setAllowedGestures(1,2,3);
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        return uCrop.withOptions(options);
    }
    /**
     * 将裁剪之后的图片数据显示到控件上
     *
     * @param picdata 裁剪返回的数据
     */
    private void getImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {

            Bitmap photo = extras.getParcelable("data");

            // 用来查看，裁剪之后，就直接返回一个Bitmap类型的数据

            Drawable drawable = new BitmapDrawable(getResources(), photo);

            iv_xct.setImageDrawable(drawable);

        }
    }
    /**
     * The popup layout is inflated once and reused, but the listeners and the PopupWindow are made
     * new on each call. The window is dimmed to 0.5 while the popup is open, and every option
     * calls dismiss first, which fires the listener that restores full alpha.
     */
    protected void initPopupWindow() {
        // 获取自定义布局文件zjy_pop.xml的视图
        if(popupWindowView == null){
            popupWindowView = LayoutInflater.from(ZJYActivity.this).inflate(R.layout.zjy_pop,
                    null);
        }
        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv_3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv_4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    popupWindow.dismiss();
                    // EXTRA_OUTPUT is set only when storage is mounted, and the result arrives
                    // under code 12, where the same DCIM path is read back.
                    Intent camera = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 下面这句指定调用相机拍照后的照片存储的路径
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File file = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File temp = new File(file, "image.jpg");
                        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(temp));
                    }
                    startActivityForResult(camera, 12);


                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtils.getSingleToast(ZJYActivity.this, "无法打开相机");
                }
            }
        });
        //从相册里面取照片的单击事件
        tv_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    popupWindow.dismiss();

                    Intent intent = new Intent();

                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 32);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //选择宣传图片的单击事件
        tv_3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                popupWindow.dismiss();
                // The bundled drawable skips cropping: it is decoded and Base64-encoded directly
                // into xct, and the preview shows the resource.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zijiayouxuancuantu);
                xct = ImageUtil.bitmapToBase64("", bitmap);
                Alog.e(LOG, "压缩后的图片为:-------" + xct);
                Glide.with(ZJYActivity.this).load(R.drawable.zijiayouxuancuantu).into(iv_xct);
            }
        });

        //取消拍照的单击事件
        tv_4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                popupWindow.dismiss();


            }
        });
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置需要输入法
        popupWindow.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE keeps the popup above the soft keyboard
        // if one opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the whole activity window behind the popup; the dismiss listener below sets it back
        // to 1.
        setBackgroundAlpha(0.5f);    //设置透明度属性
        // 设置动画

        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // A background drawable is set so that, with focus on, touches outside the popup and the
        // back key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 在底部显示
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Any dismissal restores the dimmed window, whether from an option, an outside touch or
        // the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    private PopupWindow popupWindow;
    private View popupWindowView;

    /**
     * Changes the alpha of the activity's own window, where 0.0 is fully transparent and 1.0 is
     * opaque; 0.5 is used while the popup is open.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Starts as LEFT's ordinal, 0, and is set to BOTTOM's ordinal, 3, when the image view is
     * tapped.
     */
    private int from = Location.LEFT.ordinal();
}
