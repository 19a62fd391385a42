/*
 * Shows two lists built from one VWfInfo: wfdfldList in the address view and wfdfxwList in the
 * behaviour view, each with its own public progress bar. The adapters are given this fragment's
 * own ArrayLists. updateData refills those same lists in place, so it can be called before or
 * after onCreateView.
 */
package com.eltalia.ui.violation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VStatistical;
import com.eltalia.logic.bean.violation.VWfInfo;
import com.eltalia.ui.violation.adapter.StatisticalAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ViolationStatisticalFragment extends Fragment {
    private ListView mListViewAddress;
    private ListView mListViewBehavior;
    public ProgressBar loading1;
    public ProgressBar loading2;

    StatisticalAdapter mAddressAdapter;
    StatisticalAdapter mBehaviorAdapter;
    /**
     * These lists are cleared and refilled but never reassigned, so the list objects passed to the
     * adapters stay the same.
     */
    List<VStatistical> addressList = new ArrayList<>();
    List<VStatistical> behaviorList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_statistical, null);
        mListViewAddress = (ListView) v.findViewById(R.id.list_view_address);
        mListViewBehavior = (ListView) v.findViewById(R.id.list_view_behavior);
        loading1 = (ProgressBar) v.findViewById(R.id.loading_1);
        loading2 = (ProgressBar) v.findViewById(R.id.loading_2);
        mAddressAdapter = new StatisticalAdapter(getActivity(),addressList);
        mListViewAddress.setAdapter(mAddressAdapter);
        mBehaviorAdapter = new StatisticalAdapter(getActivity(),behaviorList);
        mListViewBehavior.setAdapter(mBehaviorAdapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), "ViolationStatisticalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "ViolationStatisticalFragment");
    }

    public void updateData(VWfInfo mVWfInfo){
        // Both lists are cleared first, so a null VWfInfo or null sub-list leaves that view empty
        // instead of showing old rows.
        addressList.clear();
        behaviorList.clear();
        if(mVWfInfo != null && mVWfInfo.wfdfldList != null){
            addressList.addAll(mVWfInfo.wfdfldList);
        }
        if(mVWfInfo != null && mVWfInfo.wfdfxwList != null){
            behaviorList.addAll(mVWfInfo.wfdfxwList);
        }
        // The adapters are null until onCreateView runs. The lists are still filled in that case,
        // and the adapters are created over them later.
        if(mAddressAdapter != null){
            mAddressAdapter.notifyDataSetChanged();
        }
        if(mBehaviorAdapter != null){
            mBehaviorAdapter.notifyDataSetChanged();
        }
    }
}
