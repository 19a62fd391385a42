/*
 * Shows one feed post with its author, text, pictures, likers and a paged list of comments, and
 * lets the user like the post, like or reply to comments, follow the author and pick emoji.
 * onCreate reads the post from the launching Intent, builds a header view inside the XRecyclerView
 * and asks for page 1 of comments. Every request goes out through getJsonUtil().PostJson, and
 * every answer comes back to Response, which branches on the endpoint path. Fields such as pageno,
 * init, send_type, replyCommentId and zanPosition tell Response which page, panel or comment an
 * answer belongs to, so each must be set before its request is posted.
 */
package com.eltalia.lichenqi_activity;

import android.app.Dialog;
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
import android.widget.LinearLayout;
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
import com.eltalia.Ui.TheAudioCommunity.UserCenter.AudioUserCenterActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.adapter.CommentAdapter;
import com.eltalia.adapter.InputEditText;
import com.eltalia.adapter.XinFriendDetailAdapter;
import com.eltalia.adapter.ZanAdapter;
import com.eltalia.bean.CareBaseBean;
import com.eltalia.bean.XinFriendDetailBean;
import com.eltalia.lichenqi_activity.util.GetSmileView;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.eltalia.lichenqi_activity.util.TimeShowUtil;
import com.eltalia.recyclerview_item.SearchChooseItemDecoration;
import com.eltalia.recyclerview_item.ZanListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XinFriendDetailActivity extends JsonActivity implements View.OnClickListener {
    ImageView tv_level;
    TextView care;
    CommentAdapter adapter;
    /**
     * Chooses what tv_send posts: 1 posts a new comment and 2 posts a reply to replyCommentId. A
     * reply click sets it to 2, and every add-comment answer sets it back to 1.
     */
    int send_type = 1;
    String mid;
    String name,pics,content,time,usertype;
    Intent intent;
    CircleImageView circle_image;
    TextView tv_name;
    TextView tv_time;
    TextView tv_content;
    RecyclerView recyclerView_pics;
    String userid;
    RelativeLayout re_zan_parent;
    TextView tv_zan_people_num;
    RecyclerView recyclerView_zan_num;
    ZanAdapter zanAdapter;
    LinearLayout ll_zan;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    /**
     * Index of this post in the screen that opened it. After a follow change it is sent back as
     * the first part of the EventBus string.
     */
    int myposition;
    ArrayList<String> list_pics;
    @BindView(R.id.et_comment)
    EditText et_comment;
    Dialog loadingDialog;
    InputMethodManager inputMethodManager;
    @BindView(R.id.tv_send)
    TextView tv_send;
    /**
     * Only the comments from the latest answer; the list field further down holds every page
     * loaded so far.
     */
    List<XinFriendDetailBean.ListAppMovementCommentDatas> listAppMovementCommentDatas;
    List<XinFriendDetailBean.ListAppMovementFavoriteUsers> dianzan_list;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    Handler handler;
    /**
     * Reassigned in onCreate to a horizontal manager for the likers row. The comment list keeps
     * the vertical manager it was given first.
     */
    LinearLayoutManager manager;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.point)
    ImageView point;
    private List<View> pageViews;
    @BindView(R.id.layout_smiley)
    FrameLayout layout_smiley;
    @BindView(R.id.iv_smile)
    ImageView iv_smile;
    private SmileyParser parser;
    String replyCommentId;
    String getmId;
    /**
     * Index into list of the comment whose like request is waiting. The comment-like branch of
     * Response updates that entry.
     */
    int zanPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfrienddetailactivity);
        ButterKnife.bind(this);
        istosy = getIntent().getBooleanExtra("istosy", false);
        setTitleText("详情");
        Intent intent=getIntent();
        pics=intent.getStringExtra("pics");
        name=intent.getStringExtra("name");
        usertype=intent.getStringExtra("usertype");
        content=intent.getStringExtra("content");
        time=intent.getStringExtra("time");
        list_pics=intent.getStringArrayListExtra("list_pics");
        mid=intent.getStringExtra("mid");//获取该动态的mid
        userid=intent.getStringExtra("userid"); //获取发布该动态的userid
        // Kept as a local and used only to label the follow button below.
        String isCare=intent.getStringExtra("isCare");//判断是否关注
        myposition=intent.getIntExtra("position",0);
        // Runs while init is still 0, so the answer to this first request also fills the likers
        // panel.
        getData();
        parser = new SmileyParser(getApplicationContext());
        setSmileData();
        recyclerview.setHasFixedSize(true);
        recyclerview.setPullRefreshEnabled(true);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerview.getDefaultFootView().setNoMoreHint("已加载完毕");
        // The content view is passed only for layout params and the view is not attached (false).
        // The list then adds it as a header row, above every comment.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shangyoudetail_head, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerview.addHeaderView(view);
        manager= new LinearLayoutManager(getApplicationContext());
        recyclerview.setLayoutManager(manager);
        // The adapter shares list, so Response changes list in place and then notifies the
        // adapter.
        adapter = new CommentAdapter(getApplicationContext(), list);
        recyclerview.setAdapter(adapter);
        circle_image =  view.findViewById(R.id.circle_image);
        care = view.findViewById(R.id.care);
        tv_name =  view.findViewById(R.id.name);
        tv_level =  view.findViewById(R.id.level);
        tv_time =  view.findViewById(R.id.time);
        tv_content =  view.findViewById(R.id.content);
        recyclerView_pics =  view.findViewById(R.id.recyclerView_pics);
        re_zan_parent =  view.findViewById(R.id.re_zan_parent);
        tv_zan_people_num =  view.findViewById(R.id.tv_zan_people_num);
        recyclerView_zan_num =  view.findViewById(R.id.recyclerView_zan_num);
        recyclerView_zan_num.setHasFixedSize(true);
        // A new horizontal manager for the likers' avatars. From here on the field refers to this
        // one.
        manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(manager.HORIZONTAL);
        int space = getResources().getDimensionPixelSize(R.dimen._5dp);
        recyclerView_zan_num.addItemDecoration(new ZanListItem(getApplicationContext(), space));
        recyclerView_zan_num.setLayoutManager(manager);
        initRecyclerViewPics();
        //加载头像
        HeadPhotoUtil.loadPhoto(pics,getApplicationContext(),circle_image);
        //昵称
        tv_name.setText(name);
        // Picks a badge image for usertype "1", "3" or "5"; any other value hides the badge.
        switch (usertype){
            case "1":
                tv_level.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.sj_tab).into(tv_level);
                break;
            case "3":
                tv_level.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.bz_tab).into(tv_level);
                break;
            case "5":
                tv_level.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.gf_tab).into(tv_level);
                break;
            default:
                tv_level.setVisibility(View.GONE);
                break;
        }
        // Text containing "[" goes through SmileyParser.replace, which turns bracketed codes into
        // emoji, with no extra line spacing. Other text is set as is with 10 px added between
        // lines (setLineSpacing takes an added amount and a multiplier).
        if(content.contains("[")){
            tv_content.setLineSpacing(1,1);
            SmileyParser smileyParser=new SmileyParser(getApplicationContext());
            CharSequence text01 = smileyParser.replace(content);
            tv_content.setText(text01);
        }else{
            tv_content.setLineSpacing(10,1);
            tv_content.setText(content);
        }
        // Formats the post time against the current clock.
        tv_time.setText(TimeShowUtil.getTimeShow(time,System.currentTimeMillis()));
        // The follow button is hidden when the post's author is the logged-in user. For other
        // authors it is labelled from isCare, where "1" means already followed.
        if(userid.equals(ShareUtil.getString(getApplicationContext(),"userid"))){
            care.setVisibility(View.GONE);
        }else{
            care.setVisibility(View.VISIBLE);
            if(isCare.equals("1")){
                care.setText("已关注");
            }else{
                care.setText("+关注");
            }
        }
        initBottom();
        Listener();

        adapter.setOnItemClickListener(new CommentAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(View view, int position) {
                  /*
                    点赞调取接口
                     */
                  zanPosition=position-2;
                 // Comments already marked liked (from favoriteFlag) show a toast and send no
                 // request.
                 if(list.get(zanPosition).isZan()==true){
                     UiUtils.getSingleToast(getApplicationContext(),"您已赞过");
                 }else {
                     commentZanData(list.get(position - 2).getId());
                 }
            }
        });
        adapter.setOnHuiFuClick(new CommentAdapter.OnHuiFuClick() {
            @Override
            public void OnHuiFuClickListener(View view, int position) {
                InputEditText.setInputEditText(getApplicationContext(), et_comment);
                // Stores the replied comment's id and switches to reply mode, so the next send
                // posts the text with this id as replyCommentId.
                replyCommentId=list.get(position-2).getId();
                send_type=2;
            }
        });
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                 // Pull refresh sets init to 1 so the likers panel is left as it is, and sets
                 // pageno to 1 so Response replaces list rather than appending.
                 init=1;
                pageno = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page, which Response appends. If the request fails,
                // Response steps pageno back.
                init=1;
                pageno++;
                getData();
            }
        });
    }

    /**
     * Sends every click to onClick. It must run after the header views are looked up, because
     * care, re_zan_parent and circle_image come from the header.
     */
    private void Listener() {
        tv_send.setOnClickListener(this);
        care.setOnClickListener(this);
        re_zan_parent.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        circle_image.setOnClickListener(this);
        iv_smile.setOnClickListener(this);
        et_comment.setOnClickListener(this);

    }

    private void initBottom() {
        // Kept in a field so Response can hide the keyboard after a comment is posted.
        inputMethodManager = (InputMethodManager) et_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send button's background depending on whether the input holds any
                // text.
                if (s.length() > 0) {
                    tv_send.setBackgroundResource(R.drawable.get_yzm);
                } else {
                    tv_send.setBackgroundResource(R.drawable.send_bg);
                }
            }
        });
    }

    private void initRecyclerViewPics() {
        // An empty picture list hides the grid. Otherwise the pictures show in three columns, and
        // the grid takes no part in nested scrolling inside the comment list.
        if (list_pics.size() == 0) {
            recyclerView_pics.setVisibility(View.GONE);
        } else {
            recyclerView_pics.setVisibility(View.VISIBLE);
            recyclerView_pics.setHasFixedSize(true);
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
            recyclerView_pics.setLayoutManager(manager);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            recyclerView_pics.setNestedScrollingEnabled(false);

            XinFriendDetailAdapter adapter = new XinFriendDetailAdapter(getApplicationContext(), list_pics);
            int space = getResources().getDimensionPixelSize(R.dimen.view_item);
            recyclerView_pics.addItemDecoration(new SearchChooseItemDecoration(getApplicationContext(), space));
            recyclerView_pics.setAdapter(adapter);
            adapter.setonclicklistener(new RecommendViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the picture viewer with the whole picture list and the tapped index,
                    // using the fade animations.
                    Intent intent = new Intent(getApplicationContext(), PicsLookActivity.class);
                    intent.putStringArrayListExtra("list_pics", list_pics);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_me, R.anim.fade_out_me);
                }
            });
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null: this screen supplies no first fragment.
        return null;
    }

    /**
     * Every comment loaded so far, shared with CommentAdapter. Click positions from the adapter
     * index into it after subtracting 2.
     */
    private List<XinFriendDetailBean.ListAppMovementCommentDatas> list = new ArrayList<>();
    /**
     * The page the next comment request asks for. At 1, Response replaces list; above 1, it
     * appends.
     */
    private int pageno = 1;
    /**
     * While 0, the next comment answer also rebuilds the likers panel; at 1 that panel is left
     * alone.
     */
    private int init=0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.care:
                careData();
                break;
            case R.id.circle_image:
                // A visitor login (LoginType "4") goes to LoginActivity with the tourists extra
                // instead of the author's user center.
                if (ShareUtil.getString(getApplicationContext(), "LoginType").equals("4")) {//游客登录
                    Intent mIntent=new Intent(getApplicationContext(), LoginActivity.class);
                    mIntent.putExtra("tourists","4");
                    startActivity(mIntent);
                } else {
                    intent=new Intent(getApplicationContext(), AudioUserCenterActivity.class);
                    intent.putExtra("djuserid",userid);
                    intent.putExtra("nickname",name);
                    intent.putExtra("hdurl",pics);
                    startActivity(intent);
                }
                break;
            case R.id.iv_zan:
                //点赞
                zanData();
                break;
            case R.id.iv_smile:
                // Toggles the emoji panel. If it is showing, it is hidden, the icon is restored
                // and the keyboard is forced up. Otherwise the icon changes, the keyboard is
                // hidden and the panel is shown 100 ms later.
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                    iv_smile.setImageResource(R.mipmap.huifuhui);
                   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
                } else {
                    iv_smile.setImageResource(R.mipmap.huifulv);
                   InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_comment .getApplicationWindowToken(), 0);
                   // This handler is created in onClick on the UI thread, so handleMessage runs
                   // there. The worker thread only schedules the delayed message, and
                   // handleMessage ignores its what value.
                   Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layout_smiley.setVisibility(View.VISIBLE);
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
            case R.id.tv_send:
                // Empty or whitespace-only input only shows a toast. Trimmed text is sent as a
                // reply with replyCommentId when send_type is 2, and otherwise with an empty reply
                // id.
                if (send_type == 2) {
                    if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        UiUtils.getSingleToast(getApplicationContext(), "请先写下您的回复内容");
                    } else {
                        requestData(et_comment.getText().toString().trim(),mid,replyCommentId);
                    }
                } else {
                    if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        UiUtils.getSingleToast(getApplicationContext(), "请先写下您的评论");
                    } else {
                        requestData(et_comment.getText().toString().trim(),mid,"");
                    }
                }
                break;
            case R.id.re_zan_parent:
                /*
                点击查看点赞的列表
                 */
                intent = new Intent(getApplicationContext(), ZanListActivity.class);
                // Opens the full likers list for this post's mid.
                intent.putExtra("mid", mid);
                startActivity(intent);
                break;
            case R.id.et_comment:
                // Tapping the input closes the emoji panel and restores its icon.
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                    iv_smile.setImageResource(R.mipmap.huifuhui);
                }
                break;
        }
    }
    /**
     * 关注数据
     */
     private void careData(){
         // Follows or unfollows the author for the current user. Response reads the returned state
         // to label the button.
         HashMap<String,String> map=new HashMap<>();
         map.put("userid",ShareUtil.getString(this,"userid"));
         map.put("buserid",userid);
         getJsonUtil().PostJson(getApplicationContext(),"/topicuser/app/follow.shtml",map);
     }
    /**
     * 获取网络数据
     */
    public void getData() {
        // Reads pageno when called, so callers set the page first. The answer is handled by the
        // first branch of Response.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("mId", mid);
        map.put("pageno", String.valueOf(pageno));
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listMovementComment.shtml", map);
    }

    /**
     * 评论或者回复
     *
     * @param s 评论或回复的内容
     */
    private void requestData(String s, String mid,String replyid) {
        // An empty replyid posts a top-level comment; a comment id posts a reply to that comment.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("content", s);
        map.put("mId", mid);
        map.put("replyCommentId",replyid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/addMovementComment.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Every answer, from any endpoint, dismisses the loading dialog if there is one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        /*
        评论数据
         */
        if (url.equals("/movement/app/listMovementComment.shtml")) {
            if (code.equals("1")) {
                String s = GsonUtil.GsonString(obj);
                Alog.i("详情数据",s);
                XinFriendDetailBean bean = GsonUtil.GsonToBean(s, XinFriendDetailBean.class);
                // A body that does not parse returns before list or the panels change.
                if(bean==null){
                    return;
                }
                /*
                评论列表
                 */
                listAppMovementCommentDatas = bean.getListAppMovementCommentDatas();
                // Page 1 replaces list and ends the pull refresh. Later pages append and end the
                // load-more footer.
                if (pageno == 1) {
                    list.clear();
                    list.addAll(listAppMovementCommentDatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.refreshComplete();
                } else {
                    list.addAll(listAppMovementCommentDatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.loadMoreComplete();
                }
                /*
                判断该评论item 是否被该用户赞过
                 */
                for(int i=0;i<listAppMovementCommentDatas.size();i++){
                     if(listAppMovementCommentDatas.get(i).getFavoriteFlag().equals("1")){
                         listAppMovementCommentDatas.get(i).setZan(true);
                     }
                }
                /*
                点赞列表填充数据
                 */
                if (init == 0) {
                    dianzan_list = bean.getListAppMovementFavoriteUsers();
                    if(dianzan_list==null){
                        return;
                    }
                    if (dianzan_list.size() == 0) {
                        re_zan_parent.setVisibility(View.GONE);
                    } else {
                        re_zan_parent.setVisibility(View.VISIBLE);
                        String string = dianzan_list.size() + "<font color='#333333'>人点赞</font>";
                        tv_zan_people_num.setText(Html.fromHtml(string));
                        zanAdapter = new ZanAdapter(getApplicationContext(), dianzan_list);
                        recyclerView_zan_num.setAdapter(zanAdapter);
                        for(int i=0;i<dianzan_list.size();i++){
                            if(dianzan_list.get(i).getUserId().equals(ShareUtil.getString(getApplicationContext(),"userid"))){
                                iv_zan.setImageResource(R.mipmap.dz_highlight_icon);
                            }
                        }
                    }
                }
            } else {
                /*
                请求失败或暂无数据的情况
                 */
               recyclerview.refreshComplete();
               recyclerview.loadMoreComplete();
               if (pageno > 1) {
                   pageno--;
               }
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }
        /*
        评论或者回复的数据
         */
        if (url.equals("/movement/app/addMovementComment.shtml")) {
            // Every add-comment answer hides the keyboard and returns to comment mode, whether it
            // succeeded or not.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);
            }
            send_type = 1;
            if (code.equals("1")) {
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                    iv_smile.setImageResource(R.mipmap.huifuhui);
                }
                Alog.i("评论或者回复结果", "");
                // On success the input is cleared, the send background is reset and page 1 is
                // reloaded with init left as it is. The list scrolls to the top after 500 ms.
                et_comment.setText("");
                tv_send.setBackgroundResource(R.drawable.send_bg);
                UiUtils.getSingleToast(getApplicationContext(), "发布成功");
                //刷新评论列表数据
                pageno=1;
                getData();
                /*
                设置recyclerview滚动到顶部
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerview.scrollToPosition(0);
                    }
                },500);
            } else {
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }
        /*
        点赞
         */
        if(url.equals("/movement/app/addMovementFavorite.shtml")){
            // When the post like succeeds, the icon is highlighted and init is set to 0 with
            // pageno 1, so the reload rebuilds the likers panel with the new count.
            if(code.equals("1")){
                String s = GsonUtil.GsonString(obj);
                Alog.i("点赞结果",s);
                UiUtils.getSingleToast(getApplicationContext(),"点赞成功");
                iv_zan.setImageResource(R.mipmap.dz_highlight_icon);
                init=0;
                pageno=1;
                getData();
            }else{
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }
        /*
        评论点赞
         */
        if(url.equals("/movement/app/addMovementCommentFavorite.shtml")){
            // A comment like is applied locally without a reload: the entry is marked liked and
            // its count string goes up by one, for example "4" becomes "5", before the adapter is
            // notified.
            if(code.equals("1")){
                UiUtils.getSingleToast(getApplicationContext(),"点赞成功");
                list.get(zanPosition).setZan(true);
                int current_zan_count=Integer.valueOf(list.get(zanPosition).getFavoriteCount())+1;
                list.get(zanPosition).setFavoriteCount(String.valueOf(current_zan_count));
                adapter.notifyDataSetChanged();
            }else{
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }
        /*
        关注
         */
        if(url.equals("/topicuser/app/follow.shtml")){
            // A gzzt of "wgz" labels the button "+关注", and any other value labels it "已关注". The
            // position and state are then posted on the default EventBus as one string, such as
            // "3,wgz".
            if(code.equals("1")){
                String s = GsonUtil.GsonString(obj);
                UiUtils.getSingleToast(getApplicationContext(),msg);
                Alog.i("关注结果",s);
                CareBaseBean bean = GsonUtil.GsonToBean(s, CareBaseBean.class);
                String gzzt = bean.getGzzt();
                if(gzzt.equals("wgz")){
                    care.setText("+关注");
                }else{
                    care.setText("已关注");
                }
                EventBus.getDefault().post(myposition+","+gzzt);
            }else{
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }
    }
    //评论的点赞
    private void commentZanData(String id) {
        // Sends the tapped comment's id. The answer is matched back to that comment through
        // zanPosition.
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",ShareUtil.getString(getApplicationContext(),"userid"));
        map.put("commentId",id);
        getJsonUtil().PostJson(getApplicationContext(),"/movement/app/addMovementCommentFavorite.shtml",map);
    }

    /**
     * 动态点赞
     */

    private void zanData() {
        // Likes the whole post. A successful answer reloads page 1 and rebuilds the likers panel.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("mId", mid);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/addMovementFavorite.shtml", map);
    }
    /**
     *加载表情数据
     */
    private void setSmileData() {
        // Builds five emoji grid pages, each given et_comment, then draws the dot indicator for
        // page 0. Selecting a page redraws the dots with that page as the current one.
        pageViews=new ArrayList<>();
        for(int i=0;i<5;i++){
            pageViews.add(GetSmileView.createGridView(i,getApplicationContext(),et_comment));
        }
        viewpager.setAdapter(new MyPagerAdapter());
        viewpager.setCurrentItem(0);
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        point.setImageBitmap(localBitmap);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewpager.setCurrentItem(position);
                Bitmap localBitmap = ImageUtil.drawPoints(position,  pageViews.size(), dip2px(3), dip2px(17));
                point.setImageBitmap(localBitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 像素单位转换
     *
     * @param dip dp值
     * @return 像素值
     */
    public int dip2px(int dip) {
        // Converts dp to whole pixels for the current screen density. At density 2.0, dip2px(3)
        // gives 6 and dip2px(17) gives 34.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    /**
     * Pages over the emoji views built in advance. instantiateItem adds the stored view and
     * returns it as the page key, isViewFromObject compares by identity, and destroyItem removes
     * the view. The count is 0 until pageViews exists.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return  pageViews == null ? 0 :  pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView( pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ((ViewPager) container).addView( pageViews.get(position));
            return  pageViews.get(position);
        }

    }

}
