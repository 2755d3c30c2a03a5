/*
 * Shows a paged grid of safety-education items fetched from the server, filtered by a three-level
 * category choice and a two-way sort order. initView wires the views, requests the category tree
 * once through BuildingSort and loads page 1 through BuildingData. Pull-to-refresh, load-more, the
 * order toggle and a category pick all call BuildingData again, using the shared fields page,
 * sequence, parentId, childrenId and levelId. Its callback replaces or extends the list and
 * notifies the adapter. The popup reads the sort and gradeSort lists that BuildingSort fills, and
 * a Handler applies the label and window-alpha updates.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.adapter.SelectPopupWindow;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.bean.SortBean;
import com.velmevo.xyaq.model.AllCategoryModel;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityFragment_A extends BaseFragment implements
		View.OnClickListener {

	View view;
	RelativeLayout default_layout;
	private CommonAdapter<HomeListBean> adapter = null;
	/**
	 * Backing list handed to the adapter; BuildingData clears and appends to this same instance,
	 * so the grid only needs notifyDataSetChanged.
	 */
	List<HomeListBean> data = new ArrayList<>();
	// 分类
	List<SortBean> sort = new ArrayList<>();
	/**
	 * Stays null until BuildingSort's success callback runs, and is passed to SelectPopupWindow as
	 * it is at click time.
	 */
	List<SortBean> gradeSort = null;

	TextView btn_sort, sort_content, btn_sequence;
	/**
	 * Display names for the three filter levels, joined with ">" into sort_content; "全部" pairs
	 * with id 0.
	 */
	String parentStr = "全部", childrenStr = "全部", levelStr = "全部";
	/**
	 * Sent as mid, cid and gid; 0 selects the "全部" entry that BuildingSort puts at index 0 of
	 * every list.
	 */
	int parentId = 0, childrenId = 0, levelId = 0;

	/**
	 * sequence flips between 0 and 1 and is sent as "order"; page is the 1-based page that
	 * load-more asks for next.
	 */
	int sequence = 0, page = 1;
	/**
	 * True while the order arrow sits at -180 degrees.
	 */
	boolean direction = false;
	private int drawableRight = 5;
	PullToRefresh layout;
	LinearLayout head, foot;
	GridView gv;
	FinalBitmap bitmap = null;
	AllCategoryModel model = null;
	private FinalHttp fh = new FinalHttp();

	/**
	 * Message codes switched on by handler; selectCategory sends MESSAGE_2.
	 */
	private static final int MESSAGE_1 = 1;
	private static final int MESSAGE_2 = 2;
	private static final int MESSAGE_3 = 3;

	/**
	 * 创建下拉动画
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	ImageView iv_sequence;

	public SecurityFragment_A() {
		super(R.layout.fragment_security_a);
	}

	/**
	 * Two 100 ms rotations about the view's centre, 0 to -180 and back; setFillAfter keeps the
	 * arrow at its end angle, so each toggle starts where the last one stopped.
	 */
	private void initAnimation() {
		animation = new RotateAnimation(0, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180f, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);
	}

	@Override
	protected void initView(View view) {
		this.view = view;
		bitmap = FinalBitmap.create(getActivity());
		btn_sort = (TextView) view.findViewById(R.id.btn_sort);
		sort_content = (TextView) view.findViewById(R.id.sort_content);
		default_layout = (RelativeLayout) view.findViewById(R.id.default_layout);
		btn_sort.setOnClickListener(this);
		sort_content.setOnClickListener(this);

		btn_sequence = (TextView) view.findViewById(R.id.btn_sequence);
		btn_sequence.setOnClickListener(this);
		iv_sequence = (ImageView) view.findViewById(R.id.iv_sequence);
		// Starts as "全部>全部>全部", matching the zero ids.
		sort_content.setText(parentStr + ">" + childrenStr + ">" + levelStr);

		initAnimation();

		layout = (PullToRefresh) view.findViewById(R.id.refresh_view);
		gv = (GridView) view.findViewById(R.id.gv);
		layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefresh pullToRefreshLayout) {
				// 加载操作
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Waits 2 s on a worker thread, then resets page to 1 so the callback
						// clears data and ends with refreshFinish rather than loadmoreFinish.
						try {
							Thread.sleep(2000);
							page = 1;
							BuildingData(page, sequence, false);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}

			@Override
			public void onLoadMore(PullToRefresh pullToRefreshLayout) {
				// The page is advanced before the request; the failure paths of BuildingData step
				// it back if it still holds this value.
				page++;
				BuildingData(page, sequence, false);
			}
		});
		adapter = new CommonAdapter<HomeListBean>(view.getContext(), data,
				R.layout.list_item_homepage_horizontal) {
			@Override
			public void convert(MyViewHolder holder, HomeListBean model) {
				holder.setText(R.id.homepage_title, model.getTitle().toString())
						.setText(R.id.homepage_date,
								model.getCreatetime().toString())
						.setText(R.id.homepage_content,
								model.getContent().toString());
				String img_url = model.getImage();
				ImageView image = (ImageView) holder.getView(R.id.homepage_image);
				// Tags the ImageView with its URL before FinalBitmap loads into it, with the
				// placeholder and failure images set just before the call.
				image.setTag(img_url);
				bitmap.configLoadingImage(R.mipmap.safe_news_default);
				bitmap.configLoadfailImage(R.mipmap.img_load_fail);
				bitmap.display(image, img_url);
			}
		};
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// Marks the selected bean with type "1" before it is serialized into the intent.
				data.get(position).setType("1");
				bundle.putSerializable("data", data.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.move_right_in_activity,
						R.anim.move_left_out_activity);

			}

		});
		// Both requests are sent together; only the first list load shows the progress view
		// (isShow true).
		BuildingSort();
		BuildingData(1, sequence, true);

	}

	@Override
	public void onClick(View view) {
		// Both the button and the label open a fresh popup built from the current sort and
		// gradeSort lists, anchored under btn_sort.
		switch (view.getId()) {
		case R.id.btn_sort:
			mPopupWindow = new SelectPopupWindow(sort, gradeSort,
					getActivity(), selectCategory);
			mPopupWindow.showAsDropDown(btn_sort, -5, 10);
			break;
		case R.id.sort_content:
			mPopupWindow = new SelectPopupWindow(sort, gradeSort,
					getActivity(), selectCategory);
			mPopupWindow.showAsDropDown(btn_sort, -5, 10);
			break;
		case R.id.btn_sequence:
			// The arrow and the order change together: sequence flips 0↔1 and page goes back to 1,
			// so the list is replaced by the first page in the new order.
			if (direction) {
				direction = false;
				iv_sequence.clearAnimation();
				iv_sequence.setAnimation(reverseAnimation);
			} else {
				direction = true;
				iv_sequence.clearAnimation();
				iv_sequence.setAnimation(animation);
			}

			page = 1;
			if (sequence == 0) {
				sequence = 1;
			} else {
				sequence = 0;
			}
			BuildingData(page, sequence, false);
			break;
		}

	}

	SelectPopupWindow mPopupWindow;
	/**
	 * Receives positions chosen in the popup, indexing sort, the chosen parent's child list and
	 * gradeSort; child position 0 always means "全部" with id 0.
	 */
	private SelectPopupWindow.SelectCategory selectCategory = new SelectPopupWindow.SelectCategory() {

		@Override
		public void selectCategory(int parentSelectposition,
				int childrenSelectposition, int levelSelectposition) {
			parentStr = sort.get(parentSelectposition).getName();
			parentId = sort.get(parentSelectposition).getId();

			if (childrenSelectposition == 0) {
				childrenStr = "全部";
				childrenId = 0;
			} else {
				// Parent index 0 is the synthetic "全部" entry with no child list, so the child
				// comes from the popup as "id/name"; for example "7/Fire" gives childrenId 7 and
				// childrenStr "Fire".
				if (parentSelectposition == 0) {
					String[] arr = mPopupWindow.child().split("/");
					childrenStr = arr[1];
					childrenId = Integer.valueOf(arr[0]);
				} else {
					childrenStr = sort.get(parentSelectposition)
							.getChildSort().get(childrenSelectposition).getName();
					childrenId = sort.get(parentSelectposition)
							.getChildSort().get(childrenSelectposition).getId();
				}
			}
			levelStr = gradeSort.get(levelSelectposition).getName();
			levelId = gradeSort.get(levelSelectposition).getId();
			// A new filter restarts at page 1, so the callback replaces rather than appends.
			page = 1;
			BuildingData(page, sequence, false);
			// MESSAGE_2 is posted through the handler so the label and the window alpha are
			// updated in handleMessage.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MESSAGE_2;
					handler.sendEmptyMessage(msg.what);
				}
			}).start();
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_1:
				SystemMethod.showShortToast(getActivity(), "刷新完毕");
				break;
			case MESSAGE_2:
				// Full opacity comes back only once the popup has closed, while the label is
				// always refreshed.
				if (!mPopupWindow.isShowing()) {
					backgroundAlpha(1f);
				}
				sort_content.setText(parentStr + ">" + childrenStr + ">"
						+ levelStr);
				break;
			case MESSAGE_3:
				backgroundAlpha(1f);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 构建分类
	 */
	private void BuildingSort() {
		// Expects data[0].sort as parents, each with a "class" array of children, and
		// data[1].grade; every level gets a leading "全部" entry with id 0.
		Map<String, Object> map = new HashMap<>();
		map.put(
				"AccountID",
				PrefsHelper.getPrefsHelper().getPref(
						"xg_enterprise_id"));
		map.put("Pid",
				PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
		String url = ServerAction.getURL(
				"/index.php/api/categoryApi/getkbmres", map);
		System.out.print("安全分类：" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject obt = new JSONObject(s);
					int status = obt.optInt("status");
					if (status == 1) {
						// 解析分类和隐患
						JSONArray ar = obt.getJSONArray("data");
						JSONObject json = (JSONObject) ar.opt(0);
						JSONArray sort_arr = json.getJSONArray("sort");

						// sort is appended to, not cleared, and filled only from this callback.
						SortBean temp1 = new SortBean();
						temp1.setName("全部");
						temp1.setId(0);
						sort.add(temp1);
						for (int k = 0; k < sort_arr.length(); k++) {
							JSONObject ob2 = (JSONObject) sort_arr.opt(k);
							SortBean parent_bean = new SortBean();
							parent_bean.setName(ob2.optString("name"));
							parent_bean.setId(ob2.optInt("id"));

							JSONArray child_arr = ob2.getJSONArray("class");
							List<SortBean> child_sort = new ArrayList<>();
							SortBean temp2 = new SortBean();
							temp2.setName("全部");
							temp2.setId(0);
							child_sort.add(temp2);
							for (int y = 0; y < child_arr.length(); y++) {
								JSONObject ob3 = (JSONObject) child_arr.opt(y);
								SortBean child_bean = new SortBean();
								child_bean.setName(ob3.optString("name"));
								child_bean.setId(ob3.optInt("id"));
								child_sort.add(child_bean);
							}
							parent_bean.setChildSort(child_sort);
							sort.add(parent_bean);
						}

						JSONObject grades = (JSONObject) ar.opt(1);
						JSONArray grade = grades.getJSONArray("grade");
						SortBean temp3 = new SortBean();
						temp3.setName("全部");
						temp3.setId(0);
						// gradeSort is replaced by a new list rather than appended to.
						gradeSort = new ArrayList<>();
						gradeSort.add(temp3);
						for (int k = 0; k < grade.length(); k++) {
							JSONObject ob2 = (JSONObject) grade.opt(k);
							SortBean grade_bean = new SortBean();
							grade_bean.setName(ob2.optString("name"));
							grade_bean.setId(ob2.optInt("id"));
							gradeSort.add(grade_bean);
						}
					} else {
						SystemMethod.showShortToast(getActivity(),
								obt.optString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On network failure the empty-state layout is shown and sort stays as it was.
				default_layout.setVisibility(View.VISIBLE);
				SystemMethod.showShortToast(getActivity(), "请注意网络连接");
			}
		});

	}

	/**
	 * Sets the host window's alpha; 1f is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Parameter page shadows the field; the callbacks compare the two so an older reply never
	 * rewinds a newer page counter.
	 */
	public void BuildingData(final int page, int order, boolean isShow) {
		if (isShow) {
			show();
		}
		Map<String, Object> map = new HashMap<>();
		map.put(
				"AccountID",
				PrefsHelper.getPrefsHelper().getPref(
						"xg_enterprise_id"));
		map.put("Pid",
				PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
		map.put("mid", parentId);
		map.put("cid", childrenId);
		map.put("gid", levelId);
		map.put("page", page);
		map.put("order", order);
		String url = ServerAction.getURL(
                "/index.php/api/moreinfoApi/educationIndex", map);
		System.out.println("安全教育：" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println(s);
				try {
					JSONObject obt = new JSONObject(s);
					int status = obt.optInt("status");
					// Page 1 clears the old rows before the status is checked, so a refused first
					// page leaves the grid empty and the empty state appears below.
					if (page == 1 && data.size() > 0) {
						data.clear();
					}
					if (status == 1) {
						default_layout.setVisibility(View.GONE);
						// 解析列表
						JSONArray ar = obt.getJSONArray("data");
						for (int k = 0; k < ar.length(); k++) {
							JSONObject ob2 = (JSONObject) ar.opt(k);

							HomeListBean listBean = new HomeListBean();
							listBean.setId(ob2.optString("id"));
							listBean.setTitle(ob2.optString("title"));
							listBean.setImage(ob2.optString("image"));
							listBean.setContent(ob2.optString("content"));
							listBean.setCreatetime(ob2.optString("createtime"));
							listBean.setLink(ob2.optString("link"));
							data.add(listBean);
						}
					} else {
						toast(obt.optString("msg"));
						// A page the server refused is asked for again by the next load-more.
						if (page > 1 && SecurityFragment_A.this.page == page) {
							SecurityFragment_A.this.page--;
						}
					}

					// The pull layout is ended by the request's own page: 1 ends a refresh, any
					// other ends a load-more.
					if (page == 1) {
						layout.refreshFinish(PullToRefresh.SUCCEED);
					} else {
						layout.loadmoreFinish(PullToRefresh.SUCCEED);
					}

					adapter.notifyDataSetChanged();
					// Shown whenever nothing is left to display, including a page-1 reply with no
					// rows.
					if (data.size() == 0) {
						default_layout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A malformed reply shows the empty state and reports FAIL to the pull layout
					// without touching page.
					e.printStackTrace();
					default_layout.setVisibility(View.VISIBLE);
					if (page == 1) {
						layout.refreshFinish(PullToRefresh.FAIL);
					} else {
						layout.loadmoreFinish(PullToRefresh.FAIL);
					}
				}
				dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed page 1 leaves the field at 1; for a later page, say field 3 and request
				// 3, the field drops to 2 so the next load-more asks for 3 again.
				if (page == 1) {
					layout.refreshFinish(PullToRefresh.FAIL);
				} else {
					layout.loadmoreFinish(PullToRefresh.FAIL);
					// The failed page is asked for again by the next load-more.
					if (SecurityFragment_A.this.page == page) {
						SecurityFragment_A.this.page--;
					}
				}
				dismiss();
				default_layout.setVisibility(View.VISIBLE);
				toast(R.string.network_error);
			}
		});

	}
}
