/*
 * Activity that only inflates the insurance_suan layout as its content when created;
 * InsuranceMainActivity starts it when its insurance_chexiansuanjia layout is clicked.
 */
package com.eltalia.ui.Insurance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.eltalia.R;
import com.eltalia.ui.Insurance.adapter.ExpandableAdapter;

import java.util.List;

public class InsuranceSuanAcitivity extends Activity {
	public List<String> list;
	public ExpandableAdapter adapter;
	public ExpandableListView expandableListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
setContentView(R.layout.insurance_suan);
	}
}
