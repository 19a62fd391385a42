/*
 * A chooser screen: it receives a list of SimpleListObject items in the pullDownParams extra,
 * shows each item's text, and returns the tapped item as selectedResult with RESULT_OK. Each row's
 * TextView carries the item's tag, so the result is rebuilt from the clicked view alone. Page
 * views are reported to TCAgent in onResume and onPause.
 */
package com.eltalia.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class SimpleListActivity extends Activity implements AdapterView.OnItemClickListener {
	private List<SimpleListObject> simpleData;
	public static final String pullDownParams = "pullDownParams";
	public static final String selectedResult = "selectedResult";
	private ListView lvSimple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		lvSimple = (ListView) findViewById(R.id.lv_simple);
		// The extra must hold a List of SimpleListObject; the adapter reads this list directly for
		// counts and rows.
		simpleData = (List<SimpleListObject>) getIntent()
				.getSerializableExtra(pullDownParams);
		lvSimple.setAdapter(new SimpleListAdapter());
		lvSimple.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		TextView textSimplecontent = (TextView) arg1
				.findViewById(R.id.text_simple_content);
		// Reuses the launching intent as the result data, so its original extras, including the
		// whole list, go back along with the choice.
		Intent data = getIntent();
		// The constructor takes the tag first, then the text.
		SimpleListObject result = new SimpleListObject(textSimplecontent
				.getTag().toString(), textSimplecontent.getText().toString());
		data.putExtra(selectedResult, result);
		setResult(RESULT_OK, data);
		finish();
	}

	class SimpleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return simpleData.size();
		}

		@Override
		public Object getItem(int position) {
			return simpleData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleListObject currData = simpleData.get(position);
			ViewHolder holder = null;
			// New rows get a ViewHolder stored as their tag; recycled rows reuse it and skip the
			// findViewById lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SimpleListActivity.this)
						.inflate(R.layout.item_simple, null);
				holder.simpleContent = (TextView) convertView
						.findViewById(R.id.text_simple_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.simpleContent.setText(currData.text);
			// onItemClick reads this tag back to rebuild the chosen item.
			holder.simpleContent.setTag(currData.tag);
			return convertView;
		}

		class ViewHolder {
			public TextView simpleContent;
		}

	}

	// 页面统计埋点
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
