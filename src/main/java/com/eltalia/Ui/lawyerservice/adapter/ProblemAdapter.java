package com.eltalia.ui.lawyerservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * 问题类型列表：每行显示一个问题类型。点击一行交给 context（选择问题界面实现了 View.OnClickListener）处理。
 */
public class ProblemAdapter extends BaseAdapter {
	private Context context;
	private List<String> problemList;

	public ProblemAdapter(Context context, List<String> problemList) {
		this.context = context;
		this.problemList = problemList;
	}

	@Override
	public int getCount() {
		return problemList == null ? 0 : problemList.size();
	}

	@Override
	public Object getItem(int position) {
		return problemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_problem, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_problem_type);
		text.setText(problemList.get(position));
		if (context instanceof View.OnClickListener) {
			convertView.setOnClickListener((View.OnClickListener) context);
		}
		return convertView;
	}
}
