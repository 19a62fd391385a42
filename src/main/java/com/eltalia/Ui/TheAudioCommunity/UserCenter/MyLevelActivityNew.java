/*
 * Shows the logged-in user's level page: it posts the user id to the rank-and-privilege endpoint
 * and fills the screen from the reply. `onCreate` sends the request and binds views, and
 * `onRestart` sends it again. `Response` receives the reply map and sets the avatar, nickname,
 * level badge and name, the experience progress, the highlighted level labels, and a paged grid of
 * privileges. It also sets six growth-task buttons and wires a dot row under the pager through
 * `setOvalLayout`. Every refresh clears the earlier pages and dots before rebuilding them, so
 * repeated responses do not stack up.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.MyCarKu;
import com.eltalia.Ui.Main.me.ResetMobileActivity;
import com.eltalia.Ui.community.userdata.EditorPersonalDataActivity;
import com.eltalia.Ui.community.userdata.LevelStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelGridViewAdapter;
import com.eltalia.Ui.community.userdata.MyLevelViewPagerAdapter;
import com.eltalia.Ui.community.userdata.MyPrivilegeActivity;
import com.eltalia.Ui.community.userdata.UpdateHeadActivity;
import com.eltalia.Ui.community.userdata.UpdateNickNameActivity;
import com.eltalia.Ui.community.veiw.MyScrollView;
import com.eltalia.Ui.community.veiw.ScrollViewListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的芯级
 */
public class MyLevelActivityNew extends JsonActivity implements View.OnClickListener {
    /**
     * Relative path of the rank-and-privilege request; `PostList` hands it to `getJsonUtil()`, and
     * the reply comes back to `Response` with the same url.
     */
    private String LEVEL_URL = "/userInfo/app/rankAndPrivilege.shtml";
    private ImageView ivBack;
    private CircleImageView ivHead;
    /**
     * Level labels along the progress scale; `Response` recolours those up to the user's rank,
     * capped at `tvLv5`.
     */
    private TextView tvLv0, tvLv1, tvLv2, tvLv3, tvLv4, tvLv5;

    private ProgressBar mProgressBar;
    private TextView tvProgressBar, tvNickName, tvExperience, tvLevelName, tvNextLevelNeedExperience;
    private ImageView ivLevel, ivLightLogo;
    private LinearLayout llExperience;
    private LinearLayout llPoints;
    /**
     * Raw values from the reply and shared storage; `xjjyString` keeps the text form of `xjjy`, so
     * its length can size the highlighted span.
     */
    private String userid, nickName, result, xjjyString, rzclsl;
    /**
     * Reply map of the latest request; the grid item click reads `rankGiftList` from it again at
     * click time, so it must stay set after `Response`.
     */
    private HashMap<String, Object> resultMap;
    /**
     * `djtqList` feeds the privilege pages, `rankGiftList` is the raw gift list, and `czrwList`
     * drives the six task buttons by position.
     */
    private ArrayList<HashMap<String, Object>> djtqList, rankGiftList, czrwList;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private int rzclNumber;
    /**
     * Boxed numbers from the reply; any that are absent and then unboxed by a switch, `setMax` or
     * `setProgress` raise a `NullPointerException`.
     */
    private Integer xxz, jyz, jyzz, rank, xjjy;
    private MyScrollView sc;
    private ViewPager viewPager;
    /**
     * Number of privilege pages, worked out in `Response` as `djtqList.size()` divided by
     * `pageSize`, rounded up; `setOvalLayout` reads it to decide how many dots to draw.
     */
    private int pages;
    /**
     * Items shown per privilege page; both the page count and each grid adapter use this value.
     */
    private int pageSize = 8;
    private GridView gridView;
    private LinearLayout mLlDot;
    private MyLevelGridViewAdapter gridViewAdapter;
    private MyLevelViewPagerAdapter myLevelViewPagerAdapter;
    private RelativeLayout llTitle;
    private String hdpurl;
    private ImageView ivBackMyLevel2, ivSettingUserData2;
    private ImageView imageView5;
    /**
     * One list object passed to every page's grid adapter; `Response` clears and refills it in
     * place on each reply.
     */
    private ArrayList<HashMap<String, Object>> rankGiftListAdd = new ArrayList<>();
    /**
     * Background image path from the launching intent, set in `handleIntent`; null or empty means
     * the bundled default background is shown.
     */
    private String backImg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls the base class first, so anything it sets up is ready before the layout is
        // inflated and the request is sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_new);
        // Registers this screen with the app-wide `ExitUtil` list of activities.
        ExitUtil.getInstance().addActivity(this);

