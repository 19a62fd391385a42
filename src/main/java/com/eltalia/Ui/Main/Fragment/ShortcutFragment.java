/*
 * Shows the shortcut grid layout and attaches an item-click listener to its GridView. The listener
 * switches on the tapped position, and because the switch has only a default branch, every tap
 * does nothing. Responses are ignored and CanNotBackPressed reports false.
 */
package com.eltalia.Ui.Main.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

public class ShortcutFragment extends BaseFragment {

	private ArrayList<Map<String, Object>> symkListViewList;

	public ShortcutFragment() {
	}

	/**
	 * Keeps the caller's list reference as given; the no-argument constructor leaves it null.
	 */
	public ShortcutFragment(ArrayList<Map<String, Object>> symkListViewList) {
		this.symkListViewList = symkListViewList;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shortcut;
	}

	@Override
	public boolean CanNotBackPressed() {
		return false;
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		GridView break_gridView = (GridView)view.findViewById(R.id.gridView);
		break_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {

					default:
						break;
				}
			}
		});
	}
}
