/*
 * Fragment that shows one ad image from a map of ad fields and, when the map has a non-empty
 * "gglj" value, opens KaiPingGgDetailActivity on tap. The map is kept both in a field and in the
 * arguments Bundle, so onCreateView can recover it from the arguments when the fragment is
 * recreated without the field.
 */
package com.eltalia.Ui.Main.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.lichenqi_activity.KaiPingGgDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AdViewFragment extends Fragment {
	HashMap<String, Object>map;
	private SharedPreferences preferences;

	public static AdViewFragment newInstance(HashMap<String, Object>map) {
		AdViewFragment findadfragment = new AdViewFragment();
		findadfragment.map=map;
		Bundle args = new Bundle();
		args.putSerializable("map", map);
		findadfragment.setArguments(args);
		return findadfragment;
	}
	private ImageView findad;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (map == null && getArguments() != null) {
			map = (HashMap<String, Object>) getArguments().getSerializable("map");
		}
		View rootView = inflater.inflate(R.layout.findadfragment,
				container, false);
		findad = (ImageView) rootView.findViewById(R.id.find_iv);
		preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		try {
			// The image path is "wjlj" appended to a fixed base; any exception, including a
			// missing value, is printed and the image stays unloaded, while a failed load shows
			// the fallback drawable.
			Alog.e("图片","链接----"+"http://img.example:8888/"+map.get("wjlj").toString());
			Picasso.with(APP.getContext()).load("http://img.example:8888/"+map.get("wjlj").toString()).error(R.drawable.jiazaishibai).into(findad);
		} catch (Exception e) {
			e.printStackTrace();
		}

			  if(!TextUtils.isEmpty((String) map.get("gglj"))){
					 findad .setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
							// Posts a string event on the default bus, then launches the detail
							// screen with four map values as extras.
							EventBus.getDefault().post("倒计时停止");
							Intent  intent=new Intent(getActivity(), KaiPingGgDetailActivity.class);
							 intent.putExtra("ggfxnr",map.get("fxnr").toString());
							 intent.putExtra("ggfxtp",map.get("fxtp").toString());
							 intent.putExtra("ggdjurl",map.get("gglj").toString());
							 intent.putExtra("ggfxbt",map.get("fxbt").toString());
							startActivity(intent);
						 }
					 });

			  }
		return rootView;
	}
}
