/*
 * Shows the signed-in user's medals in a two-column grid. onCreate builds an empty list, sends the
 * POST request for the medal list, and attaches a MedalAdapter built over that list. Response
 * later handles the reply for the same path: it appends the returned "xzlist" entries to the list
 * given to the adapter and calls notifyDataSetChanged, or shows the server message as a toast when
 * the reply code is not "1".
 */
package com.eltalia.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.me.MedalAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalActivity extends JsonActivity {
    private ArrayList<HashMap<String, String>> medals;
    private MedalAdapter myadapter;
    private RecyclerView rv_medal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("\u6211\u7684\u8fbe\u4eba\u52cb\u7ae0");
        rv_medal = (RecyclerView) findViewById(R.id.rv_medal);
        // Must exist before PostList runs, because Response appends to this list rather than
        // creating one.
        medals = new ArrayList<>();
        PostList();
        WindowManager wm = (WindowManager) getSystemService("window");
        int width = wm.getDefaultDisplay().getWidth();
        // Screen width left after 180 dp, split into three gaps. For example, on a 1080 px wide
        // screen where 180 dp is 540 px, space is (1080 - 540) / 3 = 180.
        int space = (width - UiUtils.dip2Px(180)) / 3;
        // Two columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rv_medal.setLayoutManager(gridLayoutManager);
        myadapter = new MedalAdapter(this, medals);
        rv_medal.setAdapter(myadapter);
    }

    private void PostList() {
        Car car = new Car();
        // The stored user id is the only field set on the request body.
        car.userid = ShareUtil.getString(this, "userid");
        getJsonUtil().PostJson(this, "/topicuser/app/myDRXZ.shtml", car);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Response receives replies for every request this activity sends, so filtering by path
        // keeps other replies away from the medal list.
        if (url.equals("/topicuser/app/myDRXZ.shtml")) {
            if (code.equals("1")) {
                // Raw casts: obj must be a HashMap, or a ClassCastException is thrown. A missing
                // "xzlist" key yields null, which the next check handles.
                ArrayList<HashMap<String, String>> list = (ArrayList) ((HashMap) obj).get("xzlist");
                // A null or empty list leaves the grid unchanged.
                if (list != null && !list.isEmpty()) {
                    if (medals != null && !medals.isEmpty()) {
                        // Entries are appended, not replaced, so a second successful reply shows
                        // duplicates.
                        medals.addAll(list);
                        myadapter.notifyDataSetChanged();
                    } else {
                        medals.addAll(list);
                        myadapter.notifyDataSetChanged();
                    }
                }
            } else {
                UiUtils.getSingleToast(this, msg);
            }
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // This activity supplies no first fragment; its content is the RecyclerView alone.
        return null;
    }

    /**
     * Gives every item a fixed left and bottom gap in pixels. The superclass call zeroes the rect
     * first, so top and right stay 0.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int left;
        int bottom;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = left;
            outRect.bottom = bottom;
        }

        public SpaceItemDecoration(int left, int bottom) {
            this.left = left;
            this.bottom = bottom;
        }
    }
}
