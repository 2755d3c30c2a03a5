/*
 * Shows job groups in an expandable list: group i's header is group.get(i) and its rows are the
 * JobModel items in child.get(i), so the two lists are matched by index. Group and child rows each
 * cache their child views in a holder stored as the view's tag. A child row shows the job time as
 * a date text from DateUtils followed by the time of day, the teacher, the content, an optional
 * image loaded through FinalBitmap, and a tag image that shows when the job tag is "0".
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.JobModel;
import com.velmevo.xyaq.view.DateUtils;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyExpandableAdapter extends BaseExpandableListAdapter{
	
	Context context;
	
	List<String> group;
	
	/**
	 * Parallel to group: entry i holds the jobs under group i, so it needs at least as many
	 * entries as group.
	 */
	List<LinkedList<JobModel>> child;
	
	
	public MyExpandableAdapter(Context context, List<String> group,
			List<LinkedList<JobModel>> child) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes child by the group position, so a group with no matching child entry throws
		// here.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within their group; hasStableIds returning false tells the
		// list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	private class ViewHolderGroup {
		private TextView groupTitle;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ViewHolderGroup groupHolder = null;
		if (convertView == null) {
			convertView = SystemMethod.inflate(context, R.layout.list_item_job_title);
			groupHolder = new ViewHolderGroup();
			
			groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.job_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		
		// The check guards only an empty list; the position itself is not range-checked.
		if(group.size() > 0){
			groupHolder.groupTitle.setText(group.get(groupPosition).toString());
			
		}
		
		return convertView;
	}
	
	private class ViewHolderChild {
		private TextView childTitle;
		private TextView childTime;
		private TextView childContent;
		private TextView childTeacher;
		private ImageView childTag;
		private ImageView childIcon;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewHolderChild childHolder = null;
		if (convertView == null) {
			convertView = SystemMethod.inflate(context, R.layout.list_item_job);
			childHolder = new ViewHolderChild();
			
			childHolder.childTime = (TextView) convertView.findViewById(R.id.job_time);
			
			childHolder.childIcon = (ImageView) convertView.findViewById(R.id.iv_job);
			
			childHolder.childTag = (ImageView) convertView.findViewById(R.id.iv_new_tag);
			
			childHolder.childContent = (TextView) convertView.findViewById(R.id.tv_item_content);
			
			childHolder.childTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
			
			childHolder.childTeacher = (TextView) convertView.findViewById(R.id.tv_item_time);
			
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewHolderChild) convertView.getTag();
		}
		
		if(child.size() > 0){
			String date = child.get(groupPosition).get(childPosition).getJobTime();
			// substring(11, 16) takes characters 11 to 15, which for a value shaped yyyy-MM-dd
			// HH:mm:ss is HH:mm; a string shorter than 16 characters throws.
			childHolder.childTime.setText(DateUtils.getDateDetail(date) +"\n"+  date.substring(11, 16));
			
			childHolder.childTeacher.setText(child.get(groupPosition).get(childPosition).getTeacher());
			
			childHolder.childContent.setText(child.get(groupPosition).get(childPosition).getJobContent());
			
			String img_url = child.get(groupPosition).get(childPosition).getImage();
			// A null or empty path skips the load request, so no image is requested for that row.
			if(!TextUtils.isEmpty(img_url)){
				// A FinalBitmap instance is created on each bind that has an image and is given
				// the target view and the path.
				FinalBitmap fb = FinalBitmap.create(context);
				fb.display(childHolder.childIcon, img_url);
			}
			
			// Only the exact string "0" shows the tag and any other value hides it; equals is
			// called on the tag, so a null tag throws.
			if(child.get(groupPosition).get(childPosition).getJobTag().equals("0")){
				childHolder.childTag.setVisibility(View.VISIBLE);
			} else {
				childHolder.childTag.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

}
