/*
 * Shows one user's voice posts of type wysgzd in an XRecyclerView with pull-to-refresh and paging,
 * plays a post's audio when its play button is tapped, and opens TheChannelDetailsActivity when a
 * row is tapped. PostList sends a page request, and Response, chosen by the reply's url, merges
 * the page into dataList according to isRefresh and isLoadMore and then notifies the adapter.
 * playPosition is set when play is tapped and is read later by PostPlayList and by the PLAY_URL
 * reply, which raises that post's bfsl count in dataList and in its visible row. playNextVoice
 * plays the item at a given index, scrolling first when its row isn't on screen. The static
 * instance exposes the live fragment to other classes while it exists.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterMyPowderVoiceFragment extends BaseFragment {

    /**
     * Set in initView and cleared in onDestroy only while it still points to this fragment, so a
     * newer fragment's reference isn't wiped by an older one.
     */
    public static UserCenterMyPowderVoiceFragment instance = null;

    /**
     * Response matches these paths by string equality, so the path passed to PostJson must equal
     * them exactly; PostList writes the same path as a literal.
     */
    private static final String DATA_URL = "/topicuser/app/getWgzdOrHfwd.shtml";
    private static final String PLAY_URL = "/yslogin/app/vocalThumbs.shtml";

    private XRecyclerView xRecyclerView;
    /**
     * Starts at 1, is reset on refresh, is raised on load more and lowered again when a load-more
     * reply is empty or fails, so it ends on the last page actually received.
     */
    private int pageno = 1;
    /**
     * These mark which gesture the next DATA_URL reply answers; both false means the first load
     * from initView.
     */
    private boolean isRefresh, isLoadMore;

    private List<HashMap<String, Object>> dataList = new ArrayList<>();
    private UserCenterMyPowderVoiceFragmentAdapter userCenterMyPowderVoiceFragmentAdapter;
    private LinearLayout ll_default;
    private LinearLayoutManager manager;

    /**
     * This is the dataList index of the last tapped play button, read later by PostPlayList and
     * the PLAY_URL reply, so it must still be a valid index when they run.
     */
    private int playPosition;
    private PlayVoiceUtils playVoiceUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_powder_voice;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        instance = this;
        // The first page goes out with pageno 1 and both flags false, so its reply is appended to
        // the empty dataList.
        PostList();

        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(getHoldingActivity());
        userCenterMyPowderVoiceFragmentAdapter = new UserCenterMyPowderVoiceFragmentAdapter(getHoldingActivity(), dataList);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(userCenterMyPowderVoiceFragmentAdapter);
        //两个占位头部
        View headerView1 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
        View headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, null);
        // These header rows count in the layout positions that manager reports, which is part of
        // why playNextVoice subtracts 3 before comparing against a dataList index.
        xRecyclerView.addHeaderView(headerView1);
        xRecyclerView.addHeaderView(headerView2);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1 again, and a non-empty reply replaces dataList instead
                // of appending to it.
                isRefresh = true;
                pageno = 1;
                PostList();
            }

            @Override
            public void onLoadMore() {
                // pageno is raised before the request; Response lowers it again if the reply is
                // empty or fails.
                isLoadMore = true;
                pageno++;
                PostList();
            }
        });
        userCenterMyPowderVoiceFragmentAdapter.setOnPlayClickListener(new PlayOnClickListener() {
            @Override
            public void onPlayClick(View view, int position) {
                // position arrives from the adapter's play listener and is used directly as a
                // dataList index.
                playPosition = position;
                final HashMap<String, Object> map = dataList.get(position);

                // The button icon is changed before the type check, so it changes even when type
                // is neither "1" nor "2" and nothing plays.
                Picasso.with(getHoldingActivity()).load(R.drawable.icon_play_small).into((ImageView) view);
                // The player is created once on the first tap, reused for later taps and released
                // in onDestroy.
                if (playVoiceUtils == null) {
                    playVoiceUtils = new PlayVoiceUtils(getHoldingActivity());
                }
                String type = "" + map.get("type");
                Log.i("playNextVoice", "      type    " + type);
                Log.i("playNextVoice", "      playPosition    " + playPosition);
                if(type.equals("1")) {
                    try {
                        // Type "1" plays the ztnr value and type "2" plays yslj. The holding
                        // activity must implement FragmentCallBackPowder or the cast throws. Only
                        // IOException is caught here, and it shows the "播放失败" toast.
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("ztnr"), position, (ImageView) view, 3, ((FragmentCallBackPowder)getHoldingActivity()).getMyPowderCircleActivity().getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }
                if(type.equals("2")) {
                    try {
                        playVoiceUtils.playVoice(getHoldingActivity(), type, "" + map.get("yslj"), position, (ImageView) view, 3, ((FragmentCallBackPowder)getHoldingActivity()).getMyPowderCircleActivity().getVoiceView());
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.getSingleToast(getHoldingActivity(), "播放失败");
                    }
                }
            }
        });
        userCenterMyPowderVoiceFragmentAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every field is sent as a string, so an absent key becomes "null"; nickname alone
                // is sent as "" when it is missing or empty.
                HashMap<String, Object> map = dataList.get(position);
                Intent intent = new Intent(getHoldingActivity(), TheChannelDetailsActivity.class);

                intent.putExtra("tzid", "" + map.get("tzid"));
                intent.putExtra("userid", "" + map.get("userid"));
                intent.putExtra("xhsl", "" + map.get("xhsl"));
                if (map.get("nickname") != null && !map.get("nickname").toString().isEmpty()) {
                    intent.putExtra("nickname", "" + map.get("nickname"));
                }else{
                    intent.putExtra("nickname", "");
                }
                intent.putExtra("hfsl", "" + map.get("hfsl"));
                intent.putExtra("bfsl","" + map.get("bfsl"));
                intent.putExtra("ztbt", "" + map.get("ztbt"));
                intent.putExtra("lxmc", "" + map.get("lxmc"));
                intent.putExtra("hdpurl",""+map.get("hdpurl"));
                startActivity(intent);
            }
        });
    }

    /**
     * 语音点赞
     */
    public void PostPlayList (){
        // Builds a request for the item at playPosition: the current user's stored userid, the
        // post's tzid as stored, its poster's userid as bzid, its blid, and the fixed values type
        // "3" and mold "2". The PLAY_URL branch of Response handles the reply.
        HashMap<String, Object> objectHashMap = dataList.get(playPosition);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        map.put("tzid", objectHashMap.get("tzid"));
        map.put("bzid",""+objectHashMap.get("userid"));
        map.put("type","3");
        map.put("mold","2");
        map.put("blid",""+objectHashMap.get("blid"));
        getJsonUtil().PostJson(getHoldingActivity(), PLAY_URL, map);

    }

    /**
     * nextPosition is a dataList index. Past the end of the list, the method only calls
     * lastItemSetImg on MusicPlayerSActivity.instance, and only when that instance exists.
     */
    public void playNextVoice(final int nextPosition) {
        if (nextPosition <= dataList.size() - 1) {
            int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            // Subtracting 3 turns the layout position into a dataList index. If the last visible
            // position is 10, that gives 7: a nextPosition of 5 is clicked at once, while 7 or 8
            // scrolls first.
            if (lastVisibleItemPosition - 3 > nextPosition) {
                Map map = userCenterMyPowderVoiceFragmentAdapter.getViewHolderMap();
                final UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder vh = (UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder) (map.get(nextPosition));
                // performClick is posted to the UI thread so the click also works when this method
                // runs on another thread; if no holder is mapped to nextPosition, nothing plays.
                getHoldingActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vh != null) {
                            vh.iv_play.performClick();
                        }
                    }
                });
            } else {
                // This scrolls one row past the last visible one. A new listener waits for
                // SCROLL_STATE_IDLE, clicks the holder now mapped to nextPosition if there is one,
                // and then removes itself so it fires only once.
                xRecyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Map map = userCenterMyPowderVoiceFragmentAdapter.getViewHolderMap();
                            final UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder vh = (UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder) (map.get(nextPosition));
                            if (vh != null) {
                                vh.iv_play.performClick();
                            }
                            xRecyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        } else {
            if (MusicPlayerSActivity.instance != null) {
                MusicPlayerSActivity.instance.lastItemSetImg();
            }
        }
    }

    /**
     * Sends the current pageno as a string together with the userid stored by ShareUtil; Response
     * handles the reply under DATA_URL.
     */
    public void PostList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getHoldingActivity(), "userid"));
        map.put("types", "wysgzd");
        map.put("pageno",""+pageno);
        getJsonUtil().PostJson(getHoldingActivity(), "/topicuser/app/getWgzdOrHfwd.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case DATA_URL:
                if ("1".equals(code)) {
                    // The page is element 0 of the wysgzdList list inside the reply map, so the
                    // rows sit one level deeper than wysgzdList itself.
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) ((ArrayList) ((HashMap<String, Object>) obj).get("wysgzdList")).get(0);
                    if (arrayList != null && arrayList.size() > 0) {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        ll_default.setVisibility(View.GONE);
                        if (isRefresh) {
                            xRecyclerView.refreshComplete();
                            isRefresh = false;
                            dataList.clear();
                            dataList.addAll(arrayList);
                        } else if (isLoadMore) {
                            xRecyclerView.loadMoreComplete();
                            isLoadMore = false;
                            dataList.addAll(arrayList);
                        } else {
                            dataList.addAll(arrayList);
                        }
                        userCenterMyPowderVoiceFragmentAdapter.notifyDataSetChanged();
                    } else {
                        if (isRefresh) {
                            isRefresh = false;
                            xRecyclerView.refreshComplete();
                            UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");
                        } else if (isLoadMore) {
                            // If page 3 was requested and came back empty, pageno returns to 2, so
                            // the next load more asks for page 3 again.
                            pageno--;
                            isLoadMore = false;
                            xRecyclerView.loadMoreComplete();
                            UiUtils.getSingleToast(getHoldingActivity(), "已经全部加载完毕");

                        } else {
                            xRecyclerView.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        xRecyclerView.refreshComplete();
                    } else if (isLoadMore) {
                        pageno--;
                        isLoadMore = false;
                        xRecyclerView.loadMoreComplete();
                    }
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case PLAY_URL:
                // The count is raised on any PLAY_URL reply, without checking code. bfsl goes
                // through Integer.parseInt, so a non-numeric value, or "null" when the key is
                // absent, throws NumberFormatException.
                HashMap<String, Object> map = dataList.get(playPosition);
                String bfsl = "" + map.get("bfsl");
                int intBfsl = Integer.parseInt(bfsl);
                map.put("bfsl", "" + (intBfsl + 1));
                dataList.set(playPosition, map);
                //通过VH直接给子View赋值
                Map adapterMap = userCenterMyPowderVoiceFragmentAdapter.getViewHolderMap();
                UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder  vh = (UserCenterMyPowderVoiceFragmentAdapter.PowderViewHolder) (adapterMap.get(playPosition));
                // The text is "播放 " followed by the raised count, as the adapter binds it from
                // bfsl; 12 becomes "播放 13". The view is updated here along with dataList, so a
                // later rebind shows the same value. A row scrolled away has no holder.
                if (vh != null) {
                    vh.tv_play_amount.setText("播放 "+(intBfsl+1));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here because it outlives each play call and is held only by this
        // fragment.
        if (instance == this) {
            instance = null;
        }
        if (playVoiceUtils != null) {
            playVoiceUtils.onDestroy();
        }
    }
}
