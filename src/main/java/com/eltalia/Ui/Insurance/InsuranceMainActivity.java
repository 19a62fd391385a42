/*
 * Shows the insurance group-buy screen: it sets the title, fills a list from InsuranceListAdapter,
 * fixes that list's height to fit all its rows, and wires four menu layouts to one click handler.
 * setListViewHeightBasedOnChildren has to run after setAdapter, because it reads the adapter back
 * from the view and returns unchanged when none is set. The activity registers itself with
 * ExitUtil after its views are built.
 */
package com.eltalia.ui.Insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.ui.Insurance.adapter.InsuranceListAdapter;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;

public class InsuranceMainActivity extends Activity implements
		View.OnClickListener {
private InsuranceListAdapter adapter;
private ListView listView;
	private LinearLayout suanjia;
	private LinearLayout tuangou;
	private LinearLayout zixun;
	private LinearLayout chuxian;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance);
		initView();

		ExitUtil.getInstance().addActivity(this);
	}

	private TitleView title;

	private void initView(){
		title = (TitleView) findViewById(R.id.title_view);
		title.textTitle.setText("车险团购");
		listView=(ListView)findViewById(R.id.insurance_ListView);
		adapter =new InsuranceListAdapter(this, R.layout.insurance_listitem);
		listView.setAdapter(adapter);
		// Gives the list a fixed height equal to all of its rows, so every row is laid out at once
		// instead of being scrolled inside the list.
		setListViewHeightBasedOnChildren(listView);
		listView.setFocusable(false);
		suanjia = (LinearLayout) findViewById(R.id.insurance_chexiansuanjia);
		tuangou = (LinearLayout) findViewById(R.id.insurance_wodetuangou);
		zixun = (LinearLayout) findViewById(R.id.insurance_chexianzixun);
		chuxian = (LinearLayout) findViewById(R.id.insurance_chexianchuxian);
		suanjia.setOnClickListener(this);
		tuangou.setOnClickListener(this);
		zixun.setOnClickListener(this);
		chuxian.setOnClickListener(this);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh with no recycled view and measured with measure(0, 0), meaning
		// an unspecified width and height, so it reports its natural height.
		for (int i = 0;
			 i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence the count minus one: four rows of 100 px with a 2
		// px divider give 400 + 2 × 3 = 406 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Only the insurance_chexiansuanjia layout opens InsuranceSuanAcitivity; clicks on the
		// other three registered layouts fall to default and do nothing.
		switch (v.getId()) {
			case R.id.insurance_chexiansuanjia:
				Intent intent=new Intent(InsuranceMainActivity.this,InsuranceSuanAcitivity.class);
				InsuranceMainActivity.this.startActivity(intent);
				break;
			default:
				break;

		}
	}
}
