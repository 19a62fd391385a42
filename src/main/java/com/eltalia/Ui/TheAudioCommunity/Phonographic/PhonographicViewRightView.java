/*
 * Binds a list of section maps into a RecyclerView, giving each section a title from "dlxmc" and a
 * nested PhonographicRightAdapter built fresh on every bind. A tap inside a nested grid stores the
 * tapped position in xianshiRight and the section index in selectedSection, posts a
 * PhonographicViewRightViewBean on the default EventBus with that item's "xlxmc", "xlxbs" and
 * "id", and then rebinds every section so the highlight moves. xianshiRight and selectedSection
 * are the state shared between the outer adapter and the click callbacks.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.eltalia.R;
import com.eltalia.Ui.community.xxzj.MyRCVItemClickListener;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each outer item is a titled section. It holds a nested 3-column grid built from its "list"
 * entries. Only the section tapped last is handed the xianshiRight selected position; the other
 * sections get an empty selection.
 */
public class PhonographicViewRightView extends BaseRecyclerAdapter {

    private Context mContext;
    private PhonographicActivity.ViolationPopupWindow violationPopupWindow;
    private final ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    /**
     * Overwritten on every bind, so it only refers to the nested adapter bound most recently.
     */
    private PhonographicRightAdapter RightRecyclerAdapter;
    /**
     * Cleared and refilled on each tap, so it holds exactly one position after the first tap.
     */
    private ArrayList<Integer> xianshiRight;
    /**
     * -1 matches no section position, so before any tap every grid is drawn gray.
     */
    private int selectedSection = -1;

    public PhonographicViewRightView(Context mContext, ArrayList<Map<String, Object>> mRecylerViewNewestReplyList, PhonographicActivity.ViolationPopupWindow violationPopupWindow) {
        this.mContext = mContext;
        this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
        this.violationPopupWindow=violationPopupWindow;
        xianshiRight = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with a null parent means the layout params on the item's root in XML are not
        // applied.
        return new RecyclerViewRightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_right_view_item, null));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        RecyclerViewRightViewHolder holders = (RecyclerViewRightViewHolder) holder;
        if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
            final Map<String, Object> map = mRecylerViewNewestReplyList.get(position);
            // Each section map needs a "dlxmc" value, since toString is called on it with no null
            // check.
            holders.tv_title.setText(map.get("dlxmc").toString());
            // The "list" value must be an ArrayList of maps, or this cast throws
            // ClassCastException. A null or empty list clears the inner grid's adapter.
            final ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("list");
            if (list != null&&!list.isEmpty()){
                // Copied into a final local so the listener created below remembers which section
                // it belongs to.
                final int section = position;
                // Each bind builds a new list instead of sharing xianshiRight, so a position index
                // from one section never highlights the same index in another; after tapping item
                // 1 in section 2, section 2 gets [1] and the other sections get [].
                ArrayList<Integer> sectionSelection = new ArrayList<>();
                if (section == selectedSection) sectionSelection.addAll(xianshiRight);
                RightRecyclerAdapter = new PhonographicRightAdapter(mContext, list, sectionSelection);
                holders.recyclerView_right.setAdapter(RightRecyclerAdapter);
                // 创建一个网格布局管理器
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
                // 给RecyclerView设置布局管理器
                holders.recyclerView_right.setLayoutManager(layoutManager);
                // Set right after setAdapter, before the grid's next layout pass creates holders,
                // which copy the listener when they are created.
                RightRecyclerAdapter.setOnItemClickListener(new MyRCVItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Both branches leave xianshiRight holding just this position.
                        if (xianshiRight != null && !xianshiRight.isEmpty()) {
                            xianshiRight.clear();
                            xianshiRight.add(position);
                        } else {
                            xianshiRight.add(position);
                        }
                        if (list != null&&!list.isEmpty()){
                            // Each tapped item needs "xlxmc", "xlxbs" and "id", since toString is
                            // called on all three.
                            Map<String, Object> map = list.get(position);
                            PhonographicViewRightViewBean mPhonographicViewRightViewBean=new PhonographicViewRightViewBean();
                            mPhonographicViewRightViewBean.title=map.get("xlxmc").toString();
                            // WhetherheTitle is filled with the fixed string
                            // "PhonographicViewRightView".
                            mPhonographicViewRightViewBean.WhetherheTitle="PhonographicViewRightView";
                            mPhonographicViewRightViewBean.xlxbs=map.get("xlxbs").toString();
                            mPhonographicViewRightViewBean.pdid=map.get("id").toString();
                            EventBus.getDefault().post(mPhonographicViewRightViewBean);
                        }
                        // Set before notifyDataSetChanged, so the rebind gives this section the
                        // new selection and the others empty ones.
                        selectedSection = section;
                        // Rebinding every section rebuilds all nested adapters, which also clears
                        // the old highlight in the section selected before.
                        PhonographicViewRightView.this.notifyDataSetChanged();
                    }
                });
            } else {
                // Removing the adapter stops a recycled holder from showing the grid of the
                // section it showed before.
                holders.recyclerView_right.setAdapter(null);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null or empty list gives 0 sections.
        return (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) ? mRecylerViewNewestReplyList.size() : 0;
    }


    /**
     * Holds each section's title view and the nested grid that onBindViewHolder refills.
     */
    class RecyclerViewRightViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView_right;
        TextView tv_title;

        public RecyclerViewRightViewHolder(View itemView) {
            super(itemView);
            recyclerView_right = (RecyclerView) itemView.findViewById(R.id.recyclerView_right);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