        // Reads the stored user id; `PostList` sends it as the `userId` parameter.
        userid = ShareUtil.getString(MyLevelActivityNew.this, "userid");

        // Sends the request before the views are bound; the reply is delivered later to
        // `Response`, which writes into those views.
        PostList();// 获取当时登录用户的 用户数据
        initView();
    }

    /**
     * 获取当时登录用户的 用户数据
     */
    private void PostList() {
        // Builds the only request parameter, `userId`, from the value cached in `onCreate`.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userid);
        // Posts through the base class helper; the result is handled asynchronously in `Response`.
        getJsonUtil().PostJson(MyLevelActivityNew.this, LEVEL_URL, map);
    }

    /**
     * 初始化view
     */
    private void initView() {

        imageView5 = (ImageView) findViewById(R.id.imageView5);

        // Chooses the header background: a non-empty `backImg` is loaded from the fixed server
        // prefix, with loading and failure placeholders; otherwise the bundled home-page drawable
        // is used.
        if (backImg != null && backImg.length() > 0) {
            Picasso.with(MyLevelActivityNew.this).load("http://test.example:8888/" + backImg).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageView5);
        } else {
            imageView5.setImageResource(R.drawable.user_data_home_page);
        }

        ivBack = (ImageView) findViewById(R.id.iv_back_myLevel);
        ivHead = (CircleImageView) findViewById(R.id.iv_head_portrait);
        tvNickName = (TextView) findViewById(R.id.tv_nickname_myLevel);
        tvExperience = (TextView) findViewById(R.id.tv_experience_myLevel);
        tvLevelName = (TextView) findViewById(R.id.tv_level_name);
        ivLevel = (ImageView) findViewById(R.id.iv_level_myLevel);
        ivLightLogo = (ImageView) findViewById(R.id.iv_light_logo);
        tvNextLevelNeedExperience = (TextView) findViewById(R.id.tv_next_level_need_experience);
        llExperience = (LinearLayout) findViewById(R.id.ll_experience);

        tvProgressBar = (TextView) findViewById(R.id.tv_progressbar);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgress);

        tvLv0 = (TextView) findViewById(R.id.tv_lv0);
        tvLv1 = (TextView) findViewById(R.id.tv_lv1);
        tvLv2 = (TextView) findViewById(R.id.tv_lv2);
        tvLv3 = (TextView) findViewById(R.id.tv_lv3);
        tvLv4 = (TextView) findViewById(R.id.tv_lv4);
        tvLv5 = (TextView) findViewById(R.id.tv_lv5);

        viewPager = (ViewPager) findViewById(R.id.my_privilege_viewpager);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);

        // Holds the same `ll_points` container as `llPoints`; `setOvalLayout` uses this field for
        // the dots.
        mLlDot = (LinearLayout) findViewById(R.id.ll_points);

        ivBackMyLevel2 = (ImageView) findViewById(R.id.iv_back_myLevel2);
        ivSettingUserData2 = (ImageView) findViewById(R.id.iv_setting_user_data2);

        llTitle = (RelativeLayout) findViewById(R.id.ll_title);

        // Both back buttons and the settings button route to `onClick`, which switches on the view
        // id.
        ivBackMyLevel2.setOnClickListener(this);
        ivSettingUserData2.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        // Tapping the experience area opens the level strategy screen through `onClick`.
        llExperience.setOnClickListener(this);

        sc = (MyScrollView) findViewById(R.id.scrollView_my_level);
        // Fades in the compact title bar as the page scrolls, but only while the scroll offset is
        // strictly between 0 and 160.
        sc.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScroll(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha is `rate * y / 2 + 0.01`, which is `y / 160 + 0.01`. For example, y = 40
                // gives 0.26 while the bar is still hidden, y = 80 gives 0.51, and y = 159 gives
                // about 1.0.
                float rate = 1 / 80f;
                // Outside 0 < y < 160 the bar keeps whatever visibility and alpha it last had, so
                // a fast fling past 160 can leave it partly transparent.
                if (y > 0 && y < 160) {
                    // Below 65 the bar is hidden and above 80 it is shown; between 65 and 80
                    // inclusive its visibility is left unchanged, which keeps it from flickering
                    // near one threshold.
                    if (y < 65) {
                        llTitle.setVisibility(View.GONE);
                    }
                    if (y > 80) {
                        llTitle.setVisibility(View.VISIBLE);
                    }
                    llTitle.setAlpha(rate * y / 2 + (float) 0.01);
                }

            }
        });
    }

    /**
     * Coming back to this screen from another activity sends the request again, so task flags and
     * rank changed elsewhere are shown; `Response` rebuilds pages and dots from scratch.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        PostList();
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Stores the `backImg` extra of the launching intent; `initView` reads the field when choosing
     * the header background.
     */
    @Override
    protected void handleIntent(Intent intent) {
        backImg = intent.getStringExtra("backImg");
    }

    /**
     * Handles the reply to `PostList`. Nothing happens unless `code` is `"1"` and the data map is
     * non-empty. When they are, every section of the screen is rewritten from the map.
     */
    @Override
    protected void Response(String msg, Object o, String code, String url) {
        if ("1".equals(code)) {
            // The base class passes the payload as `Object`; it is expected to be a `HashMap`
            // keyed by the field names read below.
            resultMap = (HashMap<String, Object>) o;

            if (resultMap != null && resultMap.size() > 0) {
                hdpurl = (String) resultMap.get("hdpurl");
                // The avatar path `hdpurl` is appended to the fixed server prefix, with loading
                // and failure placeholders.
                Picasso.with(MyLevelActivityNew.this).load("http://test.example:8888/" + hdpurl).error(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).into(ivHead);


                //TODO 点亮芯级逻辑
                rzclsl = ShareUtil.getString(MyLevelActivityNew.this, "rzclsl");
                // `rzclsl` must be stored as a decimal integer string; `Integer.parseInt` throws
                // `NumberFormatException` for null or non-numeric text.
                rzclNumber = Integer.parseInt(rzclsl);
                if (rzclNumber <= 0) {
                    ivLightLogo.setVisibility(View.VISIBLE);
                    ivLightLogo.setVisibility(View.GONE);
                }


                nickName = (String) resultMap.get("nickName");
                tvNickName.setText(nickName);

                // `rank` is unboxed by the three switches below, so the reply must carry it as an
                // `Integer`.
                rank = (Integer) resultMap.get("rank");
                // Ranks 0 to 8 map to the badge drawables `lv0` to `lv8`; any other rank shows the
                // load-failure image.
                switch (rank) {
                    case 0:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv0).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 1:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv1).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 2:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv2).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 3:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv3).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 4:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv4).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 5:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv5).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 6:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv6).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 7:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv7).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    case 8:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.lv8).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                    default:
                        Picasso.with(MyLevelActivityNew.this).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(ivLevel);
                        break;
                }


                // `jyz` is used only as the progress bar value, while the text beside the bar
                // shows `xxz`.
                jyz = (Integer) resultMap.get("jyz");

                xxz = (Integer) resultMap.get("xxz");
                tvExperience.setText("" + xxz);

                // Picks the level title for ranks 0 to 8, with a fallback title for any other
                // value.
                switch (rank) {
                    case 0:
                        tvLevelName.setText("实习芯粉");
                        break;
                    case 1:
                        tvLevelName.setText("一星芯粉");
                        break;
                    case 2:
                        tvLevelName.setText("二星芯粉");
                        break;
                    case 3:
                        tvLevelName.setText("三星芯粉");
                        break;
                    case 4:
                        tvLevelName.setText("四星芯粉");
                        break;
                    case 5:
                        tvLevelName.setText("五星芯粉");
                        break;
                    case 6:
                        tvLevelName.setText("六星芯粉");
                        break;
                    case 7:
                        tvLevelName.setText("七星芯粉");
                        break;
                    case 8:
                        tvLevelName.setText("八星芯粉");
                        break;
                    default:
                        tvLevelName.setText("不能识别的芯粉");
                        break;
                }


                // `xjjy` is the amount still needed for the next level; it is kept as text too, so
                // the highlight can span exactly its digits.
                xjjy = (Integer) resultMap.get("xjjy");
                xjjyString = "" + xjjy;

                result = "距离下一级还需" + xjjy + "芯芯值";
                SpannableStringBuilder style = new SpannableStringBuilder(result);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                // The fixed prefix is 7 characters, so the orange span starts right after it. For
                // example, xjjy = 120 gives a span from 7 to 10, covering "120" and none of the
                // trailing unit text.
                style.setSpan(redSpan, 7, 7 + xjjyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvNextLevelNeedExperience.setText(style);

                jyzz = (Integer) resultMap.get("jyzz");

                // Label shows `xxz/jyzz`, while the bar itself is scaled by `jyzz` and filled with
                // `jyz`.
                tvProgressBar.setText(xxz + "/" + jyzz);
                mProgressBar.setMax(jyzz);
                mProgressBar.setProgress(jyz);

                // Colours every level label up to and including the current rank. Ranks 5 to 8 all
                // stop at `tvLv5`, because there are only six labels; other ranks change nothing.
                switch (rank) {
                    case 0:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 1:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 2:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 3:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 4:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        tvLv4.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 5:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        tvLv4.setTextColor(getResources().getColor(R.color.userless));
                        tvLv5.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 6:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        tvLv4.setTextColor(getResources().getColor(R.color.userless));
                        tvLv5.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 7:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        tvLv4.setTextColor(getResources().getColor(R.color.userless));
                        tvLv5.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    case 8:
                        tvLv0.setTextColor(getResources().getColor(R.color.userless));
                        tvLv1.setTextColor(getResources().getColor(R.color.userless));
                        tvLv2.setTextColor(getResources().getColor(R.color.userless));
                        tvLv3.setTextColor(getResources().getColor(R.color.userless));
                        tvLv4.setTextColor(getResources().getColor(R.color.userless));
                        tvLv5.setTextColor(getResources().getColor(R.color.userless));
                        break;
                    default:
                        break;
                }


                // `djtqList` must be present; its size drives the page count and each grid item
                // click indexes into it.
                djtqList = (ArrayList<HashMap<String, Object>>) resultMap.get("djtqList");

                int count = djtqList.size();
                // Ceiling division. For example, 17 items with `pageSize` 8 give pageNo 2 and
                // remainder 1, so 3 pages; 16 items give exactly 2; an empty list gives 0 pages
                // and no grids.
                int pageNo = count / pageSize;
                int pageSize1 = count % pageSize;
                if (pageSize1 != 0) {
                    pages = pageNo + 1;
                } else {
                    pages = pageNo;
                }

                rankGiftList = (ArrayList<HashMap<String, Object>>) resultMap.get("rankGiftList");

                // Refills the shared gift list in place; a missing `rankGiftList` leaves it empty
                // rather than null, so the adapters always get a list.
                rankGiftListAdd.clear();
                if (rankGiftList != null) rankGiftListAdd.addAll(rankGiftList);

                // 重新请求时清除上一次的分页
                mPagerList.clear();
                // Builds one inflated `GridView` per page. Each adapter gets the full `djtqList`,
                // its page index `i`, `pageSize` and the shared gift list.
                for (int i = 0; i < pages; i++) {
                    gridView = (GridView) LayoutInflater.from(MyLevelActivityNew.this).inflate(R.layout.gridview_privilege, null, false);

                    gridViewAdapter = new MyLevelGridViewAdapter(MyLevelActivityNew.this, djtqList, i, pageSize, rankGiftListAdd);
                    gridView.setAdapter(gridViewAdapter);
                    gridViewAdapter.notifyDataSetChanged();

                    // Opens the privilege detail screen, copying the tapped entry's code, name,
                    // description, image, rank, `flag` and `tqsm` into extras. `flag` is passed as
                    // an `Integer` extra; the others are passed as strings.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            HashMap map = djtqList.get(position);
                            Intent intent = new Intent(MyLevelActivityNew.this, MyPrivilegeActivity.class);
                            // The entry is looked up with the adapter item id cast to `int`, so
                            // what it picks depends on the ids `MyLevelGridViewAdapter` returns.
                            HashMap<String, Object> stringObjectHashMap = djtqList.get((int) id);
                            intent.putExtra("tqdm", (String) stringObjectHashMap.get("tqdm"));
                            intent.putExtra("name", (String) stringObjectHashMap.get("tqmc"));
                            intent.putExtra("detail", (String) stringObjectHashMap.get("desc"));
                            intent.putExtra("image", (String) stringObjectHashMap.get("detailPic"));
                            intent.putExtra("dj", (String) stringObjectHashMap.get("rank"));
                            intent.putExtra("isGet", (Integer) stringObjectHashMap.get("flag"));
                            intent.putExtra("tqsm", (String) stringObjectHashMap.get("tqsm"));
                            // Only the `djlp` privilege carries the gift list. It is read again
                            // from `resultMap` and attached as a `Serializable` extra when it is
                            // non-empty.
                            if ("djlp".equals((String) stringObjectHashMap.get("tqdm"))) {
                                ArrayList<HashMap<String, Object>> rankGiftList = (ArrayList<HashMap<String, Object>>) resultMap.get("rankGiftList");
                                if (rankGiftList != null && rankGiftList.size() > 0) {
                                    Bundle b = new Bundle();
                                    b.putSerializable("rankGiftList", rankGiftList);
                                    intent.putExtras(b);

                                }
                            }

                            startActivity(intent);
                        }
                    });
                    mPagerList.add(gridView);
                }

                // A new pager adapter is built over the freshly filled page list, replacing any
                // adapter from an earlier response.
                myLevelViewPagerAdapter = new MyLevelViewPagerAdapter(MyLevelActivityNew.this, mPagerList);
                viewPager.setAdapter(myLevelViewPagerAdapter);
                // Rebuilds the indicator dots for the new `pages` count before the adapter is
                // notified.
                setOvalLayout();
                myLevelViewPagerAdapter.notifyDataSetChanged();


                // Task entries are matched to buttons by position, index 0 to `tv1` through index
                // 5 to `tv6`. Entries past the sixth are ignored, and a `flag` other than 0 or 1
                // leaves that button as it was.
                czrwList = (ArrayList<HashMap<String, Object>>) resultMap.get("czrwList");
                if (czrwList != null && czrwList.size() > 0) {
                    for (int i = 0; i < czrwList.size(); i++) {
                        final Integer flag = (Integer) czrwList.get(i).get("flag");
                        if (i == 0) {//1.头像
                            // `flag` 0 means the task is open: the button reads "go complete" in
                            // white on orange and opens the avatar-change screen with an empty
                            // `headimg` extra.
                            if (flag == 0) {
                                tv1.setText("去完成");
                                tv1.setTextColor(getResources().getColor(R.color.white));
                                tv1.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent1 = new Intent(MyLevelActivityNew.this, UpdateHeadActivity.class);
                                        intent1.putExtra("headimg", "");
                                        startActivity(intent1);
                                    }
                                });
                            } else if (flag == 1) {
                                tv1.setText("已完成");
                                tv1.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv1.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv1.setOnClickListener(null);
                            }
                        } else if (i == 1) {//2.昵称
                            // Nickname task; when open it starts the nickname editor.
                            if (flag == 0) {
                                tv2.setText("去完成");
                                tv2.setTextColor(getResources().getColor(R.color.white));
                                tv2.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyLevelActivityNew.this, UpdateNickNameActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag == 1) {
                                tv2.setText("已完成");
                                tv2.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv2.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv2.setOnClickListener(null);
                            }
                        } else if (i == 2) {//3.手机号码
                            // Phone-number task; when open it starts the mobile reset screen with
                            // an empty `mobile` extra.
                            if (flag == 0) {
                                tv3.setText("去完成");
                                tv3.setTextColor(getResources().getColor(R.color.white));
                                tv3.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyLevelActivityNew.this, ResetMobileActivity.class);
                                        intent.putExtra("mobile", "");
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag == 1) {
                                tv3.setText("已完成");
                                tv3.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv3.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv3.setOnClickListener(null);
                            }
                        } else if (i == 3) {//4.添加车辆
                            // Add-car task; when open it starts the add-car screen.
                            if (flag == 0) {
                                tv4.setText("去完成");
                                tv4.setTextColor(getResources().getColor(R.color.white));
                                tv4.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyLevelActivityNew.this, AddCarActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag == 1) {
                                tv4.setText("已完成");
                                tv4.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv4.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv4.setOnClickListener(null);
                            }
                        } else if (i == 4) {//5.驾驶证认证
                            // Driving-licence task; when open it starts the licence binding
                            // screen.
                            if (flag == 0) {
                                tv5.setText("去完成");
                                tv5.setTextColor(getResources().getColor(R.color.white));
                                tv5.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyLevelActivityNew.this, BindDrivingLicenseActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag == 1) {
                                tv5.setText("已完成");
                                tv5.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv5.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv5.setOnClickListener(null);
                            }
                        } else if (i == 5) {//6.车辆认证
                            // Car-verification task; when open it starts the car library screen.
                            if (flag == 0) {
                                tv6.setText("去完成");
                                tv6.setTextColor(getResources().getColor(R.color.white));
                                tv6.setBackgroundResource(R.drawable.bg_conner_orange_xxzj);
                                tv6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyLevelActivityNew.this, MyCarKu.class);
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag == 1) {
                                tv6.setText("已完成");
                                tv6.setTextColor(getResources().getColor(R.color.gray_d3));
                                tv6.setBackgroundResource(R.drawable.bg_conner_gray);
                                tv6.setOnClickListener(null);
                            }
                        }

                    }
                    Integer flag = (Integer) czrwList.get(0).get("flag");

                }
            }
        }
    }

    /**
     * One `GridView` per privilege page; it is cleared and refilled on every response and handed
     * to the pager adapter.
     */
    private List<View> mPagerList = new ArrayList<View>();
    /**
     * Page whose dot is currently drawn as selected; `onPageSelected` uses it to reset the old dot
     * before marking the new one.
     */
    private int curIndex = 0;

    /**
     * Draws one indicator dot per page and keeps the selected dot in step with the pager. With one
     * page or none, the dot row is hidden and no page listener is installed.
     */
    public void setOvalLayout() {

        // 重新请求时清除上一次的指示点
        mLlDot.removeAllViews();
        // Reset with the dots, since the first dot is marked selected below and `curIndex` must
        // point at it.
        curIndex = 0;
        // Zero or one page needs no indicator; for example, 8 privileges with `pageSize` 8 give 1
        // page and no dots.
        if (pages <= 1) {
            mLlDot.setVisibility(View.GONE);
        } else {
            // Removing all old dots first keeps a refresh from adding a second row of dots to the
            // first.
            mLlDot.setVisibility(View.VISIBLE);
            // 每页添加一个指示点
            for (int i = 0; i < pages; i++) {
                mLlDot.addView(LayoutInflater.from(this).inflate(R.layout.dot, null));
            }
            // 第一个点设为选中状态
            mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_selected);
            Log.i("curIndex", "  " + 0 + "  " + curIndex);
            // Replaces any earlier page listener, so only the latest dot set is updated.
            // `getChildAt(position)` needs one dot per page, which holds because both counts come
            // from `pages`.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resets the previously selected dot, then marks the new one. `curIndex` is
                    // updated only afterwards, so the old index is still known when the reset
                    // runs.
                    mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.dot_normal);
                    mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.dot_selected);
                    Log.i("curIndex", "  " + 1 + "  " + curIndex);
                    curIndex = position;
                    Log.i("curIndex", "  " + 2 + "  " + curIndex);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * This activity hosts no fragment, so the base class gets null.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Click handling for all buttons registered with `this`, chosen by view id. Task buttons and
     * grid items use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the main back button and the compact title bar's back button close the screen.
            case R.id.iv_back_myLevel:
                finish();
                break;
            case R.id.ll_experience:
                Intent i = new Intent(MyLevelActivityNew.this, LevelStrategyActivity.class);
                startActivity(i);
                break;
            case R.id.iv_back_myLevel2:
                finish();
                break;
            // Opens the profile editor, seeded from locally stored profile strings rather than the
            // latest reply.
            case R.id.iv_setting_user_data2:

                HashMap<Object, Object> userDataMap = new HashMap<Object, Object>();
                userDataMap.put("nickName", ShareUtil.getString(MyLevelActivityNew.this, "nickName"));
                userDataMap.put("sex", ShareUtil.getString(MyLevelActivityNew.this, "sex"));
                userDataMap.put("driveAge", ShareUtil.getString(MyLevelActivityNew.this, "driveAge"));
                userDataMap.put("hdpurl", ShareUtil.getString(MyLevelActivityNew.this, "hdpurl"));

                Intent intent4 = new Intent(MyLevelActivityNew.this, EditorPersonalDataActivity.class);
                Bundle b = new Bundle();

                // The map is passed as a `Serializable` extra under `userDataMap`; a `HashMap` of
                // strings can be serialized.
                b.putSerializable("userDataMap", userDataMap);
                intent4.putExtras(b);

                startActivity(intent4);

                break;
        }
    }

    /**
     * Posts a plain string event to the default EventBus on every stop, so any subscriber for
     * `String` events receives it, including subscribers that refresh the "me" page.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post("刷新MeFragment");
    }

    /**
     * Only calls the base class; no extra work happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls the base class; no extra work happens on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
