/*
 * Lets the user write a car-club forum post with a label, a title, and body text that can hold
 * smileys and photos, then submits it to the server. onCreate builds the views and requests the
 * label list. Response fills bqlist from the reply and only then makes the label chooser
 * clickable. initPopupWindow2 shows the labels and stores the picked id and name in tzbqId and
 * tzbqName, which onClick checks before posting. Photos come back through onActivityResult, are
 * placed in the text by addImage, and are sent only while their tag is still in the text.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.FirstEvent;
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
import com.eltalia.Utils.View.ChooseMoneyLayout4cyh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 车友会发帖界面
 */
public class CheYouHuiActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Tag passed to Alog for this screen's log lines.
     */
    private String LOG = "CheYouHuiActivity";

    private ImageView iv_cyh_posted_down, pointsView;
    private TextView tv_cyh_posted_select_type, tv_cyh_posted_commit;
    //titile
    private View llChoose, llLeixing;
    //主体
    private EditText etTitle, etText;
    //选则描述
    private TextView tv_leixing;
    private ImageView ivClean;
    //标准弹出窗口
    private PopupWindow popupWindow, popupWindow2;
    /**
     * Label chooser inside the label popup; it is looked up when initPopupWindow2 first builds
     * that popup.
     */
    private ChooseMoneyLayout4cyh gv;
    private Button btn;
    private ImageView iv_clean;
    private View popupWindowView, popupWindowView2;
    private TextView tv_1, tv_2, tv_3, tv_4;

    /**
     * Hold Location ordinals set just before initPopupWindow and initPopupWindow2 run;
     * initPopupWindow2 compares from2 with those ordinals to pick size, gravity and animation.
     */
    private int from = 0, from2 = 0;

    /**
     * 上传照片
     */
    private ImageView ivSmile, ivCamera;
    /**
     * Path of the image most recently returned by the camera or the album.
     */
    private String path = "";
    private ViewPager viewPager;
    private SmileyParser parser;

    private List<View> pageViews;
    private View layoutSmiley;
    private CameraUtil cameraUtil;
    /**
     * Every image path picked on this screen, kept in pick order; at submit time only paths still
     * found in the body text are uploaded.
     */
    private ArrayList<String> paths;
    /**
     * 用户是否认证为商户
     */
    private RelativeLayout rl_shanghurensheng;
    private ImageView iv_shanghu;
    private Button button_shanghu;
    /**
     * 请求帖子标签用参数
     */
    private static final String BQURL = "/topic/app/tzbq.shtml";
    /**
     * Scratch map reused while copying each returned label into bqlist as an "id"/"name" pair.
     */
    private HashMap<String, Object> bqmap;
    /**
     * Label entries as "id"/"name" maps in the order the server returned them; handed to the
     * chooser in initPopupWindow2.
     */
    private ArrayList<HashMap<String, Object>> bqlist = new ArrayList<HashMap<String, Object>>();
    /**
     * Non-null while a post request is in flight, so repeated taps on submit only show a toast;
     * Response sets it back to null on both success and failure.
     */
    private String TIJIAOFATIE = null;
    // 当前选中的帖子标签ID和名称
    private String tzbqId = "", tzbqName = "";

    /**
     * Popup placements; initPopupWindow2 compares their ordinals with from2.
     */
    public static enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    ;

    /**
     * Registers the screen with ExitUtil so that ExitUtil.exit after a successful post also closes
     * it. It then builds the views and asks for the post labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_che_you_hui);
        ExitUtil.getInstance().addActivity(this);
        initView();
        // Created before any image can be picked, because onActivityResult appends to it.
        paths = new ArrayList<>();
        // The label request sends only the module code "cyh" in Car.ssmk; the reply is handled
        // under the BQURL case of Response.
        Car car = new Car();
        car.ssmk = "cyh";
        getJsonUtil().PostJson(this, BQURL, car);
    }


    /**
     * Binds the header, editor and smiley views and wires their listeners. It builds five smiley
     * pages and shows the merchant tip only the first time the screen opens.
     */
    private void initView() {
        iv_cyh_posted_down = (ImageView) findViewById(R.id.iv_cyh_posted_down);
        findViewById(R.id.iv_cyh_posted_back).setOnClickListener(this);
        iv_cyh_posted_down.setOnClickListener(this);
        // 标题头
        llLeixing = findViewById(R.id.ll_leixing);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        llChoose = findViewById(R.id.ll_cyh_posted_choose_type);
        tv_cyh_posted_select_type = (TextView) findViewById(R.id.tv_cyh_posted_select_type);
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        tv_cyh_posted_commit = (TextView) findViewById(R.id.tv_cyh_posted_commit);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        // Tapping the shown label swaps the header back to the "choose type" row. This does not
        // clear tzbqId or tzbqName.
        llLeixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llChoose.setVisibility(View.VISIBLE);
                llLeixing.setVisibility(View.GONE);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsView = (ImageView) findViewById(R.id.point);
        ivSmile = (ImageView) findViewById(R.id.iv_cyh_posted_emoji);
        ivCamera = (ImageView) findViewById(R.id.iv_cyh_posted_camera);
        layoutSmiley = findViewById(R.id.layout_smiley);
        etText = (EditText) findViewById(R.id.et_cyh_posted_text);
        etTitle = (EditText) findViewById(R.id.et_cyh_posted_title);
        rl_shanghurensheng = (RelativeLayout) findViewById(R.id.rl_shanghurensheng);
        iv_shanghu = (ImageView) findViewById(R.id.iv_shanghu);
        button_shanghu = (Button) findViewById(R.id.button_shanghu);
        /**
         * 实例化照相机工具
         */
        cameraUtil = new CameraUtil(this);
        setListener();
        parser = new SmileyParser(this);
        // Five pages of up to twenty smileys each, plus a delete cell per page; createGridView
        // clamps the last page to the smiley table length.
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);
        // Draws the page dots with page 0 highlighted; MyOnPageChangeListener redraws them on
        // every page change.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
                dip2px(2), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Tapping either text field hides the smiley panel, so the panel and the keyboard are not
        // open together.
        etText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layoutSmiley.getVisibility() == View.VISIBLE) {
                    layoutSmiley.setVisibility(View.GONE);
                }
            }
        });
        etTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layoutSmiley.getVisibility() == View.VISIBLE) {
                    layoutSmiley.setVisibility(View.GONE);
                }
            }
        });
        // The flag is written the first time the tip is shown, so on later visits the merchant tip
        // stays hidden.
        if (ShareUtil.getString(this, "ranzhengshanghus").equals("ranzhengshanghus")) {
            rl_shanghurensheng.setVisibility(View.GONE);
        } else {
            rl_shanghurensheng.setVisibility(View.VISIBLE);
            ShareUtil.putString(this, "ranzhengshanghus", "ranzhengshanghus");
        }
    }

    /**
     * The activity's onClick handles these views by id. ivClean and iv_clean point to the same
     * view, and initPopupWindow2 later gives that view its own clearing listener in place of this
     * one.
     */
    private void setListener() {
        ivClean.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivSmile.setOnClickListener(this);
        iv_shanghu.setOnClickListener(this);
        button_shanghu.setOnClickListener(this);
        tv_cyh_posted_commit.setOnClickListener(this);
    }

    /**
     * Dispatches on the request URL. A tips value of "1" is treated as success; any other value
     * leaves the label list empty or re-opens submitting.
     */
    @Override
    protected void Response(String tag, Object obj, String tips, String connUrl) {
        switch (connUrl) {
            case BQURL:
                if (tips.equals("1")) {
                    // A successful label reply is read as a map whose "bqList" holds maps with
                    // "tzbqdm" (id) and "tzbqm" (name). Both are turned into strings by
                    // concatenation, so a missing key becomes "null".
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    if (map.get("bqList") != null) {
                        ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) map.get("bqList");
                        for (int i = 0; i < lists.size(); i++) {
                            bqmap = new HashMap<String, Object>();
                            bqmap.put("id", lists.get(i).get("tzbqdm") + "");
                            bqmap.put("name", lists.get(i).get("tzbqm") + "");
                            bqlist.add(bqmap);
                        }
                        // The label chooser only gets a click listener after labels arrive. If the
                        // request fails, tapping it does nothing.
                        llChoose.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                closeKeyboard(llChoose);
                                llLeixing.setVisibility(View.GONE);
                                // Sets the BOTTOM placement, so initPopupWindow2 opens a
                                // full-width popup at the bottom of the screen.
                                from2 = ZJYActivity.Location.BOTTOM.ordinal();
                                initPopupWindow2();
                            }
                        });
                    }
                }
                break;

            case "/topicCYH/app/posted.shtml":
                // On success the post is announced through EventBus with a FirstEvent. ExitUtil
                // then closes its registered activities, and this one finishes.
                if (tips.equals("1")) {
                    TIJIAOFATIE = null;
                    UiUtils.getSingleToast(this, "发帖成功！");
                    //发布成功进行调用通知,发通标记
                    EventBus.getDefault().post(new FirstEvent("CheYouHuiActivity发送消息"));
                    ExitUtil.getInstance().exit();
                    finish();
                } else {
                    // On failure the in-flight flag is cleared and the base title's right button
                    // is enabled again, so the user can submit again.
                    TIJIAOFATIE = null;
                    getTvBaseRight().setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }


    /**
     * Routes clicks by view id. Submit checks in this order: label picked, title not empty,
     * content not empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cyh_posted_back:
                finish();
                break;
            case R.id.tv_cyh_posted_commit:
                // Hides the keyboard before any check, so toasts and the popup are not hidden
                // behind it.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                closeKeyboard(tv_cyh_posted_commit);
                if (TIJIAOFATIE != null) {
                    UiUtils.getSingleToast(this, "提交中");
                } else if (TIJIAOFATIE == null) {
                    Alog.e("aaaa", etText.getText().toString());
                    String ztbt = etTitle.getText().toString();
                    String content = etText.getText().toString();
                    Alog.e(LOG, "判断前帖子ID为:" + tzbqId + "帖子类型为:" + tzbqName);
                    // A label counts as missing only when both id and name are empty; the clear
                    // button in initPopupWindow2 empties both together.
                    if ("".equals(tzbqId) && "".equals(tzbqName)) {
                        UiUtils.getSingleToast(APP.getContext(), "请选择帖子类型");
                    } else {
                        Alog.e(LOG, "判断后-------帖子ID为:" + tzbqId + "帖子类型为:" + tzbqName);
                        if (TextUtils.isEmpty(ztbt)) {
                            UiUtils.getSingleToast(APP.getContext(), "请输入标题");
                        } else if (TextUtils.isEmpty(content)) {
                            UiUtils.getSingleToast(APP.getContext(), "请输入内容");
                        } else {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            HashMap<String, Object> mapPic = new HashMap<String, Object>();
                            // Photos deleted from the text are skipped, because a photo is sent
                            // only if its path still appears in the body text. Each kept image is
                            // shrunk with ImageUtil.getimage, Base64-encoded, and stored in nrtp
                            // keyed by its path.
                            for (String path : paths) {
                                if (etText.getText().toString().contains(path)) {
                                    Bitmap bitmap = ImageUtil.getimage(path, 80, 400, 400);
                                    mapPic.put(path, ImageUtil.bitmapToBase64("", bitmap));
                                }
                            }
                            UiUtils.getSingleToast(this, "提交中");
                            // Posted fields: user id and name from ShareUtil, label id "tzbq" and
                            // name "tzbqm", title "ztbt", body "ztnr", which still holds the img
                            // tags, and the image map "nrtp".
                            map.put("userid", ShareUtil.getString(this, "userid"));
                            map.put("username", ShareUtil.getString(this, "username"));
                            map.put("tzbq", tzbqId);
                            map.put("tzbqm", tzbqName);
                            map.put("ztbt", ztbt);
                            map.put("ztnr", content);
                            map.put("nrtp", mapPic);
                            getJsonUtil().PostJson(this, "/topicCYH/app/posted.shtml", map);
                            // Set only after the request is sent. Until Response clears it,
                            // further taps on submit only show "提交中".
                            TIJIAOFATIE = "abcd";
                        }
                    }
                }
                break;
            // Collapses the input area: toggles the keyboard and, if the smiley panel is open,
            // hides it and sets the grey smiley icon.
            case R.id.iv_cyh_posted_down:
                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (layoutSmiley.getVisibility() == View.VISIBLE) {
                    layoutSmiley.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.biaoqing_hui).into(ivSmile);
                }

                break;
            // Switches between the smiley panel and the keyboard; the blue icon marks the panel as
            // open and the grey icon marks it as closed.
            case R.id.iv_cyh_posted_emoji:
                if (layoutSmiley.isShown()) {
                    InputMethodManager inputMethodManager3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager3.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Glide.with(getApplicationContext()).load(R.drawable.biaoqing_hui).into(ivSmile);
                    layoutSmiley.setVisibility(View.GONE);
                } else {
                    closeKeyboard(ivSmile);
                    Glide.with(getApplicationContext()).load(R.drawable.biaoqing_lan).into(ivSmile);
                    layoutSmiley.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the camera/album choice sheet from the bottom.
            case R.id.iv_cyh_posted_camera:
                InputMethodManager inputMethodManager4 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager4.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                from = ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow();
                break;
            // Closing the merchant tip only hides it for now; the shown flag was already saved in
            // initView.
            case R.id.iv_shanghu:
                rl_shanghurensheng.setVisibility(View.GONE);
                break;
            case R.id.button_shanghu:
                startActivity(new Intent(this, CYHApplyingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 关闭键盘
     *
     * @param ivSmile
     */

    public void closeKeyboard(View ivSmile) {
        // Hides the soft keyboard using the window token of the given view; the view only needs to
        // be attached to this window.
        InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager1.hideSoftInputFromWindow(ivSmile.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 相册
            case CameraUtil.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    // The album result is read from the returned intent's data URI, so data must
                    // be non-null when resultCode is RESULT_OK.
                    path = CameraUtil.getPath(this, data.getData());
                    paths.add(path);
                    addImage(path);
                }
                break;
            // 相机
            case CameraUtil.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera result is read from the URI that cameraUtil prepared before
                    // starting the camera, not from the intent.
                    path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    addImage(path);
                    paths.add(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one page of the smiley keypad: up to twenty smileys followed by a delete cell, laid
     * out in seven columns.
     */
    private GridView createGridView(int page) {
        GridView gv = new GridView(getApplicationContext());
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Page n covers table indices [20n, 20n+20). For example, page 2 covers 40..59.
        int start = page * 20;
        int end = (page + 1) * 20;

        // Clamps the last page to the table length, so that page may hold fewer than twenty
        // smileys.
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // Index just past the page's last smiley, which is where the delete cell sits. On a full
        // page 1, start is 20, so position 20 maps to 40, which equals close, and acts as delete.
        final int close = end;
        for (int i = start; i < end; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        // The delete cell is always added last, after the page's smileys.
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.close);
        listItems.add(listItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getApplicationContext(), listItems,
                R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        gv.setAdapter(simpleAdapter);
        // With seven columns, a full page of twenty smileys plus delete fills exactly three rows.
        gv.setNumColumns(7);

        gv.setBackgroundColor(getResources().getColor(R.color.smiley_color));
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setSelector(R.color.smiley_color);
        gv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gv.setGravity(Gravity.CENTER);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (start + position != close) {
                    // parser.mSmileyTexts is indexed like DEFAULT_SMILEY_RES_IDS. The text is
                    // turned into spans by parser.replace and appended at the end of the body, not
                    // at the cursor.
                    String text = parser.mSmileyTexts[start + position];
                    etText.append(parser.replace(text));
                } else {
                    // 最后一格为删除键
                    int code = KeyEvent.KEYCODE_DEL;
                    // Delete sends a backspace key-down to the body field, so it removes one
                    // character or span just as the keyboard key would.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
                    etText.onKeyDown(code, event);
                }
            }
        });

        return gv;
    }

    /**
     * 标签适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Pages are the views themselves, so a view matches its key object only when they are the
         * same instance.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public int getCount() {

            return pageViews.size();
        }

        /**
         * Adds the prebuilt page view to the pager and returns it as its own key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {

            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        /**
         * Removes the page view from the pager but keeps it in pageViews, so it can be added again
         * later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pageViews.get(position));
        }

    }

    /**
     * 标签页面监听器
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Redraws the dot indicator with the selected page highlighted, using the same size values
         * as initView.
         */
        public void onPageSelected(int arg0) {
            viewPager.setCurrentItem(arg0);
            Bitmap localBitmap = ImageUtil.drawPoints(arg0, pageViews.size(),
                    dip2px(2), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }

    }

    /**
     * dip转换成px
     *
     * @param number
     * @return
     */
    public int dip2px(int number) {
        // Converts dp to pixels with the display density and drops the fraction. For example, 20
        // dp at density 2.0 gives 40 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, dm);
    }

    /**
     * 标准弹出窗口
     */
    protected void initPopupWindow() {
        // The sheet layout is inflated once and reused. Its listeners are bound again and a new
        // PopupWindow is made on every call.
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(R.layout.zjy_pop, null);
        }
        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv1);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv2);
        tv_3 = (TextView) popupWindowView.findViewById(R.id.tv3);
        tv_4 = (TextView) popupWindowView.findViewById(R.id.tv4);
        // Option 1 opens the camera and option 2 opens the album. Each one dismisses the sheet
        // first, and the picked image comes back through onActivityResult.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popupWindow.dismiss();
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
                    cameraUtil.getImageFromAlbum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The third option is hidden, which leaves camera, album and cancel.
        tv_3.setVisibility(View.GONE);
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Full width and content height; INPUT_METHOD_NEEDED lets the sheet sit alongside the
        // keyboard.
        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the activity window to half opacity while the sheet is shown; the dismiss listener
        // sets it back to fully opaque.
        setBackgroundAlpha(0.5f);
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  //      设置PopupWindow的背景
        popupWindow.setFocusable(true);
        // A new, unattached copy of the activity layout is inflated and passed as the parent view
        // for showAtLocation.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        //      取消窗口添加一个dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the activity window back to full opacity once the sheet closes, whether by
                // option, cancel or outside touch.
                setBackgroundAlpha(1);
            }
        });
    }

    //      设置popWindow的透明度控制方法
    public void setBackgroundAlpha(float bgAlpha) {
        // Writes the given alpha into the window attributes; 0.5f dims the activity and 1 makes it
        // fully opaque again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 二级标准窗口，二级标准窗口
     */
    protected void initPopupWindow2() {
        // Inflated once and kept, so the chooser state inside it lasts across openings.
        if (popupWindowView2 == null) {
            popupWindowView2 = LayoutInflater.from(this).inflate(R.layout.cyh_pop, null);
        }
        // A later call only shows the existing window again and returns early. The chooser,
        // confirm and clear listeners are bound on the first call only.
        if (Location.BOTTOM.ordinal() == from2) {
            if (popupWindow2 != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow2.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow2.setOnDismissListener(new popupDismissListener());
                popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.cyh_pop, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
            // Used when from2 matches BOTTOM and no window exists yet: full width and content
            // height.
            popupWindow2 = new PopupWindow(popupWindowView2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            if (popupWindow2 != null) {
                ColorDrawable dw = new ColorDrawable(0xffffffff);
                popupWindow2.setBackgroundDrawable(dw);
                backgroundAlpha(0.5f);
                popupWindow2.setOnDismissListener(new popupDismissListener());
                if (Location.LEFT.ordinal() == from2) {
                    popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.LEFT, 0, 500);
                } else if (Location.RIGHT.ordinal() == from2) {
                    popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.RIGHT, 0, 500);
                } else if (Location.BOTTOM.ordinal() == from2) {
                    popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return;
            }
            // Used for side placements: three quarters of the screen width and full height. For
            // example, a 1080 px wide screen gives 810 px.
            WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
            int width = wm1.getDefaultDisplay().getWidth();
            popupWindow2 = new PopupWindow(popupWindowView2, width * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        // The chooser and its confirm button both live inside the popup layout.
        gv = (ChooseMoneyLayout4cyh) popupWindowView2.findViewById(R.id.bz);
        btn = (Button) popupWindowView2.findViewById(R.id.btn);
        gv.setBQ(bqlist);
        // Each pick only stores the id and label name. The header changes only when the confirm
        // button is pressed.
        gv.setOnChoseMoneyListener(new ChooseMoneyLayout4cyh.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int str, boolean toDay, String id, String type) {
                tzbqId = id;
                tzbqName = type;
                Alog.e(LOG, "A" + tzbqId + "B" + tzbqName);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm shows the picked name in the header when both id and name are set, and
                // otherwise keeps the "choose type" row. In both cases it resets the chooser to
                // position 0 and reloads bqlist before dismissing.
                if (!"".equals(tzbqId) && !"".equals(tzbqName)) {
                    Alog.e(LOG, "进入了23");
                    llLeixing.setVisibility(View.VISIBLE);
                    llChoose.setVisibility(View.GONE);
                    tv_leixing.setText(tzbqName);
                } else {
                    Alog.e(LOG, "进入了一");
                    llLeixing.setVisibility(View.GONE);
                    llChoose.setVisibility(View.VISIBLE);
                }
                gv.setDefaultPositon(0);
                gv.setBQ(bqlist);
                popupWindow2.dismiss();
                Alog.e(LOG, "id" + tzbqId + "帖子类型" + tzbqName);
            }
        });
        // Clearing empties both tzbqId and tzbqName, so submit asks for a label again. This
        // listener replaces the one set in setListener for the same view.
        iv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLeixing.setVisibility(View.GONE);
                llChoose.setVisibility(View.VISIBLE);
                tzbqId = "";
                tzbqName = "";
                Alog.e(LOG, "id值为:---" + tzbqId + "帖子类型:---" + tzbqName);
            }
        });
        // from2 is checked here against ZJYActivity.Location ordinals to set the window size, and
        // in the branches below for the animation and position.
        if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
            popupWindow2 = new PopupWindow(popupWindowView2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
            int width = wm1.getDefaultDisplay().getWidth();
            popupWindow2 = new PopupWindow(popupWindowView2, width * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        // 设置popWindow的显示和消失动画
        if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
            // Only the RIGHT placement gets the slide animation style.
            popupWindow2.setAnimationStyle(R.style.AnimationLeftFade);
        }
        //      设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // An opaque white background, which also lets touches outside the focusable window dismiss
        // it.
        popupWindow2.setBackgroundDrawable(dw);
        // Side placements are shown 500 px down from the vertical centre; the bottom placement is
        // centred horizontally at the bottom edge.
        if (ZJYActivity.Location.LEFT.ordinal() == from2) {
            popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.LEFT, 0, 500);
        } else if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
            popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.RIGHT, 0, 500);
        } else if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
            popupWindow2.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_che_you_hui, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the activity while the label popup is shown; popupDismissListener sets it back to
        // fully opaque.
        backgroundAlpha(0.5f);
        //      取消窗口添加一个dismiss监听
        popupWindow2.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Sets the activity window back to full opacity whenever the label popup closes.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1);
        }
    }

    //    设置窗口透明度
    public void backgroundAlpha(float bgAlpha) {
        // Does the same as setBackgroundAlpha; the label popup uses this one and the photo sheet
        // uses the other.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 插入图片
     */
    public void addImage(String mediaPath) {
        // The text holds a literal img tag for the path, wrapped in newlines, so the posted body
        // keeps a marker for the photo. Submit uses that marker to decide which photos to upload.
        SpannableString spannable = new SpannableString(
                "\n<img src=\"" + mediaPath + "\"/>\n");
        // A preview is decoded within 300 by 300 for display only; submit reads and compresses the
        // original file again.
        Bitmap bitmap = BitmapUtils.decodeScaleImage(
                mediaPath, 300,
                300);
        // If the image cannot be decoded nothing is inserted, although the caller still adds the
        // path to paths.
        if (bitmap != null) {
            ImageSpan imageSpan = new ImageSpan(this, bitmap,
                    mediaPath);
            // The span starts at 1, so the leading newline stays as plain text and the tag plus
            // the trailing newline are drawn as the picture.
            spannable.setSpan(imageSpan, 1, spannable.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inserted at the cursor, unlike smileys, which are appended at the end.
            etText.getText()
                    .insert(etText.getSelectionStart(),
                            spannable);
        }
    }

}
