/*
 * Screen for composing a question post: the user picks one question tag, writes text with optional
 * smileys, attaches photos and picks reward points, then submits. onCreate requests the tag and
 * points lists; Response fills questionList and the points options, turns on the points button,
 * and later handles the submit reply by closing the screen or re-enabling the submit button.
 * Photos come from the camera or gallery through onActivityResult into imgBitmaps (tiles),
 * sdCardPath (file paths) and listimg (base64 text), which the photo grid and the submit request
 * read. The smiley panel and the photo panel share the area under the text, and each toggle hides
 * the keyboard and the other panel. Submit needs tzbqm, body text and mjf, which the tag dialog
 * and the points popup fill in.
 */
package com.eltalia.Ui.community.bbm;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Ui.community.ddd.DDDOnclickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.ChooseMoneyLayoutBBM;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.eltalia.lichenqi_activity.util.QuestionItem;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangAddActivity_gp extends JsonActivity implements View.OnClickListener {
    /**
     * Request code for the multi-photo gallery. Camera results come back under CameraUtil.REQUEST_CAMERA instead.
     */
    private static final int REQUEST_IMAGE = 9527;
    /**
     * Body of the post; submit sends its trimmed text as ztbt, and smiley cells insert their text
     * at its cursor.
     */
    private EditText editCyqText;// 正文
    private ImageView camerap, imgSmile, imgXSJF;
    private ImageView pointsView;
    private View layoutSmiley;
    private RecyclerView layoutCyqPhoto;
    /**
     * Supplies the smiley text codes (mSmileyTexts, indexed like DEFAULT_SMILEY_RES_IDS) and,
     * through replace, the value that is inserted into the body.
     */
    private SmileyParser parser;
    private ViewPager viewPager;
    private List<View> pageViews;
    private CameraUtil cameraUtil;
    private TextView img_photo_count, tv_score, tvJiFenPrompt;
    private View llBQ;
    /**
     * Photo tiles for the grid. The add-picture bitmap from onCreate sits last and each new photo
     * is inserted just before it, so the photo count is size() - 1 and a tap on the last tile
     * opens the camera/album chooser. Example: two photos give size 3, a count of 2, and a gallery
     * limit of 7 - 3 = 4 more.
     */
    ArrayList<Bitmap> imgBitmaps;
    private Bitmap thumbnailPhoto;
    private LinearLayout ll_choose_question;
    private LinearLayout bq1;
    private TextView tv_bq1;
    ImageView ivClean1;
    private ImageView ivProgress;
    private LinearLayout llProgress;
    private ImageView ivDown;

    private GoogleApiClient client;
    private static final String FAURL = "/topicbbm/app/posted.shtml";//发表帖子。
    private static final String URL = "/topicbbm/app/listBbmBqAndJf.shtml";//问题标签和积分。
    private String path;

    private String filePath;
    private File file;

    /**
     * Bounds passed to ImageUtil when decoding and compressing picked photos; onCreate passes a
     * quarter of each for the add-picture thumbnail.
     */
    int reqHeight = 1080;
    int reqWidth = 1080;
    private Bitmap photo;

    //底部popupWindow,确定按钮和关闭按钮
    private Button jfbtn;

    //底部弹出的popupWindow
    private PopupWindow popupWindow, popupWindow2;
    private View popupWindowView, popupWindowView2;
    private GridView gridView;// 显示表情
    //选择积分集合
    private ChooseMoneyLayoutBBM gv;
    private HashMap<String, Object> bqmap;
    private HashMap<String, Object> jfmap;
    /**
     * Backing list of DuoXuanAdapter_gp, whose default choice the points popup's dismiss listeners
     * restore.
     */
    private ArrayList<HashMap<String, Object>> bqlist = new ArrayList<>();
    /**
     * Reward-point options for the points popup, one map per value from bbmJfList with id and name
     * both set to that value; Response appends to it.
     */
    private ArrayList<HashMap<String, Object>> jf = new ArrayList<>();
    private String userid;
    /**
     * Main-thread handler that runs the delayed fade of the first-use points hint.
     */
    private Handler handler = new Handler();
    /**
     * Tags from the URL reply. questionAdapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<BbmBqList> questionList = new ArrayList<>();
    private DuoXuanAdapter_gp adapter;
    /**
     * The user's current points as text, taken from dqyhjf and shown in the points popup.
     */
    private String jfs;
    private TextView tv_jf;
    private LinearLayout[] llarr = new LinearLayout[3];
    private TextView[] tvarr = new TextView[3];
    private View popwindowView = null;
    private PopupWindow popupWindowCamera = null;
    MygridAdapter myadapter;
    private AnimationDrawable animationDrawable;
    /**
     * File paths of attached photos, read by index when a tile is tapped to open the full view.
     */
    private List<String> sdCardPath = new ArrayList<>();
    /**
     * Base64 text of each photo thumbnail, sent as imgList on submit; a photo's entry sits at the
     * same index as its tile in imgBitmaps.
     */
    ArrayList<String> listimg;
    private ArrayList<String> jfList;
    private Button btn;
    /**
     * Read by popupDismissListener: while false, closing the points popup clears tzbqlist and
     * tzbqmlist and resets adapter's default choice.
     */
    private boolean isSure;

    /**
     * Selects the points popup's enter animation in initPopupWindow; it keeps its initial 0 in
     * this class.
     */
    private int from2 = 0;

    /**
     * Handles the replies of both requests, told apart by url; code "1" means success, and any
     * other code shows msg as a toast.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case URL:
                if (code.equals("1")) {
                    Alog.i("王明数据", obj.toString());
                    QuestionBean questionBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), QuestionBean.class);

                    // The same reply is read again as a map for fields QuestionBean does not
                    // model, so obj must be a map here.
                    HashMap<String, Object> mm = (HashMap<String, Object>) obj;

                    jfList = (ArrayList<String>) mm.get("bbmJfList");
                    // Each value becomes both id and name, so the chooser hands back the value
                    // itself as the id; "10" gives {id=10, name=10}. Entries are appended, so a
                    // repeated reply adds them again.
                    for (int i = 0; i < jfList.size(); i++) {
                        jfmap = new HashMap<>();
                        jfmap.put("id", jfList.get(i));
                        jfmap.put("name", jfList.get(i));
                        jf.add(jfmap);
                    }
                    // Concatenating with "" turns a missing key into the text "null" rather than
                    // throwing.
                    jfs = mm.get("dqyhjf") + "";
                    // The points button gets its listener here and nowhere else, so the points
                    // popup cannot open before jf and jfs are filled.
                    imgXSJF.setOnClickListener(this);
                    questionList.clear();
                    questionList.addAll(questionBean.getBbmBqList());
                    // questionAdapter holds questionList itself, so refreshing it shows the new
                    // tags in the tag dialog even if it is already open.
                    questionAdapter.notifyDataSetChanged();

                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;

            case FAURL:
                if (code.equals("1")) {
                    // isStart is a flag kept in that screen's shared preferences; when it is set
                    // and the static instance is alive, that screen is finished along with this
                    // one.
                    boolean isStart = getSharedPreferences("BBMTopPostsActivity_gp_INFO", MODE_PRIVATE).getBoolean("isStart", false);
                    // The keyboard is hidden only when the window's soft input mode is the
                    // unspecified default.
                    if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    if (isStart && BBMTopPostsActivity_gp.instance != null) {
                        BBMTopPostsActivity_gp.instance.finish();
                    }
                    // Broadcasts the refresh action so any registered receiver can reload after
                    // the new post.
                    Intent in = new Intent();
                    in.setAction("cn.action.refreshBBMAdapter");
                    sendBroadcast(in);
                    // animationDrawable was assigned by the submit click before the request went
                    // out, so it is set by the time this reply arrives.
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    finish();
                } else {
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    // Re-enables the submit button disabled by the submit click, so the user can
                    // retry.
                    getTvBaseRight().setClickable(true);
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Sets up the screen in a fixed order: the add tile first, then the data request, then the
     * views and the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_add);
        setTitleText("有问必答");
        getTvBaseRight().setText("提交");
        parser = new SmileyParser(this);
        imgBitmaps = new ArrayList<>();
        //添加图片按钮
        Bitmap dd = BitmapFactory.decodeResource(this.getResources(), R.drawable.add_picture_dida);
        thumbnailPhoto = ImageUtil.comp(dd, 45, reqWidth / 4, reqHeight / 4);
        // The add-picture bitmap goes in first; every later photo is inserted before it, which
        // keeps it the last tile.
        imgBitmaps.add(dd);
        this.isPhotolimit();
        listimg = new ArrayList<>();

        Car car = new Car();
        car.userid = ShareUtil.getString(this, "userid");
        // Requests tags and point options for the stored user id; the reply comes back to Response
        // under URL.
        getJsonUtil().PostJson(this, URL, car);
        initViews();

        // adapter is built on bqlist and is reset through setDefaultChoose when the points popup
        // closes.
        adapter = new DuoXuanAdapter_gp(this, bqlist);

        // App-indexing client; onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Builds one page of the smiley panel: up to 20 smileys from index * 20 plus a trailing delete
     * cell, in 7 columns, so a full page of 21 cells fills exactly 3 rows. The last page holds
     * whatever is left of DEFAULT_SMILEY_RES_IDS.
     */
    private GridView createGridView(int index) {
        GridView gridView = new GridView(this);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        final int start = index * 20;
        int end = (index + 1) * 20;
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // close is the delete cell's position plus start: on page 1 start is 20 and end 40, the
        // delete cell is position 20, and 20 + 20 == close marks it.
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
                R.layout.team_layout_single_expression_cell, new String[]{"image"},
                new int[]{R.id.image});
        gridView.setAdapter(simpleAdapter);
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(getResources().getColor(R.color.mall_white));
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setSelector(R.color.smiley_color);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (start + position != close) {
                    // start + position is the absolute smiley index, so mSmileyTexts gives the
                    // text code of the tapped icon.
                    String str = parser.mSmileyTexts[start + position];
                    int index = editCyqText.getSelectionStart();
                    Editable edit = editCyqText.getEditableText();
                    // A missing cursor (-1) or one at the end appends; otherwise the smiley is
                    // inserted at the cursor.
                    if (index < 0 || index >= edit.length()) {
                        edit.append(parser.replace(str));
                    } else {
                        edit.insert(index, parser.replace(str));
                    }
                } else {
                    // The delete cell sends a DEL key press to the body, so it removes text just
                    // as the keyboard's delete key does.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editCyqText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return gridView;
    }

    /**
     * Finds the views, wires all listeners and sizes the photo grid; onCreate calls it once after
     * setContentView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        ll_choose_question = ((LinearLayout) findViewById(R.id.ll_choose_question));
        bq1 = ((LinearLayout) findViewById(R.id.bq1));
        tv_bq1 = ((TextView) findViewById(R.id.tv_bq1));
        ivClean1 = (ImageView) findViewById(R.id.iv_clean1);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivDown = ((ImageView) findViewById(R.id.iv_down));
        ivDown.setOnClickListener(this);
        cameraUtil = new CameraUtil(this);
        img_photo_count = ((TextView) findViewById(R.id.tv_count));
        img_photo_count.setVisibility(View.GONE);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setVisibility(View.GONE);
        imgXSJF = ((ImageView) findViewById(R.id.iv_xsjf));
        tvJiFenPrompt = ((TextView) findViewById(R.id.tv_jifen_prompt));
        //回去得到当前登录人的id
        userid = ShareUtil.getString(this, "userid");
        // The value stored under the user's id as key is written when the points button is first
        // tapped; while it is empty, the points hint is shown and faded out.
        String mUserid = ShareUtil.getString(this, userid);
        if (mUserid == null || mUserid.length() <= 0) {
            Log.i("tvJiFenPrompt", "满足条件了");
            tvJiFenPrompt.setVisibility(View.VISIBLE);
            // After 5 s the hint fades over 500 ms and is then set GONE, so it stops taking space.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ObjectAnimator object = ObjectAnimator.ofFloat(tvJiFenPrompt, "alpha", 1f, 0f);
                    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            BangAddActivity_gp.this.tvJiFenPrompt.setVisibility(View.GONE);
                            object.removeListener(this);
                        }
                    };
                    object.setDuration(500).addListener(listener);
                    object.start();
                }
            }, 5000);
        }
        llBQ = findViewById(R.id.ll_bq);
        pointsView = (ImageView) findViewById(R.id.points);
        //显示图片
        layoutCyqPhoto = (RecyclerView) findViewById(R.id.Layout_cyq_photo);
        camerap = (ImageView) findViewById(R.id.iv_camera);
        // When the camera icon gains focus while the photo panel is open, the panel closes and the
        // icon reflects whether photos are counted.
        camerap.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean seletwo) {
                if (seletwo) {
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                        int imgPhotoCount = Integer.parseInt(img_photo_count.getText().toString().trim());
                        int status = img_photo_count.getVisibility();
                        if (status == View.VISIBLE) {
                            camerap.setImageResource(R.drawable.icons_camera_press1);
                        } else {
                            camerap.setImageResource(R.drawable.icons_camera_normal1);
                        }
                    } else {
                        Log.i("icons_camera_press1", "  else  ");
                    }
                } else {
                    Log.i("icons_camera_press1", "  seletwo  false  ");
                }
            }
        });
        imgSmile = (ImageView) findViewById(R.id.iv_emoji);
        imgSmile.setOnClickListener(this);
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
        // Five pages, 0 to 4, so at most smiley indexes 0 to 99 are reachable.
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);
        // Draws the page dots with page 0 selected, with dot sizes converted from dp.
        Bitmap bitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        pointsView.setImageBitmap(bitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        editCyqText = (EditText) findViewById(R.id.et_text);
        // A drag in the body closes both panels; returning false lets the EditText keep its own
        // touch handling.
        editCyqText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    layoutCyqPhoto.setVisibility(View.GONE);
                    int status = img_photo_count.getVisibility();
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }

                return false;
            }
        });
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = layoutCyqPhoto.getLayoutParams();
        // Tile side is (screen width - 70 dp) / 3 and the grid holds two rows plus 10 dp. At width
        // 1080 and density 3: (1080 - 210) / 3 = 290, height 2 * 290 + 30 = 610 px.
        int xxx = (width - UiUtils.dip2Px(2 * 35)) / 3;
        layoutParams.height = xxx * 2 + UiUtils.dip2Px(10);
        layoutCyqPhoto.setLayoutParams(layoutParams);

        myadapter = new MygridAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutCyqPhoto.setLayoutManager(manager);
        myadapter.setDDDOClickListener(new DDDOnclickListener() {
            @Override
            public void onClick(View v, int position) {
                // The last tile is the add-picture tile and opens the chooser; any other tile
                // opens its full photo using the path at the same index.
                if (position == imgBitmaps.size() - 1) {
                    initPopupWindowCamera();
                } else {
                    Intent intent = new Intent(BangAddActivity_gp.this, PictureLookerActivity.class);
                    intent.putExtra("img", sdCardPath.get(position));
                    intent.putExtra("index", "0");
                    startActivity(intent);
                }

            }
        });
        layoutCyqPhoto.setAdapter(myadapter);

        llBQ.setOnClickListener(this);
        // Submit button in the title bar; its click lands in onClick.
        getTvBaseRight().setOnClickListener(this);
        editCyqText.setOnClickListener(this);
        camerap.setOnClickListener(this);
        ll_choose_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        ivClean1.setOnClickListener(this);
        tv_bq1.setOnClickListener(this);
    }

    /**
     * Handles the two requests made by the chooser dialog: 2677 for the album (read and write
     * storage) and 2688 for the camera (camera and write storage). Both permissions are needed: a
     * denied first one shows a settings dialog, a granted first with a denied second shows the
     * dialog and returns, and both granted opens the gallery or the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2677:
                if (grantResults.length == 0 || !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    PermissionAlertDialogUtils.showPermissionDialog(BangAddActivity_gp.this, "访问相册需要打开读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(BangAddActivity_gp.this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                    return;
                }
                // Also reached after the first-denied dialog, where this check fails and nothing
                // opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                        GalleryConfig config = null;
                        // The limit counts the add tile: with one photo imgBitmaps holds 2, so 7 -
                        // 2 = 5 more can be picked, keeping the total at six.
                        config = new GalleryConfig.Build()
                                .limitPickPhoto(7 - imgBitmaps.size())
                                .singlePhoto(false)
                                .hintOfPick("最多获取" + (7 - imgBitmaps.size()) + "张照片")
                                .filterMimeTypes(new String[]{})
                                .build();
                        GalleryActivity.openActivity(BangAddActivity_gp.this, REQUEST_IMAGE, config);


                    }
                }
                break;
            case 2688:
                if (grantResults.length == 0 || !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Closes the photo panel before the denial dialog is shown.
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                    }
                    PermissionAlertDialogUtils.showPermissionDialog(BangAddActivity_gp.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");

                } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (layoutCyqPhoto.isShown()) {
                        layoutCyqPhoto.setVisibility(View.GONE);
                    }
                    PermissionAlertDialogUtils.showPermissionDialog(BangAddActivity_gp.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                    return;
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            cameraUtil.getImageFromCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Declared after questionList, and field initializers run in order, so it receives the built
     * list; it holds that list object and reads it live.
     */
    private QuestionAdapter questionAdapter = new QuestionAdapter(questionList);

    /**
     * Click handler for the views wired with this in initViews and for the points button wired in
     * Response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bq1:
                showDialog();
                break;
            case R.id.iv_clean1:
                ll_choose_question.setVisibility(View.VISIBLE);
                bq1.setVisibility(View.GONE);
                // Unchecks every tag and blanks tzbqm and tzbqdm, so submit asks for a question
                // type again.
                for (BbmBqList bbmBqList : questionList) {
                    bbmBqList.setChecked(false);
                }
                tzbqm = "";
                tzbqdm = "";
                questionAdapter.notifyDataSetChanged();
                break;
            case R.id.et_text:
                // 文本
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    int status = img_photo_count.getVisibility();
                    // The camera icon stays pressed while the photo count is visible, that is
                    // while photos are attached, even with the panel closed.
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                break;

            case R.id.iv_down:
                // Collapses everything at once: keyboard, smiley panel and photo panel.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    int status = img_photo_count.getVisibility();
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }
                break;
            case R.id.iv_camera:
                // 照片
                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    int status = img_photo_count.getVisibility();
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                    InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    localInputMethodManager.showSoftInput(editCyqText,
                            InputMethodManager.SHOW_FORCED);
                } else {
                    // 当前隐藏，开始弹出
                    camerap.setImageResource(R.drawable.icons_camera_press1);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                    InputMethodManager imm2 = (InputMethodManager) editCyqText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm2.isActive()) {
                        imm2.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(),
                                0); // 隐藏
                    }
                    // The Handler is created on the main thread, so handleMessage runs there; the
                    // worker thread only queues the message with a 100 ms delay, after the
                    // keyboard hide has been requested.
                    Handler handler1 = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            layoutSmiley.setVisibility(View.GONE);
                            layoutCyqPhoto.setVisibility(View.VISIBLE);
                        }
                    };
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            handler1.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;

            case R.id.iv_emoji:
                // 表情
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                } else {
                    imgSmile.setImageResource(R.drawable.icons_emoji_press);
                    int status = img_photo_count.getVisibility();
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                    InputMethodManager imm1 = (InputMethodManager) editCyqText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1.isActive()) {
                        imm1.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0); // 隐藏
                    }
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

            //积分选择
            case R.id.iv_xsjf:
                // The first tap stores a marker under the user's id, so the hint in initViews is
                // not shown on later visits.
                String mUserid = ShareUtil.getString(this, userid);
                if (mUserid == null || mUserid.length() <= 0) {
                    ShareUtil.putString(this, userid, "点击了积分文件");
                }
                if (layoutSmiley.isShown()) {
                    layoutSmiley.setVisibility(View.GONE);
                    imgSmile.setImageResource(R.drawable.icons_emoji_normal);
                }
                if (layoutCyqPhoto.isShown()) {
                    layoutCyqPhoto.setVisibility(View.GONE);
                    int status = img_photo_count.getVisibility();
                    if (status == View.VISIBLE) {
                        camerap.setImageResource(R.drawable.icons_camera_press1);
                    } else {
                        camerap.setImageResource(R.drawable.icons_camera_normal1);
                    }
                }

                InputMethodManager immXsjf = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immXsjf.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                // from picks the popup's shape; the BOTTOM value gives a full-width sheet at the
                // bottom of the screen.
                from = ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow();
                break;


            case R.id.tv_basetitle_ok:
                // Checks run in order: question type, body text, reward points; the first one
                // missing shows a toast and stops the submit.
                if (TextUtils.isEmpty(tzbqm)) {
                    UiUtils.getSingleToast(BangAddActivity_gp.this, "请选择问题类型");
                    return;
                }
                if (TextUtils.isEmpty(editCyqText.getText().toString().trim())) {
                    UiUtils.getSingleToast(BangAddActivity_gp.this, "请输入正文内容");
                    return;
                }
                // mjf is set by the popup's confirm button; a picked value of "0" is non-empty and
                // passes this check.
                if (TextUtils.isEmpty(mjf)) {
                    UiUtils.getSingleToast(getApplicationContext(), "请先选择悬赏积分");
                    return;
                }
                InputMethodManager imm2 = (InputMethodManager) editCyqText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0); // 隐藏
                }
                // Starts the progress animation; Response stops it and hides the layout in both
                // outcomes.
                llProgress.setVisibility(View.VISIBLE);
                ivProgress.setImageResource(R.drawable.guide_img_star);
                animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
                animationDrawable.start();

                // Request body: tag code and name, reward, user name and id from ShareUtil, the
                // base64 photo list and the trimmed body.
                HashMap<String, Object> car = new HashMap<>();
                car.put("tzbq", tzbqdm);
                car.put("tzbqm", tzbqm);
                car.put("xsjf", mjf);
                car.put("username", ShareUtil.getString(BangAddActivity_gp.this, "username"));
                car.put("userid", ShareUtil.getString(BangAddActivity_gp.this, "userid"));
                car.put("imgList", listimg);
                car.put("ztbt", editCyqText.getText().toString().trim());
                // Blocks double submission. The failure branch of Response turns it back on, and
                // success closes the screen; it is set before the request, as without network the
                // failure reply comes inside PostJson.
                getTvBaseRight().setClickable(false);
                getJsonUtil().PostJson(BangAddActivity_gp.this, FAURL, car, getTvBaseRight());
                break;

            default:
                break;
        }
    }

    /**
     * Bottom dialog offering camera or album. Each option dismisses it, then opens at once if both
     * needed permissions are held, or requests them under 2688 (camera) or 2677 (album) and
     * continues in onRequestPermissionsResult.
     */
    private void initPopupWindowCamera() {
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_take_picture = (TextView) holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album = (TextView) holder.getView(R.id.tv_photo_album);
                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                        &&
                                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    try {
                                        cameraUtil.getImageFromCamera();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //进行权限请求
                                    ActivityCompat.requestPermissions(BangAddActivity_gp.this,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2688);
                                }


                            }
                        });
                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        &&
                                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                                    GalleryConfig config = null;
                                    config = new GalleryConfig.Build()
                                            .limitPickPhoto(7 - imgBitmaps.size())
                                            .singlePhoto(false)
                                            .hintOfPick("最多获取" + (7 - imgBitmaps.size()) + "张照片")
                                            .filterMimeTypes(new String[]{})
                                            .build();
                                    GalleryActivity.openActivity(BangAddActivity_gp.this, REQUEST_IMAGE, config);

                                } else {
                                    //进行权限请求
                                    ActivityCompat.requestPermissions(BangAddActivity_gp.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2677);
                                }
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    /**
     * Restores full window brightness when the camera popup closes.
     */
    private class popupDismissListenerCamera implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听返回键
        // Back closes, in order, the camera popup, the smiley panel or the photo panel and
        // consumes the key; with none open it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindowCamera != null && popupWindowCamera.isShowing()) {
                popupWindowCamera.dismiss();
                return true;
            } else if (layoutSmiley.isShown()) {

                layoutSmiley.setVisibility(View.GONE);
                imgSmile.setImageResource(R.drawable.icons_emoji_normal);

                return true;
            } else if (layoutCyqPhoto.isShown()) {
                // 防止进行 finish 所以将此页面的照片拍摄返回屏蔽掉

                layoutCyqPhoto.setVisibility(View.GONE);
                camerap.setImageResource(R.drawable.icons_camera_normal1);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the view action that onStart reports to the App Indexing API and onStop ends.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("BangAddActivity_gp Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Adds photos from the camera (CameraUtil.REQUEST_CAMERA) or the gallery (REQUEST_IMAGE);
     * non-OK results and other codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CameraUtil.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera writes to the Uri held by cameraUtil and getPath turns it into a
                    // file path; a null path is left out of sdCardPath only.
                    path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    if (path != null) {
                        sdCardPath.add(sdCardPath.size(), path);
                    }
                    photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                    thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                    // Inserted before the add tile, so the photo lands at index size() - 2 after
                    // the add.
                    imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                    BangAddActivity_gp.this.isPhotolimit();

                    // Example: first photo gives imgBitmaps size 2, so the count shows "1"; with
                    // no photos the count is hidden.
                    if ((imgBitmaps.size() - 1) > 0) {
                        img_photo_count.setVisibility(View.VISIBLE);
                        img_photo_count.setText(imgBitmaps.size() - 1 + "");
                    } else if ((imgBitmaps.size() - 1) <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    myadapter.notifyDataSetChanged();
                    // The same thumbnail is encoded, so listimg and the tiles hold the same photos
                    // in the same order.
                    listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));
                }
                break;
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the picked file paths under "PHOTOS"; each is handled
                    // like a camera photo.
                    ArrayList<String> imgpath = data.getStringArrayListExtra("PHOTOS");
                    for (int i = 0; i < imgpath.size(); i++) {
                        path = imgpath.get(i);
                        if (path != null) {
                            sdCardPath.add(sdCardPath.size(), path);
                        }
                        photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                        thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                        imgBitmaps.add(imgBitmaps.size() - 1, thumbnailPhoto);
                        BangAddActivity_gp.this.isPhotolimit();
                        listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));
                    }
                    // The count is size() - 1 up to seven entries and caps at 6 above that; five
                    // photos give size 6 and show "5".
                    if (imgBitmaps.size() > 0) {
                        layoutCyqPhoto.setVisibility(View.VISIBLE);
                        img_photo_count.setVisibility(View.VISIBLE);
                        if (imgBitmaps.size() > 6) {
                            img_photo_count.setText("6");
                        } else {
                            img_photo_count.setText(imgBitmaps.size() - 1 + "");
                        }

                    } else if (imgBitmaps.size() <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }

                    myadapter.notifyDataSetChanged();

                }

                break;
            default:
                break;

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the last photo path across recreation under "filePath".
        if (path != null) {
            outState.putString("filePath", path);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path already set is kept; the saved one is taken only when none is present.
        if (TextUtils.isEmpty(path)) {
            path = savedInstanceState.getString("filePath");
        }
    }

    @Override
    protected void onResume() {
        System.out.println("hahaahha");
        super.onResume();
        // Each resume starts with the smiley panel closed and its icon reset.
        layoutSmiley.setVisibility(View.GONE);
        imgSmile.setImageResource(R.drawable.icons_emoji_normal);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts dp to pixels for this screen; dip2px(3) at density 2 gives 6.
     */
    public int dip2px(int dpvalue) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpvalue, dm);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Redraws the page dots with the new page selected.
            viewPager.setCurrentItem(index);
            Bitmap bitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(3),
                    dip2px(17));
            pointsView.setImageBitmap(bitmap);
        }

    }

    /**
     * Serves the five prebuilt smiley pages; each page view is its own key, added to the pager on
     * instantiate and removed on destroy, so isViewFromObject is an identity check.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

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
        public boolean isViewFromObject(View v, Object po) {

            return v == po;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    public void relimit() {
        if (imgBitmaps.size() == 5) {
        }
    }

    public void isPhotolimit() {
        if (imgBitmaps.size() == 6) {
        }
    }

    //选择积分
    private String mjf;
    private int from = 0;

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */

    //这里有弹窗打开的背景
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window: 0.5 dims it while a popup shows and the dismiss
        // listeners set it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * 初始化PopupWindow
     */
    protected void initPopupWindow() {
        // The content view is inflated once and kept. The first call builds the window and wires
        // its views; later calls find popupWindow set and just show it again with the same dim and
        // dismiss listener, returning early.
        if (popupWindowView == null) {
            //加载popup窗口的布局样式
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.bbm_pop_jf, null);
        }
        // from matching BOTTOM gives a full-width, content-high sheet; other values give a side
        // panel 3/4 of the screen wide and full height.
        if (Location.BOTTOM.ordinal() == from) {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener());
                View poo02 = LayoutInflater.from(this).inflate(R.layout.cyh_pop, null);
                popupWindow.showAtLocation(poo02, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
            popupWindow = new PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            if (popupWindow != null) {
                ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
                popupWindow.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new popupDismissListener1());
                if (Location.LEFT.ordinal() == from) {
                    View poo03 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
                    popupWindow.showAtLocation(poo03, Gravity.LEFT, 0, 500);
                } else if (Location.RIGHT.ordinal() == from) {
                    View poo02 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
                    popupWindow.showAtLocation(poo02, Gravity.RIGHT, 0, 500);
                } else if (Location.BOTTOM.ordinal() == from) {
                    View poo01 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
                    popupWindow.showAtLocation(poo01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            }
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            //根据获取的动画方向来设置并创建popup
            popupWindow = new PopupWindow(popupWindowView,
                    width * 3 / 4,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        gv = (ChooseMoneyLayoutBBM) popupWindowView.findViewById(R.id.bz);
        tv_jf = (TextView) popupWindowView.findViewById(R.id.tv_jf);
        jfbtn = (Button) popupWindowView.findViewById(R.id.btn);
        tv_jf.setText(jfs);
        // Hands the options and the user's points to the chooser; its callback stores the tapped
        // option's id in selectedJfId, which takes effect only when the confirm button is pressed.
        gv.setBQ(jf, jfs);
        gv.setOnChoseMoneyListener(new ChooseMoneyLayoutBBM.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isCheck, String id, String name) {
                selectedJfId = id;
            }
        });
        jfbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm copies the pending choice into mjf, the value submit sends. A null
                // choice hides the score; a positive one shows it with the pressed icon; "0"
                // changes neither view but still fills mjf. parseInt expects the numeric strings
                // that bbmJfList supplies.
                mjf = selectedJfId;
                if (selectedJfId == null) {
                    tv_score.setVisibility(View.GONE);
                    imgXSJF.setImageResource(R.drawable.xsjf);
                } else if (Integer.parseInt(selectedJfId) > 0) {
                    tv_score.setVisibility(View.VISIBLE);
                    tv_score.setText(selectedJfId + "");
                    imgXSJF.setImageResource(R.drawable.xsjf_press);
                }
                popupWindow.dismiss();
            }
        });

        if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
            // The window is created again from the same view; this instance is the one shown and
            // kept for later calls.
            popupWindow = new PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            //根据获取的动画方向来设置并创建popup
            popupWindow = new PopupWindow(popupWindowView,
                    width * 3 / 4,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // from2 picks the enter animation; the RIGHT value is the one that sets a style, the
        // left-fade animation.
        if (ZJYActivity.Location.LEFT.ordinal() == from2) {
        } else if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
            //从左往右进入的动画
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
        }
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        // 设置popupWindow的背景
        popupWindow.setBackgroundDrawable(dw);
        if (ZJYActivity.Location.LEFT.ordinal() == from) {
            View poo03 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
            popupWindow.showAtLocation(poo03, Gravity.LEFT, 0, 500);
        } else if (ZJYActivity.Location.RIGHT.ordinal() == from) {
            View poo02 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
            popupWindow.showAtLocation(poo02, Gravity.RIGHT, 0, 500);
        } else if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
            View poo01 = LayoutInflater.from(this).inflate(R.layout.activity_bang_add, null);
            popupWindow.showAtLocation(poo01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        backgroundAlpha(0.5f);
        // The window stays at 0.5 until popupDismissListener restores it on close.
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Popup directions; initPopupWindow compares their ordinals with from.
     */
    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard on destroy when the soft input mode is the unspecified default, as
        // the submit success path does.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Restores brightness when the points popup closes; unless isSure is set, it also clears the
     * tag lists and resets adapter's default choice.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            if (!isSure) {
                tzbqlist.clear();
                tzbqmlist.clear();
                adapter.setDefaultChoose();
            }
        }
    }

    /**
     * Shows imgBitmaps as square tiles in three columns, sized from the screen width, with a
     * remove button on each tile except the add tile.
     */
    class MygridAdapter extends RecyclerView.Adapter {
        LayoutInflater layoutInflater;

        Context context;


        public MygridAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }


        DDDOnclickListener listener = null;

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
            // The tag carries the bound position; the remove click reads it and cuts imgBitmaps
            // and listimg at that index.
            viewHolder.imageRemove.setTag(position);
            viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int pos = Integer.parseInt("" + arg0.getTag().toString());
                    imgBitmaps.remove(pos);
                    relimit();

                    listimg.remove(pos);
                    img_photo_count.setVisibility(View.VISIBLE);
                    // Recomputes the count from what is left; with no photos left, the count is
                    // hidden.
                    if ((imgBitmaps.size() - 1) > 0) {
                        img_photo_count.setText(imgBitmaps.size() - 1 + "");
                    } else if ((imgBitmaps.size() - 1) <= 0) {
                        img_photo_count.setVisibility(View.GONE);
                    }
                    sdCardPath.remove(position);
                    // A full refresh rebinds every tile, so each tag picks up its new position.
                    myadapter.notifyDataSetChanged();
                }
            });
            WindowManager wm = (WindowManager) BangAddActivity_gp.this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = viewHolder.rl_tupian.getLayoutParams();
            int xxx = (width - UiUtils.dip2Px(2 * 35)) / 3;
            layoutParams.width = xxx;
            layoutParams.height = xxx;
            viewHolder.rl_tupian.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams01 = viewHolder.imageCyqPhoto.getLayoutParams();
            // The image is 20 dp smaller than its tile; at density 3 that is 230 px inside a 290
            // px tile.
            int xxx01 = xxx - UiUtils.dip2Px(20);
            layoutParams01.width = xxx01;
            layoutParams01.height = xxx01;
            Alog.e("图片", "宽高---" + width + "xxx------" + xxx);
            viewHolder.imageCyqPhoto.setLayoutParams(layoutParams01);
            viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
            viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The add tile gets no remove icon and an unclickable remove view, so it cannot be
            // deleted.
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

            // Caps tiles at 6: with six photos imgBitmaps holds 7 and the add tile at index 6 is
            // not shown, so no more can be added from the grid.
            return (imgBitmaps.size() <= 6) ? imgBitmaps.size() : 6;
        }

        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageCyqPhoto;
            ImageView imageRemove;
            private DDDOnclickListener listener;
            private RelativeLayout rl_tupian;

            public MyViewHolder(View itemView, DDDOnclickListener listeners) {
                super(itemView);
                imageCyqPhoto = (ImageView) itemView.findViewById(R.id.image_cyq_photo);
                imageRemove = (ImageView) itemView.findViewById(R.id.image_remove);
                rl_tupian = (RelativeLayout) itemView.findViewById(R.id.rl_tupian);
                this.listener = listeners;
                imageCyqPhoto.setOnClickListener(this);
            }


            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the holder's position to the listener set in initViews.
                    listener.onClick(view, getPosition());
                }
            }
        }
    }

    private String selectedJfId;

    /**
     * Gson target for the URL reply; Response reads bbmBqList from it.
     */
    public class QuestionBean {
        private List<BbmBqList> bbmBqList;

        public List<BbmBqList> getBbmBqList() {
            return bbmBqList;
        }

        public void setBbmBqList(List<BbmBqList> bbmBqList) {
            this.bbmBqList = bbmBqList;
        }
    }

    /**
     * One question tag from the reply. Submit sends tzbqdm as tzbq and tzbqm as tzbqm; isChecked
     * is the selection shown by QuestionAdapter, turned on by a tap in showDialog and off by the
     * clean button.
     */
    public class BbmBqList {

        private String sfyx;
        private String ssmk;
        private String tzbqdm;
        private String tzbqid;
        private String tzbqm;
        private boolean isChecked;

        public String getSfyx() {
            return sfyx;
        }

        public void setSfyx(String sfyx) {
            this.sfyx = sfyx;
        }

        public String getSsmk() {
            return ssmk;
        }

        public void setSsmk(String ssmk) {
            this.ssmk = ssmk;
        }

        public String getTzbqdm() {
            return tzbqdm;
        }

        public void setTzbqdm(String tzbqdm) {
            this.tzbqdm = tzbqdm;
        }

        public String getTzbqid() {
            return tzbqid;
        }

        public void setTzbqid(String tzbqid) {
            this.tzbqid = tzbqid;
        }

        public String getTzbqm() {
            return tzbqm;
        }

        public void setTzbqm(String tzbqm) {
            this.tzbqm = tzbqm;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Code of the chosen tag; set when a tag is tapped in showDialog and blanked by the clean
     * button.
     */
    String tzbqdm;

    /**
     * Tag grid for the dialog. It reads the list it was given live, colors checked tags green and
     * others gray, and attaches the row click only when a listener is set at bind time.
     */
    public class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {
        private List<BbmBqList> list;

        public QuestionAdapter(List<BbmBqList> list) {
            this.list = list;
        }

        private OnItemClick onItemClick;

        public void setonclicklistener(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        @NonNull
        @Override
        public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_for_work, parent, false);
            return new QuestionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final QuestionHolder holder, int position) {
            holder.tv_work.setText(list.get(position).getTzbqm());
            if (list.get(position).isChecked()) {
                holder.tv_work.setTextColor(0xff05B10F);
                holder.tv_work.setBackgroundResource(R.drawable.question_green);
            } else {
                holder.tv_work.setBackgroundResource(R.drawable.question_gray);
                holder.tv_work.setTextColor(0xff666666);
            }
            if (onItemClick != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so it stays current after the
                        // list changes.
                        onItemClick.OnItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Row holder; ButterKnife fills tv_work through the generated binding class.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_work)
        TextView tv_work;

        public QuestionHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for a tag tap with the row view and adapter position.
     */
    public interface OnItemClick {
        void OnItemClick(View view, int positoion);
    }

    // 填充对话框点击事件
    private void showDialog() {

        // Bottom dialog with a 4-column grid of tags built on questionAdapter; tapping a tag
        // selects it, and the button confirms and closes.
        NiceDialog.init()
                .setLayoutId(R.layout.question_type)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {


                        btn = (Button) holder.getView(R.id.btn);


                        RecyclerView question_recycler = (RecyclerView) holder.getView(R.id.question_recycler);

                        question_recycler.setHasFixedSize(true);
                        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
                        question_recycler.setLayoutManager(manager);
                        question_recycler.addItemDecoration(new QuestionItem(getApplicationContext()));

                        question_recycler.setAdapter(questionAdapter);
                        questionAdapter.notifyDataSetChanged();
                        questionAdapter.setonclicklistener(new OnItemClick() {
                            @Override
                            public void OnItemClick(View view, int positoion) {
                                // Single selection: every tag is unchecked first, then the tapped
                                // one is checked and its code and name stored.
                                for (BbmBqList bbmBqList : questionList) {
                                    bbmBqList.setChecked(false);
                                }
                                tzbqdm = questionList.get(positoion).getTzbqdm();
                                tzbqm = questionList.get(positoion).getTzbqm();
                                questionList.get(positoion).setChecked(true);
                                questionAdapter.notifyDataSetChanged();
                            }
                        });
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Tapping outside also closes the dialog; any tag picked is still
                                // kept in tzbqm and tzbqdm, which submit checks, while the chip
                                // stays as it was.
                                if (!TextUtils.isEmpty(tzbqm)) {
                                    ll_choose_question.setVisibility(View.GONE);
                                    bq1.setVisibility(View.VISIBLE);
                                    tv_bq1.setText(tzbqm);
                                }
                            }
                        });

                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    /**
     * Name of the chosen tag; submit requires it non-empty and the tag chip shows it.
     */
    String tzbqm;


    /**
     * Cleared along with tzbqmlist when the points popup closes while isSure is false.
     */
    private ArrayList<String> tzbqlist = new ArrayList<>();
    private ArrayList<String> tzbqmlist = new ArrayList<>();

    /**
     * Attached when a side popup is shown again; restores brightness and resets adapter's default
     * choice regardless of isSure.
     */
    class popupDismissListener1 implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            adapter.setDefaultChoose();
        }
    }
}
