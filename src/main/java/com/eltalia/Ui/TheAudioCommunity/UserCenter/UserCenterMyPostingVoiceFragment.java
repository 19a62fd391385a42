/*
 * Shows a paged list of one user's voice posts in an XRecyclerView, requested from DATA_URL
 * through the base fragment's JSON helper, whose replies come back into Response keyed by the
 * request URL. initView checks whether djuserid matches the stored "userid" to choose the top
 * header and the first xtype/ytype filter values. Pull-to-refresh, load-more and the filter popup
 * change num, xtype, ytype and the isRefresh/isLoadMore/isShai flags before calling PostList, and
 * Response reads those flags to decide whether to replace or append rows. A play tap records
 * playPosition and hands text or an audio link to PlayVoiceUtils, and the PLAY_URL reply raises
 * that row's play count.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.BL.PlayOnClickListener;
import com.eltalia.Ui.TheAudioCommunity.BL.PlayVoiceUtils;
import com.eltalia.Ui.TheAudioCommunity.MusicPlayer.MusicPlayerSActivity;
import com.eltalia.Ui.TheAudioCommunity.PD.TheChannelDetailsActivity;
import com.eltalia.Ui.find.RecycleViewItemClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ChooseMoneyLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  我发布的语音fragment
 *
 */
public class UserCenterMyPostingVoiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Points at the fragment last set up by initView, so other screens can call playCurrentVoice,
     * playNextVoice or PostPlayList on it; onDestroy clears it only while it still points to that
     * same fragment.
     */
    public static UserCenterMyPostingVoiceFragment instance = null;
    /**
     * These three paths are both the request URLs and the case labels in Response, so each reply
     * is routed by the constant its request used.
     */
    private static final String DATA_URL = "/topicuser/app/myPost.shtml";
    private static final String SHAI_URL = "/personal/app/screenList.shtml";
    private static final String PLAY_URL = "/yslogin/app/vocalThumbs.shtml";
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private UserCenterMyPostingVoiceFragmentAdapter userCenterMyPostingVoiceFragmentAdapter;
    private LinearLayout ll_default, ll_shaixuan;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private TextView tv_reset, tv_confirm, tv_num, tv_state;
    private ChooseMoneyLayout cml_num, cml_state;
    private String djuserid;
    /**
     * isFirstClick1/2 stay true until the user touches the first or second filter group, and
     * confirm then falls back to "1" for that group. isRefresh and isLoadMore mark the pending
     * request and are cleared by Response. isShai is set on confirm and only matters for replies
     * that are neither refresh nor load-more.
     */
    private boolean isFirstClick1, isFirstClick2, isReset, isLoadMore, isRefresh, isShai;
    /**
     * Filter groups from the SHAI_URL reply; initPopupWindowView reads the first two entries, each
     * a map with a title under "ztbqm" and its options under "ztbq".
     */
    private List shaiList = new ArrayList();
    /**
     * The adapter is built over this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is what updates the screen; play and item positions index it directly.
     */
    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * num is the page sent as "pageno", starting at 1; playPosition is the dataList index of the
     * last tapped play button, read by PostPlayList and the PLAY_URL reply.
     */
    private int num = 1, playPosition;
    /**
     * Filter values sent with every page request; an empty string means no option chosen in that
     * group.
     */
    private String xtype = "", ytype = "";
    /**
     * Created on the first play tap, so playCurrentVoice needs a play tap to have happened first.
     */
    private PlayVoiceUtils playVoiceUtils;

    /**
     * Android re-creates fragments through a no-argument constructor, restoring the arguments
     * bundle; initView then gets djuserid from that bundle rather than from the field.
     */
    public UserCenterMyPostingVoiceFragment() {
    }

    /**
     * djuserid is kept in the arguments too, which initView reads back when the system re-creates
     * the fragment.
     */
    public UserCenterMyPostingVoiceFragment(String djuserid) {
        this.djuserid = djuserid;
        Bundle arguments = new Bundle();
        arguments.putString("djuserid", djuserid);
        setArguments(arguments);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //单例
        instance = this;
        // Overwrites the field from the arguments, so both constructors end up with the same value
        // once the view is built.
        djuserid = args.getString("djuserid");
        // Own profile: the first request sends xtype "1" with an empty ytype; anyone else's
        // profile sends "1" for both.
        if (ShareUtil.getString(getHoldingActivity(), "userid").equals(djuserid)) {
            xtype = "1";
            ytype = "";
        } else {
            xtype = "1";
            ytype = "1";
        }
        // Asks for page 1 with the values just chosen; with no refresh, load-more or filter flag
        // set, Response appends the rows to the still empty list.
        PostList();
        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        userCenterMyPostingVoiceFragmentAdapter = new UserCenterMyPostingVoiceFragmentAdapter(getHoldingActivity(), dataList);
        if (ShareUtil.getString(getHoldingActivity(), "userid").equals(djuserid)) {
            // Filter groups are fetched only for the viewer's own profile, so ll_shaixuan, the
            // popup and cml_num exist only there; onRefresh checks cml_num for that reason.
            PostListShai();
            //如果是自己，就加载头部(筛选)
            View headerview1 = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.layout_voice_user_center_screening, null);
            ll_shaixuan = (LinearLayout) headerview1.findViewById(R.id.ll_shaixuan);
            ll_shaixuan.setOnClickListener(this);
            xRecyclerView.addHeaderView(headerview1);
        } else {
            //如果不是自己，就加载空布局
            View headerView1 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
            xRecyclerView.addHeaderView(headerView1);
        }
        //音频空布局（在xRecycleView下面的）
        View headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
        // The item comment in playNextVoice subtracts 3 for header rows, so adding or removing a
        // header here shifts which row it treats as visible.
        xRecyclerView.addHeaderView(headerView2);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(userCenterMyPostingVoiceFragmentAdapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // cml_num and cml_state are assigned together in initPopupWindowView, so a
                // non-null cml_num means both exist; resetting them matches the "1"/"1" values
                // refresh sends.
                if (cml_num != null) {
                    cml_num.setDefaultPositon(0);
                    cml_state.setDefaultPositon(0);
                    isReset = true;
                }
                // Refresh always goes back to page 1 with xtype and ytype both "1", also on the
                // own profile where initView started ytype as empty.
                num = 1;
                xtype = "1";
                ytype = "1";
                isRefresh = true;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request; Response steps num back when that
                // page comes back empty or fails, so the next load-more asks for the same page
                // again.
                num++;
                isLoadMore = true;
                PostList();
            }
        });
        //播放的点击事件
        userCenterMyPostingVoiceFragmentAdapter.setOnPlayClickListener(new PlayOnClickListener() {
            @Override
            public void onPlayClick(View view, int position) {
                //最开始点击播放按钮时，记录位置
                playPosition = position;
                HashMap<String, Object> map = dataList.get(position);
                // The tapped button gets icon_play_small before playback starts.
                Picasso.with(getHoldingActivity())
                        .load(R.drawable.icon_play_small)
                        .into(((ImageView) view));
                if (playVoiceUtils == null) {
                    //播放语音的工具类
                    playVoiceUtils = new PlayVoiceUtils(getHoldingActivity());
                }
                //音频类型（text,url）
                String type = "" + map.get("type");
                // Type "1" sends the post text from "ztnr" and "2" sends the audio link from
                // "yslj"; any other type plays nothing. The host activity must implement
                // FragmentCallBack, since the cast supplies the shared voice view.
                Log.i("playNextVoice", "      type    " + type);
                Log.i("playNextVoice", "      playPosition    " + playPosition);
                if (type.equals("1")) {
                    //文本
                    try {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("ztnr"), position,
                                ((ImageView) view), 2, ((FragmentCallBack) getHoldingActivity()).getMyPostingActivity().getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }
                if (type.equals("2")) {
                    //音频链接
                    try {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("yslj"), position,
                                ((ImageView) view), 2, ((FragmentCallBack) getHoldingActivity()).getMyPostingActivity().getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }
            }
        });
        userCenterMyPostingVoiceFragmentAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row field is copied as a string extra; "" + null gives the text "null", so
                // a missing key arrives as "null" rather than as an absent extra.
                Map<String, Object> map = dataList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);
                intent.putExtra("tzid", ("" + map.get("tzid")));
                intent.putExtra("userid", ("" + map.get("userid")));
                intent.putExtra("mold", ("1"));
                if (map.get("tzgs") != null && !map.get("tzgs").toString().isEmpty()) {
                    //tzgs 1-频道，2-专辑
                    intent.putExtra("tzgs", ("" + map.get("tzgs")));
                    // map.get returns Object, so this matches only when the stored value is the
                    // String "1"; any other non-empty value, including a number, goes to the album
                    // branch with "blid".
                    if (map.get("tzgs").equals("1")) {
                        //说明是频道
                        intent.putExtra("pdid", ("" + map.get("pdid")));
                    } else {
                        //说明是专辑
                        intent.putExtra("blid", ("" + map.get("blid")));
                    }
                }
                // Unlike the other fields, "xhsl" is read with toString, so the row must contain
                // it.
                intent.putExtra("xhsl", map.get("xhsl").toString());
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", map.get("nickname").toString());
                } else {
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", ("" + map.get("hfsl")));
                intent.putExtra("bfsl", ("" + map.get("bfsl")));
                intent.putExtra("ztbt", ("" + map.get("ztbt")));
                intent.putExtra("lxmc", ("" + map.get("lxmc")));
                intent.putExtra("sftj", ("" + map.get("sftj")));
                intent.putExtra("tzly", ("" + map.get("tzly")));
                // The "hdpurl" extra is added only when non-empty, so the details screen sees it
                // as absent otherwise.
                if (map.get("hdpurl") != null && !map.get("hdpurl").toString().isEmpty()) {
                    intent.putExtra("hdpurl", ("" + map.get("hdpurl")));
                }
                getHoldingActivity().startActivity(intent);
            }
        });
    }

    //播放或停止当前语音
    public void playCurrentVoice() {
        Log.i("playCurrentVoice", "      playCurrentVoice    ");
        // Delegates to the PlayVoiceUtils created by the first play tap.
        playVoiceUtils.playOrStopVoice();
    }

    //加载数据
    private void PostList() {
        // userid is the viewer and djuserid the profile owner; "ysft" matches the "ysftLists" key
        // Response reads, and pageno comes from num.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        map.put("djuserid", djuserid);
        map.put("types", "ysft");
        map.put("pageno", "" + num);
        map.put("xtype", xtype);
        map.put("ytype", ytype);
        getJsonUtil().PostJson(getHoldingActivity(), DATA_URL, map);
    }

    //加载筛选
    private void PostListShai() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        // Only the viewer's userid is sent; the reply fills shaiList for the popup.
        getJsonUtil().PostJson(getHoldingActivity(), SHAI_URL, map);
    }

    //加载播放数量
    public void PostPlayList() {
        // Reads the row at playPosition, so this must follow a play tap while dataList still holds
        // that row; a refresh or filter that replaces the list can put a different row at that
        // index.
        HashMap<String, Object> objectHashMap = dataList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        //播放人的信息
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        //帖子ID
        map.put("tzid", objectHashMap.get("tzid"));
        //帖子作者信息
        map.put("bzid", "" + objectHashMap.get("userid"));
        //其他
        map.put("type", "3");
        map.put("mold", "2");
        map.put("blid", "" + objectHashMap.get("blid"));
        // The reply is handled in the PLAY_URL case of Response, which raises the row's "bfsl".
        getJsonUtil().PostJson(getHoldingActivity(), PLAY_URL, map);
    }

    //回调
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // The url passed back is the constant used for the request, so each case handles one
        // endpoint.
        switch (url) {
            case DATA_URL:
                // Code "1" is success. With rows: refresh and filter replace the list, load-more
                // and a plain load append. For example, the first load of 10 rows appends them to
                // an empty list, and a load-more of 5 more makes 15.
                if ("1".equals(code)) {
                    //暂无数据，隐藏xRecyclerView，显示暂无数据
                    if (obj != null) {
                        HashMap<String, Object> listtzs = (HashMap<String, Object>) obj;
                        ArrayList<HashMap<String, Object>> ysftLists = (ArrayList<HashMap<String, Object>>) listtzs.get("ysftLists");
                        if (ysftLists != null && ysftLists.size() > 0) {
                            xRecyclerView.setVisibility(View.VISIBLE);
                            ll_default.setVisibility(View.GONE);
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                dataList.clear();
                                dataList.addAll(ysftLists);
                            } else if (isLoadMore) {
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                dataList.addAll(ysftLists);
                            } else if (isShai) {
                                dataList.clear();
                                dataList.addAll(ysftLists);
                            } else {
                                dataList.addAll(ysftLists);
                            }
                            userCenterMyPostingVoiceFragmentAdapter.notifyDataSetChanged();
                        } else {
                            // Empty page: refresh and load-more only end their spinners and toast
                            // that all is loaded, load-more also stepping num back; a first load
                            // or filter with nothing hides the list and shows ll_default.
                            if (isRefresh) {
                                isRefresh = false;
                                xRecyclerView.refreshComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                            } else if (isLoadMore) {
                                num--;
                                isLoadMore = false;
                                xRecyclerView.loadMoreComplete();
                                UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                            } else {
                                xRecyclerView.setVisibility(View.GONE);
                                ll_default.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // On failure, the pending spinner ends and a load-more undoes its page step,
                    // so num points at the last page that loaded; the server's msg is shown either
                    // way.
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        num--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case SHAI_URL:
                if ("1".equals(code)) {
                    if (obj != null) {
                        // shaiList is replaced only by a non-empty list, so an empty reply keeps
                        // the groups already loaded.
                        ArrayList list = (ArrayList) obj;
                        if (list != null && list.size() > 0) {
                            shaiList.clear();
                            shaiList.addAll(list);
                        }
                    }
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case PLAY_URL:
                HashMap<String, Object> objectHashMap = dataList.get(playPosition);
                String bfsl = "" + objectHashMap.get("bfsl");
                // "bfsl" must hold a decimal integer, or parseInt throws; the string "null" from a
                // missing key fails the same way.
                int intBfsl = Integer.parseInt(bfsl);
                objectHashMap.put("bfsl", "" + (intBfsl + 1));
                // The map is changed in place, so this set keeps the same object at that index and
                // the adapter's next bind reads the raised count.
                dataList.set(playPosition, objectHashMap);
                Map<Integer, UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder> viewHolderMap = userCenterMyPostingVoiceFragmentAdapter.getViewHolderMap();
                // The holder map is looked up with the same index used for dataList.
                UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder voiceViewHolder = viewHolderMap.get(playPosition);
                // The label shows the raised count in the form "播放 N", as the adapter binds it
                // from bfsl. For example, 12 is shown as "播放 13". A row scrolled away has no
                // holder; its rebind shows the raised count.
                if (voiceViewHolder != null) {
                    voiceViewHolder.tv_play_amount.setText("播放 " + (intBfsl + 1));
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_posting_voice;
    }

    @Override
    public void onClick(View view) {
        // Only the filter header's ll_shaixuan registers this listener, so this is reached only on
        // the own profile.
        switch (view.getId()) {
            case R.id.ll_shaixuan:
                //筛选
                initShaiXuanPopWindow();
                break;
        }
    }

    //弹出筛选
    private void initShaiXuanPopWindow() {
        // The popup and its listeners are built once the filter groups have loaded, and then reused;
        // a tap before that builds it again. The isFirstClick flags are set to true at each build.
        if (popupWindow == null || cml_num == null) {
            popupWindowView = LayoutInflater.from(getHoldingActivity()).
                    inflate(R.layout.layout_voice_shaixuan, null);
            initPopupWindowView();
            isFirstClick1 = true;
            isFirstClick2 = true;
            // 275dp wide and full height, with focusable set so taps outside can dismiss it.
            popupWindow = new PopupWindow(popupWindowView, UiUtils.dip2Px(275), ViewGroup.LayoutParams.MATCH_PARENT, true);
            //白色背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            //修改透明度
            backgroundAlpha(0.5f);
            //设置动画
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            //外部可点击
            popupWindow.setOutsideTouchable(true);
            //设置可以获取焦点，可以点击
            popupWindow.setFocusable(true);
            //显示在窗口右侧，y偏移500
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.fragment_my_posting_voice, null), Gravity.RIGHT, 0, 500);
            //设置当popupwindow关闭时，背景颜色还原
            popupWindow.setOnDismissListener(new popupDismissListener());
        } else {
            // A reused popup keeps its previous selections and flags; only the background, the
            // dimming and the dismiss listener are set again before showing.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            backgroundAlpha(0.5f);
            popupWindow.showAtLocation(LayoutInflater.from(getHoldingActivity()).inflate(R.layout.fragment_my_posting_voice, null), Gravity.RIGHT, 0, 500);
            popupWindow.setOnDismissListener(new popupDismissListener());
        }
    }

    private void initPopupWindowView() {
        // With fewer than two filter groups nothing is bound and cml_num stays null, so the next
        // tap rebuilds the popup. The first group drives xtype and the second ytype.
        if (shaiList.size() >= 2) {
            final HashMap<String, Object> map = (HashMap<String, Object>) shaiList.get(0);
            final HashMap<String, Object> map1 = (HashMap<String, Object>) shaiList.get(1);
            //赋值
            tv_num = (TextView) popupWindowView.findViewById(R.id.tv_num);
            tv_state = (TextView) popupWindowView.findViewById(R.id.tv_state);
            tv_num.setText("" + map.get("ztbqm"));
            tv_state.setText("" + map1.get("ztbqm"));
            cml_num = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_num);
            cml_state = (ChooseMoneyLayout) popupWindowView.findViewById(R.id.cml_state);
            cml_num.setBQ((ArrayList<HashMap<String, Object>>) map.get("ztbq"));
            cml_state.setBQ((ArrayList<HashMap<String, Object>>) map1.get("ztbq"));
            cml_num.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    Log.i("moneyNum", "   cml_num    " + moneyNum + "    isCheck   " + isCheck);
                    if (isCheck) {
                        // A checked option puts its value into xtype and unchecking sets it to "";
                        // either way the group counts as touched, so confirm keeps that value.
                        xtype = moneyNum;
                    } else {
                        xtype = "";
                    }
                    isFirstClick1 = false;
                }
            });
            cml_state.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
                @Override
                public void chooseMoney(int position, boolean isCheck, String moneyNum) {
                    Log.i("moneyNum", "   cml_state    " + moneyNum + "    isCheck   " + isCheck);
                    if (isCheck) {
                        ytype = moneyNum;
                    } else {
                        ytype = "";
                    }
                    isFirstClick2 = false;
                }
            });
            tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
            tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts both groups back to their first option and both values to "1", matching
                    // the defaults confirm uses for untouched groups.
                    isReset = true;
                    cml_num.setDefaultPositon(0);
                    cml_state.setDefaultPositon(0);
                    xtype = "1";
                    ytype = "1";
                    cml_num.setBQ((ArrayList<HashMap<String, Object>>) map.get("ztbq"));
                    cml_state.setBQ((ArrayList<HashMap<String, Object>>) map1.get("ztbq"));
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isReset) {
                        num = 1;
                    }
                    // Untouched groups fall back to "1". For example, if only the second group was
                    // set to "3", the request sends xtype "1" and ytype "3".
                    if (isFirstClick1) {
                        xtype = "1";
                    }
                    if (isFirstClick2) {
                        ytype = "1";
                    }
                    // isShai makes Response replace the list rather than append; the filtered list
                    // starts over at page 1.
                    isShai = true;
                    num = 1;
                    PostList();
                    popupWindow.dismiss();
                }
            });
        }
    }

    //设置添加屏幕的背景透明度
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window; 0.5 dims it while the popup shows
        // and the dismiss listener puts it back to 1.
        WindowManager.LayoutParams lp = getHoldingActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getHoldingActivity().getWindow().setAttributes(lp);
    }

    //消失监听
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the dimming set when the popup was shown.
            backgroundAlpha(1f);
        }
    }

    //播放下一项音频
    public void playNextVoice(final int nextPosition) {
        //如果不是最后一项
        if (nextPosition <= (dataList.size() - 1)) {
            int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            // The last visible position counts header rows, so 3 is subtracted to compare with a
            // dataList index. For example, a last visible position of 8 gives 5, so nextPosition 4
            // is clicked directly while 5 takes the scroll branch.
            if (lastVisibleItemPosition - 3 > nextPosition) {//需要考虑3个头部的偏移量//判断是否在当前屏幕内
                final Map<Integer, UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder> viewHolderMap = userCenterMyPostingVoiceFragmentAdapter.getViewHolderMap();
                final UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder voiceViewHolder = viewHolderMap.get(nextPosition);
                //在主线程中点击播放
                getHoldingActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (voiceViewHolder != null) {
                            voiceViewHolder.iv_play.performClick();
                        }
                    }
                });
            } else {//不在当前屏幕内，先滚动，滚动停止后再点击
                // Scrolls one item past the last visible one, then waits for the idle state so the
                // next row's holder can be bound before clicking it; if it is still not bound,
                // nothing plays.
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止时
                            Map<Integer, UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder> viewHolderMap = userCenterMyPostingVoiceFragmentAdapter.getViewHolderMap();
                            UserCenterMyPostingVoiceFragmentAdapter.VoiceViewHolder voiceViewHolder = viewHolderMap.get(nextPosition);
                            if (voiceViewHolder != null) {
                                voiceViewHolder.iv_play.performClick();
                            }
                            // Removing the listener after the first idle state makes it fire once
                            // per call, so later scrolls do not click again.
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }

                });
            }
        } else {
            // At the end of the list the player screen, if open, is told to reset its button.
            UiUtils.getSingleToast(getHoldingActivity(), "已经是最后一条了");
            //把播放按钮还原
            if(MusicPlayerSActivity.instance != null){
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if no newer fragment has replaced it.
        if (instance == this) {
            instance = null;
        }
        if (playVoiceUtils != null) {
            // Releases the player only if a play tap ever created it.
            playVoiceUtils.onDestroy();
        }
    }
}
