/*
 * A fragment that only inflates the search_bo layout without attaching it to the container; it
 * holds no state or other logic.
 */
package com.eltalia.ui.carfrends;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

/**
 * 发现行车圈-搜索栏
 */
public class SearchBoActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_bo, container, false) ;
	}

}
