/*
 * Shows the plate entries from a CarDrivingWfInfoData result in a ListView, or a no-data view when
 * there are none. onCreateView must run before updateData, because updateData uses the views and
 * adapter created there.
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
import com.eltalia.logic.bean.me.data.CarDrivingWfInfoData;
import com.eltalia.ui.violation.adapter.ViolationCarListAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ViolationCarListFragment extends Fragment {
    private ListView mListView;
    private ViolationCarListAdapter mAdapter;
    public ProgressBar  loading;
    private View noData;
    public  String cxlx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_car_list, null);
        noData = v.findViewById(R.id.no_data_tip);
        loading = (ProgressBar) v.findViewById(R.id.loading);
        // The adapter starts with an empty list. updateData later swaps in the result list by
        // reference instead of adding to this one.
        mAdapter = new ViolationCarListAdapter(new ArrayList<>(),getActivity());
        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        return v;
    }

    public void updateData(CarDrivingWfInfoData mCarDrivingWfInfoData){
        // Only a non-null, non-empty hphmList is shown. A null list or size 0 hides the list view,
        // shows the tip and leaves the adapter's previous list in place.
        if(mCarDrivingWfInfoData.result.hphmList != null && mCarDrivingWfInfoData.result.hphmList.size() > 0){
            noData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // cxlx must be set on the fragment before this call, because it reaches the adapter
            // only here.
            mAdapter.cxlx=cxlx;
            mAdapter.list = mCarDrivingWfInfoData.result.hphmList;
            mAdapter.notifyDataSetChanged();
        }else{
            mListView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported once under this
        // fragment's name.
        TCAgent.onPageStart(getActivity(), "ViolationCarListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "ViolationCarListFragment");
    }

}
