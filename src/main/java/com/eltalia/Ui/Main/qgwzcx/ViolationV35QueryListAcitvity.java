/*
 * Shows a list of violation records handed over in the launching Intent under "vInfoDatas", titled
 * with the "hphm" string, and posts one request for ad data whose reply fills the AdView. initview
 * must run before initDate, because the reply handler stops the loading animation and uses the
 * adview that initview looks up. When there are records, they go to ViolationV35QueryListAdapter
 * and a row tap opens the detail screen for that record. When there are none, the rl1 panel is
 * shown instead, and tapping it returns to MainActivity and closes this screen.
 */
package com.eltalia.Ui.Main.qgwzcx;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.me.AdView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.WeiZhangBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationV35QueryListAcitvity extends JsonActivity implements AdapterView.OnItemClickListener {

	private Intent intent;
	//车牌号码
	private String title;
	private String hpzl;
	private ListView listview;
	// 判断是否有违章
	List<WeiZhangBean.SurveilList> vdDatas;
	private AdView adview;
	private FrameLayout flGif;
	private ImageView ivGif;
	private AnimationDrawable animationDrawable;
	private RelativeLayout rl1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_v35_list);
		ExitUtil.getInstance().addActivity(this);
		initview();
		initDate();
	}

	/**
	 * Posts the ad-slot key "WZCX_GG" under "ggwz"; the reply comes back to Response under the
	 * same URL.
	 */
	private void initDate() {
		Map<String, Object> map = new HashMap<>();
		map.put("ggwz","WZCX_GG");
		getJsonUtil().PostJson(this, "/wzcx/app/cxwzgg.shtml",map);
	}

	public void initview() {
		flGif = (FrameLayout) findViewById(R.id.fl_gif);
		ivGif = (ImageView) findViewById(R.id.iv_gif);
		// The loading overlay keeps animating until Response handles the ad reply, on success or
		// failure alike.
		flGif.setVisibility(View.VISIBLE);
		ivGif.setImageResource(R.drawable.xxanima_car);
		animationDrawable = (AnimationDrawable) ivGif.getDrawable();
		animationDrawable.start();
		intent = getIntent();
		listview = (ListView) findViewById(R.id.wzcxlistview);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		vdDatas = (List) intent.getSerializableExtra("vInfoDatas");
		adview = (AdView) findViewById(R.id.adview);
		title = intent.getStringExtra("hphm");
		hpzl = intent.getStringExtra("hpzl");
		getTitleText().setText(title);
		getTvBaseRight().setVisibility(View.GONE);
		listview.setOnItemClickListener(this);
		ViolationV35QueryListAdapter vioAdapter;
		// With zero records the list is hidden and rl1 shown instead; the adapter is only created
		// when there is something to show.
		if (vdDatas.size() > 0) {
			rl1.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
                vioAdapter = new ViolationV35QueryListAdapter(vdDatas, this);
                listview.setAdapter(vioAdapter);
		} else {
//            无违章
			rl1.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//无违章 跳转主页
				Intent intent = new Intent(ViolationV35QueryListAcitvity.this, MainActivity.class);
				// Carries the stored userid and type "1" to MainActivity; finish() then removes
				// this screen from the back stack.
				intent.putExtra("userid", ShareUtil.getString(ViolationV35QueryListAcitvity.this, "userid"));
				intent.putExtra("type", "1");
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		switch (url) {
			case "/wzcx/app/cxwzgg.shtml":
				if (code.equals("1")) {
					ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) obj;

					adview.setAdList(mList, adview);
					//添加广告数据和控件
					if (mList != null && mList.size() == 0) {
						adview.setVisibility(View.GONE);
					} else {
						adview.setVisibility(View.VISIBLE);
					}
					animationDrawable.stop();
					flGif.setVisibility(View.GONE);
				}else {
					UiUtils.getSingleToast(this, msg);
					animationDrawable.stop();
					flGif.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent(ViolationV35QueryListAcitvity.this, ViolationV35QueryDetailAcitvity.class);
		WeiZhangBean.SurveilList list = vdDatas.get(position);
		// Passes the tapped record itself under "vDetail", together with the plate text and hpzl,
		// to the detail screen.
		data.putExtra("carNumber", title);
		data.putExtra("vDetail", vdDatas.get(position));
		data.putExtra("hpzl",hpzl);
		startActivity(data);
	}
}
