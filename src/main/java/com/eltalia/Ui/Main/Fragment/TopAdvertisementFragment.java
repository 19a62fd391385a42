/*
 * Fragment whose BaseFragment hooks are all empty: getLayoutId returns 0, initView and Response do
 * nothing, and CanNotBackPressed reports false.
 */
package com.eltalia.Ui.Main.Fragment;

import android.os.Bundle;
import android.view.View;

import com.eltalia.Utils.Base.BaseFragment;

public class TopAdvertisementFragment extends BaseFragment {

	@Override
	public boolean CanNotBackPressed() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {

	}
}
