/*
 * Adapts a list of group titles and a parallel list of child lists to an ExpandableListView:
 * children.get(i) holds the rows under groups.get(i), and each row view shows one string in a
 * single TextView from a reused or newly inflated layout.
 */
package com.eltalia.ui.Insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * Two-level list for the insurance price screen: each group title with its child rows, all plain
 * texts.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater layoutInflater;
	private final List<String> groups;
	private final List<List<String>> children;

	public ExpandableAdapter(Context context, List<String> groups, List<List<String>> children) {
		this.layoutInflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list, a missing entry or a group past the end of children counts as zero
		// rows, so a children list shorter than groups still shows every title; for example, 3
		// groups with 2 child lists give group 2 no rows.
		if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
			return 0;
		}
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is non-null when the list hands back a recycled row, so a new row is
		// inflated only when nothing can be reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_insurance_group, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_insurance_group);
		text.setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_insurance_child, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_insurance_child);
		text.setText(children.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
