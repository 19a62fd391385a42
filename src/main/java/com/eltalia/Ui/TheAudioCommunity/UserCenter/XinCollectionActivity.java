/*
 * Screen listing one user's collected posts, loaded page by page from XINURL into a
 * pull-to-refresh XRecyclerView, with a management mode where rows gain checkboxes and the
 * selected ones are deleted through DELETEURL. onCreate starts a loading animation and sends the
 * first request, and Response handles replies from both endpoints, merging pages into dataList
 * according to the isRefresh and isLoadMore flags. The inner adapter shares dataList and reads the
 * activity's isMulChoice and selectid, so a row click either toggles the row's selection or opens
 * the post's detail screen. Entering, cancelling and finishing management each install a fresh
 * adapter so checkbox visibility follows isMulChoice.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区--用户中心--新收藏
 */
public class XinCollectionActivity extends JsonActivity implements View.OnClickListener{


    /**
     * Response matches its url argument against this constant and DELETEURL, so the value passed
     * to PostJson is also the switch key.
     */
    private final String XINURL = "/topicuser/app/yhSc.shtml";//查询用户的收藏接口
    private final String DELETEURL = "/topicuser/app/yhDel.shtml";//删除收藏
    /**
     * Owner of the collection being viewed, and when it is null no list request is ever sent.
     */
    private String djuserid;
    /**
     * The viewer's id is read from ShareUtil, and when it equals djuserid the list is the viewer's
     * own and can be managed.
     */
    private String userid;
    /**
     * Page requested next, reset to 1 on pull-to-refresh and after a delete, and incremented
     * before each load-more request.
     */
    private int pageno = 1;
    private XinCollectionAdapter xinCollectionAdapter;//新建收藏适配器
    private XRecyclerView xRecyclerView;
    /**
     * The adapter holds this same list object, so adds, clears and removes here show up after a
     * notify or a new adapter.
     */
    private List<HashMap<String,Object>> dataList = new ArrayList<>();
    private ImageView ivDefault;
    private TextView delete;//删除
    private TextView cancel;//取消
    private TextView txtcount;
    private RelativeLayout rlZhanWei;
    private ImageView ivGif;
    private FrameLayout flGif;
    private AnimationDrawable animationDrawable;//动画图
    private TextView tvGotoLook;//点击跳转到看别的界面
    private RelativeLayout layout;
    /**
     * These two flags tell Response how to merge the next page, and with both false the page
     * replaces the whole list.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    private HashMap<String,String> map;
    /**
     * True while management mode is on; initCheckBox and the row click handler both read it.
     */
    private boolean isMulChoice = false;
    /**
     * Maps of the selected rows, matched against dataList with equals when deleting.
     */
    private List<HashMap<String,Object>> selectid = new ArrayList<>(); //已选择的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinconllection);
        ExitUtil.getInstance().addActivity(this);
        flGif = (FrameLayout) findViewById(R.id.fl_gif);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        // The loading animation runs until Response stops it.
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        // When the extra is absent djuserid is null, so PostList sends nothing and the title is
        // not set.
        djuserid =  getIntent().getStringExtra("djuserid");//被点击人ID
        userid = ShareUtil.getString(XinCollectionActivity.this, "userid");
        PostList();
        initView();
    }

    private void initView(){

        // The manage button stays unclickable until Response receives a non-empty page.
        getTvBaseRight().setClickable(false);
        getTvBaseRight().setText("管理");
        if(djuserid != null){
            // Only the viewer's own collection keeps the manage button, and other users' lists
            // have it hidden.
            if(djuserid.equals(userid)){
                setTitleText("我的收藏");
            }else {
                setTitleText("他的收藏");
                getTvBaseRight().setVisibility(View.GONE);
            }
        }

        ivDefault = (ImageView) findViewById(R.id.iv_default);
        cancel = (TextView) findViewById(R.id.cancle);
        cancel.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        rlZhanWei = (RelativeLayout) findViewById(R.id.rl_zhanwei);
        txtcount = (TextView) findViewById(R.id.txtcount);
        layout = (RelativeLayout) findViewById(R.id.relative);
        tvGotoLook = (TextView) findViewById(R.id.tv_goto_look);
        tvGotoLook.setOnClickListener(this);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        xinCollectionAdapter = new XinCollectionAdapter(XinCollectionActivity.this,dataList,txtcount);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(XinCollectionActivity.this));
        xRecyclerView.setAdapter(xinCollectionAdapter);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and drops any selection, because the reply replaces
                // dataList and old positions no longer apply.
                pageno = 1;
                isRefresh = true;
                selectid.clear();
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, and an empty reply leaves it
                // raised.
                pageno++;
                isLoadMore = true;
                PostList();
            }
        });
        //管理编辑按钮
        getTvBaseRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering management mode clears earlier selections and shows the cancel and
                // delete bar.
                isMulChoice = true;
                selectid.clear();
                layout.setVisibility(View.VISIBLE);//显示取消删除按钮

                for (int i = 0;i<dataList.size();i++){
                    xinCollectionAdapter.visiblecheck.put(i,0);
                }
                // The new adapter's constructor runs initCheckBox with isMulChoice true, so every
                // row is bound again with a visible, unchecked checkbox.
                xinCollectionAdapter = new XinCollectionAdapter(XinCollectionActivity.this,dataList,txtcount);
                xRecyclerView.setAdapter(xinCollectionAdapter);
            }
        });
    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void PostList(){
        // The request carries the viewer's id, the owner's id and the page as a string, so pageno
        // 3 is sent as "3".
        if (djuserid != null){
            HashMap<String,String> map = new HashMap<>();
            map.put("userid", ShareUtil.getString(XinCollectionActivity.this,"userid"));//点击人的用户ID
            map.put("djuserid",djuserid);//被点击人ID
            map.put("pageno",""+pageno);
            getJsonUtil().PostJson(XinCollectionActivity.this,XINURL,map);
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Both endpoints reply here and are told apart only by the url string.
        switch (url){
            case XINURL:
                // "1" is success. Any other code, "10000" included, shows the message and stops the
                // animation.
                if ("1".equals(code)) {

                    HashMap<String, Object> map = (HashMap<String, Object>)obj;
                    // scList is expected to be an ArrayList of row maps, and a missing key yields
                    // null and falls to the empty branches.
                    ArrayList<HashMap<String, Object>> scList = (ArrayList<HashMap<String, Object>>) map.get("scList");
                    // A missing or empty scList replaces the list with the placeholder, except on
                    // load-more when rows are already shown.
                    if (scList != null && scList.size()>0) {
                        getTvBaseRight().setClickable(true);
                        xRecyclerView.setVisibility(View.VISIBLE);
                        rlZhanWei.setVisibility(View.GONE);
                        // Refresh replaces the rows, rebuilds the selection maps for the new size
                        // and ends the pull indicator.
                        if (isRefresh) {//刷新
                            dataList.clear();
                            dataList.addAll(scList);
                            xinCollectionAdapter.initCheckBox();//初始化 全部选中校验
                            xinCollectionAdapter.notifyDataSetChanged();
                            xRecyclerView.refreshComplete();
                            isRefresh = false;
                        }
                        //加载更多
                        else if (isLoadMore) {
                            dataList.addAll(scList);
                            // Only the appended rows get map entries, which keeps earlier
                            // selections intact; with 10 rows shown and 5 received, dataList grows
                            // to 15 and i runs from 10 to 14.
                            for (int i = dataList.size() - scList.size(); i < dataList.size(); i++) {
                                xinCollectionAdapter.isCheck.put(i, false);
                                // The new rows' checkboxes match the current mode, so pages loaded
                                // while in management mode are selectable.
                                xinCollectionAdapter.visiblecheck.put(i, isMulChoice ? View.VISIBLE : View.GONE);
                            }
                            xinCollectionAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                            isLoadMore = false;
                        }else {
                            //正常加载
                            dataList.clear();
                            dataList.addAll(scList);
                            xinCollectionAdapter.initCheckBox();//初始化 全部选中校验
                            xinCollectionAdapter.notifyDataSetChanged();
                        }
                        //没有数据提示
                    }else if (isLoadMore && dataList != null && dataList.size() > 0) {
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }else {
                        getTvBaseRight().setClickable(false);
                        xRecyclerView.setVisibility(View.GONE);
                        rlZhanWei.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                        } else if (isLoadMore) {
                        }else {
                            // An empty first load also turns off pull-to-refresh, so the
                            // placeholder cannot be pulled.
                            xRecyclerView.setPullRefreshEnabled(false);
                        }
                    }
                    // The loading animation from onCreate stops for any XINURL reply, whether the
                    // list was empty or not.
                    animationDrawable.stop();//停止动画
                    flGif.setVisibility(View.GONE);
                }else {
                    UiUtils.getSingleToast(XinCollectionActivity.this,msg);
                    animationDrawable.stop();//停止动画
                    flGif.setVisibility(View.GONE);
                }
                break;
            case DELETEURL:
                if ("1".equals(code)) {
                    // onClick has already removed the deleted rows from dataList locally, and the
                    // page-1 reload then syncs the list with the server.
                    UiUtils.getSingleToast(XinCollectionActivity.this,"删除成功");
                    // This reloads from page 1. With both flags false, that page replaces the
                    // whole list.
                    pageno = 1;
                    PostList();//删除完重新加载数据
                    // This rebuilds the selection maps for the rows now in dataList, with
                    // checkboxes hidden because onClick already turned isMulChoice off.
                    xinCollectionAdapter.initCheckBox();//初始化 全部选中校验
                    xinCollectionAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    // This broadcasts the "cn.refresh.userData" action so any registered receiver
                    // can refresh its own user data.
                    intent.setAction("cn.refresh.userData");
                    sendBroadcast(intent);
                }else if ("10000".equals(code)) {
                    UiUtils.getSingleToast(XinCollectionActivity.this,msg);
                    pageno = 1;
                    PostList();
                }else {
                    UiUtils.getSingleToast(XinCollectionActivity.this,"删除失败");
                    pageno = 1;
                    PostList();
                }
                break;
        }
    }
    //适配器
    public class XinCollectionAdapter extends RecyclerView.Adapter{
        private Context context;
        /**
         * Keyed by row position, holding View.VISIBLE or View.GONE, which is passed straight to
         * setVisibility.
         */
        public HashMap<Integer,Integer> visiblecheck;//用来记录是否显示checkBox
        /**
         * Keyed by row position, true when that row's checkbox is ticked.
         */
        public HashMap<Integer,Boolean> isCheck;//用来记录是否被勾选
        /**
         * The activity's dataList is passed in, so both refer to one list.
         */
        private List<HashMap<String,Object>> dataList;
        private TextView txtcount;
        public XinCollectionAdapter(Context context,List<HashMap<String,Object>> dataList,TextView txtcount){
            this.context = context;
            this.dataList = dataList;
            this.txtcount = txtcount;
            visiblecheck = new HashMap<>();
            isCheck = new HashMap<>();
            initCheckBox();
        }

        /**
         * 查询数据时初始化check集合
         */
        private void initCheckBox(){
            isCheck.clear();
            visiblecheck.clear();
            if(isMulChoice){
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);
                        visiblecheck.put(i, View.VISIBLE);
                    }
                }
            }else {
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);
                        visiblecheck.put(i, View.GONE);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching keeps the item layout's own layout
            // params.
            return new XINVH(LayoutInflater.from(context).inflate(R.layout.item_xin_collection,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final XINVH vh = (XINVH) holder;
            final HashMap<String,Object> map = dataList.get(position);
            // When yhm is missing or empty the name view is left with whatever text it already
            // had.
            if (map.get("yhm") != null && map.get("yhm").toString().length() > 0) {
                vh.tvUserName.setText(""+map.get("yhm"));
            } if (map.get("yhtx") != null && map.get("yhtx").toString().length() > 0) {
                // The avatar path is appended to the image host, and a missing path shows the
                // failure drawable instead.
                Picasso.with(context).load("http://img.example:8888/" + map.get("yhtx")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
            }else {
                Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
            }
            // The thumbnail from xct loads only when sfsc is "2", while any other value shows the
            // failure drawable, including a missing key, since String.valueOf(null) gives "null".
            if(!TextUtils.isEmpty(String.valueOf(map.get("sfsc"))) && String.valueOf(map.get("sfsc")).equals("2")){
                if (map.get("xct") != null && map.get("xct").toString().length() > 0) {
                    Picasso.with(context).load("http://img.example:8888/" + map.get("xct")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
                }else {
                    Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
                }
            }else {
                Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
            }
            if (map.get("cjsj") != null && map.get("cjsj").toString().length() > 0) {
                String cjsj = (String) map.get("cjsj");
                // The raw cjsj string is turned into display text by DateParserUtil.parser.
                String resultTime = DateParserUtil.parser(cjsj);
                vh.tvTime.setText(resultTime);
            }
            // An sfsc of "2" replaces the title with a notice that the post has been deleted.
            if(!TextUtils.isEmpty(String.valueOf(map.get("sfsc"))) && String.valueOf(map.get("sfsc")).equals("2")){
                vh.tvContent.setText("抱歉，该帖已经被删除");
            }else if (map.get("ztbt") != null && map.get("ztbt").toString().length() > 0) {
                vh.tvContent.setText(""+map.get("ztbt"));
            }

            // Both maps need an entry for every bound position, or the unboxing throws;
            // initCheckBox and the load-more loop in Response keep that true.
            if(isCheck.size() > 0){
                vh.cb.setChecked(isCheck.get(position));
            }
            if(visiblecheck.size() > 0){
                vh.cb.setVisibility(visiblecheck.get(position));
            }
            // The click handler uses the position captured at this bind.
            vh.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isMulChoice){
                        // The checkbox, isCheck and selectid change together, so the count label
                        // always matches the selection; ticking two rows shows "共选择了2项".
                        if (vh.cb.isChecked()) {//如果是选中 --
                            vh.cb.setChecked(false);//选择框取消
                            isCheck.put(position, false);
                            // The row's map is removed from selectid by equals.
                            selectid.remove(dataList.get(position));//移除该记录
                        } else {//没有被选则 加++
                            vh.cb.setChecked(true);//选择框选中
                            isCheck.put(position, true);
                            selectid.add(dataList.get(position));//记录该记录
                        }
                        txtcount.setText("共选择了" + selectid.size() + "项");//记录共选择了多少项
                    }else {
                        if(dataList != null && dataList.size() > 0) {
                            // Outside management mode, a click opens the post detail with the
                            // row's fields as strings, and a missing key is sent as "null" because
                            // of the string concatenation.
                            Intent intent = new Intent(XinCollectionActivity.this, XXDetailActivity.class);
                            HashMap<String,Object> hashMap = dataList.get(position);
                            intent.putExtra("bk", ""+hashMap.get("ssbk"));
                            intent.putExtra("url", ""+hashMap.get("fxlj"));
                            intent.putExtra("ztid", ""+hashMap.get("ztid"));
                            intent.putExtra("fxtp", ""+hashMap.get("fxtp"));
                            intent.putExtra("fxbt", ""+hashMap.get("fxbt"));
                            intent.putExtra("fxfbt", ""+hashMap.get("fxfbt"));
                            intent.putExtra("fxlj", ""+hashMap.get("fxlj"));
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        public class XINVH extends RecyclerView.ViewHolder{
            private final CheckBox cb;
            private final CircleImageView circleImageView;
            private final TextView tvUserName;
            private final ImageView ivPicture;
            private final TextView tvTime;
            private final TextView tvContent;
            private final  LinearLayout llItem;
            public XINVH(View itemView) {
                super(itemView);
                cb = (CheckBox) itemView.findViewById(R.id.check);//选择框
                circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);//图像
                tvUserName = (TextView) itemView.findViewById(R.id.tv_username);//用户昵称
                ivPicture = (ImageView) itemView.findViewById(R.id.iv_picture);//缩图
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);//时间
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);//标题
                llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);//条目
            }
        }
    }
    @Override
    public void onClick (View v){
        switch (v.getId()) {
            case R.id.cancle:
                // Cancel leaves management mode, and the new adapter binds every row with its
                // checkbox hidden and unchecked.
                isMulChoice = false;
                selectid.clear();
                xinCollectionAdapter = new XinCollectionAdapter(XinCollectionActivity.this,dataList,txtcount);
                xRecyclerView.setAdapter(xinCollectionAdapter);
                layout.setVisibility(View.GONE);
                // This puts back the label text used when nothing is being selected.
                txtcount.setText("共计");
                break;
            case R.id.delete:
                HashMap<String, String> map = new HashMap<>();
                StringBuffer stringBuffer = new StringBuffer();
                if (selectid.size() == 0) {
                    UiUtils.getSingleToast(XinCollectionActivity.this, "请选择要删除的收藏");
                    return;
                }
                else {
                    isMulChoice = false;
                    // Each selected map is removed from dataList, and its czid is appended with a
                    // trailing comma, so czids 7 and 9 give "7,9,".
                    for (int i = 0; i < selectid.size(); i++) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (selectid.get(i).equals(dataList.get(j))) {
                                dataList.remove(j);
                                stringBuffer.append(selectid.get(i).get("czid") + ",");
                            }
                        }
                    }
                    // All selected ids go in one request as a single comma-joined string.
                    map.put("czid", stringBuffer.toString());
                    Log.i("selectid","      "+stringBuffer.toString());
                    if(map!= null && map.size() > 0){
                        getJsonUtil().PostJson(XinCollectionActivity.this, DELETEURL, map);
                    }
                    // The selection is cleared as soon as the request is sent, and Response then
                    // reloads the list.
                    selectid.clear();//初始化 发送请求完就清空选择状态
                    txtcount.setText("共计");

                    // If every row was deleted the placeholder replaces the list and the manage
                    // button is disabled; otherwise a new adapter rebinds the remaining rows with
                    // checkboxes hidden.
                    if (dataList.size() == 0){
                        //如果数据全部删除 显示占位图
                        getTvBaseRight().setClickable(false);
                        rlZhanWei.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }else{
                        xinCollectionAdapter = new XinCollectionAdapter(XinCollectionActivity.this, dataList, txtcount);
                        xRecyclerView.setAdapter(xinCollectionAdapter);
                    }

                    layout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_goto_look:
                // This posts a string event on the default EventBus for any subscriber, then opens
                // MainActivity with the given extras and finishes this screen.
                EventBus.getDefault().post("关闭侧滑哦");
                Intent intent = new Intent(XinCollectionActivity.this, MainActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("leixing", "ywbd");
                startActivity(intent);
                finish();
                break;
        }
    }
}
