/*
 * Builds a screen for posting a traffic-violation photo: a title field with an emoji keyboard, a
 * grid of attached pictures, and the violation address taken from the launching intent. Pictures
 * are held in three lists that are kept in step: imgBitmaps holds thumbnails plus a trailing add
 * tile, sdCardPath holds the file paths, and listimg holds Base64 strings, both of the last two
 * without the add tile. Pictures come from the camera, the system picker or the gallery library
 * through onActivityResult, and each one is inserted in front of the last real picture. Submit
 * checks the title and listimg, then PostList sends a Car object, and Response finishes the screen
 * when the server replies with code "1".
 */
package com.eltalia.Ui.community.swz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.EditImageActivity;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.ddd.DDDOnclickListener;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.BitmapUtils;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageSpan;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 晒违章图片发布
 */
public class SWZPostedActivity extends JsonActivity implements View.OnClickListener{
    private EditText et_cyh_posted_title;
    private String LOG=SWZPostedActivity.class.getSimpleName();
    private ImageView iv_cyh_posted_emoji;
    private ImageView iv_cyh_posted_camera;
    private ImageView iv_cyh_posted_down;
    private FrameLayout layoutSmiley;
    private SmileyParser parser;
    private RecyclerView Layout_cyq_photo;
    /**
     * Thumbnails shown by MySWZGridAdapter; the last entry is always the add-picture tile, so real
     * pictures occupy indexes 0 to size-2.
     */
    private ArrayList<Bitmap> imgBitmaps;
    private String userid;
    private MySWZGridAdapter myadapter;
    private Bitmap adapterbitmap;
    private Bitmap thumbnailPhoto;
    private TextView tv_count;
    private TextView tv_1 ; //拍照
    private TextView tv_2 ;//从相册选择
    private TextView tv_4 ;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private TextView tv_dizhi;//地址
    private String path;//图片路径
    private String dzjcxh;
    private ViewPager viewPager;//表情滑动
    private ImageView pointsView;//表情小圆点
    private ArrayList<View> pageViews;
    private Bitmap Detailphoto;
    private Bitmap thumbnailPhotos;
    private Bitmap thumbnailPhoto2;
    private String wfdz;
    private Bitmap photo;
    private String detailpath;
    private String swzpath;

    //图片库
    private CameraUtil cameraUtil;
    /**
     * Read by MygridAdapter to decide its count and where the add tile goes; nothing in this class
     * adds to it, so it stays empty.
     */
    private ArrayList<String> paths;
    /**
     * Request code passed to GalleryActivity.openActivity; onActivityResult matches it with case
     * 12.
     */
    private int reqCode = 12;

