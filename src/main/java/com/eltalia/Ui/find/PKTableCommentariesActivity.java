/*
 * Lets the user write a comment or a reply on a PK entry, with smileys from five swipeable emoji
 * pages and photos taken by camera or picked from the gallery. Each picked photo is kept in three
 * parallel lists with matching indexes: imgBitmaps holds the thumbnails with the plus placeholder
 * kept last, listimg holds the Base64 text of each thumbnail, and sdCardPath holds the file paths.
 * The emoji panel, the photo grid and the soft keyboard take turns at the bottom of the screen,
 * and onClick, the touch and focus listeners and onKeyDown switch between them. Submitting posts
 * the text and listimg to SUBMIT_URL, and Response either finishes the screen or shows the server
 * message.
 */
package com.eltalia.Ui.find;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.eltalia.Ui.community.ddd.DDDOnclickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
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
 * 评论我参与要评论界面
 */

public class PKTableCommentariesActivity extends JsonActivity implements View.OnClickListener {
    /**
     * camerap and imgSmile toggle the photo grid and the emoji panel and switch between normal and
     * press drawables to show which one is open; pointsView shows the page-dot bitmap for the
     * emoji pager.
     */
    private ImageView ivGif, imgSmile, camerap, ivDown, pointsView;
    private EditText editCyqText;
    private View layoutSmiley;

    /**
     * Shows how many photos are chosen and is hidden at zero; its visibility also decides whether
     * the camera icon stays in its pressed drawable when the photo grid closes.
     */
    private TextView img_photo_count;
    /**
     * Set only when submit is tapped and stopped again in Response, together with hiding
     * llProgress.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout llProgress;
    private ImageView ivProgress;
    /**
     * Supplies the smiley drawable ids and the matching smiley texts; createGridView reads both
     * tables with the same index.
     */
    private SmileyParser parser;
    /**
     * Five GridViews, one per emoji page; MyPagerAdapter adds these same view objects to the pager
     * and removes them from it.
     */
    private List<View> pageViews;
    private ViewPager viewPager;
    /**
     * flag picks the mode: "1" is a reply and also fills bplid, bpllc, buserid and nickname, while
     * "0" is a plain comment with only pkid; submit posts nothing for any other value.
     */
    private String flag, pkid, nickname, bplid, bpllc, buserid;

    /**
     * Thumbnails in pick order, followed by the plus placeholder image kept at the end, so the
     * photo count is size() - 1; listimg holds the Base64 of each thumbnail in the same order
     * without a placeholder and is sent as imgList.
     */
    ArrayList<Bitmap> imgBitmaps;
    ArrayList<String> listimg;
    private RecyclerView layoutCyqPhoto;
    MygridAdapter myadapter;

    /**
     * Both submit modes post to this path, and Response matches on it to know the reply belongs to
     * a submit.
     */
    private static final String SUBMIT_URL = "/topichuati/app/savePKPl.shtml";

    /**
     * photo is the bounded full decode of a picked file; thumbnailPhoto is its compressed copy,
     * which is both shown in the grid and Base64-encoded for upload.
     */
    private Bitmap photo, thumbnailPhoto;
    /**
     * Request code for the gallery picker; camera results are matched on 2123 in onActivityResult
     * instead.
     */
    private static final int REQUEST_IMAGE = 9527;
    private String path;
    private CameraUtil cameraUtil;
    /**
     * Upper bounds handed to ImageUtil when decoding and compressing picked photos; the
     * placeholder uses a quarter of each, 270 by 270.
     */
    int reqHeight = 1080;
    int reqWidth = 1080;
    //选择图片相关操作

    private View popwindowView = null;
    /**
     * Built lazily by initPopupWindow and reused on later opens; its three buttons route their
     * clicks to onClick.
     */
    private PopupWindow popupWindow = null;
    private TextView imgcarmera, tvCancel, imgablum;

