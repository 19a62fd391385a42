/*
 * Shows one post in full and lets the user comment on it, reply to comments, like the post or a
 * comment, and follow or unfollow the author. Requests go out through getJsonUtil().PostJson, and
 * every answer comes back into Response, which branches on the request path. Loading runs in a
 * fixed order: the post request fills the header, then its success handler requests the first page
 * of comments and likes. Fields such as pageno, init, send_type, plid, zan_type, zan_position and
 * meDianZan carry state between click handlers and Response, so the handler that runs on an answer
 * depends on which of these was set before the request went out.
 */
package com.eltalia.lichenqi_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Ui.TheAudioCommunity.TJ.RecommendViewItemClickListener;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.adapter.InputEditText;
import com.eltalia.adapter.ShangYouQuanDetailAdapter;
import com.eltalia.adapter.XinFriendDetailAdapter;
import com.eltalia.adapter.ZanTouXiangAdapter;
import com.eltalia.bean.ShangYouQuanDetailBean;
import com.eltalia.bean.ShangYouQuanInfoBean;
import com.eltalia.lichenqi_activity.util.GetSmileView;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;
import com.eltalia.recyclerview_item.SearchChooseItemDecoration;
import com.eltalia.recyclerview_item.ZanListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShangYouFriendDetailActivity extends JsonActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.point)
    ImageView point;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.iv_smile)
    ImageView iv_smile;
    @BindView(R.id.layout_smiley)
    FrameLayout layout_smiley;
    /**
     * Page of comments to request; 1 means the first page, which replaces list rather than being
     * appended to it.
     */
    private int pageno = 1;
    ShangYouQuanDetailAdapter adapter;  //总的适配器
    /**
     * Rows shown under the header; Response fills this list and then notifies the adapter it was
     * handed to, so the adapter's view of the rows follows whatever is done to it here.
     */
    private List<ShangYouQuanDetailBean.BcCommentList> list = new ArrayList<>();

    CircleImageView circle_image;
    TextView care;
    TextView name;
    ImageView level;
    TextView time;
    TextView content;
    RecyclerView recyclerView_pics;  //中间的图片列表

    private String userid;

    String[] lists;
    /**
     * Image paths parsed from the post; Response appends to it each time a post answer arrives,
     * and it is passed whole to the picture viewer.
     */
    ArrayList<String> pics_list = new ArrayList<>();

    private String ztid;  //帖子ID
    private String usertype;

    String hdurl;
    String nickname;
    String isCare;

    private List<View> pageViews;
    private SmileyParser parser;  //表情解析类

    /**
     * 发布类型 (1 点评主题, 2 点评评论)
     */
    private int send_type = 1;
    String plid;   //评论ID
    /**
     * Sent as the leading part of the follow and unfollow event strings so listeners can find the
     * row.
     */
    int myposition;

    /**
     * Binding must come before getInfo and initView, because both use the bound views and the
     * header views found in setView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangyoufrienddetailactivity);
        ButterKnife.bind(this);
        setTitleText("详情");
        // Only the post request is started here; the comment page is requested from Response once
        // this answer succeeds.
        getInfo(); //獲取詳情數據

        initView();
        listener();

        // The parser is created after initView, and setSmileData needs et_comment bound because
        // each smiley page writes into it.
        parser = new SmileyParser(getApplicationContext());
        setSmileData();   //初始化笑脸
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle bundle = getIntent().getExtras();
        // Each String field is taken from the extras only while it is still null, so a later call
        // does not replace values already set. A null extras Bundle throws NullPointerException here.
        if (ztid == null) {
            ztid = bundle.getString("ztid");
        }
        if (userid == null) {
            userid = bundle.getString("userid");
        }

        if (usertype == null) {
            usertype = bundle.getString("usertype");
        }
        // The list row that opened this screen, named in the follow events; 0 when none is passed.
        myposition = bundle.getInt("position");
    }

    /**
     * Always asks for page 1 of the post request; the comment paging in pageno does not affect it.
     */
    private void getInfo() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", ShareUtil.getString(this, "userid"));
        maps.put("pageno", String.valueOf(1));
        maps.put("ztid", ztid);

        getJsonUtil().PostJson(this, "/movement/app/followSjCircel.shtml", maps);
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setLoadingMoreEnabled(true);  //允许加载更多
        recyclerView.setPullRefreshEnabled(true);  //支持刷新
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        adapter = new ShangYouQuanDetailAdapter(getApplicationContext(), list);
        recyclerView.setAdapter(adapter);

        // Two header views are added above the comment rows: the post header and a blank layout.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shangyouquan_head_one, null);
        View view_two = LayoutInflater.from(getApplicationContext()).inflate(R.layout.blank, null);

        recyclerView.addHeaderView(view);
        recyclerView.addHeaderView(view_two);

        // Both callbacks set init to 1, so answers to these reloads skip rebuilding the like
        // header and only touch the comment list.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                init = 1;
                pageno = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Loading more keeps init at 1 and moves to the next page, e.g. pageno 2 becomes 3
                // before getData sends it.
                init = 1;
                // pageno is advanced before the request and is stepped back in Response if the
                // request fails.
                pageno++;
                getData();
            }
        });

        // Must run before any answer arrives, since Response writes into the header views that
        // setView looks up.
        setView(view);

        adapter.setOnHuiClickListener(new ShangYouQuanDetailAdapter.OnHuiClick() {
            @Override
            public void OnHuiFuClickListener(View view, int position) {
                // Switches the next send to a reply; saveBcComment's answer sets send_type back to
                // 1 whether or not it succeeded.
                send_type = 2;
                InputEditText.setInputEditText(getApplicationContext(), et_comment);
                // The callback position is three above the index into list, so position 3 picks
                // the first comment; the comment's plid is kept for the reply request.
                plid = list.get(position - 3).getPlid();
            }
        });

        adapter.setOnZanClickListener(new ShangYouQuanDetailAdapter.OnZanClick() {
            @Override
            public void OnZanClickListener(View view, int position) {
                // zan_type 1 tells the like answer to update one comment row instead of reloading;
                // zan_position keeps that row's index into list.
                zan_type = 1;
                zan_position = position - 3;

                // A comment already marked as liked gets a toast only, so no second request is
                // sent for it.
                if (list.get(zan_position).isZan()) {
                    UiUtils.getSingleToast(getApplicationContext(), "您已赞过");
                } else {
                    themeZanData("2", list.get(zan_position).getPlid());
                }
            }
        });
    }

    private void listener() {
        // Kept in a field so the comment answer can hide the keyboard after sending.
        inputMethodManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's background follows whether the box holds any text, e.g. typing
                // one character swaps to the get_yzm drawable and clearing it swaps back.
                if (s.length() > 0) {
                    tv_send.setBackgroundResource(R.drawable.get_yzm);
                } else {
                    tv_send.setBackgroundResource(R.drawable.send_bg);
                }
            }
        });
        tv_send.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_smile.setOnClickListener(this);
        et_comment.setOnClickListener(this);
    }

    TextView tv_zan_people_num;  //总人数
    RecyclerView recyclerView_zan_num;  //点赞头像列表

    /**
     * Looks up every header child once and keeps them in fields, then sets up the image grid and
     * the horizontal like-avatar row that Response fills later.
     */
    public void setView(View view) {
        circle_image = (CircleImageView) view.findViewById(R.id.circle_image);
        care = (TextView) view.findViewById(R.id.care);
        name = (TextView) view.findViewById(R.id.name);
        level = (ImageView) view.findViewById(R.id.level);
        time = (TextView) view.findViewById(R.id.time);
        content = (TextView) view.findViewById(R.id.content);

        recyclerView_pics = (RecyclerView) view.findViewById(R.id.recyclerView_pics);  //图片列表

        re_zan_parent = (RelativeLayout) view.findViewById(R.id.re_zan_parent);
        tv_zan_people_num = (TextView) view.findViewById(R.id.tv_zan_people_num);
        recyclerView_zan_num = (RecyclerView) view.findViewById(R.id.recyclerView_zan_num);

        // usertype must be non-null here, because a switch on a null String throws
        // NullPointerException; codes other than "1", "3" and "5" hide the badge.
        switch (usertype) {
            case "1":
                Glide.with(getApplicationContext()).load(R.drawable.sj_tab).into(level);
                break;
            case "3":
                Glide.with(getApplicationContext()).load(R.drawable.bz_tab).into(level);
                break;
            case "5":
                Glide.with(getApplicationContext()).load(R.drawable.gf_tab).into(level);
                break;
            default:
                level.setVisibility(View.GONE);
                break;
        }

        recyclerView_pics.setHasFixedSize(true);
        // Images are laid out three per row, and nested scrolling is off so the grid scrolls with
        // the outer list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView_pics.setLayoutManager(manager);
        recyclerView_pics.setNestedScrollingEnabled(false);

        //-----------------------------------------------赞
        recyclerView_zan_num.setHasFixedSize(true);
        LinearLayoutManager managers = new LinearLayoutManager(getApplicationContext());
        managers.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The spacing comes from a dimension resource, so it is already in pixels for this screen.
        int space = getResources().getDimensionPixelSize(R.dimen._5dp);
        recyclerView_zan_num.addItemDecoration(new ZanListItem(getApplicationContext(), space));
        recyclerView_zan_num.setLayoutManager(managers);

        care.setOnClickListener(this);
        circle_image.setOnClickListener(this);
        re_zan_parent.setOnClickListener(this);
    }

    /**
     * Sends the comment page request with the current pageno; the answer goes to the getBcComment
     * branch of Response.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("ztid", ztid);
        map.put("pageno", "" + pageno);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/getBcComment.shtml", map);
    }

    ZanTouXiangAdapter zanTouXiangAdapter;
    RelativeLayout re_zan_parent;

    /**
     * Every network answer arrives here, and the request path picks the branch. code "1" is
     * treated as success; on any other code most branches show msg as a toast.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/movement/app/followSjCircel.shtml":
                if (code.equals("1")) {
                    ShangYouQuanInfoBean infoBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), ShangYouQuanInfoBean.class);
                    if (infoBean != null) {
                        List<ShangYouQuanInfoBean.BcTopicList> infolist = infoBean.getBcTopicList();

                        // Only the first entry of the topic list is used, so the answer must hold
                        // at least one entry or get(0) throws.
                        hdurl = infolist.get(0).getSjTxtp();
                        nickname = infolist.get(0).getSjMc();
                        HeadPhotoUtil.loadPhoto(hdurl, getApplicationContext(), circle_image);
                        name.setText(nickname);
                        time.setText(TimeShowUtil.getTimeShow(infolist.get(0).getSjsj(), System.currentTimeMillis()));

                        String ztbt = infolist.get(0).getZtbt();
                        // A title containing "[" is run through SmileyParser so that smiley
                        // markers become images, with extra line spacing of 1; other titles get
                        // 10. setLineSpacing adds that many pixels to each line.
                        if (ztbt.contains("[")) {
                            content.setLineSpacing(1, 1);   //行距
                            SmileyParser smileyParser = new SmileyParser(getApplicationContext());
                            CharSequence text01 = smileyParser.replace(ztbt);
                            content.setText(text01);
                        } else {
                            content.setLineSpacing(10, 1);   //行距
                            content.setText(ztbt);
                        }

                        // Image paths arrive as one comma-separated string, e.g. "a.jpg,b.jpg"
                        // adds two entries and "a.jpg" adds one; an empty or null value adds none.
                        String ztnr = infolist.get(0).getZtnr();
                        if (!TextUtils.isEmpty(ztnr)) {
                            lists = ztnr.split(",");
                            if (ztnr.contains(",")) {
                                for (int i = 0; i < lists.length; i++) {
                                    pics_list.add(lists[i]);
                                }
                            } else {
                                pics_list.add(ztnr);
                            }
                        }

                        // The grid is shown only when at least one path was collected, otherwise
                        // it is hidden.
                        if (pics_list != null && pics_list.size() > 0) {
                            recyclerView_pics.setVisibility(View.VISIBLE);

                            XinFriendDetailAdapter adapter = new XinFriendDetailAdapter(getApplicationContext(), pics_list);
                            int space = getResources().getDimensionPixelSize(R.dimen.view_item);

                            // A new item decoration is added on every post answer this branch
                            // handles.
                            recyclerView_pics.addItemDecoration(new SearchChooseItemDecoration(getApplicationContext(), space));
                            recyclerView_pics.setAdapter(adapter);

                            // Tapping an image opens the viewer with the whole path list and the
                            // tapped index, so it can start on that image.
                            adapter.setonclicklistener(new RecommendViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getApplicationContext(), PicsLookActivity.class);
                                    intent.putStringArrayListExtra("list_pics", pics_list);
                                    intent.putExtra("position", position);
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.fade_in_me, R.anim.fade_out_me);
                                }
                            });
                        } else {
                            recyclerView_pics.setVisibility(View.GONE);
                        }

                        // The follow label is shown only when a flag came back; "1" means already
                        // followed, and any other value shows the follow prompt.
                        isCare = infolist.get(0).getFollowFlag();
                        if (!TextUtils.isEmpty(isCare)) {
                            care.setVisibility(View.VISIBLE);
                            if (isCare.equals("1")) {
                                care.setText("已关注");
                            } else {
                                care.setText("+关注");
                            }
                        }

                        // Requesting comments only after the header is filled keeps the two
                        // answers in order, since the comment branch reads header views and state
                        // set here.
                        getData();  //获取下面的详情数据信息
                    }
                }
                break;
            case "/movement/app/getBcComment.shtml":
                if (code.equals("1")) {
                    String result = GsonUtil.GsonString(obj);
                    Alog.i("详情", result);
                    ShangYouQuanDetailBean bean = GsonUtil.GsonToBean(result, ShangYouQuanDetailBean.class);
                    if (bean != null) {
                        // init is 0 on the first load and after the user likes the post, so the
                        // like header is rebuilt only then, not on pull-to-refresh or load-more.
                        if (init == 0) {
                            List<ShangYouQuanDetailBean.DzUserList> dzUserList = bean.getDzUserList();
                            // With no likers the whole like row is hidden; otherwise it shows a
                            // count and one avatar per liker.
                            if (dzUserList.size() == 0) {
                                re_zan_parent.setVisibility(View.GONE);
                            } else {
                                re_zan_parent.setVisibility(View.VISIBLE);
                                // If the current user is among the likers, meDianZan becomes 1,
                                // which later stops a second like on the post.
                                for (int i = 0; i < dzUserList.size(); i++) {
                                    if (dzUserList.get(i).getUserId().equals(ShareUtil.getString(getApplicationContext(), "userid"))) {
                                        meDianZan = 1;
                                        iv_zan.setImageResource(R.mipmap.dz_highlight_icon);
                                    }
                                }

                                // Builds the count label, e.g. 3 likers gives "3人点赞" with the text
                                // after the number in #333333.
                                String string = dzUserList.size() + "<font color='#333333'>" + "人点赞" + "</font>";
                                tv_zan_people_num.setText(Html.fromHtml(string));
                                zanTouXiangAdapter = new ZanTouXiangAdapter(getApplicationContext(), dzUserList);
                                recyclerView_zan_num.setAdapter(zanTouXiangAdapter);
                            }
                        }

                        List<ShangYouQuanDetailBean.BcCommentList> bcCommentList = bean.getBcCommentList();
                        // An empty page only stops both spinners; list and pageno are left as they
                        // were.
                        if (bcCommentList.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        } else {
                            // Page 1 replaces all rows, as after a refresh or a new comment; later
                            // pages are appended and end the load-more spinner.
                            if (pageno == 1) {
                                list.clear();
                                list.addAll(bcCommentList);
                                adapter.notifyDataSetChanged();
                                recyclerView.refreshComplete();
                            } else {
                                list.addAll(bcCommentList);
                                adapter.notifyDataSetChanged();
                                recyclerView.loadMoreComplete();
                            }
                        }

                        // Rows whose getDqsfdz is "2" are marked liked, and the loop covers the
                        // whole list after the page is merged.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getDqsfdz().equals("2")) {  //当前是否点赞
                                list.get(i).setZan(true);
                            }
                        }
                    }
                } else {
                    // Undoes the step taken in onLoadMore so the next attempt asks for the same
                    // page again; page 1 is never lowered.
                    if (pageno > 1) {
                        pageno--;
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                }

                break;
            case "/movement/app/saveBcComment.shtml":
                // Reset before the result is checked, so after a failed reply the next send is a
                // post comment unless a reply is chosen again.
                send_type = 1;

                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);
                }

                if (code.equals("1")) {
                    if (layout_smiley.isShown()) {
                        layout_smiley.setVisibility(View.GONE);
                        iv_smile.setImageResource(R.mipmap.huifuhui);
                    }
                    String result = GsonUtil.GsonString(obj);
                    Alog.i("评论结果", result);

                    // After a successful send the input is cleared and its send background reset,
                    // then page 1 is reloaded.
                    et_comment.setText("");
                    tv_send.setBackgroundResource(R.drawable.send_bg);
                    UiUtils.getSingleToast(getApplicationContext(), "发布成功");
                    pageno = 1;
                    getData();

                    // The jump to the top is delayed by 500 ms so the list is scrolled after the
                    // reload has had time to begin.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(0);
                        }
                    }, 500);
                } else {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                }
                break;
            case "/movement/app/unFollowSj.shtml":
                // On success the label and isCare flip to not following, so the next tap on the
                // label calls gotoCare.
                if (code.equals("1")) {
                    UiUtils.getSingleToast(getApplicationContext(), "取消关注成功");
                    care.setText("+关注");
                    isCare = "0";
                    // Posts a string of the row position and a tag, e.g. "5,s_wgz" for row 5, on
                    // the default EventBus.
                    EventBus.getDefault().post(myposition + ",s_wgz");
                } else {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                }
                break;
            case "/movement/app/followSj.shtml":
                if (code.equals("1")) {
                    UiUtils.getSingleToast(getApplicationContext(), "关注成功");
                    care.setText("已关注");
                    isCare = "1";

                    // Same event format as for unfollow, with a different tag after the comma.
                    EventBus.getDefault().post(myposition + ",s_ygz");
                } else {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                }
                break;
            // One branch answers both like kinds, and zan_type, set by the click that sent the
            // request, decides which.
            case "/movement/app/saveBcOperation.shtml": //点赞
                if (code.equals("1")) {
                    String result = GsonUtil.GsonString(obj);
                    Alog.i("点赞结果", result);
                    UiUtils.getSingleToast(getApplicationContext(), "点赞成功");

                    // A post like sets meDianZan, sets init to 0 and reloads page 1 so the like
                    // header is rebuilt with the new liker.
                    if (zan_type == 0) {   //主题点赞
                        iv_zan.setImageResource(R.mipmap.dz_highlight_icon);
                        meDianZan = 1;
                        init = 0;
                        pageno = 1;
                        getData();  //刷新数据
                    } else {  //评论点赞
                        // A comment like is updated in place with no reload: the row is marked
                        // liked and its count is raised by one.
                        list.get(zan_position).setZan(true);
                        String dzsl = list.get(zan_position).getDzsl();
                        // dzsl must be a decimal integer string, e.g. "4" becomes 5 and is stored
                        // back as "5"; any other text throws NumberFormatException.
                        int total_num = Integer.valueOf(dzsl) + 1;
                        list.get(zan_position).setDzsl(String.valueOf(total_num));
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    UiUtils.getSingleToast(getApplicationContext(), msg);
                }
                break;
        }
    }

    /**
     * Returns no first fragment, since this screen shows no fragment of its own.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    InputMethodManager inputMethodManager;   //隐藏键盘

    /**
     * One handler serves the bottom bar and the header views, and the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.care:
                // isCare holds the last known state, from the post answer or the last follow
                // answer, and decides whether tapping unfollows or follows.
                if (isCare.equals("1")) {
                    cancelCare();
                } else {
                    gotoCare();
                }
                break;
            case R.id.circle_image:
                // A LoginType of "4" sends the user to the login screen with a "tourists" extra
                // instead of opening the author page.
                if (ShareUtil.getString(getApplicationContext(), "LoginType").equals("4")) {
                    Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    mIntent.putExtra("tourists", "4");
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), BusinessDetailActivity.class);
                    intent.putExtra("sjid", userid);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("hdurl", hdurl);
                    startActivity(intent);
                }
                break;
            case R.id.iv_zan:
                // meDianZan is 1 once the post is liked, whether by this screen or as found in the
                // liker list, so a second tap only shows a toast.
                if (meDianZan == 0) {
                    zan_type = 0;
                    themeZanData("1", ztid);
                } else {
                    UiUtils.getSingleToast(getApplicationContext(), "您已赞过");
                }
                break;
            case R.id.iv_smile:
                // Toggles between keyboard and smiley panel, and the icon shows which of the two
                // the next tap will bring up.
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                    iv_smile.setImageResource(R.mipmap.huifuhui);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
                } else {
                    // Hides the keyboard first, then shows the panel through a delayed message.
                    iv_smile.setImageResource(R.mipmap.huifulv);
                    InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);
                    // Created on the main thread, so handleMessage runs there and may change the
                    // view; the message code is not checked.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layout_smiley.setVisibility(View.VISIBLE);
                        }
                    };
                    // The worker thread only queues the message; the panel appears about 100 ms
                    // later on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;
            case R.id.tv_send:  //评论
                // Leading and trailing spaces are removed, so input of only spaces counts as empty
                // and is not sent.
                String trim = et_comment.getText().toString().trim();

                if (TextUtils.isEmpty(trim)) {
                    UiUtils.getSingleToast(getApplicationContext(), "请写下您的看法");
                    return;
                }

                // send_type 1 comments on the post with an empty reply id; 2 replies to the
                // comment whose plid was saved when reply was tapped.
                if (send_type == 1) {
                    commentData(ztid, 1, "", trim);
                } else {
                    commentData(ztid, 2, plid, trim);
                }
                break;
            case R.id.re_zan_parent:
                // Opens the full liker list for this post, found by ztid.
                Intent intent = new Intent(getApplicationContext(), ShangZanListActivity.class);
                intent.putExtra("ztid", ztid);
                startActivity(intent);
                break;
            case R.id.et_comment:
                // Tapping the input closes the smiley panel so the keyboard does not sit over it.
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                    iv_smile.setImageResource(R.mipmap.huifuhui);
                }
                break;
        }
    }

    /**
     * Set to 1 after a successful post like or when the current user appears among likers; it only
     * guards the post like button.
     */
    int meDianZan = 0;  //记录本人是否点过赞
    /**
     * Read in the like answer to choose between reloading the post data and updating one comment
     * row.
     */
    int zan_type = 0;  //0;点主题赞    1;点赞评论
    /**
     * Index into list, i.e. callback position minus three, used by the like answer to update that
     * row.
     */
    int zan_position;   //记录评论点赞的位置
    /**
     * 0 makes the next comment answer rebuild the like header; refresh and load-more set it to 1
     * and a post like sets it back to 0.
     */
    private int init = 0;

    //点赞
    private void themeZanData(String type, String bczid) {
        // type is "1" with ztid for a post like and "2" with a comment's plid for a comment like,
        // as the two call sites pass them.
        HashMap<String, String> map = new HashMap<>();
        map.put("bczid", bczid);   //主题或评论ID
        map.put("czlx", type);  //操作类型
        map.put("cznrlx", "1");  //操作内容类型
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("userType", "2");  //评论者身份
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/saveBcOperation.shtml", map);
    }

    /**
     * Sends the unfollow request with userid as sjId; the answer updates the label in Response.
     */
    private void cancelCare() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("sjId", userid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/unFollowSj.shtml", map);
    }

    /**
     * Same fields as cancelCare but a different path, so the answer goes to the follow branch.
     */
    private void gotoCare() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("sjId", userid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/followSj.shtml", map);
    }

    //发布圈子/评论
    private void commentData(String ztid, int type, String bPlid, String text) {
        // bPlid is always put in the map, as an empty string for a post comment and the saved plid
        // for a reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("ztid", ztid);
        map.put("pllx", String.valueOf(type));  //(1 主题评论 2回复)
        map.put("bPlid", bPlid);  //主题评论时为空,回复时PLLX为2
        map.put("text", text);   //评论/回复内容
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/saveBcComment.shtml", map);
    }

    /**
     * 初始化笑脸
     */
    private void setSmileData() {
        //动态添加表情页
        pageViews = new ArrayList<>();
        // Builds five smiley pages, each wired to insert into et_comment.
        for (int i = 0; i < 5; ++i) {
            pageViews.add(GetSmileView.createGridView(i, getApplicationContext(), et_comment));
        }
        // The pager reads pageViews, so the list must be filled before the adapter is set.
        viewpager.setAdapter(new MyPagerAdapter());
        //设置初始值
        viewpager.setCurrentItem(0);
        // Draws the page dots with the first dot marked, sized with dip2px(3) and dip2px(17).
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        point.setImageBitmap(localBitmap);

        //viewPager监听器
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots on each page change, e.g. selecting page 2 of 5 marks the third
                // dot.
                viewpager.setCurrentItem(position);
                Bitmap localBitmap = ImageUtil.drawPoints(position, pageViews.size(), dip2px(3), dip2px(17));
                point.setImageBitmap(localBitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 笑脸的各种适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Removes the page view that instantiateItem added for the same position.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Returns zero while pageViews is still null, so the pager shows no pages before
         * setSmileData runs.
         */
        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        /**
         * The page view itself is returned as the key, which is why isViewFromObject can compare
         * by identity.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * Matches only when the key is the very same view that instantiateItem returned.
         */
        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }
    }

    /**
     * 将dp值，转换为px值
     */
    public int dip2px(int value) {
        // Scales by the screen density and drops the fraction, e.g. density 2.0 turns 3 into 6 and
        // 17 into 34; density 1.5 turns 3 into 4.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, dm);
    }
}