    private GridView Layout_cyq_photos;
    private MygridAdapter Layout_cyq_photosmyadapter;
    /**
     * Target height and width in pixels for thumbnails decoded by ImageUtil; onCreate divides them
     * by 4 for the add-tile thumbnail.
     */
    int reqHeight=400;
    int reqWidth=400;
    /**
     * Submit gate: true when a new post may start. The submit handler sets it to false, and it
     * goes back to true on a validation failure or on any reply in Response.
     */
    private boolean TIJIAOFATIE=true;
    /**
     * Sent as the "flag" extra to EditImageActivity when one of the first two pictures is tapped.
     */
    private boolean flag2 = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swz_posted);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("晒违章");
        setRightText("提交");
        userid = ShareUtil.getString(this, "userid");
        paths = new ArrayList<>();
        imgBitmaps = new ArrayList<>();
        // The add tile is the full decoded drawable; it is added first so it stays the last
        // element once pictures are inserted in front of it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_picture_dida);
        thumbnailPhoto = ImageUtil.comp(bitmap, 45, reqWidth / 4, reqHeight / 4);
        imgBitmaps.add(bitmap);
        listimg = new ArrayList<>();
        // initview has to run before initDate, because initDate sets text and listeners on the
        // views that initview looks up.
        initview();
        initDate();

    }
    private void initview() {
        et_cyh_posted_title = (EditText) findViewById(R.id.et_cyh_posted_title);
        iv_cyh_posted_emoji = (ImageView) findViewById(R.id.iv_cyh_posted_emoji);
        iv_cyh_posted_camera = (ImageView) findViewById(R.id.iv_cyh_posted_camera);
        iv_cyh_posted_down = (ImageView) findViewById(R.id.iv_cyh_posted_down);
        layoutSmiley = (FrameLayout) findViewById(R.id.layout_smiley);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        Layout_cyq_photo = (RecyclerView) findViewById(R.id.Layout_cyq_photo);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsView = (ImageView) findViewById(R.id.pointss);
        tv_count=(TextView) findViewById(R.id.tv_count);
        Layout_cyq_photos = (GridView) findViewById(R.id.Layout_cyq_photos);
        cameraUtil = new CameraUtil(this);
        parser = new SmileyParser(this);
    }
    private void initDate() {
        // "Detailpath" and "path" are the two images passed in by the caller; dzjcxh and wfdz are
        // only stored here and sent later in the post.
        detailpath = getIntent().getStringExtra("Detailpath");
        swzpath = getIntent().getStringExtra("path");
        dzjcxh = getIntent().getStringExtra("dzjcxh");
        wfdz = getIntent().getStringExtra("wfdz");
        tv_dizhi.setText(wfdz);
        // Only a caller that supplies "path" gets the two preloaded pictures; otherwise the grid
        // starts with the add tile alone.
        if (swzpath != null) {
            try {
                photo = getLoacalBitmap(swzpath);
                Detailphoto=getLoacalBitmap(detailpath);
                thumbnailPhotos = ImageUtil.comp(photo, 45, reqWidth , reqHeight );
                thumbnailPhoto2 = ImageUtil.comp(Detailphoto, 45, reqWidth , reqHeight );
                // Both thumbnails are inserted at index 0, the detail one first, so the result is
                // [swz, detail, add] and matches the order of sdCardPath and listimg below.
                imgBitmaps.add(0,thumbnailPhoto2);
                imgBitmaps.add(0,thumbnailPhotos);
                sdCardPath.add(swzpath);
                sdCardPath.add(detailpath);
                // The upload list is built from the 400x400 thumbnails, not from the original
                // files.
                listimg.add(ImageUtil.bitmapToBase64("",thumbnailPhotos));
                listimg.add(ImageUtil.bitmapToBase64("",thumbnailPhoto2));
            } catch (Exception e) {
                // Any failure while loading or compressing is only printed, and the screen opens
                // with whatever entries were added before it.
                e.printStackTrace();
            }
        }
        //表情选择
        iv_cyh_posted_emoji.setOnClickListener(this);//表情
        // When the emoji icon gains focus while the emoji panel is open, the panel is closed and
        // the icon goes back to its normal image.
        iv_cyh_posted_emoji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean selected) {
                if (selected && layoutSmiley.isShown()){
                    layoutSmiley.setVisibility(View.GONE);
                    iv_cyh_posted_emoji.setImageResource(R.drawable.icons_emoji_normal);
                }
            }
        });
        //照相照片
        iv_cyh_posted_camera.setOnClickListener(this);//照相机
        // Same as the emoji icon: focus on the camera icon collapses an open picture panel and
        // resets the icon.
        iv_cyh_posted_camera.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean seletwo) {
                if (seletwo && Layout_cyq_photo.isShown()){
                    Layout_cyq_photo.setVisibility(View.GONE);
                    iv_cyh_posted_camera.setImageResource(R.drawable.icons_camera_normal1);
                }
            }
        });
        iv_cyh_posted_down.setOnClickListener(this);//键盘
        et_cyh_posted_title.setOnClickListener(this) ;//title
        //监听触摸事件
        et_cyh_posted_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getActionMasked()==MotionEvent.ACTION_MOVE){
                    layoutSmiley.setVisibility(View.GONE);
                    iv_cyh_posted_emoji.setImageResource(R.drawable.icons_emoji_normal);
                    Layout_cyq_photo.setVisibility(View.GONE);
                    if(tv_count.getVisibility()==View.VISIBLE){
                        iv_cyh_posted_camera.setImageResource(R.drawable.icons_camera_press1);
                    }else{
                        iv_cyh_posted_camera.setImageResource(R.drawable.icons_camera_normal1);
                    }

                }
                // Returning false lets the EditText still handle the touch, so the cursor and
                // scrolling keep working.
                return false;
            }
        });

        //填充表情数据
        pageViews = new ArrayList<View>();
        // Five emoji pages of up to 20 smileys each; createGridView clamps the last page to the
        // length of the smiley table.
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);
        // Draws the page-indicator dots with page 0 highlighted; MyOnPageChangeListener redraws
        // them on each page change.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //适配图片
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The picture panel is sized to hold two rows of three square tiles. For example, with a
        // 1080 px screen and dip2Px(70) giving 210 px, each tile is (1080-210)/3 = 290 px and the
        // panel is 2*290 plus dip2Px(10).
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams =Layout_cyq_photo.getLayoutParams();
        int xxx=(width-UiUtils.dip2Px(70))/3;
        int height=xxx*2+UiUtils.dip2Px(10);
        layoutParams.height=height;
        Layout_cyq_photo.setLayoutParams(layoutParams);

        // The adapter gets the same list object as imgBitmaps, so changes made here show up after
        // notifyDataSetChanged.
        myadapter = new MySWZGridAdapter(this,imgBitmaps);
        // Three columns, vertical orientation (1), not reversed.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3,1,false);
        Layout_cyq_photo.setLayoutManager(gridLayoutManager);
        myadapter.setDDDOClickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View v, int position) {
                Alog.e("图片","添加被点击了");
                // The last position is the add tile, which opens the camera/album chooser; any
                // other tile opens a viewer with the path at the same index in sdCardPath.
                if (position== imgBitmaps.size()-1) {
                    initPopupWindow();
                    return;
                } else {
                    Intent intent=new Intent(SWZPostedActivity.this,PictureLookerActivity.class);
                    intent.putExtra("img",sdCardPath.get(position));
                    intent.putExtra("index","0");
                    startActivity(intent);
                }
            }
        });
        Layout_cyq_photo.setAdapter(myadapter);

        // Sets the counter for the starting list: 2 with the preloaded pair, hidden with only the
        // add tile.
        updatePhotoCount();

        // The back icon hides the keyboard before finishing so it does not stay open over the
        // previous screen.
        getFanHuiImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回图标,退出界面,将软键盘关闭
                InputMethodManager summary = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                summary.hideSoftInputFromWindow(et_cyh_posted_title.getWindowToken(), 0);
                finish();
            }
        });
        //提交
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.getSingleToast(SWZPostedActivity.this, "点击了提交按钮");
                // The gate is cleared before validation, so a second tap during a request only
                // shows the "提交中" toast.
                if (TIJIAOFATIE) {
                    TIJIAOFATIE=false;
                    String ztbt = et_cyh_posted_title.getText().toString().trim();
                    Alog.e(LOG, "获取文本框的内容为:-----" + ztbt);
                    if (TextUtils.isEmpty(ztbt)) {
                        UiUtils.getSingleToast(APP.getContext(), "请输入标题");
                        // Validation failed, so the gate is reopened and the user can try again.
                        TIJIAOFATIE=true;
                    } else {
                        // A post needs at least one Base64 picture; the add tile never counts
                        // because it is not in listimg.
                        if (listimg==null||listimg.isEmpty()) {
                            UiUtils.getSingleToast(APP.getContext(), "选择照片");
                            TIJIAOFATIE=true;
                        } else {
                            UiUtils.getSingleToast(APP.getContext(), "晒违章发帖集合"+listimg.size());
                            // The gate stays closed until Response handles the reply from this
                            // request.
                            PostList(listimg, ztbt);
                        }
                    }
                }else{
                    UiUtils.getSingleToast(SWZPostedActivity.this, "提交中");
                }

            }
        });

    }

   /**
    * Packs the post into a Car: the user id from ShareUtil, dzjcxh and the address from the
    * intent, the trimmed title and the Base64 list. The reply arrives in Response with the same
    * url string.
    */
   private void PostList(List<String> list ,String ztbt) {
        Alog.i("晒违章", "car:" + list.size());
        Car car=new Car();
        car.userid=userid;
        car.dzjcxh=dzjcxh;
        car.wzdd =wfdz;
        car.ztbt=ztbt;
        car.imgList=list;
        getJsonUtil().PostJson(this, "/topicswz/app/posted.shtml",car);
       Alog.i("TTTA","car:"+new Gson().toJson(car));
    }

    /**
     * Base64 of each picture, in the same order as imgBitmaps without the add tile; created in
     * onCreate before initDate fills it.
     */
    ArrayList<String> listimg;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }
    /**
     * Handles the three toolbar icons and the title field. The emoji and picture panels are kept
     * from being open at the same time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard icon closes whichever panel is open and resets its icon image.
            case R.id.iv_cyh_posted_down:
                if (layoutSmiley.getVisibility()==View.VISIBLE){
                    layoutSmiley.setVisibility(View.GONE);
                    Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.biaoqing_hui).into(iv_cyh_posted_emoji);
                }
                if (Layout_cyq_photo.getVisibility()==View.VISIBLE) {
                    Layout_cyq_photo.setVisibility(View.GONE);
                    Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
                }
                break;
            case R.id.iv_cyh_posted_emoji:
                if (layoutSmiley.isShown()) {
                    InputMethodManager summary = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Closing the emoji panel toggles the soft keyboard, which brings it back up
                    // for typing.
                    summary.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.biaoqing_hui).into(iv_cyh_posted_emoji);
                    layoutSmiley.setVisibility(View.GONE);
                } else {
                    InputMethodManager imm = (InputMethodManager) et_cyh_posted_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Opening the emoji panel hides the keyboard first so the panel and the
                    // keyboard do not share the screen.
                    imm.hideSoftInputFromWindow(et_cyh_posted_title.getApplicationWindowToken(), 0); //强制隐藏键盘
                    Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.biaoqing_lan).into(iv_cyh_posted_emoji);
                    layoutSmiley.setVisibility(View.VISIBLE);
                }
                if (Layout_cyq_photo.getVisibility()==View.VISIBLE) {
                    Layout_cyq_photo.setVisibility(View.GONE);
                    Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
                }
                break;
            //添加图片
            case R.id.iv_cyh_posted_camera:
                // The picture panel is shown, and the emoji panel and keyboard are hidden.
                Layout_cyq_photo.setVisibility(View.VISIBLE);
                Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.biaoqing_hui).into(iv_cyh_posted_emoji);
                layoutSmiley.setVisibility(View.GONE);
                Glide.with(SWZPostedActivity.this.getApplicationContext()).load(R.drawable.icons_camera_press1).into(iv_cyh_posted_camera);
                InputMethodManager imm = (InputMethodManager) et_cyh_posted_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_cyh_posted_title.getApplicationWindowToken(), 0); //强制隐藏键盘
                break;
        }
    }

    /**
     * All three picture sources use the same insertion: each new picture goes just before the last
     * real picture in all three lists. For example, [swz, detail, add] becomes [swz, new, detail,
     * add], sdCardPath becomes [swz, new, detail], and listimg does the same.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12://图片库
                if (resultCode == RESULT_OK) {
                    // The gallery library returns its selection as a serializable list of file
                    // paths under "PHOTOS".
                    List<String> photos = (List<String>) data.getSerializableExtra("PHOTOS");
                    for (String photoss:photos) {
                        Bitmap bitmap = ImageUtil.getimage(photoss, 80, reqWidth, reqHeight);
                        // With [A, add] (size 2) the index is 0, giving [new, A, add]; with only
                        // [add] the size-1 branch also gives index 0.
                        if (imgBitmaps.size()>1) {
                            imgBitmaps.add(imgBitmaps.size()-2,bitmap);
                        }else{
                            imgBitmaps.add(imgBitmaps.size()-1,bitmap);
                        }
                        // This keeps the path list aligned with imgBitmaps: a non-empty list gets
                        // the new entry before its last element, and an empty one at index 0.
                        if (sdCardPath!=null&&!sdCardPath.isEmpty()) {
                            sdCardPath.add(sdCardPath.size()-1,photoss);
                        }else{
                            sdCardPath.add(0,photoss);
                        }
                        if (listimg!=null&&!listimg.isEmpty()) {
                            listimg.add(listimg.size()-1, ImageUtil.bitmapToBase64("",bitmap));
                        }else{
                            listimg.add(0, ImageUtil.bitmapToBase64("",bitmap));
                        }

                    }
                    // The adapter is refreshed once after the whole batch is inserted.
                    myadapter.notifyDataSetChanged();
                }
                break;
            // Result of a single-picture picker: the content Uri is turned into a file path before
            // decoding.
            case 1111://相册选择
                if (resultCode == RESULT_OK) {
                    path = CameraUtil.getPath(SWZPostedActivity.this, data.getData());
                    Bitmap bitmap = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                    if (imgBitmaps.size()>1) {
                        imgBitmaps.add(imgBitmaps.size()-2,bitmap);
                    }else{
                        imgBitmaps.add(imgBitmaps.size()-1,bitmap);
                    }
                    if (sdCardPath!=null&&!sdCardPath.isEmpty()) {
                        sdCardPath.add(sdCardPath.size()-1,path);
                    }else{
                        sdCardPath.add(0,path);
                    }
                    if (listimg!=null&&!listimg.isEmpty()) {
                        listimg.add(listimg.size()-1, ImageUtil.bitmapToBase64("",bitmap));
                    }else{
                        listimg.add(0, ImageUtil.bitmapToBase64("",bitmap));
                    }
                    myadapter.notifyDataSetChanged();
                    break;
                }
                // A cancelled pick returns here and skips updatePhotoCount and
                // super.onActivityResult; a cancelled gallery pick (case 12) does not.
                return;
            //拍照上传，
            case CameraUtil.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    Alog.e("调用系统相机返回的路径", "图片路径为-----" + cameraUtil.getPhotoUri());
                    // The camera result comes from the Uri that cameraUtil created before
                    // launching the camera, not from the returned intent.
                    path = CameraUtil.getPath(SWZPostedActivity.this, cameraUtil.getPhotoUri());
                    Bitmap bitmap = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                    if (imgBitmaps.size()>1) {
                        imgBitmaps.add(imgBitmaps.size()-2,bitmap);
                    }else{
                        imgBitmaps.add(imgBitmaps.size()-1,bitmap);
                    }
                    if (sdCardPath!=null&&!sdCardPath.isEmpty()) {
                        sdCardPath.add(sdCardPath.size()-1,path);
                    }else{
                        sdCardPath.add(0,path);
                    }
                    if (listimg!=null&&!listimg.isEmpty()) {
                        listimg.add(listimg.size()-1, ImageUtil.bitmapToBase64("",bitmap));
                    }else{
                        listimg.add(0, ImageUtil.bitmapToBase64("",bitmap));
                    }
                    myadapter.notifyDataSetChanged();
                    break;
                }
                return;

        }
        // Reached after any handled picture result and for request codes not listed above.
        updatePhotoCount();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the number of pictures, leaving out the add tile. With only the add tile left the
     * count is hidden.
     */
    private void updatePhotoCount() {
        // For example, [A, B, add] gives 2, and [add] gives 0, which hides the counter.
        int n = imgBitmaps.size() - 1;
        tv_count.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        tv_count.setText("" + n);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only the posting endpoint is handled; replies for any other url are ignored.
        switch (url) {
            case "/topicswz/app/posted.shtml":
                // "1" means success: other screens are told to refresh through EventBus, and this
                // one closes. Any other code shows the server message.
                if (code.equals("1")) {
                    Alog.e("晒违章","发帖请求数据成功");
                    TIJIAOFATIE=true;
                    EventBus.getDefault().post(new SWZshuaxin());
                    finish();
                } else {
                    UiUtils.getSingleToast(this,  msg);
                    TIJIAOFATIE=true;
                }
                break;

        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    /**
     * 添加自定义表情
     * @param filePath
     */
    public void addImage(String filePath) {

        // The tag is wrapped in newlines, and the span starts at index 1, so the image covers the
        // tag and the trailing newline while the leading newline stays as text.
        SpannableString spannable = new SpannableString("\n<img src=\"" + filePath + "\"/>\n");
        Bitmap bitmap = BitmapUtils.decodeScaleImage(filePath, 300, 300);
        // If the file cannot be decoded nothing is inserted; the text goes in at the cursor only
        // when a bitmap exists.
        if (bitmap != null) {
            ImageSpan span = new ImageSpan(this, bitmap, filePath);
            spannable.setSpan(span, 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_cyh_posted_title.getText().insert(et_cyh_posted_title.getSelectionStart(), spannable);

        }
    }
    /**
     * 表情页改监听
     *
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Redraws the dots so the highlighted one matches the selected page index.
            viewPager.setCurrentItem(index);
            Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(3), dip2px(17));
            pointsView.setImageBitmap(localBitmap);

        }

    }


    /**
     * 构造适配器PagerAdapter
     *
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }

    /**
     * 绘制表情
     *
     * @param index
     * @return
     */
    private GridView createGridView (int index) {
        GridView view = new GridView(getApplicationContext());
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Page index 1 covers smileys 20 to 39; end is exclusive in the loop below.
        int start = index * 20;
        int end = (index + 1) * 20;
        // Clamping keeps the last page from reading past the smiley table, so its delete cell
        // follows directly after the last smiley.
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) end= SmileyParser.DEFAULT_SMILEY_RES_IDS.length;

        final int finalStart = start;
        final int finalEnd = end;
        for(int i = start; i < end; i ++){
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }

        // Each page ends with one delete cell, so a full page has 21 cells in 7 columns.
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);

        SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), listItems,
                R.layout.team_layout_single_expression_cell, new String[] { "image" },
                new int[] { R.id.image });
        view.setAdapter(simpleAdapter);
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.mall_white));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {

                // The delete cell sits at grid index end-start. For example, on page 1 it is index
                // 20, and 20+20 equals finalEnd 40, so that cell deletes while every other cell
                // inserts smiley finalStart+index.
                if (finalStart + index!= finalEnd) {
                    Alog.e(LOG, "添加表情");
                    // 保存到对应的位置
                    String str = parser.mSmileyTexts[finalStart + index];
                    int pos = et_cyh_posted_title.getSelectionStart();
                    Editable editable = et_cyh_posted_title.getEditableText();
                    // With no selection, or a cursor at the end, the smiley is appended; otherwise
                    // it is inserted at the cursor.
                    if (pos < 0 || pos >= editable.length())
                        editable.append(parser.replace(str));
                    else
                        editable.insert(pos, parser.replace(str));
                } else {

                    Alog.e(LOG, "删除表情");
                    // Deletion is done by sending the field a DEL key-down, so it removes one
                    // character or span just like the keyboard's backspace.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_cyh_posted_title.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }

            }

        });
        return view;
    }

    /**
     * dip-->px转换
     *
     * @param dip
     * @return
     */
    public int dip2px(int dip) {
        // For example, 3 dp at a density of 2 becomes 6 px; the result is truncated to int.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return	(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }
    /**
     * 显示titlebar
     */

    @Override
    public boolean hasTitle() {
        return true;
    }

    /**
     * 关闭输入法
     *
     * @param
     */
    public void closeKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    protected void initPopupWindow() {
        // The popup layout is inflated only once and reused, but its listeners and the PopupWindow
        // itself are created again on each call.
        if(popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
        }
        // The three options are take picture, choose from album and cancel.
        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv_photo_album);
        tv_4 = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popupWindow.dismiss();
                    // Dismissing first lets onDismiss restore the window alpha before the camera
                    // opens; the result comes back as CameraUtil.REQUEST_CAMERA.
                    cameraUtil.getImageFromCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    popupWindow.dismiss();
                    // The pick limit is at most 4 and shrinks as pictures are added: with [A, B,
                    // add] (size 3) it is min(4, 4) = 4, and with size 5 it is 2.
                    GalleryConfig config = new GalleryConfig.Build()
                            .limitPickPhoto(Math.min(4, 7 - imgBitmaps.size()))
                            .singlePhoto(false)
                            .hintOfPick("最多获取四张照片")
                            .filterMimeTypes(new String[]{})
                            .build();
                    GalleryActivity.openActivity(SWZPostedActivity.this, reqCode, config);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                popupWindow.dismiss();

            }

        });
        // Full width and content height, shown at the bottom of the screen.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The window is dimmed to half alpha while the popup is open; the dismiss listener below
        // sets it back to 1.0.
        setBackgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // A background drawable is set together with focusable so that touches outside or back
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(LayoutInflater.from(SWZPostedActivity.this).inflate(R.layout.activity_swz_posted, null), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                setBackgroundAlpha(1.0f);
            }
        });

    }

    /**
     * Changes the alpha of the whole activity window, not just one view.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    public void relimit(){//限制
        // When imgBitmaps holds exactly 5 entries, the camera and album options are enabled again.
        if(imgBitmaps.size()==5) {
            tv_1.setEnabled(true);
            tv_2.setEnabled(true);
    }
    }

    /**
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) throws IOException {
        // Reads the whole file into a Bitmap. A missing file gives null, and decodeStream also
        // gives null for data it cannot decode.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
            return bitmap; /// 把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both outcomes; an IOException from close propagates to the
            // caller.
            if (fis != null)
                fis.close();
        }
    }


    class ViewHolder {
        ImageView imageCyqPhoto,imageRemove;
    }
    /**
     * A GridView adapter over the same imgBitmaps. Its count and add-tile position depend on
     * paths, and flag turns on the special handling of the first two positions.
     */
    class MygridAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        private Context context;
        private boolean flag;
        public MygridAdapter(Context context,boolean flag) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.flag=flag;
        }
        public MygridAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // When paths has fewer than 6 entries, the count is one more than imgBitmaps;
            // otherwise it is 6, or 0 when imgBitmaps has fewer than 6.
            int i = 6;
            if (imgBitmaps != null) {
                if (paths.size() < 6)
                    return  imgBitmaps.size() + 1;
                else if (imgBitmaps.size() >= 6) {// 本行代码判断gridview中的图片总数量是否不少于6
                    return i;
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return imgBitmaps != null ? imgBitmaps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return imgBitmaps != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
           final  ViewHolder viewHolder;
            if (convertview == null) {
                viewHolder = new ViewHolder();
                convertview = layoutInflater.inflate(R.layout.item_my_picture_adapter, null);
                viewHolder.imageCyqPhoto = (ImageView) convertview.findViewById(R.id.image_cyq_photo);
                viewHolder.imageRemove = (ImageView) convertview.findViewById(R.id.image_remove);
                convertview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertview.getTag();
            }
            // The position is stored on the remove button, because a recycled convertview would
            // otherwise act on the wrong item.
            viewHolder.imageRemove.setTag(position);
            //删除图片
            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The click removes the same index from imgBitmaps and listimg and then
                    // refreshes myadapter, the RecyclerView adapter, not this one.
                    int pos = Integer.parseInt("" + arg0.getTag().toString());
                    imgBitmaps.remove(pos);
                    relimit();
                    listimg.remove(pos);
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setGravity(Gravity.CENTER);
                    tv_count.setText("" + imgBitmaps.size());
                    myadapter.notifyDataSetChanged();
                }
            });
            adapterbitmap = imgBitmaps.get(position);
            viewHolder.imageCyqPhoto.setImageBitmap(adapterbitmap);
            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imgBitmaps.get(position)==null) {
                viewHolder.imageRemove.setImageBitmap(null);
            } else {
                // With flag set, the tile at paths.size() shows the add image and hides its remove
                // button, and other tiles show their bitmap.
                if(flag){
                    if (position ==paths.size()) {
                        Glide.with(SWZPostedActivity.this).load(R.drawable.tianjiazhaopian).placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai).into(viewHolder.imageCyqPhoto);
                        viewHolder.imageRemove.setVisibility(View.GONE);
                    } else {
                        viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
                        viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        tv_count.setText("" + paths.size());
                    }
                    // The first two positions cannot be removed; tapping them opens
                    // EditImageActivity. Position 0 passes detailpath with request code 3, and
                    // position 1 passes path with request code 4.
                    if(position==0||position==1){
                        viewHolder.imageRemove.setImageBitmap(null);
                        viewHolder.imageRemove.setEnabled(false);
                        viewHolder.imageCyqPhoto.setEnabled(true);
                        viewHolder.imageCyqPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SWZPostedActivity.this, EditImageActivity.class);
                                switch (position) {
                                    case 0:
                                        ShareUtil.putString(SWZPostedActivity.this, "MaSaiKe_Image_URL", path);
                                        intent.putExtra("path", detailpath);// 传递路径
                                        intent.putExtra("flag", flag2);
                                        startActivityForResult(intent, REQUEST_CODE_PATH_FROM_EDIT_0);
                                        break;
                                    case 1:
                                        ShareUtil.putString(SWZPostedActivity.this, "MaSaiKe_Image_URL", path);
                                        intent.putExtra("path", path);// 传递路径
                                        intent.putExtra("flag", flag2);
                                        startActivityForResult(intent, REQUEST_CODE_PATH_FROM_EDIT_1);
                                        break;
                                }
                            }
                        });
                    }else{
                        viewHolder.imageRemove.setImageResource(R.drawable.close);
                        viewHolder.imageRemove.setEnabled(true);
                        viewHolder.imageCyqPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }else{
                    viewHolder.imageRemove.setImageResource(R.drawable.close);
                }

            }
            return convertview;
        }
    }

    /**
     * 图片列表适配器
     */
    public class MySWZGridAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * This field shadows the activity's list but refers to the same object passed in by the
         * constructor.
         */
        private ArrayList<Bitmap> imgBitmaps;
        LayoutInflater layoutInflater;
        private DDDOnclickListener listener;


        public MySWZGridAdapter(Context context, ArrayList<Bitmap> imgBitmaps) {
            this.context = context;
            this.imgBitmaps = imgBitmaps;
            layoutInflater = LayoutInflater.from(context);
        }

        public void setDDDOClickListener(DDDOnclickListener listener){
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is handed to each holder when it is created, so
            // setDDDOClickListener has to be called before the adapter is attached, as initDate
            // does.
            return new MySWZViewHolder( LayoutInflater.from(context).inflate(R.layout.item_my_picture_adapter, null),listener);
        }

        private class MySWZViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Field initializers run after super(inflate), so itemView is already set when these
             * lookups run.
             */
            private ImageView imageCyqPhoto = (ImageView) itemView.findViewById(R.id.image_cyq_photo);
            private ImageView imageRemove = (ImageView) itemView.findViewById(R.id.image_remove);
            private RelativeLayout rl_tupian=(RelativeLayout) itemView.findViewById(R.id.rl_tupian);

            private DDDOnclickListener listener;

            public MySWZViewHolder(View inflate,DDDOnclickListener listener) {
                super(inflate);
                this.listener = listener;
                imageCyqPhoto.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Reports the holder's current adapter position, which initDate's listener
                    // compares with the add-tile index.
                    listener.onClick(v,getPosition());
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder3, final int position) {
            Alog.e("集合","大小为---"+imgBitmaps.size());
            MySWZViewHolder viewHolder=(MySWZViewHolder) viewHolder3;
            viewHolder.imageRemove.setTag(position);
            //删除图片
            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The remove index is read from the tag set at bind time. imgBitmaps and
                    // listimg are trimmed at that index, and sdCardPath at the captured position.
                    int pos = Integer.parseInt("" + arg0.getTag().toString());
                    imgBitmaps.remove(pos);
                    relimit();
                    listimg.remove(pos);
                    // After a delete that leaves [A, +] the count shows 1, and with only the add
                    // tile left it is hidden.
                    updatePhotoCount();
                  sdCardPath.remove(position);

                    myadapter.notifyDataSetChanged();
                }
            });


            // Each tile is a square of (screen width - 70 dp)/3, the same size initDate used for
            // the panel height. The image inside is 20 dp smaller, which leaves room for the
            // remove icon.
            WindowManager wm = (WindowManager) SWZPostedActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int width= wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams=viewHolder.rl_tupian.getLayoutParams();
            int xxx=(width-UiUtils.dip2Px(70))/3;
            layoutParams.width=xxx;
            layoutParams.height=xxx;

            viewHolder.rl_tupian.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams01=viewHolder.imageCyqPhoto.getLayoutParams();
            int xxx01=xxx-UiUtils.dip2Px(20);
            layoutParams01.width=xxx01;
            layoutParams01.height=xxx01;
            Alog.e("图片","宽高---"+width+"xxx------"+xxx);
            viewHolder.imageCyqPhoto.setLayoutParams(layoutParams01);

            viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);



            // Only the add tile, always last, has no remove icon.
            if (position == imgBitmaps.size() - 1) {
                viewHolder.imageRemove.setImageBitmap(null);
            } else {
                viewHolder.imageRemove.setImageResource(R.drawable.close);
            }


        }

        @Override
        public int getItemCount() {
            // At most 6 tiles are shown, which is two rows of three; any entries past index 5 are
            // kept in the list but not displayed.
            return imgBitmaps.size()<=6?imgBitmaps.size():6;
        }
    }

    /**
     * Request codes used when opening EditImageActivity from the first two tiles in MygridAdapter.
     */
    private int REQUEST_CODE_PATH_FROM_EDIT_0 = 3;
    private int REQUEST_CODE_PATH_FROM_EDIT_1 = 4;
    /**
     * File paths of the attached pictures, in the same order as imgBitmaps without the add tile;
     * PictureLookerActivity is opened with the entry at the tapped index.
     */
    private List<String> sdCardPath = new ArrayList<>();
    private int from=0;
}