    /**
     * Only SUBMIT_URL replies are handled. Code "1" stops the progress animation, posts a refresh
     * message on EventBus for subscribers that show the PK detail, and closes the screen; any
     * other code keeps the screen open with the server's message so the user can try again.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case SUBMIT_URL:
                if (code.equals("1")) {
                    UiUtils.getSingleToast(PKTableCommentariesActivity.this, "评论成功");
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    EventBus.getDefault().post("刷新PK台详情界面");
                    finish();
                } else {
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    UiUtils.getSingleToast(PKTableCommentariesActivity.this, msg);
                }
                break;
        }
    }

    /**
     * Returns null because the content comes from setContentView in onCreate rather than from a
     * fragment.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void handleIntent(Intent data) {
        if (data != null) {
            flag = data.getStringExtra("flag");
            if (flag != null && flag.equals("1")) {
                bplid = data.getStringExtra("bplid");
                bpllc = data.getStringExtra("bpllc");
                buserid = data.getStringExtra("buserid");
                pkid = data.getStringExtra("pkid");
                nickname = data.getStringExtra("nickname");
            }
            if (flag != null && flag.equals("0")) {
                pkid = data.getStringExtra("pkid");
            }
        }
    }


    /**
     * StrictMode must be relaxed before super.onCreate so later main-thread network calls do not
     * throw. The parser is created before initViews because the emoji pages read its tables while
     * they are built, and listimg must exist before any photo result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*******************使主线程运行网络请求代码不会抛异常*****************************/
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_di_da);
        ExitUtil.getInstance().addActivity(PKTableCommentariesActivity.this);
        setTitleText("发表评论");
        setRightText("提交");
        parser = new SmileyParser(this);
        isPhotolimit();
        listimg = new ArrayList<>();
        initViews();
    }

    /**
     * Math.random() is in [0, 1), so the result is 0, 1 or 2; for example 0.9 * 3 = 2.7 truncates
     * to 2.
     */
    private int getRandomNum() {
        int num = 0;
        num = (int) (Math.random() * 3);
        return num;
    }

    /**
     * Builds emoji page index with smileys start to end - 1, where start = index * 20 and end is
     * clamped to the table length, followed by one delete cell. For index 1 this is entries 20 to
     * 39 with the delete cell at position 20, so start + position equals close only on the delete
     * cell.
     */
    private GridView createGridView(final int index) {
        GridView gridView = new GridView(this);

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        int start = index * 20;
        int end = (index + 1) * 20;
        if (end > parser.DEFAULT_SMILEY_RES_IDS.length) {
            end = parser.DEFAULT_SMILEY_RES_IDS.length;
        }
        final int close = end;
        for (int i = start; i < end; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", parser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);
        // SimpleAdapter binds each map's "image" value to R.id.image in the cell layout, which is
        // why both smileys and the delete icon are stored under that key.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
                R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        gridView.setAdapter(simpleAdapter);
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(getResources().getColor(
                R.color.mall_white));
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setSelector(R.color.smiley_color);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The pressed position is turned back into a table index by adding start; on the
                // last page the clamped end still places the delete cell right after the final
                // smiley.
                if (start + position != close) {
                    //插入的表情
                    String str = parser.mSmileyTexts[start + position];
                    int cursor = editCyqText.getSelectionStart();
                    Editable edit = editCyqText.getEditableText();//获取EditText的文字
                    // A cursor that is missing (negative) or at or past the end appends; otherwise
                    // the parsed smiley text is inserted at the cursor. For example, with "ab" and
                    // the cursor at 1, the smiley lands between a and b.
                    if (cursor < 0 || cursor >= edit.length()) {
                        edit.append(parser.replace(str));//把表情文字转换后追加到末尾
                    } else {
                        edit.insert(cursor, parser.replace(str));//光标所在位置插入文字
                    }
                } else {
                    // Sends a DEL key-down to the field, so the delete cell erases text before the
                    // cursor the same way the keyboard's backspace does.
                    int keyCode = KeyEvent.KEYCODE_DEL;
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                    editCyqText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                }
            }

        });


        return gridView;
    }

    /**
     * Looks up the views, wires every clickable one to onClick, builds the emoji pager and the
     * photo grid, and installs the grid's tile click handler. It runs after setContentView and
     * after the parser exists.
     */
    private void initViews() {
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        this.getTvBaseRight().setOnClickListener(this);
        cameraUtil = new CameraUtil(this);
        img_photo_count = (TextView) findViewById(R.id.tv_count);
        img_photo_count.setGravity(Gravity.CENTER);
        img_photo_count.setVisibility(View.GONE);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        ivDown.setOnClickListener(this);
        pointsView = (ImageView) findViewById(R.id.point);
        camerap = (ImageView) findViewById(R.id.iv_camera);

        //选择照片
        camerap.setOnClickListener(PKTableCommentariesActivity.this);
        // When the camera icon gains focus, an open photo grid is closed and the icon is reset to
        // its normal drawable.
        camerap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
            }
        });

        imgSmile = (ImageView) findViewById(R.id.iv_emoji);
        imgSmile.setOnClickListener(PKTableCommentariesActivity.this);
        // Same handling for the emoji icon: gaining focus closes an open emoji panel.
        imgSmile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layoutSmiley.isShown()) {
                        layoutSmiley.setVisibility(View.GONE);
                        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    }
                }
            }
        });
        layoutSmiley = findViewById(R.id.layout_smiley);
        pageViews = new ArrayList<View>();

        // Five pages of up to 20 smileys cover up to 100 table entries; drawPoints gets
        // pageViews.size() so the number of dots follows this list.
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));

        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        //draw point
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
                this.dip2px(3), this.dip2px(17)
        );
        pointsView.setImageBitmap(localBitmap);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        editCyqText = (EditText) findViewById(R.id.et_text);
        // In reply mode the hint names the person being replied to.
        if (flag != null && flag.equals("1")) {
            editCyqText.setHint("回复" + nickname + ":");
        }
        editCyqText.setOnClickListener(PKTableCommentariesActivity.this);
        // Dragging on the text field closes both panels so the keyboard has the space; returning
        // false leaves the touch to the EditText for scrolling and cursor placement.
        editCyqText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {


                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_press1);

                    } else {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_normal1);

                    }

                }
                return false;
            }
        });
        /**
         * 选择照片
         * **/
        imgBitmaps = new ArrayList<>();
        // The plus image goes in as the only element so the grid starts with a single add tile;
        // every photo added later is inserted in front of it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.add_picture_dida);//默认一个加号图片

        thumbnailPhoto = ImageUtil.comp(bitmap, 45, reqWidth / 4, reqHeight / 4);

        imgBitmaps.add(bitmap);
        layoutCyqPhoto = (RecyclerView) findViewById(R.id.Layout_cyq_photo);
        // Gives the grid exactly two rows: the cell size is (screen width - dip2Px(70)) / 3, the
        // same formula onBindViewHolder uses, and 10 more is added for spacing. For a 1080-pixel
        // screen where dip2Px(70) is 210 and dip2Px(10) is 30, cells are 290 and the height is
        // 610.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = layoutCyqPhoto.getLayoutParams();
        int xxx = (width - UiUtils.dip2Px(70)) / 3;
        int height = xxx * 2 + UiUtils.dip2Px(10);
        layoutParams.height = height;

        layoutCyqPhoto.setLayoutParams(layoutParams);
        myadapter = new MygridAdapter(PKTableCommentariesActivity.this);


        // Three columns across two rows fit six tiles, which matches the cap of six in
        // getItemCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                PKTableCommentariesActivity.this, 3,
                GridLayoutManager.VERTICAL, false);
        layoutCyqPhoto.setLayoutManager(gridLayoutManager);
        // The last tile in imgBitmaps is the add placeholder and opens the camera/album popup; any
        // other tile opens the viewer with sdCardPath at the same index. With six photos
        // imgBitmaps has 7 entries, only positions 0 to 5 are shown, and all of them open the
        // viewer.
        myadapter.setDDDOClickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View v, int position) {
                if (position == imgBitmaps.size() - 1) {
                    initPopupWindow();
                } else {
                    Intent alan = new Intent(PKTableCommentariesActivity.this, PictureLookerActivity.class);
                    alan.putExtra("img", sdCardPath.get(position));
                    alan.putExtra("index", "0");
                    startActivity(alan);
                }

            }
        });
        layoutCyqPhoto.setAdapter(myadapter);
    }

    /**
     * Handles the reply to the request made from the take-picture button under code 2668; only
     * grantResults[0] is checked, and it is the CAMERA entry because CAMERA is listed first in
     * that request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2668:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(this, "打开相机失败");
                    }

                } else {
                    UiUtils.getSingleToast(this, "访问相机需要权限");
                }
                break;
        }
    }

    /**
     * Dispatches clicks for the text field, the collapse button, the camera and emoji icons, the
     * title submit text and the popup's three buttons, all of which register this activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text closes both panels so they do not sit under the keyboard; the
            // camera icon stays pressed while photos are chosen.
            case R.id.et_text:
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_press1);

                    } else {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_normal1);

                    }
                }
                break;
            // Collapses everything. The keyboard is hidden only when the window's softInputMode is
            // 0, meaning no soft-input flags are set.
            case R.id.iv_down:
                if (layoutSmiley.isShown()) {
                    Picasso.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(imgSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }
                if (PKTableCommentariesActivity.this.getWindow().getAttributes().softInputMode == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_press1);

                    } else {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_normal1);

                    }
                }
                break;
            // Opening the grid hides the keyboard first, and a Handler created on the main thread
            // shows the grid 100 ms later. The worker thread only queues that delayed message,
            // handleMessage ignores its what value, and the visibility change itself runs on the
            // main thread.
            case R.id.iv_camera:  //选择图片
                if (!layoutCyqPhoto.isShown()) {
                    camerap.setImageResource(R.drawable.icons_camera_press1);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);//隐藏系统键盘
                    }

                    final Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            layoutSmiley.setVisibility(View.GONE);
                            layoutCyqPhoto.setVisibility(View.VISIBLE);
                        }
                    };

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(0x457, 100);
                        }
                    }).start();
                } else {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_press1);

                    } else {
                        //选择图片


                        camerap.setImageResource(R.drawable.icons_camera_normal1);

                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_IMPLICIT); //显示键盘
                }


                break;
            case R.id.iv_emoji:


                // Mirrors the camera branch: the keyboard is hidden, then the emoji panel replaces
                // the photo grid after 100 ms.
                if (!layoutSmiley.isShown()) {

                    imgSmile.setImageResource(R.drawable.icons_emoji_press);
                    if (img_photo_count.getVisibility() == View.VISIBLE) {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_press1);

                    } else {
                        //选择图片
                        camerap.setImageResource(R.drawable.icons_camera_normal1);

                    }
                    InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);//隐藏系统键盘


                    final Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            layoutCyqPhoto.setVisibility(View.GONE);
                            layoutSmiley.setVisibility(View.VISIBLE);
                        }
                    };

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(0x457, 100);
                        }
                    }).start();

                } else {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editCyqText, InputMethodManager.SHOW_IMPLICIT); //显示键盘
                }

                break;
            // Runs only while the title button is clickable; that button is also passed to
            // PostJson with each request. Blank text after trimming stops at a toast; otherwise
            // the progress overlay starts and a request is built for the current mode.
            case R.id.tv_basetitle_ok:
                if (getTvBaseRight().isClickable()) {
                    if (TextUtils.isEmpty(editCyqText.getText().toString().trim())) {
                        UiUtils.getSingleToast(PKTableCommentariesActivity.this, "请输入内容");
                    } else {
                        if (PKTableCommentariesActivity.this.getWindow().getAttributes().softInputMode == 0) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        llProgress.setVisibility(View.VISIBLE);
                        ivProgress.setImageResource(R.drawable.guide_img_star);
                        animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
                        animationDrawable.start();
                        // Plain comment: the user id stored by ShareUtil, the trimmed text, the
                        // Base64 photo list and pkid.
                        if (flag != null && flag.equals("0")) {
                            HashMap<String, Object> mapSend = new HashMap<>();
                            mapSend.put("imgList", listimg);
                            mapSend.put("text", editCyqText.getText().toString().trim());
                            mapSend.put("userid", ShareUtil.getString(PKTableCommentariesActivity.this, "userid"));
                            mapSend.put("pkid", pkid);
                            getJsonUtil().PostJson(PKTableCommentariesActivity.this, SUBMIT_URL, mapSend, getTvBaseRight());
                        }
                        // Reply: the same fields plus bplid, bpllc and buserid taken from the
                        // intent.
                        if (flag != null && flag.equals("1")) {
                            HashMap<String, Object> mapSend = new HashMap<>();
                            mapSend.put("userid", ShareUtil.getString(PKTableCommentariesActivity.this, "userid"));
                            mapSend.put("imgList", listimg);
                            mapSend.put("text", editCyqText.getText().toString().trim());
                            mapSend.put("bplid", bplid);
                            mapSend.put("bpllc", bpllc);
                            mapSend.put("buserid", buserid);
                            mapSend.put("pkid", pkid);
                            getJsonUtil().PostJson(PKTableCommentariesActivity.this, SUBMIT_URL, mapSend, getTvBaseRight());
                        }
                    }

                }
                break;

            // Pop_camera的相关事件
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;

            // The camera is opened only if both CAMERA and WRITE_EXTERNAL_STORAGE are granted;
            // otherwise both are requested under 2668 and onRequestPermissionsResult retries.
            case R.id.tv_take_picture:  //相机
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    try {
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(PKTableCommentariesActivity.this, "打开相机失败");
                    }

                } else {
                    ActivityCompat.requestPermissions(PKTableCommentariesActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
                }
                break;
            // imgBitmaps counts the placeholder, so 7 - size() equals 6 minus the photos already
            // chosen. With 2 photos the size is 3 and up to 4 more can be picked, for 6 in total.
            case R.id.tv_photo_album://相册
                GalleryConfig config = new GalleryConfig.Build()
                        .limitPickPhoto(7 - imgBitmaps.size()) //单次最多选择的照片数
                        .singlePhoto(false) // 单张是否直接返回
                        .hintOfPick("最多获取" + (7 - imgBitmaps.size()) + "张照片") //提示文案
                        .filterMimeTypes(new String[]{}) // 过滤多媒体文件类型
                        .build();
                GalleryActivity.openActivity(PKTableCommentariesActivity.this, REQUEST_IMAGE, config);
                break;
        }
    }


    /**
     * Inflates the popup view and creates the PopupWindow only on the first call, then on each
     * call dims the activity to half opacity and shows the popup at the bottom; the dismiss
     * listener restores full opacity.
     */
    private void initPopupWindow() {
        if (popwindowView == null) {
            final LayoutInflater inflater = LayoutInflater.from(PKTableCommentariesActivity.this);
            popwindowView = inflater.inflate(R.layout.pop_camera, null);
            imgcarmera = (TextView) popwindowView.findViewById(R.id.tv_take_picture);
            imgablum = (TextView) popwindowView.findViewById(R.id.tv_photo_album);
            tvCancel = (TextView) popwindowView.findViewById(R.id.tv_cancel);
            imgcarmera.setOnClickListener(PKTableCommentariesActivity.this);
            imgablum.setOnClickListener(PKTableCommentariesActivity.this);
            tvCancel.setOnClickListener(PKTableCommentariesActivity.this);
        }
        // 获得一个窗口管理的实例
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getWidth();
        // 声明一个弹出框
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popwindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 点击其他地方消失
        popupWindow.setTouchable(true);
        // An outside-touchable popup with a background drawable closes when the user touches
        // outside it, and that dismissal also triggers the opacity restore.
        popupWindow.setOutsideTouchable(true);
        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(drawable);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        // A freshly inflated copy of the screen layout is used as the anchor view that
        // showAtLocation receives.
        View rootview = LayoutInflater.from(PKTableCommentariesActivity.this).inflate(R.layout.activity_di_da, null);
        // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹出pop关闭时的监听
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            //设置屏幕透明度
            backgroundAlpha(1f);
        }
    }

    /**
     * Returns false with a toast for text that is blank after trimming or longer than 1000
     * characters before trimming; for example, 1001 characters fail and 1000 pass.
     */
    private boolean submitValidation() {
        boolean flag = true;
        if (editCyqText.getText().toString().trim().length() == 0) {
            flag = false;
            Toast.makeText(PKTableCommentariesActivity.this, "说点什么吧", Toast.LENGTH_SHORT)
                    .show();
        } else if (editCyqText.getText().length() > 1000) {
            flag = false;
            Toast.makeText(PKTableCommentariesActivity.this, "sorry，文字上限为1000字，请精简",
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * Back closes the innermost open layer first, in order popup, emoji panel, photo grid, and
     * returns true to consume the key; with none open the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();

                return true;
            } else if (layoutSmiley.isShown()) {
                layoutSmiley.setVisibility(View.GONE);
                imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                return true;
            } else if (layoutCyqPhoto.isShown()) {
                layoutCyqPhoto.setVisibility(View.GONE);
                camerap.setImageResource(R.drawable.icons_camera_normal1);
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 表情适配器
    class MyPagerAdapter extends PagerAdapter {


        /**
         * Removes the cached page view for this position; it is the same object that
         * instantiateItem added.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * Returns the page view itself as the key object, which is why isViewFromObject can
         * compare by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager has no adapter state of its own to save.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    // viewpager监听
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Redraws the dot bitmap with the selected page highlighted; it uses the same dip2px sizes
         * as the first drawing in initViews.
         */
        @Override
        public void onPageSelected(int arg0) {

            viewPager.setCurrentItem(arg0);

            //draw point
            Bitmap localBitmap = ImageUtil.drawPoints(arg0, pageViews
                            .size(),
                    dip2px(3), dip2px(17)
            );
            pointsView.setImageBitmap(localBitmap);
        }
    }

    class ViewHolder {
        ImageView imageCyqPhoto, imageRemove;
    }

    /**
     * Camera results (2123) add one photo and gallery results (REQUEST_IMAGE) add each returned
     * path. Every photo is decoded within 1080 by 1080 at quality 80, compressed at 45, inserted
     * just before the placeholder, and Base64-appended to listimg, so indexes stay in step with
     * imgBitmaps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2123:
                if (resultCode == Activity.RESULT_OK) {
                    // 通过 图片路径显示图片
                    path = CameraUtil.getPath(PKTableCommentariesActivity.this, cameraUtil.getPhotoUri());
                    if (path != null) {
                        sdCardPath.add(sdCardPath.size(), path);
                    }
                    photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);

                    thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                    imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                    isPhotolimit();
                    img_photo_count.setVisibility(View.VISIBLE);
                    // The label shows the photo count without the placeholder: after the first
                    // photo, imgBitmaps has size 2 and the label reads 1.
                    if (imgBitmaps.size() - 1 > 0) {
                        img_photo_count.setText(imgBitmaps.size() - 1 + "");
                    } else if (imgBitmaps.size() - 1 <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    popupWindow.dismiss();
                    myadapter.notifyDataSetChanged();
                    listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));

                }
                break;
            case REQUEST_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its selected file paths under the "PHOTOS" extra.
                    ArrayList<String> imagePath = data.getStringArrayListExtra("PHOTOS");
                    for (int i = 0; i < imagePath.size(); i++) {
                        path = imagePath.get(i);

                        if (path != null) {
                            sdCardPath.add(sdCardPath.size(), path);
                        }
                        Log.i("newOpts", "   path  " + path);
                        photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);

                        thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                        imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                        isPhotolimit();
                        listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));
                    }
                    if (imgBitmaps.size() > 0) {
                        img_photo_count.setVisibility(View.VISIBLE);
                        layoutCyqPhoto.setVisibility(View.VISIBLE);
                        // The label is capped at 6, matching the grid's six visible tiles; with 5
                        // photos the size is 6 and the label reads 5.
                        if (imgBitmaps.size() > 6) {
                            img_photo_count.setText("6");
                        } else {
                            img_photo_count.setText(imgBitmaps.size() - 1 + "");
                        }
                    } else if (imgBitmaps.size() <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }

                    myadapter.notifyDataSetChanged();
                    popupWindow.dismiss();


                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds imgBitmaps into the three-column photo grid with a remove button on each photo tile
     * and none on the add placeholder.
     */
    class MygridAdapter extends RecyclerView.Adapter {
        private LayoutInflater layoutInflater;
        private Context context;

        //提供一个构造函数
        public MygridAdapter(Context cc) {
            this.context = cc;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * 获取条目数，最多6个
         */
        @Override
        public int getItemCount() {
            // Shows at most six tiles; with six photos the size is 7 and the placeholder at index
            // 6 is not shown, so no more can be added from the grid.
            return imgBitmaps.size() <= 6 ? imgBitmaps.size() : 6;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder captures the adapter's listener when it is created, so
            // setDDDOClickListener has to be called before the grid builds its views, as initViews
            // does.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_picture_adapter, null), listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder viewHolder = null;
            viewHolder = (MyViewHolder) holder;
            // The position is stored on the remove button so its handler knows which entry to drop
            // from imgBitmaps and listimg, which share indexes for photos.
            viewHolder.imageRemove.setTag(position);
            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt("" + v.getTag().toString());
                    imgBitmaps.remove(pos);
                    relimit();
                    listimg.remove(pos);
                    // After a removal the label shows size() - 1 again and is hidden once only the
                    // placeholder remains.
                    img_photo_count.setVisibility(View.VISIBLE);
                    if (imgBitmaps.size() - 1 > 0) {
                        img_photo_count.setText(imgBitmaps.size() - 1 + "");
                    } else if (imgBitmaps.size() - 1 <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    sdCardPath.remove(position);
                    myadapter.notifyDataSetChanged();
                }
            });
            // Each cell is sized to a third of the screen width minus dip2Px(70), with the photo
            // dip2Px(20) smaller so the remove button fits at the corner.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams cellParams = viewHolder.rl_tupian.getLayoutParams();

            int cellSize = (width - UiUtils.dip2Px(70)) / 3;

            cellParams.width = cellSize;
            cellParams.height = cellSize;
            viewHolder.rl_tupian.setLayoutParams(cellParams);
            ViewGroup.LayoutParams photoParams = viewHolder.imageCyqPhoto.getLayoutParams();
            int photoSize = cellSize - UiUtils.dip2Px(20);
            photoParams.width = photoSize;
            photoParams.height = photoSize;
            viewHolder.imageCyqPhoto.setLayoutParams(photoParams);

            Alog.e("图片", "宽高---" + width + "xxx------" + cellSize);

            viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // setClickable runs after setOnClickListener above, which would otherwise make the
            // placeholder's empty remove button clickable again.
            if (position == imgBitmaps.size() - 1) {
                viewHolder.imageRemove.setImageBitmap(null);
                viewHolder.imageRemove.setClickable(false);
            } else {
                viewHolder.imageRemove.setImageResource(R.drawable.close);
                viewHolder.imageRemove.setClickable(true);
            }

        }

        /**
         * Forwards taps on the photo to the adapter's listener together with the holder's current
         * position, which decides between opening the popup and opening the viewer.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView imageCyqPhoto, imageRemove;
            private RelativeLayout rl_tupian;

            public MyViewHolder(View itemView, DDDOnclickListener listener) {
                super(itemView);
                imageCyqPhoto = (ImageView) itemView.findViewById(R.id.image_cyq_photo);
                imageRemove = (ImageView) itemView.findViewById(R.id.image_remove);
                rl_tupian = (RelativeLayout) itemView.findViewById(R.id.rl_tupian);
                this.listener = listener;
                imageCyqPhoto.setOnClickListener(this);
            }

            private DDDOnclickListener listener;

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, getPosition());
                }
            }
        }

        private DDDOnclickListener listener;

        public void setDDDOClickListener(DDDOnclickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * File paths of the chosen photos in the same order as imgBitmaps, read when a tile is opened
     * in PictureLookerActivity.
     */
    private List<String> sdCardPath = new ArrayList<>();


    /**
     * Saves photoPath and photoUri under "filePath" and "photeUri" when they are set;
     * onRestoreInstanceState reads the same keys, so the two must match.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoPath != null)
            outState.putString("filePath", photoPath);
        if (photoUri != null)
            outState.putString("photeUri", photoUri.toString());
    }

    String photoPath;
    Uri photoUri;

    /**
     * Restored values fill a field only if it is still empty, so a value set after recreation is
     * not overwritten.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (TextUtils.isEmpty(photoPath))
            photoPath = savedInstanceState.getString("filePath");
        if (photoUri == null) {
            String photeUri = savedInstanceState.getString("photeUri");
            if (photeUri != null) {
                photoUri = Uri.parse(photeUri);
            }
        }

    }

    /**
     * Every return to the screen, for example from the camera, gallery or viewer, starts with the
     * emoji panel closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutSmiley.setVisibility(View.GONE);
        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
    }


    /**
     * Converts dp to pixels with the display density; at density 3, dip2px(17) gives 51.
     */
    public int dip2px(int size) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, metrics);
    }


    /**
     * Runs after a photo is removed; when exactly 5 bitmaps remain, which is 4 photos plus the
     * placeholder, the popup's camera and album buttons are enabled.
     */
    public void relimit() {// 图片减少之后的操作
        if (imgBitmaps.size() == 5) {
            imgcarmera.setEnabled(true);
            imgablum.setEnabled(true);
        }
    }

    public void isPhotolimit() {

    }

}
