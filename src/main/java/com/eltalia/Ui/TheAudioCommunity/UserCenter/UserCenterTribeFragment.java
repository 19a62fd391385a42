/*
 * Shows a paged list of tribes for the stored userid in an XRecyclerView, and lets the user pick
 * rows and remove them. PostList sends page num to the list path, and Response, keyed by that
 * path, fills dataList. A refresh replaces the list, a load-more or the first load appends, and an
 * empty or failed load-more undoes the page step. A string EventBus event turns on multi-choice
 * mode, which shows check boxes and a bottom bar with a count, cancel and delete; delete posts the
 * chosen ids as one comma-joined string. The inner adapter reads the fragment's dataList,
 * isMulChoice and selectid directly, so both classes share these fields.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的社群界面
 */

public class UserCenterTribeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both paths also serve as case labels in Response, so they must stay compile-time constants;
     * each reply is routed by the path it was posted to.
     */
    private static final String URL = "/personal/app/personalDetailLists.shtml";
    private static final String DELETE_URL="/tribe/app/tribeSubscribe.shtml";
    private XRecyclerView xRecyclerView;
    //暂无数据的提示
    private TextView tv_tishi;
    //显示数据
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    //显示适配器
    private UserCenterTribeFragmentAdapter userCenterTribeFragmentAdapter;
    //布局管理
    private LinearLayoutManager manager;
    //是否下拉刷新
    private boolean isRefresh;
    //是否上拉加载更多
    private boolean isLoadMore;
    /**
     * This bottom bar holds cancel, delete and the count text, and is visible only in multi-choice
     * mode.
     */
    private RelativeLayout layout;
    private TextView txtcount;
    private Button cancle,delete;
    /**
     * Read by the adapter's initCheckBox and row click; cancel and a successful delete set it back
     * to false.
     */
    private boolean isMulChoice=false;//管理按钮的状态 默认没有被点击
    //存放被选中的实体类
    private List<HashMap<String, Object>> selectid = new ArrayList<>();
    /**
     * Page index, starting at 1. Refresh resets it to 1 and load-more increments it before
     * requesting. An empty or failed load-more page decrements it again, so after an empty page 3
     * it returns to 2 and the next attempt asks for 3 again.
     */
    private int num=1 ;
    /**
     * Registers with EventBus here and unregisters in onDestroy, so the two calls must stay
     * paired.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        tv_tishi = (TextView) rootView.findViewById(R.id.tv_tishi);
        layout = (RelativeLayout) rootView.findViewById(R.id.relative);
        cancle = (Button) rootView.findViewById(R.id.cancle);
        txtcount = (TextView) rootView.findViewById(R.id.txtcount);
        delete = (Button) rootView.findViewById(R.id.delete);
        cancle.setOnClickListener(this);
        delete.setOnClickListener(this);
        xRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        userCenterTribeFragmentAdapter = new UserCenterTribeFragmentAdapter(getHoldingActivity(),txtcount);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(userCenterTribeFragmentAdapter);
        //添加头布局
        View one = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View two = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        // Two placeholder views are added as headers above the rows.
        xRecyclerView.addHeaderView(one);
        xRecyclerView.addHeaderView(two);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Each callback sets a flag before requesting; Response clears the flag when it handles
        // the matching reply.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                num=1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                num++;
                PostList();
            }
        });
        userCenterTribeFragmentAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // The first load runs with both flags false, so Response takes its plain append branch.
        PostList();
    }

    /**
     * 请求后台数据
     */
    private void PostList() {
        // Sends userid from ShareUtil, type and xtype fixed at 2, and the page as a string, so num
        // 3 sends 3. The reply returns through Response with url equal to URL.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        hashMap.put("type", "2");
        hashMap.put("xtype", "2");
        hashMap.put("num",num+"");
        getJsonUtil().PostJson(getHoldingActivity(), URL, hashMap);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only this one event text is handled; other strings on the bus are ignored here.
        switch(event){
            case "我的订阅第1个被选中并且点击管理按钮":
                // With rows present, clears earlier picks, shows the bottom bar and installs a
                // fresh adapter. Its constructor sees isMulChoice true, so every row shows an
                // unchecked box.
                if(dataList!=null&&dataList.size()>0){
                    isMulChoice=true;
                    selectid.clear();
                    layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataList.size(); i++) {
                        userCenterTribeFragmentAdapter.visiblecheck.put(i, View.VISIBLE);
                    }
                    userCenterTribeFragmentAdapter=new UserCenterTribeFragmentAdapter(getHoldingActivity(),txtcount);
                    xRecyclerView.setAdapter(userCenterTribeFragmentAdapter);
                    // Posted only with data; with no rows the button stays enabled.
                    EventBus.getDefault().post("管理按钮不可点击");
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Dispatches each server reply by its request path; for the list path, the refresh and
     * load-more flags decide between replacing and appending.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case URL://列表数据
                // Code 1 means success; a null payload with code 1 leaves the list and the flags
                // untouched.
                if ("1".equals(code)) {
                    if (obj != null) {
                        HashMap<String, Object> map = (HashMap<String, Object>) obj;
                        ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) map.get("lists");
                        if (lists != null && lists.size() > 0) {
                            tv_tishi.setVisibility(View.GONE);
                            // Refresh wins when both flags are set; refreshComplete or
                            // loadMoreComplete ends the matching spinner.
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                dataList.clear();
                                dataList.addAll(lists);
                            } else if (isLoadMore) {
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                dataList.addAll(lists);
                            } else {
                                dataList.addAll(lists);
                            }
                            // Rebuilds the check maps for the new list length. For example, 10
                            // rows plus a page of 10 gives 20 unchecked entries, with boxes shown
                            // only in multi-choice mode.
                            userCenterTribeFragmentAdapter.initCheckBox();
                            userCenterTribeFragmentAdapter.notifyDataSetChanged();
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                tv_tishi.setVisibility(View.VISIBLE);
                                dataList.clear();
                                userCenterTribeFragmentAdapter.notifyDataSetChanged();
                            } else if (isLoadMore) {
                                num--;
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                            } else {
                                // An initial load with no rows shows the empty-list hint.
                                tv_tishi.setVisibility(View.VISIBLE);
                                userCenterTribeFragmentAdapter.notifyDataSetChanged();
                            }
                            userCenterTribeFragmentAdapter.initCheckBox();// 适配器重新加载
                        }
                    }
                } else {
                    // On any code other than 1, an active refresh or load-more is ended and its
                    // flag cleared before the toast; dataList keeps its rows.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), "服务器数据异常");
                }
                break;
            case DELETE_URL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(),"删除成功");
                    // Starts a new refresh so the list reloads from page 1, then leaves
                    // multi-choice mode.
                    xRecyclerView.refresh();
                    isMulChoice=false;
                    selectid.clear();
                    txtcount.setText("共计");
                    // The size check reads dataList as it stands when this reply is handled. With
                    // rows, the fresh adapter hides all boxes because isMulChoice is already
                    // false.
                    if(dataList.size()==0){
                        xRecyclerView.setVisibility(View.GONE);
                    }else {
                        userCenterTribeFragmentAdapter=new UserCenterTribeFragmentAdapter(getHoldingActivity(),txtcount);
                        xRecyclerView.setAdapter(userCenterTribeFragmentAdapter);
                    }
                    layout.setVisibility(View.GONE);
                    // Posts the event text that re-enables the manage button, the counterpart of
                    // the one sent on entering multi-choice.
                    EventBus.getDefault().post("管理按钮可点击");
                }else {
                    UiUtils.getSingleToast(getHoldingActivity(),"删除失败");
                }
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_tribe;
    }

    /**
     * Reads the fragment's dataList, isMulChoice and selectid directly; txtcount is the bottom-bar
     * label it updates as rows are picked.
     */
    public class UserCenterTribeFragmentAdapter extends RecyclerView.Adapter {

        private RecycleViewItemClickListener listener;
        private Context context;
        private TextView txtcount;
        /**
         * Both maps are keyed by dataList index; visiblecheck holds a View visibility constant and
         * isCheck the checked state.
         */
        public HashMap<Integer, Integer> visiblecheck;//checkbox是否显示
        public HashMap<Integer, Boolean> isCheck;//用来记录CheckBox的选择状态
        public UserCenterTribeFragmentAdapter(Context context,TextView txtcount) {
            this.context = context;
            this.txtcount=txtcount;
            visiblecheck = new HashMap<Integer, Integer>();
            isCheck = new HashMap<Integer, Boolean>();
            initCheckBox();
        }

        /**
         * Clears both maps and refills them with one entry per row, all unchecked. Boxes are
         * VISIBLE in multi-choice mode and GONE otherwise, and an empty list leaves both maps
         * empty.
         */
        private void initCheckBox() {
            isCheck.clear();
            visiblecheck.clear();
            if(isMulChoice){
                if(dataList.size()>0){
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);//选中状态全为false
                        visiblecheck.put(i, View.VISIBLE);//checkbox全部显示
                    }
                }
            }else {
                if(dataList.size()>0){
                    for (int i = 0; i < dataList.size(); i++) {
                        isCheck.put(i, false);//选中状态全为false
                        visiblecheck.put(i, View.GONE);//checkbox全部隐藏
                    }
                }
            }
        }

        public void setOnItemClickListener(RecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The listener is copied into each holder at creation, so it must be set before
            // holders are made.
            return new TribeVH(LayoutInflater.from(context).inflate(R.layout.item_recommend_list_main, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TribeVH vh = (TribeVH) holder;
            // The maps are read only when filled. initCheckBox adds an entry for every dataList
            // index, so it must run after each change to dataList and before binding.
            if (isCheck.size() > 0) {
                vh.cb.setChecked(isCheck.get(position));//默认选中状态是false
            }
            if(visiblecheck.size()>0){
                vh.cb.setVisibility(visiblecheck.get(position));//默认checkbox的状态是隐藏的
            }
            //单击监听
            vh.rl_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. In multi-choice mode a tap toggles
                    // the box and its isCheck entry, adds or removes the row map in selectid, and
                    // updates the count; two picks show 共选择了2项. Removal matches by map equality,
                    // so it drops the first equal entry.
                    if(isMulChoice){
                        if (vh.cb.isChecked()) {
                            vh.cb.setChecked(false);
                            isCheck.put(position, false);
                            selectid.remove(dataList.get(position));
                        } else {
                            vh.cb.setChecked(true);
                            isCheck.put(position, true);
                            selectid.add(dataList.get(position));
                        }
                        txtcount.setText("共选择了" + selectid.size() + "项");
                    }else {
                        // Outside multi-choice, opens TribeDetailActivity with flag 1, the row's
                        // id and name, and the stored userid with 0000 appended.
                        if(dataList!=null&&dataList.size()>0){
                            Intent intent = new Intent(getHoldingActivity(), TribeDetailActivity.class);
                            intent.putExtra("flag","1");
                            intent.putExtra("blid",""+dataList.get(position).get("id"));
                            intent.putExtra("blmc",""+dataList.get(position).get("name"));
                            intent.putExtra("userid",ShareUtil.getString(context, "userid")+"0000");
                            startActivity(intent);
                        }
                    }

                }
            });
            // The image URL is the server base plus the row's bltp value.
            HashMap<String, Object> map = dataList.get(position);
            //设置图片
            Picasso.with(getHoldingActivity()).load("http://app-server.example:8888/" + map.get("bltp"))
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile)
                    .into(vh.iv_head);
            vh.tv_type.setText("" + map.get("name"));
            vh.tv_name.setText("" + map.get("nickname"));
            // sfhy values 0 and 1 pick the two label icons; any other value keeps the holder's
            // earlier icon.
            if("0".equals("" + map.get("sfhy"))){
                Picasso.with(context).load(R.drawable.icon_no_active).into(vh.iv_active_label);
            }
            else if("1".equals("" + map.get("sfhy"))){
                Picasso.with(context).load(R.drawable.icon_active).into(vh.iv_active_label);

            }

            // 标签的布局
            vh.ll_label.removeAllViews();
            //逗号分隔的标签
            String s = map.get("blbq") == null ? null : "" + map.get("blbq");
            // Tags are cleared first because holders are recycled; otherwise each bind would add
            // to the previous row's tags. ASCII commas take priority, so a,b，c splits into a and
            // b，c, and a string with only full-width commas splits on those.
            if (s != null && s.length() > 0) {
                String[] split ;
                if(s.contains(",")){
                    split = s.split(",");
                }else {
                    split = s.split("，");
                }

                // Each tag becomes a white 10sp TextView on the label drawable, with 3 px right
                // padding and a 5 px left margin.
                for (int i = 0; i < split.length; i++) {
                    TextView inflate = new TextView(context);
                    inflate.setText(split[i]);
                    inflate.setTextSize(10f);
                    inflate.setPadding(0, 0, 3, 0);
                    inflate.setGravity(Gravity.CENTER);
                    inflate.setBackgroundResource(R.drawable.icon_iv_tribe_label);
                    inflate.setTextColor(context.getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 0, 0, 0);//设置距离左侧的距离
                    layoutParams.gravity = Gravity.CENTER;
                    inflate.setLayoutParams(layoutParams);
                    vh.ll_label.addView(inflate);
                }
            }
            // Counts carry their labels; the post count and its divider line are then hidden on
            // every row.
            vh.tv_play_amount.setText("播放 " + map.get("bfsl"));
            vh.tv_subcriptions.setText("订阅 " + map.get("dysl"));
            //隐藏发帖数量
            vh.view_line2.setVisibility(View.GONE);
            vh.tv_post_number.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Finds its views once. onBindViewHolder sets its own click listener on rl_base, which
         * takes the place of the one set here once the holder is bound.
         */
        private class TribeVH extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CheckBox cb;
            private LinearLayout rl_base;
            private ImageView iv_head;
            private TextView tv_type;
            private TextView tv_name;
            private LinearLayout ll_label;
            private TextView tv_play_amount;
            private TextView tv_subcriptions;
            private View view_line2;
            private TextView tv_post_number;
            private ImageView iv_active_label;

            private RecycleViewItemClickListener listener;

            public TribeVH(View itemView, RecycleViewItemClickListener listener) {
                super(itemView);

                rl_base = (LinearLayout) itemView.findViewById(R.id.rl_base);
                cb = (CheckBox) itemView.findViewById(R.id.check);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
                tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
                tv_subcriptions = (TextView) itemView.findViewById(R.id.tv_subcriptions);
                view_line2 = itemView.findViewById(R.id.view_line2);
                tv_post_number = (TextView) itemView.findViewById(R.id.tv_post_number);
                iv_active_label = (ImageView) itemView.findViewById(R.id.iv_active_label);

                this.listener = listener;

                rl_base.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_base:
                        if (listener != null) {
                            // Reports the holder position minus 3, so position 5 arrives as 2; a
                            // null listener ignores the tap.
                            listener.onItemClick(v, getPosition() - 3);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves multi-choice mode: it drops the picks, installs a fresh adapter with all
        // boxes hidden, hides the bar, resets the count text and posts the re-enable event.
        switch (v.getId()) {
            case R.id.cancle:
                isMulChoice=false;
                selectid.clear();
                userCenterTribeFragmentAdapter=new UserCenterTribeFragmentAdapter(getHoldingActivity(),txtcount);
                xRecyclerView.setAdapter(userCenterTribeFragmentAdapter);
                layout.setVisibility(View.GONE);
                txtcount.setText("共计");
                EventBus.getDefault().post("管理按钮可点击");
                break;
            case R.id.delete:
                // Delete needs at least one pick; with none it only shows a toast.
                if(selectid.size()==0){
                    UiUtils.getSingleToast(getHoldingActivity(),"请选择要删除的收藏");
                }else {
                    HashMap<String,Object> hashMap=new HashMap<>();
                    StringBuffer stringBuffer=new StringBuffer();
                    // Joins ids with commas and no trailing one, so picks with ids 7, 9 and 12
                    // send blid 7,9,12. Response handles the reply under DELETE_URL.
                    for(int i=0;i<selectid.size();i++){
                        if(selectid.size()-1==i){
                            HashMap<String, Object> objectHashMap = selectid.get(i);
                            stringBuffer.append(""+objectHashMap.get("id"));
                        }else {
                            HashMap<String, Object> objectHashMap = selectid.get(i);
                            stringBuffer.append(""+objectHashMap.get("id")+",");
                        }
                    }
                    hashMap.put("userid",ShareUtil.getString(getHoldingActivity(),"userid"));
                    hashMap.put("blid",stringBuffer.toString());
                    getJsonUtil().PostJson(getHoldingActivity(),DELETE_URL,hashMap);
                }
                break;
        }
    }
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
}
