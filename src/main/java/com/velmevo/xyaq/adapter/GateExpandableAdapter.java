/*
 * Feeds an expandable list whose groups are titles and whose children are daily gate entries, each
 * row showing the day label, the in time and the out time. Titles come from groupls and children
 * from ls at the same group index, so the two lists must line up and be equal in length. Group and
 * child views are recycled through tags holding their holders, and both kinds of id are plain
 * positions.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.GateVO;

import java.util.List;

public class GateExpandableAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<List<GateVO>> ls;
	private List<String> groupls;
	public GateExpandableAdapter(Context context,
								 List<List<GateVO>> ls,List<String> groupls) {
		super();
		this.context = context;
		this.ls = ls;
		this.groupls = groupls;
	}

	@Override
	public int getGroupCount() {
		return groupls.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group index must exist in ls; an empty inner list gives a group with no children.
		return ls.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupls.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ls.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups and hasStableIds is false, so the list does not rely on
		// them as identity.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		if (convertView == null) {
			convertView = SystemMethod.inflate(context, R.layout.list_item_job_title);
			groupHolder = new ViewHolderGroup();
			groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.job_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		// The guard only skips the title when there are no groups; otherwise groupPosition must be
		// within groupls.
		if (groupls.size() > 0) {
			groupHolder.groupTitle.setText(groupls.get(groupPosition).toString());
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Viewholder hold;
		if (convertView == null) {
			hold = new Viewholder();
			// This layout carries all three text views, unlike the detail child layout, so every
			// holder slot is filled.
			convertView =LayoutInflater.from(context).inflate(R.layout.gate_child_item, null);
			hold.gate_child_day = (TextView) convertView.findViewById(R.id.gate_child_day);
			hold.gate_child_intime = (TextView) convertView.findViewById(R.id.gate_child_intime);
			hold.gate_child_outtime = (TextView) convertView.findViewById(R.id.gate_child_outtime);
			convertView.setTag(hold);
		}else {
			hold = (Viewholder) convertView.getTag();
		}
		// All three text views are set on every bind, so a recycled row never keeps an earlier
		// entry's values.
		hold.gate_child_day.setText(ls.get(groupPosition).get(childPosition).getDay_show());
		hold.gate_child_intime.setText(ls.get(groupPosition).get(childPosition).getIntime());
		hold.gate_child_outtime.setText(ls.get(groupPosition).get(childPosition).getOuttime());
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private class ViewHolderGroup {
		private TextView groupTitle;
	}
	static class Viewholder{
		TextView gate_child_day;
		TextView gate_child_intime;
		TextView gate_child_outtime;
	}
}
