/*
 * Lists the signed-in user's subscribed channels page by page and lets the user unsubscribe from
 * several at once. PostList sends the current page number to URL; Response merges the returned
 * "lists" rows into dataList as a refresh, a load-more or a first load, using the isRefresh and
 * isLoadMore flags set by the pull listener. A manage message for tab 0 received through EventBus
 * turns on isMulChoice, shows the bottom bar and swaps in a fresh adapter whose rows show check
 * boxes. Row taps then add or remove rows in selectid, and delete sends their comma-joined
 * "dypdid" values to DELETE_URL. The inner adapter reads the fragment's dataList, selectid and
 * isMulChoice directly, so its state always follows the fragment's.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.eltalia.Ui.TheAudioCommunity.PD.ChannelParticularsActivity;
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
 * 个人中心频道订阅
 */

public class UserCenterChannelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Also used as a case label in Response to route the list reply, which is why it is a
     * compile-time constant.
     */
    private static final String URL = "/personal/app/personalDetailLists.shtml";
    /**
     * Case label in Response for the unsubscribe reply.
     */
    private static final String DELETE_URL = "/yslogin/app/subscribe.shtml";
    /**
     * Set by onLoadMore and cleared by the next list reply; it tells Response to append rows
     * rather than replace them.
     */
    private boolean isLoadMore;
    /**
     * Set by onRefresh and cleared by the next list reply; it tells Response to replace dataList.
     */
    private boolean isRefresh;
    /**
     * Bottom bar holding the cancel and delete buttons and the selection count; visible only in
     * selection mode.
     */
    private RelativeLayout layout;
    private Button cancle,delete;
    private UserCenterChannelFragmentAdapter userCenterChannelFragmentAdapter;
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    /**
     * Holds the same row maps as dataList for the rows ticked in selection mode; remove matches by
     * HashMap equality, so it drops the first entry with equal contents.
     */
    private List<HashMap<String, Object>> selectid = new ArrayList<>();
    /**
     * Rows currently shown; the adapter's item count and its check-box maps are keyed by index
     * into this list.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Read by the adapter both when it is built, to show or hide check boxes, and on each row tap,
     * to choose between toggling a row and opening it.
     */
    private boolean isMulChoice = false;
    /**
     * One-based page number sent as "num"; a refresh resets it to 1 and a load-more raises it
     * before the request.
     */
    private int num=1;
    private TextView txtcount;
    private TextView tv_tishi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_channel;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; this fragment receives the activity's manage
        // messages.
        EventBus.getDefault().register(this);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        layout = (RelativeLayout) view.findViewById(R.id.relative);
        cancle = (Button) view.findViewById(R.id.cancle);
        txtcount = (TextView) view.findViewById(R.id.txtcount);
        delete = (Button) view.findViewById(R.id.delete);
        cancle.setOnClickListener(this);
        delete.setOnClickListener(this);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        // txtcount is passed in so the adapter can update the selection count directly on each
        // tap.
        userCenterChannelFragmentAdapter = new UserCenterChannelFragmentAdapter(getHoldingActivity(), txtcount);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(userCenterChannelFragmentAdapter);
        //添加头部
        View header1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        View header2 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.header_placeholder, null);
        xRecyclerView.addHeaderView(header1);
        xRecyclerView.addHeaderView(header2);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        //设置加载监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 is requested again and the reply replaces dataList instead of appending
                // to it.
                isRefresh = true;
                num=1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page is raised before the request; Response lowers it again if that page
                // comes back empty or fails.
                num++;
                PostList();
            }
        });
        userCenterChannelFragmentAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // First load: neither flag is set, so Response takes the plain append branch.
        PostList();
    }

    private void PostList() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        // "type", "xtype" and "num" are sent as strings; only num changes between calls.
        map.put("type", "2");
        map.put("xtype", "1");
        map.put("num", "" + num);
        getJsonUtil().PostJson(getHoldingActivity(), URL, map);
    }

    @Subscribe
    public void onEventMainThread(String string) {
        switch (string) {
            // Matches only the message built for tab 0, so a manage press on the other tab leaves
            // this list unchanged.
            case "我的订阅第0个被选中并且点击管理按钮":
                // With no rows, multi-select is not entered and the button stays enabled.
                if (dataList!=null&&dataList.size()>0){
                    //状态为多选状态
                    isMulChoice=true;
                    //清空集合 添加数据前集合里已有是上次添加数据
                    selectid.clear();
                    // Shows the bar with cancel, delete and the count text.
                    layout.setVisibility(View.VISIBLE);
                    //初始化数据
                    for (int i=0;i<dataList.size();i++){
                        //将集合里面的值改变为显示CheckBox
                        userCenterChannelFragmentAdapter.visiblecheck.put(i,0);
                    }
                    //重新适配器 刷新本地数据
                    userCenterChannelFragmentAdapter =new UserCenterChannelFragmentAdapter(getHoldingActivity(), txtcount);
                    // The new adapter ran initCheckBox after isMulChoice became true, so every row
                    // now gets an unchecked, visible CheckBox; if the flag were set afterwards the
                    // boxes would stay hidden.
                    xRecyclerView.setAdapter(userCenterChannelFragmentAdapter);
                    //Subscribe做完所有操作后发送标记如以下 当前按钮不可点击
                    EventBus.getDefault().post("管理按钮不可点击");
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initView, so this pairs with it only when the view was created.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // code "1" counts as success. Any other code shows a toast and finishes a pending refresh
        // or load-more.
        switch (url) {
            case URL:
                if ("1".equals(code)) {
                    if (obj != null) {
                        HashMap<String, Object> object = (HashMap<String, Object>) obj;
                        // Rows arrive under the "lists" key as a list of string-keyed maps, one
                        // map per channel.
                        ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) object.get("lists");
                        if (arrayList != null && arrayList.size() > 0) {
                            tv_tishi.setVisibility(View.GONE);
                            //设置上刷新 数据状态
                            if (isRefresh) {
                                isRefresh = false;
                                //设置刷新状态
                                xRecyclerView.refreshComplete();
                                //清空集合数据
                                dataList.clear();
                                //重新添加数据
                                dataList.addAll(arrayList);
                            }
                            //加载状态
                            else if (isLoadMore) {
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                dataList.addAll(arrayList);
                            } else {
                                dataList.addAll(arrayList);
                            }
                            // Rebuilds both check-box maps to cover every index of the new
                            // dataList before the rows are rebound; all ticks are reset to
                            // unchecked.
                            userCenterChannelFragmentAdapter.initCheckBox();
                            userCenterChannelFragmentAdapter.notifyDataSetChanged();
                        } else {
                            if (isRefresh) {
                                //设置为不刷新状态
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                // An empty first page on refresh shows the empty-list hint and
                                // clears the old rows.
                                tv_tishi.setVisibility(View.VISIBLE);
                                //清空集合数据
                                dataList.clear();
                                userCenterChannelFragmentAdapter.notifyDataSetChanged();
                            } else if (isLoadMore) {
                                // An empty page means the end was reached, so num goes back; e.g.
                                // page 3 empty sets num to 2, and the next load-more asks for page
                                // 3 again.
                                num--;
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                            } else {
                                // An empty first load shows the hint; dataList is not cleared here
                                // because nothing was loaded before.
                                tv_tishi.setVisibility(View.VISIBLE);
                                userCenterChannelFragmentAdapter.notifyDataSetChanged();
                            }
                            userCenterChannelFragmentAdapter.initCheckBox();
                        }
                    }

                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        // The failed page is not counted, so the next load-more requests the same
                        // page number again.
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getContext(), "服务器数据异常");
                }
                break;
            case DELETE_URL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(), "删除成功");
                    // Asks the list to reload from the server, replacing the rows that were
                    // unsubscribed.
                    xRecyclerView.refresh();
                    isMulChoice = false;
                    //清空
                    selectid.clear();
                    // Resets the count text that selection taps had changed to "共选择了N项".
                    txtcount.setText("共计");
                    if (dataList.size()==0){
                        xRecyclerView.setVisibility(View.GONE);
                    }else {
                        //重新适配器 刷新本地数据
                        userCenterChannelFragmentAdapter = new UserCenterChannelFragmentAdapter(getHoldingActivity(), txtcount);
                        xRecyclerView.setAdapter(userCenterChannelFragmentAdapter);
                    }
                    layout.setVisibility(View.GONE);
                    // Lets the activity's manage button be pressed again now that selection mode
                    // is over.
                    EventBus.getDefault().post("管理按钮可点击");
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), "删除失败");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves selection mode without sending anything: the selection is dropped and
            // a new adapter hides the check boxes again.
            case R.id.cancle:
                isMulChoice = false;
                selectid.clear();
                userCenterChannelFragmentAdapter = new UserCenterChannelFragmentAdapter(getHoldingActivity(), txtcount);
                xRecyclerView.setAdapter(userCenterChannelFragmentAdapter);
                layout.setVisibility(View.GONE);
                txtcount.setText("共计");
                EventBus.getDefault().post("管理按钮可点击");
                break;
            case R.id.delete:
                // Nothing ticked: only a toast is shown and no request is sent.
                if (selectid.size() == 0) {
                    UiUtils.getSingleToast(getHoldingActivity(), "请选择要删除的收藏");
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Joins the selected "dypdid" values with commas and no trailing comma; e.g.
                    // rows with ids 4, 7 and 9 give "4,7,9", and a single row gives "4".
                    for (int i = 0; i < selectid.size(); i++) {
                        if (selectid.size() - 1 == i) {
                            HashMap<String, Object> objectHashMap = selectid.get(i);
                            stringBuffer.append("" + objectHashMap.get("dypdid"));
                        } else {
                            HashMap<String, Object> objectHashMap = selectid.get(i);
                            stringBuffer.append(objectHashMap.get("dypdid") + ",");
                        }
                    }
                    map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
                    // The joined id list is sent as "pdid" together with the stored user id.
                    map.put("pdid", stringBuffer.toString());
                    getJsonUtil().PostJson(getHoldingActivity(), DELETE_URL, map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner adapter: it has no row list of its own and reads the fragment's dataList,
     * selectid and isMulChoice, so replacing the adapter keeps the data but re-reads the mode.
     */
    public class UserCenterChannelFragmentAdapter extends RecyclerView.Adapter {

        private Context context;
        private TextView txtcount;
        private RecycleViewItemClickListener listener;
        /**
         * Row index to a View visibility value for that row's CheckBox: 0 is View.VISIBLE and 8 is
         * View.GONE.
         */
        public HashMap<Integer, Integer> visiblecheck;
        /**
         * Row index to whether that row's CheckBox is ticked; flipped by row taps in selection
         * mode.
         */
        public HashMap<Integer,Boolean> isCheck;
        public UserCenterChannelFragmentAdapter(Context context, TextView txtcount) {
            this.context = context;
            this.txtcount = txtcount;
            visiblecheck = new HashMap<Integer, Integer>();
            //每一项CheckBox的选中状态
            isCheck = new HashMap<Integer, Boolean>();
            // Running initCheckBox here makes the mode at construction time decide whether check
            // boxes show, which is why the fragment builds a new adapter on each mode change.
            initCheckBox();
        }

        /**
         * Fills one entry per dataList index in both maps; both modes start every row unchecked
         * and differ only in the visibility value.
         */
        private void initCheckBox(){
            //先清空
            isCheck.clear();
            visiblecheck.clear();
            //如果为多选状态
            if (isMulChoice){
                if (dataList.size() > 0) {
                    for (int i=0;i<dataList.size();i++){
                        //未选中, CheckBox可见(0)
                        isCheck.put(i,false);
                        visiblecheck.put(i,0);
                    }
                }
            }else {
                if (dataList.size() > 0) {
                    for (int i=0;i<dataList.size();i++){
                        //未选中, CheckBox隐藏(8)
                        isCheck.put(i,false);
                        visiblecheck.put(i,8);
                    }
                }
            }
        }

        public void setOnItemClickListener(RecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelVH(LayoutInflater.from(context).inflate(R.layout.item_user_center_channel, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ChannelVH vh = (ChannelVH) holder;
            //如果存在 当前CheckBox选中状态
            if (isCheck.size() > 0) {
                vh.cb.setChecked(isCheck.get(position));
            }
            //CheckBox当前显示隐式状态
            if (visiblecheck.size() > 0) {
                vh.cb.setVisibility(visiblecheck.get(position));
            }
            // The position is captured when the row is bound, so the tap acts on the row at that
            // index in dataList.
            vh.ll_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // In selection mode a tap flips the box, its isCheck entry and the row's
                    // presence in selectid together, then updates the count; e.g. ticking two rows
                    // shows "共选择了2项".
                    if (isMulChoice) {//处于编辑模式 则取消或选中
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
                    }


                    else if (dataList!=null&&dataList.size()>0){
                        Intent intent=new Intent(getHoldingActivity(), ChannelParticularsActivity.class);
                        intent.putExtra("lxmc",""+dataList.get(position).get("pdmc"));
                        intent.putExtra("pdid",""+dataList.get(position).get("dypdid"));
                        intent.putExtra("xlxmc",""+dataList.get(position).get("pdmc"));
                        intent.putExtra("dlxbs","pd");
                        startActivity(intent);
                    }
                }
            });

            // Each row is filled from its map: the image path "xltp" is appended to a fixed host,
            // and the texts use string concatenation, so a missing key shows as "null".
            HashMap<String,Object> map=dataList.get(position);
            Picasso.with(getHoldingActivity())
                    .load("http://img.example:8888/"+map.get("xltp"))
                    .placeholder(R.drawable.img_load_loading)
                    .error(R.drawable.img_load_faile)
                    .into(vh.iv_head);
            vh.tv_type.setText(""+map.get("pdmc"));
            vh.tv_label.setText(""+map.get("dmc"));
            vh.tv_play_amount.setText("播放 "+map.get("bfsl"));
            vh.tv_subcriptions.setText("订阅 "+map.get("dysl"));
        }

        @Override
        public int getItemCount() {
            // Item count follows dataList, so rows appear only after Response has filled it and
            // notified the adapter.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the row's views and forwards clicks to the RecycleViewItemClickListener, if one
         * is set.
         */
        private class ChannelVH extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final LinearLayout ll_base;
            private final CheckBox cb ;
            private final ImageView iv_head;
            private final TextView tv_type;
            private final TextView tv_label;
            private final TextView tv_play_amount;
            private final TextView tv_subcriptions;
            private RecycleViewItemClickListener listener;

            public ChannelVH(View itemView, RecycleViewItemClickListener listener) {
                super(itemView);
                ll_base = (LinearLayout) itemView.findViewById(R.id.ll_base);
                cb = (CheckBox) itemView.findViewById(R.id.check);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_label = (TextView) itemView.findViewById(R.id.tv_label);
                tv_play_amount = (TextView) itemView.findViewById(R.id.tv_play_amount);
                tv_subcriptions = (TextView) itemView.findViewById(R.id.tv_subcriptions);
                this.listener = listener;
                ll_base.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the holder position minus 3; e.g. a holder at position 5 is reported
                    // as 2.
                    listener.onItemClick(v, getPosition()-3);
                }
            }
        }
    }
}
