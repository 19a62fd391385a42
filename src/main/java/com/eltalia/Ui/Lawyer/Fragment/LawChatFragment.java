/*
 * Shows the signed-in user's lawyer chat sessions as a list that is fetched one page at a time as
 * the user scrolls. requestData posts the current PageIndex, and Response matches each reply by
 * comparing msgid with the same path constants. The list reply appends rows to the shared list and
 * moves PageIndex and isLastPage forward, and the loading footer is set to Normal or TheEnd.
 * Tapping a row stores its index in count and queries the session; a success reply opens
 * ChattingActivity with that row's fields. A long press opens a delete popup, and a successful
 * delete resets paging and reloads from page 1.
 */
package com.eltalia.Ui.Lawyer.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Adapter.LawChatListAdapter;
import com.eltalia.Ui.Lawyer.ChattingActivity;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.find.RecycleViewItemLongClickListener;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LawChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * Next page number to request, starting at 1. It goes up by one after each list reply that is
     * appended, and is set back to 1 after a delete so the reload replaces the list.
     */
    private int PageIndex = 1;
    /**
     * The three paths are both request targets and the msgid keys that Response switches on.
     */
    private static final String LAWLISTURL = "/lawyerChat/app/selectUserContact.shtml";
    private static final String LAWDIALOG = "/lawyerBasic/app/querySessionEndTime.shtml";
    private static final String DELETEURL = "/lawyerBasic/app/deleteLawyerOrder.shtml";
    private LawChatListAdapter adapter;
    /**
     * Rows backing the adapter, each a map with keys such as session_id, lawer_id, user_name and
     * status. The same instance is handed to the adapter, so changes here plus
     * notifyDataSetChanged are how the screen updates.
     */
    private List<Map<String, String>> list;
    /**
     * Becomes true once a short page (fewer than 10 rows) has been appended. A later short reply
     * then appends nothing, which stops repeated scrolls at the end from adding rows.
     */
    private boolean isLastPage;
    private MessageDB myMessageDB;
    /**
     * Index of the row tapped most recently. The LAWDIALOG reply carries no position, so Response
     * reads this to know which row to open.
     */
    private int count;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;

    @Override
    public boolean CanNotBackPressed() {
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyerview);
        list = new ArrayList<>();
        myMessageDB = new MessageDB(getHoldingActivity());
        // The adapter receives the list and the message database.
        adapter = new LawChatListAdapter(getHoldingActivity(), list,myMessageDB);
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        // The RecyclerView shows the header/footer wrapper rather than the list adapter itself.
        recyclerView.setAdapter(viewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
        adapter.setOnItemClickListener(new LawChatListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View vie, int i) {
                // Saved before the request because the reply arrives later in Response.
                count = i;
                Car car = new Car();
                car.sessionId = list.get(i).get("session_id");
                getJsonUtil().PostJson(getHoldingActivity(), LAWDIALOG, car, vie);
            }
        });
        adapter.setOnItemLongClickListener(new RecycleViewItemLongClickListener() {
            @Override
            public void onItemLongClickListener(View view, final int position, int touchX, int touchY) {
                initPopWindow(view, position, touchX, touchY);
            }
        });
    }

    /**
     * Places a delete popup next to the long-pressed row. If the space below the row is smaller
     * than the popup, the popup goes above it; otherwise it goes below. Example: screenHeight
     * 1920, row top 1700, row height 200, popup height 150 gives 1920-1700-200 = 20 < 150, so y =
     * 1700-150 = 1550. With the row top at 400 instead, 1320 is not below 150, so y = 400+200 =
     * 600.
     */
    private void initPopWindow(View itemView, final int position, int touchX, int touchY) {
        View popWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.layout_delete_item, null);
        LinearLayout ll_base = (LinearLayout) popWindowView.findViewById(R.id.ll_base);
        // position is final so the click listener below can read the row at the moment of the
        // click.
        final PopupWindow popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(666666));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        itemView.getLocationOnScreen(anchorLoc);
        // 获取锚点View的高度
        int anchorHeight = itemView.getHeight();
        // 获取屏幕的高宽
        WindowManager manager = (WindowManager) getHoldingActivity().getSystemService(Context.WINDOW_SERVICE);
        // Display.getHeight/getWidth return the display size in pixels.
        int screenHeight = manager.getDefaultDisplay().getHeight();
        int screenWidth = manager.getDefaultDisplay().getWidth();
        // 测量popWindowView
        popWindowView.measure(0, 0);
        // 计算 contentView 的高和宽
        int windowHeight = popWindowView.getMeasuredHeight();
        // measure(0, 0) passes UNSPECIFIED specs, so these are the popup's natural content size
        // before it is shown.
        int windowWidth = popWindowView.getMeasuredWidth();
        Log.i("windowPos", "    screenHeight     " + screenHeight);
        Log.i("windowPos", "    screenWidth     " + screenWidth);
        Log.i("windowPos", "    windowHeight     " + windowHeight);
        Log.i("windowPos", "    windowWidth     " + windowWidth);
        Log.i("windowPos", "    anchorLoc[0]     " + anchorLoc[0]);
        Log.i("windowPos", "    anchorLoc[1]     " + anchorLoc[1]);
        Log.i("windowPos", "    anchorHeight     " + anchorHeight);
        Log.i("windowPos", "    touchX     " + touchX);
        Log.i("windowPos", "    touchY     " + touchY);
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // 根据结果找到对应坐标
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        Log.i("windowPos", "    windowPos[0]     " + windowPos[0]);
        Log.i("windowPos", "    windowPos[1]     " + windowPos[1]);
        // The x coordinate is the touch point and the y coordinate is the computed windowPos[1],
        // both measured from the top-left because of START|TOP.
        popupWindow.showAtLocation(itemView, Gravity.START | Gravity.TOP, touchX, windowPos[1]);
        ll_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> arr = new HashMap<String, Object>();
                // The "" + concatenation turns a missing key into the string "null" rather than a
                // null value.
                arr.put("sessionId", "" + list.get(position).get("session_id"));
                arr.put("status", "" + list.get(position).get("status"));
                getJsonUtil().PostJson(getHoldingActivity(), DELETEURL, arr, v);
                // The popup closes right after posting; the delete result is handled under
                // DELETEURL in Response.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Loads the next page when the list is scrolled to its end, using whatever PageIndex the last
     * reply left.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置正在加载更多
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // Skips the request while one is already pending, so fast scrolling does not fetch the
            // same page twice.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // 加载下一页数据
            RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 8, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    @Override
    public void onRefresh() {

    }




    /**
     * Sends the user id stored under "userid" and the page number as a string. The reply comes
     * back through Response with msgid LAWLISTURL.
     */
    private void requestData() {
        Car car=new Car();
        car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
        car.num = "" + PageIndex;
        getJsonUtil().PostJson(getHoldingActivity(), LAWLISTURL, car);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The first page is requested as soon as the fragment is created, with PageIndex still 1.
        requestData();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case LAWLISTURL:
                if (code.equals("1")) {
                    // The footer is set back to Normal before the reply is sorted as a full page,
                    // a short page or empty.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    if (obj != null) {
                        // A page of 10 or more rows counts as full, so more may follow. Example:
                        // page 1 returns 10 rows, giving a list of 10 and PageIndex 2. Page 2 then
                        // returns 4 rows, giving 14 rows, PageIndex 3, isLastPage true and footer
                        // TheEnd. A further scroll that returns 0 rows appends nothing.
                        if (((List) ((HashMap) obj).get("datas")).size() >= 10) {
                            List<Map<String, String>> mapList = (List<Map<String, String>>) ((HashMap) obj).get("datas");
                            // On page 1 the old rows are dropped, so a reload after a delete
                            // replaces the list instead of appending to it.
                            if (PageIndex == 1)
                                list.clear();
                            for (Map<String, String> map : mapList) {
                                list.add(map);
                            }
                            Log.i("isLastPage", "刷新了适配器:if" + list.size());
                            adapter.notifyDataSetChanged();
                            PageIndex++;
                            isLastPage = false;
                        } else {
                            Log.i("isLastPage", "      PageIndex   " + PageIndex);
                            if (PageIndex == 1) {
                                list.clear();
                            }
                            Log.i("isLastPage", "  isLastPage  " + isLastPage);
                            // Only the first short page is appended; once isLastPage is set, later
                            // short replies just redraw and keep the footer at TheEnd.
                            if (!isLastPage) {
                                List<Map<String, String>> mapList = (List<Map<String, String>>) ((HashMap) obj).get("datas");
                                Log.i("isLastPage", "      mapList.size()   " + mapList.size());
                                if (mapList != null && mapList.size() > 0) {
                                    for (Map<String, String> map : mapList) {
                                        list.add(map);
                                    }
                                }
                                Log.i("isLastPage", "刷新了适配器:else" + list.size());
                                PageIndex++;
                                isLastPage = true;
                            }
                            adapter.notifyDataSetChanged();
                            RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 2, LoadingFooter.State.TheEnd, null);
                        }
                    } else {
                        // An empty reply body ends paging and leaves the current rows as they are.
                        RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 2, LoadingFooter.State.TheEnd, null);
                    }
                } else {
                    // On a failure code the footer goes back to Normal, so the next scroll to the
                    // end tries the same page again.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                }
                break;
            case LAWDIALOG:
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    Intent intent = new Intent(getHoldingActivity(), ChattingActivity.class);
                    // The row comes from the index saved at tap time; the reply itself supplies
                    // only "count".
                    intent.putExtra("SessionId", list.get(count).get("session_id"));
                    intent.putExtra("to", list.get(count).get("lawer_id"));
                    intent.putExtra("count", "" + map.get("count"));
                    intent.putExtra("NoClose", "NoClose");
                    intent.putExtra("lawyerName", list.get(count).get("user_name"));
                    startActivity(intent);
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case DELETEURL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(), "删除成功");
                    // Both paging fields are reset so the reload goes through the page-1 path that
                    // clears the list.
                    PageIndex = 1;
                    isLastPage = false;
                    requestData();
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.lawchatfragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each IMinfo event only re-binds the visible rows; nothing is requested from the server.
     */
    @Subscribe
    public void onEvent(IMinfo mi) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initView has run.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
