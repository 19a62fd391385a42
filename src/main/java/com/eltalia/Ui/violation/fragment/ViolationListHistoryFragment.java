/*
 * Shows a list of violations with count, point and fine totals. When the host is
 * ViolationMyInfoActivity, it also reports a tab label to it. updateData passes surveilList
 * straight to the adapter, sets the no-data tip by whether that list is null, and sums every
 * entry. onCreateView must have run first, since the views and adapter are created there.
 */
package com.eltalia.ui.violation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.VInfo;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.ui.violation.adapter.ViolationListAdapter;
import com.eltalia.util.Constants;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ViolationListHistoryFragment extends Fragment {

    private TextView txCount;
    private TextView txFkje;
    private TextView txWfjfs;
    private View noDataTip;

    private ListView mListView;
    private ViolationListAdapter mAdapter;
    public ProgressBar  loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_list, null);
        txCount = (TextView) v.findViewById(R.id.count);
        txFkje = (TextView) v.findViewById(R.id.fkje);
        txWfjfs = (TextView) v.findViewById(R.id.wfjfs);
        noDataTip = v.findViewById(R.id.no_data_tip);
        loading = (ProgressBar) v.findViewById(R.id.loading);
        // Unlike the current-list fragment, the adapter is built without a share argument.
        mAdapter = new ViolationListAdapter(getActivity(),new ArrayList<VDetail>(), Constants.FROM_JSZH);
        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        return v;
    }

    public void updateData(VInfo mVWfInfo, String type){
        // The list is handed over before the null check, so a null surveilList also reaches the
        // adapter. mVWfInfo itself is dereferenced and must not be null.
        mAdapter.mVDetailList = mVWfInfo.surveilList;
        mAdapter.notifyDataSetChanged();
        int count = 0;
        int wfjfs = 0;
        int fkje = 0;
        // Only a null list shows the tip. An empty list hides it and leaves all three counters at
        // 0.
        if(mVWfInfo.surveilList != null) {
            noDataTip.setVisibility(View.GONE);
            for (VDetail v : mVWfInfo.surveilList) {
                count++;
                wfjfs += v.wfjfs;
                fkje += v.fkje;
            }
        }else{
            noDataTip.setVisibility(View.VISIBLE);
        }
        txCount.setText(String.valueOf(count));
        txFkje.setText(String.valueOf(fkje));
        txWfjfs.setText(String.valueOf(wfjfs));

        Activity act = getActivity();
        if (act instanceof ViolationMyInfoActivity) {
            // Same label rule as the current list: "current" picks deal_not and anything else
            // deal_over. "(n)" is added only when n is above 0.
            String countStr = ((count == 0) ? "" : "(" + count + ")");
            String dealNot =  getActivity().getString(R.string.deal_not);
            String dealOver = getActivity().getString(R.string.deal_over);
            String s = type.equals("current") ? dealNot + countStr : dealOver + countStr;
            ((ViolationMyInfoActivity) act).updateTipData(type, s);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), "ViolationListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "ViolationListFragment");
    }
}
