/*
 * Fragment that only inflates the search_bei layout. attachToRoot is false because the fragment
 * manager attaches the returned view.
 */
package com.eltalia.ui.carfrends;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

/**
 * 车友圈搜索-搜索前显示的提示页，搜索后被结果页替换
 */
public class SearchBeiActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_bei, container, false);
	}

}
