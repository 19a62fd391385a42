/*
 * Runs the screen where the user writes a comment on a topic, or a reply to another comment, with
 * optional emoji and attached photos, and posts it to the server. onCreate reads the intent
 * extras: pllx "1" selects a topic comment keyed by ztid, and any other value selects a reply
 * keyed by bPlid. It then builds the emoji pager and the photo grid. Photos from the gallery or
 * the camera arrive in onActivityResult and are kept, in the order added, as thumbnails in
 * imgBitmaps, Base64 strings in listimg and file paths in sdCardPath. Submitting sends the text
 * and listimg through PostJson, and Response either finishes the screen or re-enables the submit
 * button.
 */
package com.eltalia.Ui.Main.topic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.ddd.DDDOnclickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.squareup.picasso.Picasso;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 回复评论界面
 *
 */
public class ReplyToTheTopicActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Progress overlay shown while the post request is in flight. It is made visible on submit and
     * hidden again in Response.
     */
    private LinearLayout llProgress;
    private ImageView ivProgress, ivGif;
    /**
     * Assigned only on submit, from ivProgress's drawable. Response stops it, so Response relies
     * on a submit having run first.
     */
    private AnimationDrawable animationDrawable;

    /*获取照片的高宽*/
    int reqHeight = 1080;
    /**
     * Both 1080 values are the target size passed to ImageUtil when decoding and compressing
     * attached photos. The placeholder's compressed copy uses a quarter of each, 270 by 270.
     */
    int reqWidth = 1080;

    private TextView tvCancel;
    private TextView imgcarmera;
    private TextView imgablum;
    /*设置弹出框*/
    private View popwindowView = null;
    /**
     * Built on the first initPopupWindow call and reused afterwards. The back key, the cancel
     * option and both photo results dismiss it.
     */
    private PopupWindow popupWindow = null;

    /**
     * Launches the camera and later supplies the URI that the camera result is read from.
     */
    private CameraUtil cameraUtil;//照相机

    private ImageView pointsView;//表情底部指示图片
    /**
     * Shows the number of attached photos, which is imgBitmaps.size() minus the placeholder. It is
     * hidden when that number is zero.
     */
    private TextView img_photo_count;//图片张数
    private ImageView ivDown;//话题布局下拉箭头
    private EditText editCyqText;//评论框
    private ImageView camerap;//相册
    private ImageView imgSmile;//笑脸表情


    /**
     * ztid is filled from the intent only when pllx is "1". bPlid, hfSslc and hfNickName are
     * filled only otherwise, so each submit branch reads only the fields its own case set.
     */
    private String ztid;
    private String bPlid;
    private String pllx;
    private String hfSslc;
    private String hfNickName;
    private  String nickName;

    /*选择完成后的图片路径*/
    private String path;
    /*压缩后存储的图片*/
    private Bitmap photo, thumbnailPhoto;

    /**
     * photoPath and photoUri are carried across activity recreation by onSaveInstanceState and
     * onRestoreInstanceState.
     */
    String photoPath;
    Uri photoUri;
    /**
     * Request code for the gallery activity, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 9527;
    /*添加图片的列表*/
    private RecyclerView layoutCyqPhoto;
    MygridAdapter myadapter;
    /**
     * File paths of the attached photos. The grid's item click reads sdCardPath.get(position), so
     * entries must stay aligned with imgBitmaps positions.
     */
    private List<String> sdCardPath = new ArrayList<>();

    private View layoutSmiley;//表情布局
    private SmileyParser parser;//解析器
    /**
     * Five emoji grid pages built once in initViews. The pager adapter adds and removes these same
     * view instances.
     */
    private List<View> pageViews;
    private ViewPager viewPager;

    /**
     * Request code shared by requestPermissions in onClick and the switch in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 2668;//申请相机权限

    protected void onCreate(Bundle savedInstanceState) {
        // From here on, every StrictMode thread check is permitted for the main thread. This
        // covers the image decoding later done in onActivityResult on that thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = null;
            policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_to_the_topic);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("发表评论");//标题
        setRightText("提交");//右边
        // pllx decides which extras are read and which request fields are sent. Any value other
        // than "1", including a missing extra, takes the reply path.
        pllx = getIntent().getStringExtra("pllx");
        if("1".equals(pllx)){
            ztid = getIntent().getStringExtra("ztid");
        }else{
            bPlid = getIntent().getStringExtra("bPlid");
            hfSslc = getIntent().getStringExtra("hfSslc");
            hfNickName = getIntent().getStringExtra("hfNickName");
        }

        // parser must exist before any emoji cell is tapped, because createGridView's click
        // listener reads its texts. listimg must exist before any photo result arrives.
        parser = new SmileyParser(this);
        isPhotolimit();
        listimg = new ArrayList<>();

        // initViews must run before initDate, because initDate sets the hint on the editCyqText
        // that initViews looks up.
        initViews();//初始化控件
        initDate();//初始化信息
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Handles server replies by URL, and only the comment-posting URL is handled. Code "1" means
     * success: it shows a toast, posts the string event REPLYTOTHETOPICACTIVITY on the default
     * EventBus, stops the progress animation and finishes. Any other code re-enables the submit
     * button, which the submit path disabled, and shows the server message.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            /*发布话题评论*/
            case "/topichuati/app/saveHuatiPl.shtml":
                if (code.equals("1")) {
                    Toast.makeText(ReplyToTheTopicActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("REPLYTOTHETOPICACTIVITY");
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    finish();
                }else{
                    getTvBaseRight().setClickable(true);
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    UiUtils.getSingleToast(ReplyToTheTopicActivity.this, msg);
                }
                break;
        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        // Routes taps on the title bar's right text to this activity's onClick.
        getTvBaseRight().setOnClickListener(this);//提交
        //=================添加图片===========================
        cameraUtil=new CameraUtil(this);
        img_photo_count = (TextView) findViewById(R.id.tv_count);//添加图片数字
        img_photo_count.setGravity(Gravity.CENTER);
        // The count label starts hidden and is shown once a photo has been attached.
        img_photo_count.setVisibility(View.GONE);
        //=================下拉箭头===========================
        ivDown = (ImageView) findViewById(R.id.iv_down);
        ivDown.setOnClickListener(this);//下拉箭头
        pointsView = (ImageView) findViewById(R.id.point);//表情底部指示图片
        //=================相册===========================
        camerap = (ImageView) findViewById(R.id.iv_camera);//相册
        camerap.setOnClickListener(this);
        // When the camera icon gains focus while the photo grid is showing, the grid closes and
        // the icon returns to its normal image.
        camerap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    camerap.setImageResource(R.drawable.icons_camera_normal1);
                }
            }
        });
        //=================表情===========================
        imgSmile = (ImageView) findViewById(R.id.iv_emoji);//笑脸表情
        imgSmile.setOnClickListener(this);
        imgSmile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
            }
        });
        // Each page holds up to 20 emoji followed by one delete cell. createGridView shows how the
        // page index maps to a slice of the emoji table.
        layoutSmiley = findViewById(R.id.layout_smiley);
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
        //=================表情ViewPager===========
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);// 设置当前在第几页
        // Draws the page indicator with page 0 selected out of pageViews.size() pages.
        // onPageSelected redraws it on every page change.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());//表情
        //=================输入框===========================
        editCyqText = (EditText) findViewById(R.id.et_text);
        editCyqText.setOnClickListener(this);
        // Dragging inside the text box closes both panels and resets their icons. The camera icon
        // keeps its pressed image while the count label is visible, meaning photos are attached.
        // Returning false leaves the touch to the EditText for scrolling and cursor placement.
        editCyqText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {

                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                return false;
            }
        });
        //=================图片加载===================
        imgBitmaps = new ArrayList<Bitmap>();
        // The add-picture placeholder is the only initial element and always stays last. Every
        // photo is inserted at imgBitmaps.size() - 1, and position size() - 1 is treated as the
        // add cell throughout. The compressed copy goes into thumbnailPhoto, while the full
        // resource bitmap goes into the list.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_picture_dida);
        thumbnailPhoto = ImageUtil.comp(bitmap, 45, reqWidth / 4, reqHeight / 4);
        imgBitmaps.add(bitmap);
        layoutCyqPhoto = (RecyclerView) findViewById(R.id.Layout_cyq_photo);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams scaleParams = layoutCyqPhoto.getLayoutParams();
        // Cell side is one third of the screen width after subtracting 70 dp. Example: on a 1080
        // px screen where 70 dp is 210 px, this gives (1080 - 210) / 3 = 290. The grid is then 2 *
        // 290 + 30 = 610 px tall, which is room for two rows.
        int xxx = (width - UiUtils.dip2Px(70))/ 3;
        int height = xxx * 2 + UiUtils.dip2Px(10);
        scaleParams.height = height;
        layoutCyqPhoto.setLayoutParams(scaleParams);

        myadapter = new MygridAdapter(this);
        // Three columns per row, matching the divide-by-three cell width used here and in
        // onBindViewHolder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutCyqPhoto.setLayoutManager(gridLayoutManager);
        // Must be set before setAdapter, because each view holder copies the listener when it is
        // created. Tapping the last position, the placeholder, opens the camera and gallery popup.
        // Any other position opens the full-size viewer with that photo's file path.
        myadapter.setDDDOClickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View v, int position) {
                if (position == imgBitmaps.size()-1){
                    initPopupWindow();
                }else{
                    Intent intent = new Intent(ReplyToTheTopicActivity.this, PictureLookerActivity.class);
                    intent.putExtra("img", sdCardPath.get(position));
                    intent.putExtra("index", "0");
                    startActivity(intent);
                }
            }
        });
        layoutCyqPhoto.setAdapter(myadapter);

    }

    /**
     * 初始化提示信息
     */
    private void initDate() {
        // A topic comment gets a generic hint. A reply shows the nickname of the person being
        // answered.
        if("1".equals(pllx)){
            editCyqText.setHint("写点什么吧~！");
        }else{
            editCyqText.setHint("回复："+hfNickName);
        }

    }


    /**
     * grantResults follow the order requested in onClick: index 0 is the camera and index 1 is
     * external storage. Either denial closes the popup through tvCancel, hides the grid and shows
     * a dialog pointing to the settings. Only when both are granted is the camera launched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array occurs when the request is interrupted, and it is handled
                // the same way as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {/*未授权相机权限*/
                    tvCancel.performClick();
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                    }
                    PermissionAlertDialogUtils.showPermissionDialog(ReplyToTheTopicActivity.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                } else {/*已授权相机权限*/
                    if (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {/*未授权访问SD卡的权限*/
                        tvCancel.performClick();
                        if (layoutCyqPhoto.isShown()) {
                            layoutCyqPhoto.setVisibility(View.GONE);
                        }
                        PermissionAlertDialogUtils.showPermissionDialog(ReplyToTheTopicActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                    } else {/*允许访问相机与SD卡的权限*/

                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&  grantResults.length>1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        {
                            try {
                                cameraUtil.getImageFromCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * A single click handler for the title bar, the input bar icons, the text box and the popup's
     * three options, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*点击下拉箭头*/
            case R.id.iv_down:
                // Collapses everything: the emoji panel, the keyboard and the photo grid.
                // Afterwards the camera icon reflects whether photos are attached.
                if (layoutSmiley.isShown()) {//如果表情显示状态
                    Picasso.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(imgSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }
                // The keyboard is hidden here only while the window's soft input mode is
                // unspecified.
                if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {//未指定软键盘状态时隐藏键盘
                    InputMethodManager methodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                if (layoutCyqPhoto.isShown()) {//如果图片显示状态
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                break;
            /*点击输入框*/
            case R.id.et_text://点击输入框
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }

                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                break;
            /*点击相册*/
            case R.id.iv_camera:
                // Toggles the photo grid. If the grid is showing, it is hidden and the keyboard is
                // brought back. Otherwise the keyboard is hidden and the grid appears after a
                // short delay, closing the emoji panel at the same moment.
                if (layoutCyqPhoto.isShown()) {//如果图片显示状态
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
                } else {//如果图片隐藏状态
                    camerap.setImageResource(R.drawable.icons_camera_press1);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {// 隐藏输入法
                        imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
                    }
                    // The Handler is created on the UI thread, so handleMessage runs there even
                    // though the message is sent from a new thread. The 100 ms delay places the
                    // panel swap after the keyboard hide request. The what value 1111 is not read.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layoutSmiley.setVisibility(View.GONE);
                            layoutCyqPhoto.setVisibility(View.VISIBLE);
                        }
                    };
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;
            /*点击表情*/
            case R.id.iv_emoji:
                // The mirror of the camera toggle. An open emoji panel closes and the keyboard is
                // forced back. A closed one hides the keyboard and then, after the same 100 ms
                // delay, swaps the photo grid out for the emoji panel.
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    // 获得一个InputMethodManager的实例，调用showSoftInput来显示软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
                } else {
                    imgSmile.setImageResource(R.drawable.icons_emoji_press);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);// 隐藏输入法
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layoutCyqPhoto.setVisibility(View.GONE);
                            layoutSmiley.setVisibility(View.VISIBLE);
                        }
                    };
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;


            /*点击拍照*/
            case R.id.tv_take_picture:
                /*相机权限申请*/
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    /*有权限*/
                    try {
                        // Reached when both the camera and storage permissions are already
                        // granted. Otherwise the request below is answered in
                        // onRequestPermissionsResult, which opens the camera once both are
                        // granted. Exceptions from the camera launch are only printed.
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    /*无权限,申请相机权限*/
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CAMERA);

                }
                break;
            // Submit path. Clickability of the right title text works as the in-flight flag: it is
            // false from sending until a failed Response, so repeated taps post only once. Text
            // that is blank after trimming shows a hint and sends nothing.
            case R.id.tv_basetitle_ok:
                /*点击提交*/
                if(getTvBaseRight().isClickable()){
                    if (TextUtils.isEmpty(editCyqText.getText().toString().trim())) {
                        UiUtils.getSingleToast(ReplyToTheTopicActivity.this,"请输入内容");
                    }else{
                        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {//未指定软键盘状态时隐藏键盘
                            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // Shows the overlay and starts the frame animation taken from ivProgress's
                        // drawable. Response stops it on either outcome.
                        llProgress.setVisibility(View.VISIBLE);
                        ivProgress.setImageResource(R.drawable.guide_img_star);
                        animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
                        animationDrawable.start();
                        // Both branches send userId from ShareUtil, nrlx "1", pllx, the trimmed
                        // text, and the listimg Base64 list under nrtp. A topic comment adds ztid,
                        // and a reply adds bPlid and hfSslc. For example, a reply with two photos
                        // sends nrtp as a list of two strings.
                        HashMap<String, Object> mapSend = new HashMap<>();
                        if("1".equals(pllx)){
                            mapSend.put("userId", ShareUtil.getString(ReplyToTheTopicActivity.this, "userid"));
                            mapSend.put("nrlx", "1");
                            mapSend.put("pllx", pllx);
                            mapSend.put("ztid", ztid);
                            mapSend.put("text", editCyqText.getText().toString().trim());
                            mapSend.put("nrtp", listimg);
                        }else{
                            mapSend.put("userId", ShareUtil.getString(ReplyToTheTopicActivity.this, "userid"));
                            mapSend.put("nrlx", "1");
                            mapSend.put("pllx", pllx);
                            mapSend.put("bPlid", bPlid);
                            mapSend.put("text", editCyqText.getText().toString().trim());
                            mapSend.put("nrtp", listimg);
                            mapSend.put("hfSslc",hfSslc);
                        }

                        // Disabled before the request is sent, as without network the failure
                        // reply comes inside PostJson. The response handler restores it on failure.
                        getTvBaseRight().setClickable(false);
                        getJsonUtil().PostJson(this,"/topichuati/app/saveHuatiPl.shtml", mapSend);
                    }
                }
                break;
            /*拍照页面点击取消*/
            case R.id.tv_cancel:
                // tvCancel is also clicked in code by onRequestPermissionsResult to close this
                // popup.
                popupWindow.dismiss();
                break;
            /*点击相册*/
            case R.id.tv_photo_album:
                // Allows 7 - imgBitmaps.size() picks, which counts the placeholder. With only the
                // placeholder (size 1) the limit is 6; with three photos (size 4) it is 3. The
                // hint text shows the same number.
                GalleryConfig config = new GalleryConfig.Build()
                        .limitPickPhoto(7-imgBitmaps.size())
                        .singlePhoto(false)
                        .hintOfPick("最多获取"+(7-imgBitmaps.size())+"张照片")
                        .filterMimeTypes(new String[]{})
                        .build();
                GalleryActivity.openActivity(this, REQUEST_IMAGE, config);
                break;
            default:
                break;
        }

    }

    /**
     * 弹出相机菜单
     */
    private void initPopupWindow() {
        // The popup view is inflated only once. Its three options all route back to this
        // activity's onClick.
        if (popwindowView == null) {
            popwindowView = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
            /*拍照*/
            imgcarmera = (TextView) popwindowView.findViewById(R.id.tv_take_picture);
            /*相册*/
            imgablum = (TextView) popwindowView.findViewById(R.id.tv_photo_album);
            /*取消*/
            tvCancel = (TextView) popwindowView.findViewById(R.id.tv_cancel);
            imgcarmera.setOnClickListener(this);
            imgablum.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The PopupWindow is created once and then reshown on later calls, keeping the same
        // content view.
        if (popupWindow == null) {
            // 创建弹窗
            popupWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Outside touches are enabled and a background drawable is set, so a tap outside the popup
        // dismisses it.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //实例化一个ColorDrawable颜色为白色
        ColorDrawable cd = new ColorDrawable(0xffffffff);
        //设置弹窗的背景为白色
        popupWindow.setBackgroundDrawable(cd);
        // Dims the activity to half opacity while the popup shows. popupDismissListener restores
        // full opacity however the popup is closed.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_di_da, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置使背景变暗
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The window attributes are read, changed and written back. setAttributes applies the new
        // alpha to the whole window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);

    }

    /**
     * Attached on each initPopupWindow call, so every dismissal of the shared popup undoes the
     * dimming.
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // popupWindow隐藏时恢复屏幕正常透明度
            backgroundAlpha(1f);
        }
    }

    /*按键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one layer per press, in order: the popup, then the emoji panel, then the
        // photo grid. Only when none of these is showing does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
            if (layoutSmiley.isShown()) {//如果表情显示状态再按返回箭头
                layoutSmiley.setVisibility(View.GONE);
                imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                return true;
            }
            if (layoutCyqPhoto.isShown()) {//如果相册显示状态再按返回箭头
                layoutCyqPhoto.setVisibility(View.GONE);
                camerap.setImageResource(R.drawable.icons_camera_normal1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建Gridview
     *
     * @param index
     * @return
     */
    private GridView createGridView(int index) {
        // Page index selects a slice of 20 emoji from SmileyParser.DEFAULT_SMILEY_RES_IDS, capped
        // at the array length. Example: index 1 covers entries 20 to 39, giving 20 emoji cells
        // plus the delete cell at position 20. If the array has fewer entries than start, the loop
        // adds nothing and the page holds only the delete cell.
        GridView view = new GridView(this);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        final int start = index * 20;
        final int end = (index + 1) * 20 > SmileyParser.DEFAULT_SMILEY_RES_IDS.length ? SmileyParser.DEFAULT_SMILEY_RES_IDS.length : (index + 1) * 20;
        final int close = end;
        for (int i = start; i < end; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
                R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.mall_white));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
                // The delete cell sits at position end - start, so start + position equals close
                // only for that cell. Example: on page 1, tapping position 20 gives 20 + 20 = 40 =
                // close.
                if (start + position != close) {
                    String smileyText = parser.mSmileyTexts[start + position];
                    // 在当前光标位置插入指定图片，既实现表情和文字混排的效果
                    int pos = editCyqText.getSelectionStart();
                    Editable editable = editCyqText.getEditableText();
                    // A cursor of -1, or one at the end of the text, appends the result of
                    // parser.replace for that emoji's text. Otherwise the result is inserted at
                    // the cursor.
                    if (pos < 0 || pos >= editable.length()) {
                        editable.append(parser.replace(smileyText));
                    } else {
                        editable.insert(pos, parser.replace(smileyText));
                    }
                } else {
                    // The delete cell sends a synthetic key-down with code 67 straight to the
                    // EditText's onKeyDown, so the text field handles it as it would a key press.
                    int code = 67;
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
                    editCyqText.onKeyDown(67, event);
                }


            }
        });
        return view;
    }

    /**
     * 表情ViewPager
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Uses the View-based PagerAdapter overloads. Pages are the prebuilt views in pageViews,
         * added on instantiate and removed on destroy rather than created anew.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return pageViews.size();
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * Each page object is its own view, so an identity check matches them.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns no saved state, so the pager keeps no state of its own across recreation.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }

    }

    /**
     * 表情ViewPager的翻页监听器
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Redraws the dot indicator bitmap with the newly selected page highlighted, using the
         * same sizes as initViews.
         */
        public void onPageSelected(int index) {
            viewPager.setCurrentItem(index);
            /*设置viewpage下标*/
            Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(),
                    dip2px(3), dip2px(17));
            pointsView.setImageBitmap(localBitmap);
        }
    }
