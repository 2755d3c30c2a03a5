/*
 * Feeds an expandable list in which each group is a titled heading and its children are
 * timestamped gate records. Group i takes its title from groupls and its children from ls at the
 * same index, so the two lists must be aligned and equal in length. Each child row shows the
 * record's time and a background picked by its state. Group and child views are reused through
 * tags holding their holders.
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
import com.velmevo.xyaq.bean.GateDetailVO;

import java.util.List;

public class GateDetailExpandableAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<List<GateDetailVO>> ls;
	private List<String> groupls;
	public GateDetailExpandableAdapter(Context context,
									   List<List<GateDetailVO>> ls,List<String> groupls) {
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
		// The group index must exist in ls; a group with an empty inner list shows no children.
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
		// Ids are plain positions and hasStableIds is false, so the list does not treat them as
		// identity across data changes.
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
		// The guard only skips the title when there are no groups; with one or more, groupPosition
		// must be in range of groupls.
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
			// The child layout holds the time text and the state view; the holder's in-time slot
			// is not looked up here.
			convertView = LayoutInflater.from(context).inflate(R.layout.gatedt_child_item, null);
			hold.gate_child_day = (TextView) convertView.findViewById(R.id.gate_child_time);
			hold.gate_child_outtime = (TextView) convertView.findViewById(R.id.gate_child_outtime);
			convertView.setTag(hold);
		}else {
			hold = (Viewholder) convertView.getTag();
		}
		hold.gate_child_day.setText(ls.get(groupPosition).get(childPosition).getTime());

		// State 1 selects one background image and any other value selects the other; the view's
		// text is not set.
		if(ls.get(groupPosition).get(childPosition).getState()==1){
			hold.gate_child_outtime.setBackgroundResource(R.mipmap.jin);
		}else {
			hold.gate_child_outtime.setBackgroundResource(R.mipmap.chu);
		}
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
