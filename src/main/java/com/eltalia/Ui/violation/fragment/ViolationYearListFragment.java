/*
 * Shows yearly summary entries from VYearData.result.surveilHisSumList. Tapping an entry prints it
 * as JSON and passes it to the host's queryTreatedWfList. The host must be
 * ViolationMyInfoActivity, because onItemClick casts getActivity() to it.
 */
package com.eltalia.ui.violation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.data.VYearData;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.ui.violation.adapter.ViolationYearListAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ViolationYearListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private ViolationYearListAdapter mAdapter;
    public ProgressBar  loading;
    private View noDataTip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_year_list, null);
        noDataTip = v.findViewById(R.id.nodata_tip);
        loading = (ProgressBar) v.findViewById(R.id.loading);
        // Starts empty. updateData swaps in the result list, and clicks read from that same list
        // by position.
        mAdapter = new ViolationYearListAdapter(new ArrayList<>(),getActivity());
        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is printed with a new Gson to standard output. The same object
                // is then handed to the host for the follow-up query.
                System.out.println(new Gson().toJson(mAdapter.list.get(position)));
                ((ViolationMyInfoActivity)getActivity()).queryTreatedWfList(mAdapter.list.get(position));
    }

    public void updateData(VYearData mYearData,String type){
        // A null or empty list only shows the no-data tip. The adapter keeps its previous rows and
        // the list view is not hidden.
        if(mYearData.result.surveilHisSumList != null && mYearData.result.surveilHisSumList.size() > 0){
            mAdapter.list = mYearData.result.surveilHisSumList;
            mAdapter.notifyDataSetChanged();
            // The tip is hidden only after the adapter has the new list, and the list view's own
            // visibility is never changed here.
            noDataTip.setVisibility(View.GONE);
        }else{
            noDataTip.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), "ViolationYearListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "ViolationYearListFragment");
    }

}