/*======================================选择图片=============================================*/

    ArrayList<Bitmap> imgBitmaps;
    /*上传的图片（Base64）*/
    ArrayList<String> listimg;

    /**
     * 添加图片的列表适配器
     */
    class MygridAdapter extends RecyclerView.Adapter {
        /**
         * context inflates item views. listener is handed to each view holder at creation.
         */
        private Context context;
        private DDDOnclickListener listener;
        private LayoutInflater layoutInflater;

        public MygridAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }
        public void setDDDOClickListener(DDDOnclickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item views are inflated without a parent. Their sizes are then set explicitly in
            // onBindViewHolder.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_picture_adapter,null), listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            // The bound position is stored as a tag and read back when the remove icon is tapped.
            viewHolder.imageRemove.setTag(position);
            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the photo at the tagged position from imgBitmaps and listimg, and at
                    // the bound position from sdCardPath, then updates the count. Example: with
                    // photos A, B, C and the placeholder, removing B at position 1 leaves A, C and
                    // the placeholder, and the count shows 2. notifyDataSetChanged rebinds every
                    // item so the tags match the new positions.
                    String mstring = view.getTag().toString();
                    int pos = Integer.parseInt("" + mstring);
                    imgBitmaps.remove(pos);
                    // Called after the bitmap is removed, so relimit sees the new size.
                    relimit();
                    if(listimg !=null && !listimg.isEmpty()){
                        listimg .remove(pos);
                    }

                    img_photo_count.setVisibility(View.VISIBLE);
                    // The count is the list size minus the placeholder, and it is hidden once no
                    // photos remain.
                    if (imgBitmaps.size() - 1 > 0) {
                        img_photo_count.setText("" + (imgBitmaps.size() - 1));
                    } else if (imgBitmaps.size() - 1 <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    if (sdCardPath != null && !sdCardPath.isEmpty()) {
                        sdCardPath.remove(position);
                    }
                    myadapter.notifyDataSetChanged();
                }
            });

            // Same cell side as the grid height in initViews, (screen width - 70 dp) / 3, which
            // makes each cell square.
            WindowManager wm = (WindowManager) ReplyToTheTopicActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams scaleParams = viewHolder.rl_tupian.getLayoutParams();
            int xxx = (width - UiUtils.dip2Px(70))/ 3;
            scaleParams.width = xxx;
            scaleParams.height = xxx;
            viewHolder.rl_tupian.setLayoutParams(scaleParams);

            ViewGroup.LayoutParams scaleParams01 = viewHolder.imageCyqPhoto.getLayoutParams();
            // The photo is 20 dp narrower than its cell. Example: a 290 px cell at 3 px per dp
            // leaves a 230 px image.
            int xxx01 = xxx - UiUtils.dip2Px(20);
            scaleParams01.width = xxx01;
            scaleParams01.height = xxx01;
            viewHolder.imageCyqPhoto.setLayoutParams(scaleParams01);
            viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The placeholder cell shows no remove icon, and its icon cannot be clicked.
            if (position == imgBitmaps.size() - 1) {
                viewHolder.imageRemove.setImageBitmap(null);
                viewHolder.imageRemove.setClickable(false);
            } else {
                viewHolder.imageRemove.setClickable(true);
                viewHolder.imageRemove.setImageResource(R.drawable.close);
            }

        }

        @Override
        public int getItemCount() {
            // Shows at most six items. With six photos plus the placeholder (size 7), only the six
            // photos are bound, so the add cell disappears.
            return imgBitmaps.size()<=6?imgBitmaps.size():6;
        }
        /**
         * Holds the views of one grid cell and forwards taps on the photo to the listener given at
         * creation.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private ImageView imageCyqPhoto;
            private ImageView imageRemove;
            private RelativeLayout rl_tupian;
            private DDDOnclickListener listener;


            public MyViewHolder(View itemView, DDDOnclickListener listener) {
                super(itemView);

                imageCyqPhoto = (ImageView) itemView.findViewById(R.id.image_cyq_photo);
                imageRemove = (ImageView) itemView.findViewById(R.id.image_remove);
                rl_tupian = (RelativeLayout) itemView.findViewById(R.id.rl_tupian);
                this.listener = listener;
                // Only the photo image forwards clicks. The remove icon gets its own listener in
                // onBindViewHolder.
                imageCyqPhoto.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // getPosition gives the position this holder last laid out at, which the
                    // listener compares against imgBitmaps.size() - 1.
                    listener.onClick(view,getPosition());
                }
            }
        }

    }


    class ViewHolder {
        ImageView  imageCyqPhoto;
        ImageView  imageRemove;
    }


    /*拍照及相册返回结果*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both cases decode each new photo, insert its thumbnail before the placeholder, append
        // its Base64 string to listimg, refresh the count and grid, and close the popup.
        switch (requestCode) {

            case REQUEST_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The "PHOTOS" extra lists the chosen file paths in selection order.
                    ArrayList<String> imagePath = data.getStringArrayListExtra("PHOTOS");

                        for (int i = 0; i < imagePath.size(); i++) {
                            path = imagePath.get(i);
                            if (path != null) {
                                sdCardPath.add(sdCardPath.size(), path);
                            }
                            Log.i("newOpts", "   path  "+path);
                            // Decodes the file against the 1080 by 1080 target, then compresses
                            // that result. The compressed thumbnail is both displayed and encoded
                            // for upload.
                            photo= ImageUtil.getimage(path,80,reqWidth,reqHeight);
                            thumbnailPhoto = ((ImageUtil.comp(photo, 45, reqWidth, reqHeight)));
                            imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                            isPhotolimit();
                            listimg.add(listimg.size(), ImageUtil.bitmapToBase64("",thumbnailPhoto));
                        }
                    // The count caps at "6" once imgBitmaps holds more than six entries; otherwise
                    // it shows the size minus the placeholder. Example: three picks from empty
                    // give size 4 and the text "3".
                    if (imgBitmaps.size() > 0) {
                        img_photo_count.setVisibility(View.VISIBLE);
                        layoutCyqPhoto.setVisibility(View.VISIBLE);
                        if (imgBitmaps.size() > 6) {
                            img_photo_count.setText("6");
                        }else{
                            img_photo_count.setText("" + (imgBitmaps.size() - 1));
                        }
                    } else if (imgBitmaps.size() <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    myadapter.notifyDataSetChanged();
                    // The grid is made visible so the new photos show right away.
                    popupWindow.dismiss();
                }
                break;
            /*调起相机启动拍照*/
            case 2123:
                // The photo is read back from the URI that CameraUtil used when launching the
                // camera.
                if (resultCode == RESULT_OK) {
                    path = CameraUtil.getPath(this,cameraUtil.getPhotoUri());

                    if (path != null) {
                        sdCardPath.add(sdCardPath.size(), path);
                    }
                    photo= ImageUtil.getimage(path,80,reqWidth,reqHeight);
                    thumbnailPhoto = ((ImageUtil.comp(photo, 45, reqWidth, reqHeight)));
                    // Inserted before the placeholder, as in the gallery case, so the add cell
                    // stays last.
                    imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                    isPhotolimit();

                    img_photo_count.setVisibility(View.VISIBLE);
                    if (imgBitmaps.size() - 1 > 0) {
                        img_photo_count.setText("" + (imgBitmaps.size() - 1));
                    } else if (imgBitmaps.size() - 1 <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    popupWindow.dismiss();
                    myadapter.notifyDataSetChanged();
                    // Appended last, but still in the same order as imgBitmaps, so a removal by
                    // position hits the matching entry.
                    listimg.add(listimg.size(),ImageUtil.bitmapToBase64("",thumbnailPhoto));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Each value is stored only when non-null, under "filePath" and "photeUri".
     * onRestoreInstanceState reads those exact keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoPath != null) {
            outState.putString("filePath", photoPath);
        }
        if (photoUri != null) {
            outState.putString("photeUri", photoUri.toString());
        }

    }

    /**
     * A restored value is applied only when the field is still empty, so a value set before this
     * call is kept.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("filePath");
        }
        if (photoUri == null) {
            String uri = savedInstanceState.getString("photeUri");
            if (uri != null) {
                photoUri = Uri.parse(uri);
            }
        }
    }



    /**
     * The emoji panel is always closed when the screen returns to the foreground, and the emoji
     * icon is reset to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutSmiley.setVisibility(View.GONE);
        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
    }

    /**
     * 将dip或dp值转换为px值
     *
     * @param dip
     * @return
     */
    public int dip2px(int dip) {
        // Scales dp by the display density and truncates toward zero. Example: 3 dp at density 3.0
        // gives 9 px; 17 dp at 1.5 gives 25 px.
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
        return pxValue;
    }
    /*最多6张图*/
    public void  relimit(){
        // Runs after a removal. When exactly five bitmaps remain, which is four photos plus the
        // placeholder, both popup options are enabled.
        if(imgBitmaps.size() ==5){
            imgcarmera.setEnabled(true);
            imgablum.setEnabled(true);
        }
    }

    public void isPhotolimit(){
    }

}
