/*
 * Lets a user compose a short post with text, inline smileys and photos, sends it as a JSON post,
 * and closes the screen on success. Three lists are kept in step for the attached photos.
 * imgBitmaps holds thumbnails followed by a fixed add-picture tile at its last index, listimg
 * holds each thumbnail as Base64 for upload, and sdCardPath holds each source file path, so photo
 * i sits at index i in all three. The gallery picker and the camera are both launched from the
 * popup built by initPopupWindow, and both return through onActivityResult, which appends to the
 * lists and refreshes MygridAdapter. Two bottom panels, the smiley pager and the photo grid, are
 * toggled against the soft keyboard, with the swap delayed through a Handler so the keyboard can
 * close first. Submit disables the title button, and Response either finishes the screen or
 * re-enables the button.
 */
package com.eltalia.Ui.community.ddd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.DisplayMetrics;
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
import com.eltalia.Utils.Alog;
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

/**
 * 滴滴哒发布页面
 */
public class DiDaActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Pager of smiley grids; each page is a GridView built once by createGridView and never
     * recreated.
     */
    private ViewPager viewPager;
    /**
     * Holds the five prebuilt smiley pages in page order; MyPagerAdapter and the page indicator
     * both read its size.
     */
    private List<View> pageViews;
    /**
     * Shows a dot indicator bitmap from ImageUtil.drawPoints, redrawn whenever the selected smiley
     * page changes.
     */
    private ImageView pointsView;

    private EditText editCyqText; //输入框
    private ImageView imgSmile, camerap;  //表情
    private ImageView ivDown; //隐藏表情栏
    private View layoutSmiley;  //表情栏
    /**
     * Turns smiley text codes into displayable text when a smiley cell is tapped; its mSmileyTexts
     * is read with the same index as SmileyParser.DEFAULT_SMILEY_RES_IDS.
     */
    private SmileyParser parser;
    private RecyclerView layoutCyqPhoto;  //图片显示栏

    /**
     * img_photo_count is the badge with the number of attached photos, and its visibility also
     * decides whether the camera icon shows its pressed image. imgablum, imgcarmera and tvCancel
     * belong to the popup and stay null until initPopupWindow first runs.
     */
    private TextView img_photo_count, imgablum, imgcarmera, tvCancel;
    /**
     * Renders imgBitmaps into the photo grid, so notifyDataSetChanged has to follow changes to
     * imgBitmaps.
     */
    MygridAdapter myadapter;  //展示图片适配器
    /**
     * Frame animation taken from ivProgress at submit time; Response stops it, which relies on
     * submit having assigned it first.
     */
    private AnimationDrawable animationDrawable;


    /**
     * 加载进度
     */
    private LinearLayout llProgress;
    private ImageView ivProgress;
    private ImageView ivGif;

    /**
     * Popup content and window are created lazily by initPopupWindow and reused on later opens.
     */
    private View popwindowView = null;
    private PopupWindow popupWindow = null;
    /**
     * Request code passed to GalleryActivity and matched in onActivityResult; it must differ from
     * CameraUtil.REQUEST_CAMERA so the switch there can tell the two sources apart.
     */
    private static final int REQUEST_IMAGE = 9527;
    /**
     * Created in initViews; getPhotoUri later supplies the file the camera wrote, so the same
     * instance serves both the launch and the result.
     */
    private CameraUtil cameraUtil;  //拍照工具类
    /*************************************
     * 单个照片的信息
     ****************************************************/
    private List<String> sdCardPath = new ArrayList<String>(); //图片路径
    /**
     * photoPath and photoUri are written only by onRestoreInstanceState in this class and carried
     * across recreation by onSaveInstanceState.
     */
    String photoPath;
    Uri photoUri;

    /**
     * Reassigned for every added photo; holds the most recent compressed thumbnail until it is
     * inserted and encoded.
     */
    private Bitmap thumbnailPhoto; //图片压缩后的bitmap
    /**
     * Full decode of the latest picked or captured image, bounded by reqWidth and reqHeight.
     */
    private Bitmap photo; //原图的BItmap
    /**
     * Thumbnails of attached photos in display order, with the add-picture tile always last, so
     * the photo count is size() minus one. Example: two photos give size 3, badge "2", and the
     * tile at index 2.
     */
    ArrayList<Bitmap> imgBitmaps;

    /**
     * Base64 text of each attached thumbnail, sent under "imgs"; index i matches photo i in
     * imgBitmaps.
     */
    ArrayList<String> listimg;

    /**
     * Holds the path currently being processed in onActivityResult.
     */
    private String path;

    /**
     * Target bounds, in pixels, for decoding picked and captured images; the add tile's thumbnail
     * uses a quarter of each.
     */
    int reqHeight = 1080;
    int reqWidth = 1080;


    /**
     * 调用相机或者相册权限控制
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 2668;
    /**
     * Distinct request codes so onRequestPermissionsResult can tell a camera request from an album
     * request.
     */
    private static final int PHOTOALBUM_PERMISSIONS_REQUEST_CODE = 2669;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API levels above Gingerbread the thread policy is relaxed to permit all operations on
        // the main thread; it is set before super.onCreate, so the base class setup already runs
        // under it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_di_da);
        ExitUtil.getInstance().addActivity(this);

        setTitleText("滴滴哒");
        setRightText("提交");
        parser = new SmileyParser(this);
        // listimg must exist before initViews wires the photo grid, because removal and the result
        // handlers write to it.
        listimg = new ArrayList<>();


        // initViews must run after setContentView because it looks up every view by id.
        initViews();
    }

    /**
     * Returns 0, 1 or 2, since Math.random() is below 1 and the cast truncates.
     */
    private int getRandomNum() {
        return (int) (Math.random() * 3);
    }

    /**
     * Builds smiley page i with up to 20 smileys starting at index i*20, followed by one delete
     * cell. Example: page 1 covers indices 20 to 39; if only 30 smileys exist, it covers 20 to 29
     * and close becomes 30.
     */
    private GridView createGridView(int i) {
        final GridView view = new GridView(this);
        final int start = i * 20, end = (i + 1) * 20;
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Clamps the page end to the smiley count; a page whose start lies past the end gets only
        // the delete cell.
        int d = end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length ? SmileyParser.DEFAULT_SMILEY_RES_IDS.length : end;
        // close equals start plus the delete cell's position, because the delete cell is added
        // right after the last smiley. Example: start 20 and close 40 put the delete cell at
        // position 20, and 20 + 20 == 40.
        final int close = d;
        for (int j = start; j < d; j++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[j]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        // Seven columns fit the 21 cells of a full page (20 smileys plus delete) into three rows.
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.mall_white));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Any position other than the delete cell maps to smiley index start + position in
                // mSmileyTexts.
                if (start + position != close) {
                    String str = parser.mSmileyTexts[start + position];
                    int index = editCyqText.getSelectionStart();
                    Editable edit = editCyqText.getEditableText();
                    // Appends when there is no cursor or it sits at the end; otherwise inserts at
                    // the cursor so the text after it is kept. Example: with text of length 5, a
                    // cursor at 2 inserts at 2, and a cursor at 5 appends.
                    if (index < 0 || index >= edit.length()) {
                        edit.append(parser.replace(str));
                    } else {
                        edit.insert(index, parser.replace(str));
                    }
                } else {
                    // 最后一格为删除键
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editCyqText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_basetitle_ok:
                // The right title button is made unclickable just before a post is sent (without
                // network the failure reply comes inside PostJson), and Response makes it clickable
                // again only on failure. This blocks a second submit while the first is in flight.
                if (getTvBaseRight().isClickable()) {  //是否可以点击
                    // Blank or whitespace-only text stops here with a toast; submitValidation
                    // repeats this check and adds the length limit.
                    if (TextUtils.isEmpty(editCyqText.getText().toString().trim())) //内容器不能为空
                    {
                        UiUtils.getSingleToast(this, "请输入内容");
                        break;
                    }
                    if (!submitValidation()) {
                        break;
                    }
                    // The keyboard is hidden only when the window's soft input mode is exactly
                    // SOFT_INPUT_STATE_UNCHANGED.
                    if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
                        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    //加载进度
                    llProgress.setVisibility(View.VISIBLE);
                    ivProgress.setImageResource(R.drawable.guide_img_star);
                    animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
                    animationDrawable.start();
                    // Request body: user name and id from ShareUtil, the Base64 thumbnails, the
                    // fixed type "1" under "ztlx", and the trimmed text under "ztbt".
                    HashMap<String, Object> mapSend = new HashMap<String, Object>();
                    mapSend.put("username", ShareUtil.getString(this, "username"));
                    mapSend.put("userid", ShareUtil.getString(this, "userid"));
                    mapSend.put("imgs", listimg);  //图片
                    mapSend.put("ztlx", "1");//类型
                    mapSend.put("ztbt", editCyqText.getText().toString().trim());

                    getTvBaseRight().setClickable(false);//提交按钮不开启
                    // This path string must match the case label in Response, which dispatches
                    // replies by path.
                    getJsonUtil().PostJson(this, "/topicdda/app/saveDda.shtml",  mapSend);
                }
                break;
            case R.id.iv_emoji:  //表情
                // Closing the smiley panel brings the keyboard back; opening it hides the keyboard
                // and shows the panel after a short delay.
                if (layoutSmiley.isShown()) {  //表情展示栏弹出
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imgSmile.setImageResource(R.drawable.icons_emoji_press);
                    // The camera icon keeps its pressed look while photos are attached, which the
                    // visible count badge signals.
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }

                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(),
                            0);

                    //这里延迟0.1秒再加载表情页面
                    final Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            // The photo grid is hidden so that only one panel shows at a time.
                            layoutCyqPhoto.setVisibility(View.GONE);
                            layoutSmiley.setVisibility(View.VISIBLE);
                        }

                    };
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }

                    };
                    new Thread(runnable).start();
                }
                break;
            case R.id.et_text:

                // Tapping the text field closes whichever panel is open so the keyboard can take
                // the space.
                if (layoutSmiley.isShown()) {//表情栏收回
                    layoutSmiley.setVisibility(View.GONE);  //表情栏不显示
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
                if (layoutCyqPhoto.isShown()) {  //图片栏收回
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                break;
            case R.id.iv_camera:
                // Toggles the photo grid the same way the smiley case toggles its panel: closing
                // brings the keyboard back, and opening hides it and swaps panels after about 100
                // ms.
                if (layoutCyqPhoto.isShown()) {  //图片栏收回时
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_IMPLICIT);

                } else {   //图片栏弹出
                    camerap.setImageResource(R.drawable.icons_camera_press1);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only if the input method manager reports itself
                    // active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
                    }

                    final Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            layoutSmiley.setVisibility(View.GONE);
                            layoutCyqPhoto.setVisibility(View.VISIBLE);
                        }
                    };
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }

                    };
                    new Thread(runnable).start();


                }
                break;

            case R.id.iv_down: //隐藏表情栏

                if (layoutSmiley.isShown()) {
                    // Picasso sets the normal smiley icon asynchronously, unlike the direct
                    // setImageResource used elsewhere.
                    Picasso.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(imgSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }


                // Same soft input mode condition as at submit: the keyboard is hidden only in
                // SOFT_INPUT_STATE_UNCHANGED mode.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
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

            case R.id.tv_cancel:

                // Dismissal fires popupDismissListener, which restores full window opacity; the
                // permission handler also reaches this case through tvCancel.performClick.
                popupWindow.dismiss();

                break;
            case R.id.tv_take_picture:
                // The camera starts only when both camera and storage write permission are
                // granted; otherwise both are requested together and onRequestPermissionsResult
                // continues.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CAMERA_PERMISSIONS_REQUEST_CODE);
                }
                break;
            case R.id.tv_photo_album:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The pick limit is 7 minus imgBitmaps.size() because the list includes the
                    // add tile. Example: with two photos the size is 3, so up to 4 more may be
                    // picked, reaching six.
                    GalleryConfig config = new GalleryConfig.Build()
                            .limitPickPhoto(7 - imgBitmaps.size())
                            .singlePhoto(false)
                            .hintOfPick("最多获取" + (7 - imgBitmaps.size()) + "张照片")
                            .filterMimeTypes(new String[]{})
                            .build();
                    GalleryActivity.openActivity(this, REQUEST_IMAGE, config);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PHOTOALBUM_PERMISSIONS_REQUEST_CODE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * grantResults follows the order of the requested permission array: index 0 is camera or read
     * storage, and index 1 is write storage. Any denial closes the popup through tvCancel and
     * shows a dialog pointing to the app's settings, worded for the permission that failed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://调用相机权限
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已经开启
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                            try {
                                cameraUtil.getImageFromCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    }
                    //关闭弹框，提醒去设置界面
                    tvCancel.performClick();
                    // The camera path also hides the photo grid when it shows the dialog; the
                    // album path leaves the grid as it is.
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                    }
                    PermissionAlertDialogUtils.showPermissionDialog(DiDaActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-" +
                            "" + "车主通" + "-权限进行设置");
                    break;
                } else {
                    //关闭弹框，提醒去设置界面
                    tvCancel.performClick();
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                    }
                    PermissionAlertDialogUtils.showPermissionDialog(DiDaActivity.this, "访问相机需要打开相机权限，请前往设置-应用-" +
                            "" + "车主通" + "-权限进行设置");
                    break;
                }
            case PHOTOALBUM_PERMISSIONS_REQUEST_CODE://调用相册权限
                // Same order as the camera case: index 0 is read storage and index 1 is write
                // storage. With both granted, the gallery opens with the same pick limit as the
                // direct path.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            //权限已经开启
                            GalleryConfig config = new GalleryConfig.Build()
                                    .limitPickPhoto(7 - imgBitmaps.size())
                                    .singlePhoto(false)
                                    .hintOfPick("最多获取" + (7 - imgBitmaps.size()) + "张照片")
                                    .filterMimeTypes(new String[]{})
                                    .build();
                            GalleryActivity.openActivity(this, REQUEST_IMAGE, config);
                        }
                    } else {
                        //关闭弹框，提醒去设置界面
                        tvCancel.performClick();
                        PermissionAlertDialogUtils.showPermissionDialog(DiDaActivity.this, "访问相册需要读写SD卡权限，请前往设置-应用-" +
                                "" + "车主通" + "-权限进行设置");
                        break;
                    }
                } else {
                    //关闭弹框，提醒去设置界面
                    tvCancel.performClick();
                    PermissionAlertDialogUtils.showPermissionDialog(DiDaActivity.this, "访问相册需要打开读写SD卡权限，请前往设置-应用-" +
                            "" + "车主通" + "-权限进行设置");
                    break;
                }
        }
    }

    /**
     * Inflates the popup content once and reuses it and the window on later calls. Every call
     * re-applies the popup settings, dims the activity window to half opacity and shows the popup
     * at the bottom centre.
     */
    private void initPopupWindow() {
        if (popwindowView == null) {
            popwindowView = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
            imgcarmera = (TextView) popwindowView.findViewById(R.id.tv_take_picture);
            imgablum = (TextView) popwindowView.findViewById(R.id.tv_photo_album);
            tvCancel = (TextView) popwindowView.findViewById(R.id.tv_cancel);
            imgcarmera.setOnClickListener(this);
            imgablum.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }


        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popwindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setTouchable(true);
        // Together with the background drawable set next, outside touches can dismiss the popup,
        // which then runs popupDismissListener.
        popupWindow.setOutsideTouchable(true);

        ColorDrawable drawable = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(drawable);

        // The dimming pairs with popupDismissListener, which restores 1.0 when the popup is
        // dismissed.
        backgroundAlpha(0.5f);//透明度
        popupWindow.setOnDismissListener(new popupDismissListener());
        //在底部显示

        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_di_da, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void Response(String msg, Object obj, String success, String method) {
        switch (method) {
            case "/topicdda/app/saveDda.shtml":
                if (success.equals("1")) {//成功

                    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                    // The boolean "isStart" in the "DDDetailListActivity_INFO" preferences decides
                    // whether DDDetailListActivity.instance is finished too.
                    SharedPreferences preferences = getSharedPreferences("DDDetailListActivity_INFO", Context.MODE_PRIVATE);
                    //获取保存的变量
                    boolean isStart = preferences.getBoolean("isStart", false);


                    // Finishes the selection screen if it is still open, so the user does not land
                    // back on it after this screen finishes.
                    if (DDDSelectActivity.instance != null) {
                        DDDSelectActivity.instance.finish();//关闭选择滴滴哒界面
                    }
                    if (isStart) {//如果滴滴哒详情页面已经开启
                        DDDetailListActivity.instance.finish();
                    }
                    // Broadcasts the "cn.action.refreshAdapter" action so registered receivers can
                    // reload their lists.
                    Intent intent = new Intent();
                    intent.setAction("cn.action.refreshAdapter");
                    sendBroadcast(intent);


                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    finish();

                } else {//失败
                    // The submit button is re-enabled only on failure, which allows a retry; on
                    // success the activity finishes instead.
                    getTvBaseRight().setClickable(true);
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    // Shows the server's message as the reason for the failure.
                    UiUtils.getSingleToast(this, msg);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Returns false with a toast for blank text or for text over 1000 characters. The limit counts
     * the untrimmed length, so spaces count too.
     */
    private boolean submitValidation() {
        boolean flag = true;
        if (editCyqText.getText().toString().trim().length() == 0) {
            flag = false;
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
        } else if (editCyqText.getText().length() > 1000) {
            flag = false;
            Toast.makeText(this, "sorry，文字上限为1000字，请精简", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    //设置窗口显示的透明度
    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha, from 0 (transparent) to 1 (opaque), to the whole activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        ivGif = (ImageView) findViewById(R.id.iv_gif);


        // The title bar's right button is routed to onClick, where it acts as submit.
        getTvBaseRight().setOnClickListener(this);
        cameraUtil = new CameraUtil(this);
        img_photo_count = (TextView) findViewById(R.id.tv_count);
        img_photo_count.setGravity(Gravity.CENTER);
        // The badge stays hidden until a photo is attached.
        img_photo_count.setVisibility(View.GONE);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        ivDown.setOnClickListener(this);
        pointsView = (ImageView) findViewById(R.id.point);


        //输入框内容区
        camerap = (ImageView) findViewById(R.id.iv_camera);
        camerap.setOnClickListener(this);
        // When the camera icon gains focus, an open photo grid is closed and the icon reset.
        camerap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean seletwo) {
                if (seletwo) {
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
            }
        });

        imgSmile = (ImageView) findViewById(R.id.iv_emoji);
        imgSmile.setOnClickListener(this);
        // When the smiley icon gains focus, an open smiley panel is closed and the icon reset.
        imgSmile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean selected) {
                if (selected) {
                    if (layoutSmiley.isShown()) {
                        layoutSmiley.setVisibility(View.GONE);
                        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    }
                }
            }
        });


        layoutSmiley = findViewById(R.id.layout_smiley);
        // Five pages of up to 20 smileys each cover smiley indices 0 to 99.
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);
        // Draws the indicator with page 0 selected, using 3 dp and 17 dp converted to pixels.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        pointsView.setImageBitmap(localBitmap);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        editCyqText = (EditText) findViewById(R.id.et_text);


        editCyqText.setOnClickListener(this);


        // Dragging inside the text field closes both panels and resets their icons; returning
        // false lets the EditText still handle the touch.
        editCyqText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    layoutSmiley.setVisibility(View.GONE);  //表情栏不显示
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

        // Seeds the list with the add-picture tile, which stays at the last index; every added
        // photo is inserted just before it.
        imgBitmaps = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_picture_dida);
        // thumbnailPhoto gets a compressed copy of the tile at a quarter of the target size; the
        // next added photo replaces it.
        thumbnailPhoto = ImageUtil.comp(bitmap, 45, reqWidth / 4, reqHeight / 4);
        imgBitmaps.add(bitmap);
        layoutCyqPhoto = (RecyclerView) findViewById(R.id.Layout_cyq_photo); //照片栏


        //按屏幕宽度设置照片栏高度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = layoutCyqPhoto.getLayoutParams();
        // Each grid cell is a third of the screen width after 70 dp are set aside, and the bar is
        // two cells tall plus 10 dp. Example: a width of 1080 px, where 70 dp is 210 px and 10 dp
        // is 30 px, gives cells of 290 and a bar of 610.
        int xxx = (w - UiUtils.dip2Px(70)) / 3;
        int h = xxx * 2 + UiUtils.dip2Px(10);
        layoutParams.height = h;
        layoutCyqPhoto.setLayoutParams(layoutParams);


        myadapter = new MygridAdapter(this);
        // Three columns match the cell width computed above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutCyqPhoto.setLayoutManager(gridLayoutManager);


        //设置添加图片的点击方法
        myadapter.setDDDOClickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View view, int position) {


                // The last position is the add tile and opens the picker popup; any other position
                // opens the viewer with the matching sdCardPath entry.
                if (position == imgBitmaps.size() - 1) {
                    initPopupWindow();
                } else {

                    //页面跳转到图片处理
                    Intent intent = new Intent(DiDaActivity.this, PictureLookerActivity.class);
                    intent.putExtra("img", sdCardPath.get(position));
                    intent.putExtra("index", "0");
                    startActivity(intent);
                }

            }
        });
        layoutCyqPhoto.setAdapter(myadapter);

    }


    /**
     * On a back press, closes the first open layer in this order: popup, smiley panel, photo grid.
     * Only when none is open does the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();   //按返回键取消弹出框
                return true;
            } else if (layoutSmiley.isShown()) {   //按返回键收回表情框
                layoutSmiley.setVisibility(View.GONE);
                imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                return true;
            } else if (layoutCyqPhoto.isShown()) {  //按返回键收回图片框
                layoutCyqPhoto.setVisibility(View.GONE);
                camerap.setImageResource(R.drawable.icons_camera_normal1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Redraws the dot indicator for the newly selected page.
            viewPager.setCurrentItem(arg0);
            Bitmap localBitmap = ImageUtil.drawPoints(arg0, pageViews.size(), dip2px(3), dip2px(17));
            pointsView.setImageBitmap(localBitmap);
        }

    }

    /**
     * Converts dp to pixels with the display metrics and truncates the float result. Example: 3 dp
     * at density 2.0 gives 6.
     */
    public int dip2px(int dip) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    /**
     * When a removal leaves five entries, four photos plus the add tile, both popup buttons are
     * enabled.
     */
    public void relimit() {
        if (imgBitmaps.size() == 5) {
            imgcarmera.setEnabled(true);
            imgablum.setEnabled(true);
        }
    }

    /**
     * Serves the prebuilt smiley pages by adding and removing the same View objects. Each page
     * object is its own View, so isViewFromObject compares identity.
     */
    class MyPagerAdapter extends PagerAdapter {


        @Override
        public void destroyItem(View v, int position, Object object) {

            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == object;
        }


        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Handles results from the gallery (REQUEST_IMAGE) and the camera (CameraUtil.REQUEST_CAMERA).
     * Both decode the image, compress it, insert the thumbnail before the add tile, append its
     * Base64 to listimg, update the badge and the grid, and dismiss the popup. Cancelled results
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_IMAGE://相册
                //处理图片路径
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen file paths in the "PHOTOS" string list extra.
                    ArrayList<String> paths = data.getStringArrayListExtra("PHOTOS");
                    for (int i = 0; i < paths.size(); i++) {
                        path = paths.get(i);
                        // Only non-null paths are recorded in sdCardPath.
                        if (path != null) {
                            sdCardPath.add(sdCardPath.size(), path);
                        }

                        Log.i("newOpts", "   path  " + path);
                        // Decodes the file into photo, then compresses that into the thumbnail,
                        // both bounded by reqWidth and reqHeight.
                        photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                        thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);

                        // Inserting at size() - 1 keeps the add tile last. Example: with two
                        // photos the size is 3, so the new photo goes to index 2 and the tile
                        // moves to 3.
                        imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                        listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));
                    }
                    if (imgBitmaps.size() > 0) {
                        img_photo_count.setVisibility(View.VISIBLE);
                        layoutCyqPhoto.setVisibility(View.VISIBLE);
                        // The badge counts photos but caps its text at 6, matching the six items
                        // the grid shows. Example: size 8 (seven photos) shows "6".
                        if (imgBitmaps.size() > 6) {
                            img_photo_count.setText(6 + "");
                        } else {
                            img_photo_count.setText((imgBitmaps.size() - 1) + "");
                        }
                    } else if (imgBitmaps.size() <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    myadapter.notifyDataSetChanged();
                    // popupWindow is set here because the gallery is only opened from the popup's
                    // buttons.
                    popupWindow.dismiss();
                }
                break;

            case CameraUtil.REQUEST_CAMERA://拍照
                if (resultCode == RESULT_OK) {
                    // The path is resolved from the URI that CameraUtil created when it launched
                    // the camera, not from the result intent.
                    path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    if (path != null) {
                        sdCardPath.add(sdCardPath.size(), path);
                    }

                    photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                    thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                    imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                    img_photo_count.setVisibility(View.VISIBLE);
                    // The badge shows the photo count, which is the size minus the tile.
                    if ((imgBitmaps.size() - 1) > 0) {
                        img_photo_count.setText((imgBitmaps.size() - 1) + "");
                    } else if ((imgBitmaps.size() - 1) <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }

                    popupWindow.dismiss();
                    myadapter.notifyDataSetChanged();

                    // listimg gains one entry per captured photo, in the same order as the
                    // thumbnails in imgBitmaps.
                    listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));

                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves photoPath and photoUri when present so a recreated activity can restore them; the keys
     * must match those read in onRestoreInstanceState.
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

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only values that are still unset, so anything assigned earlier is kept.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("filePath");
        }
        if (photoUri == null) {
            String photeUri = savedInstanceState.getString("photeUri");
            if (photeUri != null) {
                photoUri = Uri.parse(photeUri);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example from the camera or the picture viewer, starts
        // with the smiley panel closed.
        layoutSmiley.setVisibility(View.GONE);
        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
    }

    /**
     * Shows imgBitmaps in grid cells sized from the screen width; each photo cell has a remove
     * button, and the add tile in the last cell has none.
     */
    class MygridAdapter extends RecyclerView.Adapter {
        private LayoutInflater layoutInflater; //加载布局
        //设置上下文
        private Context context;
        private DDDOnclickListener listener;

        public MygridAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);//加载布局
        }

        public void setDDDOClickListener(DDDOnclickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_picture_adapter, null), listener);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Stores the bound position in the tag; the remove handler reads it back to know which
            // photo to drop.
            viewHolder.imageRemove.setTag(position);

            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int pos = Integer.parseInt("" + arg0.getTag().toString());
                    // Removes the photo from imgBitmaps and listimg at the same index, then
                    // updates the badge to the new count. Example: removing index 0 of two photos
                    // leaves size 2 and badge "1".
                    imgBitmaps.remove(pos);
                    relimit();
                    listimg.remove(pos);
                    img_photo_count.setVisibility(View.VISIBLE);
                    if ((imgBitmaps.size() - 1) > 0) {
                        img_photo_count.setText((imgBitmaps.size() - 1) + "");
                    } else if ((imgBitmaps.size() - 1) <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    // sdCardPath is trimmed using the position captured when this cell was bound.
                    sdCardPath.remove(position);
                    myadapter.notifyDataSetChanged();
                }
            });

            WindowManager wm = (WindowManager) DiDaActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int w = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = viewHolder.rl_tupian.getLayoutParams();
            // The cell width matches the row height computed in initViews; the image is set 20 dp
            // smaller than its cell.
            int xxx = (w - UiUtils.dip2Px(70)) / 3;
            layoutParams.width = xxx;
            layoutParams.height = xxx;
            viewHolder.rl_tupian.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams01 = viewHolder.imageCyqPhoto.getLayoutParams();
            int xxx01 = xxx - UiUtils.dip2Px(20);
            layoutParams01.width = xxx01;
            layoutParams01.height = xxx01;
            Alog.e("图片", "宽高---" + w + "xxx------" + xxx);
            viewHolder.imageCyqPhoto.setLayoutParams(layoutParams01);

            viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));

            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The last bound position is the add tile, so it gets no remove icon and its remove
            // view is not clickable. With six photos attached, getItemCount hides the tile, and
            // every cell shown is a photo.
            if (position == imgBitmaps.size() - 1) {
                viewHolder.imageRemove.setImageBitmap(null); //添加图片的+号不显示删除
                viewHolder.imageRemove.setClickable(false);
            } else {
                viewHolder.imageRemove.setImageResource(R.drawable.close);
                viewHolder.imageRemove.setClickable(true);
            }


        }

        @Override
        public int getItemCount() {
            // Caps the grid at six items. Example: six photos make size 7, so only the photos show
            // and the add tile at index 6 is hidden, which stops further adds from the grid.
            return imgBitmaps.size() <= 6 ? imgBitmaps.size() : 6;
        }

        /**
         * Forwards taps on the photo image to the shared DDDOnclickListener, along with the
         * holder's position.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView imageCyqPhoto; //照片
            private ImageView imageRemove; //删除
            private RelativeLayout rl_tupian; //照片
            private DDDOnclickListener listener;

            public MyViewHolder(View itemView, DDDOnclickListener listener) {
                super(itemView);
                imageCyqPhoto = (ImageView) itemView.findViewById(R.id.image_cyq_photo);
                imageRemove = (ImageView) itemView.findViewById(R.id.image_remove);
                rl_tupian = (RelativeLayout) itemView.findViewById(R.id.rl_tupian);

                this.listener = listener;
                //为ImageView添加点击监听
                imageCyqPhoto.setOnClickListener(this);


            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getPosition is read at click time, so it gives the holder's current position
                    // rather than one captured at bind.
                    listener.onClick(view, getPosition());
                }
            }


        }

    }


    class ViewHolder {
        ImageView imageCyqPhoto;//用来显示照片
        ImageView imageRemove; //照片移除
    }

    /**
     * Undoes the dimming from initPopupWindow whenever the popup closes, by any route.
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
