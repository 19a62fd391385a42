/*
 * Fragment that only inflates the search_shai layout, without attaching it to the container
 * itself; changeFragment1 places it in fragment2.
 */
package com.eltalia.ui.carfrends;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;

public class SearchShaiActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_shai, container, false);
	}

	
	
}
