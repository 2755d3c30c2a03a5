/*
 * A full-width popup with up to three grids for picking a sort category. The first constructor
 * sets up only the top grid; a tap reports its index through SelectBigCategory and dismisses. The
 * second wires three grids. Tapping a parent fills the middle grid with its children, or with a
 * flattened list at index 0. Tapping a child fills the bottom grid with grades. Tapping a grade
 * reports all three positions through SelectCategory and dismisses. Selected positions are kept in
 * the adapters and read back with getPos.
 */
package com.velmevo.xyaq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.SortBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectPopupWindow extends PopupWindow 
{

	private Context context;
	int parentIndex=0;
	private GridView lvParentCategory = null;
	private GridView lvChildrenCategory = null;
	private GridView lvLevelCategory = null;
	private SortParentAdapter parentCategoryAdapter = null;
	private SortChildAdapter childrenCategoryAdapter = null;
	private SortLevelAdapter levelCategoryAdapter = null;
	private SelectBigCategory selectBigCategory;
	private SelectCategory selectCategory;
	private View line1;
	private View line2;
	private List<SortBean> parentStrings;
	private List<SortBean> gradeStrings;
	private List<SortBean> allSort = null;
	 /**
	  * This is the single-level variant. selectIndex is passed to the top grid's setSelection so
	  * the current choice starts in view.
	  */
	 public SelectPopupWindow(List<SortBean> parentStrings,Context activity,SelectBigCategory selectBigCategory,int selectIndex) {
		 context = activity;
		 this.selectBigCategory =selectBigCategory;
		 this.parentStrings = parentStrings;
		 
		 
		 View view = LayoutInflater.from(activity).inflate(R.layout.pop_sort_layout, null);
		 DisplayMetrics dm = new DisplayMetrics();
		 ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 this.setOutsideTouchable(true);
		 this.setContentView(view);
		 this.setWidth(dm.widthPixels);
		 this.setHeight(LayoutParams.WRAP_CONTENT);
		 this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.actionsheet_top_normal));
		 this.setTouchable(true);
		 this.setFocusable(true);
		 view.setFocusableInTouchMode(true);
		 lvParentCategory = (GridView) view.findViewById(R.id.grid_top);
		 parentCategoryAdapter = new SortParentAdapter(activity, parentStrings);
		 lvParentCategory.setAdapter(parentCategoryAdapter);
		 lvParentCategory.setSelection(selectIndex);
		 lvParentCategory.setOnItemClickListener(parentItem);
	}
	 /**
	  * This is the three-level variant. Only this constructor sets line1, line2, the child and
	  * level grids, allSort and gradeStrings, and the listeners below rely on them.
	  */
	 public SelectPopupWindow(List<SortBean> parentStrings,List<SortBean> gradeStrings,Context activity,SelectCategory selectCategory) {
		 context = activity;
		 this.selectCategory =selectCategory;
		 this.parentStrings = parentStrings;
		 this.gradeStrings = gradeStrings;
		 // allSort starts with a "全部" entry whose id is 0. Each parent from index 1 on then adds
		 // its children from index 1 on. For example, parents [P0, P1, P2], with P1 holding [c0,
		 // c1, c2] and P2 holding [d0, d1], give [全部, c1, c2, d1].
		 allSort  =new ArrayList<SortBean>();
		 
		 SortBean sb = new SortBean();
		 sb.setName("全部");
		 sb.setId(0);
		 allSort.add(sb);
		 for (int i = 1; i < parentStrings.size(); i++) {
			 for (int k = 1; k < parentStrings.get(i).getChildSort().size(); k++) {
				 SortBean bean = parentStrings.get(i).getChildSort().get(k);
				 allSort.add(bean);
			}
		}
		 
		 View view = LayoutInflater.from(activity).inflate(R.layout.pop_sort_layout, null);
		 DisplayMetrics dm = new DisplayMetrics();
		 ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 this.setOutsideTouchable(true);
		 this.setContentView(view);
		 this.setWidth(dm.widthPixels);
		 this.setHeight(LayoutParams.WRAP_CONTENT);
		 this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.actionsheet_top_normal));
		 this.setTouchable(true);
		 this.setFocusable(true);
		 view.setFocusableInTouchMode(true);
		 line1 = view.findViewById(R.id.line1);
		 line2 = view.findViewById(R.id.line2);
		 lvParentCategory = (GridView) view.findViewById(R.id.grid_top);
		 parentCategoryAdapter = new SortParentAdapter(activity, parentStrings);
		 lvParentCategory.setAdapter(parentCategoryAdapter);
		 
		 lvChildrenCategory = (GridView) view.findViewById(R.id.grid_center);
		 childrenCategoryAdapter = new SortChildAdapter(activity);
		 lvChildrenCategory.setAdapter(childrenCategoryAdapter);
		 SystemMethod.setListViewHeightBasedOnChildren(lvChildrenCategory, 4,0);
		 lvLevelCategory = (GridView) view.findViewById(R.id.grid_bottom);
		 levelCategoryAdapter = new SortLevelAdapter(activity);
		 lvLevelCategory.setAdapter(levelCategoryAdapter);
		 
		 lvParentCategory.setOnItemClickListener(parentItemClickListener);
		 lvChildrenCategory.setOnItemClickListener(childrenItemClickListener);
		 lvLevelCategory.setOnItemClickListener(levelItemClickListener);
	}
	
	/**
	 * Used only by the single-level constructor. Any tap is reported and closes the popup.
	 */
	private OnItemClickListener parentItem = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (selectBigCategory!=null) {
				selectBigCategory.selectBigCategory(position);
			}
			dismiss();
			
		}
		

	};
	private OnItemClickListener parentItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (selectCategory!=null) {
				// The parent tap is reported with child and level both at 0, before the grids
				// change.
				selectCategory.selectCategory(position, 0,0);
			}
			parentIndex = position;
			// Index 0 shows the flattened allSort list. Any other index shows that parent's own
			// child list, which includes its first entry, unlike allSort.
			if (position==0) {
				childrenCategoryAdapter.setDatas(allSort);
				
			}else {
				childrenCategoryAdapter.setDatas(parentStrings.get(parentIndex).getChildSort());
			}

			// The child selection is reset to -1, so no child is checked. The level grid is
			// emptied, so a grade can only be picked after a new child.
			childrenCategoryAdapter.setSelectedPosition(-1);
			levelCategoryAdapter.setDatas(null);
			levelCategoryAdapter.notifyDataSetChanged();
			childrenCategoryAdapter.notifyDataSetChanged();
			parentCategoryAdapter.setSelectedPosition(parentIndex);
			parentCategoryAdapter.notifyDataSetChanged();
			// line1 becomes visible after the first parent tap and stays visible.
			line1.setVisibility(View.VISIBLE);
			
		}
	};
	/**
	 * childId and childName change only on a child tap under parent 0. child() reads them.
	 */
	int childId;
	String childName;
	private OnItemClickListener childrenItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (selectCategory!=null) {
				// Only under parent 0 is position an index into allSort, since that is the list
				// the middle grid shows then. These fields are not updated when no SelectCategory
				// is set.
				if (parentCategoryAdapter.getPos()==0) {
					childId = allSort.get(position).getId();
					childName = allSort.get(position).getName();
				}
				
				// The child tap is reported with the current parent and level 0.
				selectCategory.selectCategory(parentCategoryAdapter.getPos(), position,0);
			}
			
			// The same grade list is shown whichever child is tapped.
			levelCategoryAdapter.setDatas(gradeStrings);
			levelCategoryAdapter.notifyDataSetChanged();
			childrenCategoryAdapter.setSelectedPosition(position);
			childrenCategoryAdapter.notifyDataSetChanged();
			line2.setVisibility(View.VISIBLE);
		}
	};
	
	private OnItemClickListener levelItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if (selectCategory!=null) {
				// The child position here is the one stored on the last child tap.
				selectCategory.selectCategory(parentCategoryAdapter.getPos(), childrenCategoryAdapter.getPos(), position);
			}
			dismiss();
		}
	};

	public interface SelectBigCategory{
		void selectBigCategory(int pos);
	}
	public interface SelectCategory{
		void selectCategory(int bigPos,int childPos,int lastPos);
	}
	/**
	 * Returns the id and name joined by "/". For example, id 5 with name "A" gives "5/A". Before
	 * any child tap under parent 0, it gives "0/null".
	 */
	public String child(){
		return childId+"/"+childName;
	}
}
