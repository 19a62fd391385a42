/*
 * Fragment that shows one drawable, given by resource id to newInstance, in the same single-image
 * layout the ad pages use, loading it through Picasso. The id is kept only in a field set by
 * newInstance, and any exception while loading is printed rather than thrown.
 */
package com.eltalia.Ui.Main.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

public class AddWeatherViewFragment extends Fragment {
	private int draw;

	public static AddWeatherViewFragment newInstance(int draw) {
		AddWeatherViewFragment adjrFragment = new AddWeatherViewFragment();
		adjrFragment.draw=draw;
		return adjrFragment;
	}
	private ImageView findad;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.findadfragment,
				container, false);
		findad = (ImageView) rootView.findViewById(R.id.find_iv);
		try {
			if(String.valueOf(draw)!=null&&!String.valueOf(draw).isEmpty()){
				Picasso.with(UiUtils.getContext()).load(draw).into(findad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
}
