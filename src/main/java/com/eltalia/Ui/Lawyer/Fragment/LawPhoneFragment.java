/*
 * Shows the user's phone consultation sessions as a list fetched page by page on scroll. It
 * follows the same request, Response and footer flow as the chat list, but has no isLastPage flag
 * and no event bus. Its rows use the keys sessionID, userName and status. Tapping a row queries
 * the session and, on success, opens TelingActivity with that row's fields. A long press opens a
 * delete popup, and a successful delete reloads from page 1.
 */
package com.eltalia.Ui.Lawyer.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.eltalia.Ui.Lawyer.Adapter.LawPhoneListAdapter;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.TelingActivity;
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

public class LawPhoneFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Rows shared with the adapter; each is a map keyed by sessionID, status and userName.
     */
    private List<Map<String, String>> list;
    private LawPhoneListAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    /**
     * Next page to request. It goes up after every non-empty list reply and is set back to 1 after
     * a delete.
     */
    private int PageIndex = 1;
    /**
     * The paths double as the msgid values that Response switches on. The session and delete paths
     * are the same as those used by the chat list.
     */
    private static final String LAWLISTURL = "/lawyerBasic/app/getTelList.shtml";
    private static final String LAWDIALOG = "/lawyerBasic/app/querySessionEndTime.shtml";
    private static final String DELETEURL = "/lawyerBasic/app/deleteLawyerOrder.shtml";
    /**
     * Index of the row tapped most recently, read when the LAWDIALOG reply arrives.
     */
    private int count;

    @Override
    public boolean CanNotBackPressed() {
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyerview);
        list = new ArrayList<>();
        // The adapter holds the same list instance, so appending to list and then notifying is how
        // new rows appear.
        adapter = new LawPhoneListAdapter(getHoldingActivity(), list);
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
        recyclerView.setAdapter(viewAdapter);
        recyclerView.addOnScrollListener(mOnScrollListener);
        adapter.setOnItemClickListener(new LawPhoneListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View vie, int i) {
                count = i;
                Car car = new Car();
                // This list uses the key "sessionID", not the "session_id" key used by the chat
                // list.
                car.sessionId = list.get(i).get("sessionID");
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
     * Uses the same placement rule as the chat list popup. Example: screenHeight 1280, row top
     * 300, row height 120, popup height 100 gives 1280-300-120 = 860, which is not below 100, so
     * the popup shows below the row at y = 420. Horizontally it appears at the touch x.
     */
    private void initPopWindow(View itemView, final int position, int touchX, int touchY) {
        View popWindowView = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.layout_delete_item, null);
        LinearLayout ll_base = (LinearLayout) popWindowView.findViewById(R.id.ll_base);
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
        int screenHeight = manager.getDefaultDisplay().getHeight();
        int screenWidth = manager.getDefaultDisplay().getWidth();
        // 测量popWindowView
        popWindowView.measure(0, 0);
        // 计算 contentView 的高和宽
        int windowHeight = popWindowView.getMeasuredHeight();
        // Measured with UNSPECIFIED specs, so this is the popup's content size before it is shown.
        int windowWidth = popWindowView.getMeasuredWidth();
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
        // The popup's top-left corner is placed at the touch x and the computed y.
        popupWindow.showAtLocation(itemView, Gravity.START | Gravity.TOP, touchX, windowPos[1]);
        ll_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> arr = new HashMap<String, Object>();
                // Deletion is keyed by the row's sessionID and status, read when the button is
                // clicked.
                arr.put("sessionId", "" + list.get(position).get("sessionID"));
                arr.put("status", "" + list.get(position).get("status"));
                getJsonUtil().PostJson(getHoldingActivity(), DELETEURL, arr, v);
                // The result comes back under DELETEURL in Response, which reloads the list on
                // success.
                popupWindow.dismiss();
            }
        });
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置正在加载更多
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A request is still pending, so no second one is sent.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // 加载下一页数据
            RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 8, LoadingFooter.State.Loading, null);
            // Requests the page that PageIndex currently points to.
            requestData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested on creation, with PageIndex at 1.
        requestData();
    }

    /**
     * Sends the stored user id and the page number as a string; the reply is dispatched under
     * LAWLISTURL.
     */
    private void requestData() {
        Car car = new Car();
        car.userId = ShareUtil.getString(getHoldingActivity(), "userid");
        car.num = "" + PageIndex;
        getJsonUtil().PostJson(getHoldingActivity(), LAWLISTURL, car);
    }


    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case LAWLISTURL:
                if (code.equals("1")) {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    // The list is cleared before obj is checked, so an empty reply to page 1
                    // leaves no rows.
                    if (PageIndex == 1)
                        list.clear();
                    if (obj != null) {
                        // Any non-null reply advances PageIndex, even one with zero rows. Example:
                        // page 1 returns 3 rows, giving 3 rows and PageIndex 2. The next scroll
                        // asks for page 2, and a reply with 0 rows moves PageIndex to 3 while the
                        // list stays at 3.
                        List<Map<String, String>> mapList = (List<Map<String, String>>) ((HashMap) obj).get("datas");
                        if (mapList != null && mapList.size() > 0)
                            for (Map<String, String> map : mapList) {
                                list.add(map);
                            }
                        Log.i("isLastPage", "刷新了适配器" + list.size());
                        adapter.notifyDataSetChanged();
                        PageIndex++;
                    } else {
                        // The footer is set to TheEnd only when the reply body is null.
                        adapter.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(getHoldingActivity(), recyclerView, 2, LoadingFooter.State.TheEnd, null);
                    }
                } else {
                    // On a failure code the footer returns to Normal so scrolling can request the
                    // same page again.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                }
                break;
            case LAWDIALOG:
                if ("1".equals(code)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    Intent intent = new Intent(getHoldingActivity(), TelingActivity.class);
                    intent.putExtra("SessionId", list.get(count).get("sessionID"));
                    // Unlike the chat list, the row's status is also passed to the next screen.
                    intent.putExtra("status", list.get(count).get("status"));
                    intent.putExtra("lawyerName", list.get(count).get("userName"));
                    intent.putExtra("count", "" + map.get("count"));
                    startActivity(intent);
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            case DELETEURL:
                if ("1".equals(code)) {
                    UiUtils.getSingleToast(getHoldingActivity(), "删除成功");
                    // Page 1 makes the next reply clear the list before the fresh rows are added.
                    PageIndex = 1;
                    requestData();
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lawphonefragment;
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
