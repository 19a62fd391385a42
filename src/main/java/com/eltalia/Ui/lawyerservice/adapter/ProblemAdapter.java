/*
 * Shows one problem-type string per row and passes row clicks to the hosting context.
 */
package com.eltalia.ui.lawyerservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.ListRowAdapter;

import java.util.List;

/**
 * 问题类型列表：每行显示一个问题类型。点击一行交给 context（选择问题界面实现了 View.OnClickListener）处理。
 */
public class ProblemAdapter extends ListRowAdapter<String> {
	private Context context;

	public ProblemAdapter(Context context, List<String> problemList) {
		super(problemList, R.layout.item_select_problem);
		this.context = context;
	}

	@Override
	protected void bind(View row, String problem) {
		TextView text = (TextView) row.findViewById(R.id.text_problem_type);
		text.setText(problem);
		// Checked on every bind, so if the context does not implement the listener the rows get no
		// click handler; the listener receives the row view, not a position.
		if (context instanceof View.OnClickListener) {
			row.setOnClickListener((View.OnClickListener) context);
		}
	}
}
