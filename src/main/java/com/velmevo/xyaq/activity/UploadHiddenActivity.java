/*
 * Collects a hazard report: title, description, location, category, urgency, an accept switch and
 * up to three photos. It then either uploads it or saves it as a local draft. initView starts the
 * category request, and when the intent carries a record whose status is the unreported value it
 * fills the form from it and switches to draft mode. Photo paths, bitmaps and PhotoActivity's
 * static bitmap list are kept as three lists indexed in step; adding and deleting touch all three
 * and then rebuild the grid. Submitting validates the text fields, posts the form, and on success
 * deletes the draft it came from.
 */
package com.velmevo.xyaq.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.BaseItem;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.LocalDangerModel;
import com.velmevo.xyaq.model.SecurityManagerModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CommonMethod;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.DateFormatEnum;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.ScreenUtil;
import com.velmevo.xyaq.util.TextUtil;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.weight.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHiddenActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@Bind(R.id.hidden_title)
	EditText hidden_title;
	@Bind(R.id.hidden_content)
	EditText hidden_content;
	@Bind(R.id.gv_img)
	GridView gv_img;
	@Bind(R.id.title_bar)
	TitleBarView mTitleBarView;
	@Bind(R.id.tv_level)
	TextView tv_level;
	@Bind(R.id.tv_type)
	TextView tv_type;
	@Bind(R.id.hidden_address)
	TextView hidden_address;
	@Bind(R.id.check)
	Switch check;
	@Bind(R.id.btn_submit)
	Button btn_submit;
	/**
	 * 0 means a new report and 1 means a loaded draft. It picks AddDanger or UpdateDanger on save,
	 * and whether the draft row is deleted after a successful upload.
	 */
	private int type = 0;
	private String temp_file = "";// 上传图片照片的路径
	/**
	 * Parallel to bmp by index. SaveLocalDanger joins it with '%' and initView splits the saved
	 * string back apart.
	 */
	private List<String> image_path = new ArrayList<String>();
	public List<Bitmap> bmp = new ArrayList<Bitmap>();// 存放选择完成后的照片

	/**
	 * Default category id "0" is also what choosing the "-1" entry maps to. Default urgency "1"
	 * matches the first id hiddenCategory assigns to mLevelData.
	 */
	String nType = "0";
	String nLevel = "1";
	List<BaseItem> mType = null;
	List<BaseItem> mLevel = null;
	/**
	 * The three urgency titles; hiddenCategory gives them ids "1", "2" and "3" by position.
	 */
	String[] mLevelData = { "一般", "紧急", "特急" };
	String[] img_arr = null;
	SecurityManagerModel hiddenData = null;

	Bitmap bitmap;
	HandlerDB hdb;
	int hiddenId;

	public UploadHiddenActivity() {
		super(R.layout.activity_upload_hidden);
	}

	@Override
	public void initListener() {
		tv_level.setOnClickListener(this);
		tv_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_level: // 紧急度
			if (mLevel == null) {
				break;
			}
			// mLevel exists only after a category reply with status 1, so until then tapping the
			// urgency field does nothing.
			String[] dataLevel = new String[mLevel.size()];
			for (int i = 0; i < mLevel.size(); i++) {
				dataLevel[i] = mLevel.get(i).getTitle();
			}
			CreateDialog(tv_level, "紧急度", dataLevel);
			break;
		case R.id.tv_type: // 隐患类型
			if (mType == null) {
				break;
			}
			String[] data = new String[mType.size()];
			// A reply without status 1 leaves mType as an empty list, and this guard keeps an
			// empty dialog from opening.
			if (mType.size() > 0) {
				for (int i = 0; i < mType.size(); i++) {
					data[i] = mType.get(i).getTitle();
				}
				CreateDialog(tv_type, "隐患类别", data);
			}
			break;
		case R.id.title_btn_left:
			Close();
			break;
		case R.id.title_btn_right:
			SaveLocalDanger();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {


	}

	@Override
	public void initView() {
		hdb = HandlerDB.getInstance(this);
		PhotoActivity.bitmap.clear();
		// The request is asynchronous. Until it returns, mType and mLevel stay null and a loaded
		// draft shows the fallback labels "其他" and "一般"; the reply then names its own.
		hiddenCategory();
		try {
			// With no extras, getExtras() returns null and this line throws before type is set.
			// The catch below then leaves the screen as a new report with type 0 and hiddenId 0.
			hiddenData = (SecurityManagerModel) getIntent().getExtras().get("data");
			hiddenId = hiddenData.getDanger().getId();
			if (hiddenData.getStatus().toString().equals("未上报")) {
				type = 1;
				nType = hiddenData.getDanger().getCategory();
				nLevel = hiddenData.getDanger().getUrgency();
				hidden_title.setText(hiddenData.getDanger().getTitle());
				hidden_address.setText(hiddenData.getDanger().getLocation());

				if (mType != null) {
					for (BaseItem b : mType) {
						if (b.getId().equals(
								hiddenData.getDanger().getCategory())) {
							tv_type.setText(b.getTitle());
							break;
						}
					}
				} else {
					tv_type.setText("其他");
				}

				if (mLevel != null) {
					for (BaseItem b : mLevel) {
						if (b.getId()
								.equals(hiddenData.getDanger().getUrgency())) {
							tv_level.setText(b.getTitle());
							break;
						}
					}
				} else {
					tv_level.setText("一般");
				}

				hidden_content
						.setText(hiddenData.getDanger().getDescription());
				// Split segments that come out empty are skipped below. A saved string such as
				// "a.jpg%b.jpg%" therefore yields exactly two paths.
				img_arr = hiddenData.getDanger().getPhoto().split("%");
				if (img_arr.length > 0) {
					for (int i = 0; i < img_arr.length; i++) {
						if (img_arr[i].length() > 0) {
							image_path.add(img_arr[i]);
							bitmap = IntentUtils.getSmallBitmap(img_arr[i]);
							PhotoActivity.bitmap.add(bitmap);
							bmp.add(bitmap);
						}
					}
					gridviewInit();
				}
				if (hiddenData.getDanger().getIsaccept().equals("1")) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		mTitleBarView.setTitleText(R.string.title_upload_hidden);
		mTitleBarView.setBtnLeftOnclickListener(this);
		// Runs even when the draft branch already built the grid, so a new report still gets its
		// add slot.
		gridviewInit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(itemView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The last grid cell is the add slot, because the adapter reports one extra cell while
		// fewer than three photos exist.
		if (position == bmp.size()) {
			if (bmp.size() > 3) {
				toast("图片添加已达到上限");
			} else {
				new ActionSheetDialog(this).builder().setTitle("头像来源")
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								temp_file = "xg_"
										+ SystemMethod.getDayTime("date")
										+ ".jpg";
								// Request code 2 is handled as the camera result in
								// onActivityResult; code 1 below is the gallery result.
								startActivityForResult(
										IntentUtils.invokeCamera(temp_file),
										2);
							}
						})
						.addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										startActivityForResult(
												IntentUtils.invokeGallery(),
												1);
									}
								}).show();
			}
		} else {
			// Any other cell is an existing photo, and its index goes to PhotoActivity.
			// PhotoActivity.bitmap is kept in the same order as bmp, so that index names the same
			// photo there.
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		}

	}

	/**
	 * Rebuilds the adapter and resizes the grid to its cell count. Every change to bmp calls it so
	 * positions are re-indexed from zero.
	 */
	public void gridviewInit() {
		GridAdapter gridAdpter = new GridAdapter(
				UploadHiddenActivity.this);
		gridAdpter.setSelectId(0);
		int size = 0;

		if (bmp.size() < 3) {
			size = bmp.size() + 1;
		} else {
			size = bmp.size();
		}
		GridView gridview = (GridView) findViewById(R.id.gv_img);
		android.view.ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// Multiplication comes before division. For example, on a 1080-pixel screen with two
		// photos, size is 3 and the width is 1080*3/3-10 = 1070. Each column is then 1080/3-10 =
		// 350.
		final int width = ScreenUtil.getInstance(UploadHiddenActivity.this)
				.getScreenWidth()
				* size / 3 - 10;
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth(ScreenUtil.getInstance(
				UploadHiddenActivity.this).getScreenWidth() / 3 - 10);
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(gridAdpter);
		gridview.setOnItemClickListener(this);

		final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
		// The listener fires once before the next draw, scrolls the strip to its right end so the
		// newest cell or the add slot is visible, and then removes itself. Returning false cancels
		// that one frame so the scrolled position is what gets drawn.
		hsvSelectImg.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						hsvSelectImg.scrollTo(width, 0);
						hsvSelectImg.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectId = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Same rule as gridviewInit: bmp.size()+1 cells below three photos, else bmp.size(). For
		 * example, two photos give three cells, the last being the add slot.
		 */
		public int getCount() {
			if (bmp.size() < 3) {
				return bmp.size() + 1;
			}
			return bmp.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectId(int position) {
			selectId = position;
		}

		public int getSelectId() {
			return selectId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final int id = position;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_girdview_item,
						null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_show_image);
				holder.btButton = (Button) convertView
						.findViewById(R.id.item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add slot shows the add icon and hides the delete button, so only real photos can
			// be deleted.
			if (position == bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.btn_add_pic));
				holder.btButton.setVisibility(View.GONE);
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmp.get(position));
			}
			// id is the position at bind time. The same index is removed from all three photo
			// lists, and the bitmap is recycled before removal. gridviewInit then gives the
			// remaining photos fresh positions, so stale indices are not reused.
			holder.btButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PhotoActivity.bitmap.remove(id);
					image_path.remove(id);
					bmp.get(id).recycle();
					bmp.remove(id);
					gridviewInit();

				}
			});
			return convertView;
		}

		public class ViewHolder {
			public Button btButton;
			public ImageView image;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves every list unchanged.
		if (resultCode == RESULT_OK) {
			String filePath;
			switch (requestCode) {
			case 1:
				// The gallery result carries a content URI, which is resolved to a file path so it
				// can be stored in image_path and reloaded from a draft.
				filePath = IntentUtils.getPathFromUri(UploadHiddenActivity.this,
						data.getData());
				image_path.add(filePath);
				bitmap = IntentUtils.getSmallBitmap(filePath);
				PhotoActivity.bitmap.add(bitmap);
				bmp.add(bitmap);
				gridviewInit();
				break;
			case 2:
				// The camera result has no data URI; the path is read from IntentUtils.filePath
				// rather than from temp_file.
				image_path.add(IntentUtils.filePath);
				bitmap = IntentUtils.getSmallBitmap(IntentUtils.filePath);
				PhotoActivity.bitmap.add(bitmap);
				bmp.add(bitmap);
				gridviewInit();
				break;

			default:
				break;
			}
		}
	}

	private void CreateDialog(final TextView view, final String title,
			final String[] data) {
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(data, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog tells the two fields apart only by this title, which must
						// equal the literal onClick passes for the urgency field.
						if (title.equals("紧急度")) {
							nLevel = mLevel.get(which).getId();
						} else {
							// The category with id "-1" is stored as "0", the same as the default
							// category.
							if (!mType.get(which).getId().equals("-1")) {
								nType = mType.get(which).getId();
							} else {
								nType = "0";
							}
						}
						view.setText(data[which]);
					}
				}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press is handled and consumed, so Close runs once per
		// press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			Close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void Close() {
		// A draft is offered only when the title or the description has text. An address alone
		// closes the screen without asking.
		if (!TextUtil.isEmpty(hidden_title.getText().toString())
				|| !TextUtil.isEmpty(hidden_content.getText().toString())) {
			new ActionSheetDialog(UploadHiddenActivity.this).builder()
					.setTitle("是否保存为草稿，以便再次使用").setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("保存", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							SaveLocalDanger();
						}
					})
					.addSheetItem("放弃", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							toast("放弃保存");
							defaultFinish();
							overridePendingTransition(
									R.anim.move_left_in_activity,
									R.anim.move_right_out_activity);
						}
					}).show();
		} else {
			defaultFinish();
			overridePendingTransition(R.anim.move_left_in_activity,
					R.anim.move_right_out_activity);
		}
	}

	@OnClick(R.id.btn_submit)
	public void btn_submit(View view) {
		if (CheckNull()) {
			uploadHidden();
		}

	}

	/**
	 * Fields are checked in order and only the first empty one shakes. The result is true only
	 * when title, description and address all have text.
	 */
	private boolean CheckNull() {
		boolean valid = false;
		Animation shake = AnimationUtils.loadAnimation(UploadHiddenActivity.this,
				R.anim.shake);
		if (TextUtil.isEmpty(hidden_title.getText().toString())) {
			hidden_title.startAnimation(shake);

		} else if (TextUtil.isEmpty(hidden_content.getText().toString())) {
			hidden_content.startAnimation(shake);
		} else if (TextUtil.isEmpty(hidden_address.getText().toString())) {
			hidden_address.startAnimation(shake);
		} else {
			valid = true;
		}
		return valid;
	}

	// 将隐患信息保存到本地
	public void SaveLocalDanger() {
		LocalDangerModel danger = new LocalDangerModel();
		// hiddenId is the loaded draft's id, or 0 for a new report where type 0 adds a row.
		danger.setId(hiddenId);
		danger.setUserId(AppShareData.getUserId());
		danger.setTitle(hidden_title.getText().toString());
		danger.setLocation(hidden_address.getText().toString());
		danger.setDescription(hidden_content.getText().toString());
		danger.setCategory(nType);
		danger.setUrgency(nLevel);
		danger.setIsaccept(check.isChecked() ? "1" : "0");
		String photo = "";
		// Each path is followed by '%', including the last, giving strings like "a.jpg%b.jpg%".
		// initView's split and empty-segment check undo this exactly.
		for (int i = 0; i < image_path.size(); i++) {
			photo += image_path.get(i).toString() + "%";
		}
		danger.setPhoto(photo);
		danger.setLastTime(DateUtils.getToDate(DateFormatEnum.ymdhms.getType()));
		String message=null;
		if(type==1){
			message=hdb.UpdateDanger(danger);
		}else if(type==0){
			message=hdb.AddDanger(danger);
		}
		// The database message is shown, and the screen finishes with RESULT_OK whether it added
		// or updated.
		toast(message);
		setResult(RESULT_OK);
		defaultFinish();
		overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
	}

	/*
	 * 上传隐患
	 */
	private void uploadHidden() {
		// The progress shown here is closed by dismiss in both the success and the failure
		// callbacks.
		show(UploadHiddenActivity.this, 2);
		AjaxParams params = new AjaxParams();
		params.put("pid", AppShareData.getUserId());
		params.put("title", hidden_title.getText().toString().trim());
		params.put("position", hidden_address.getText().toString().trim());
		params.put("description", hidden_content.getText().toString().trim());
		params.put("category", nType);
		params.put("accept", check.isChecked() ? "1" : "0");
		params.put("tenseness", nLevel);
		// Only the slots that have photos are sent. One photo sends only img, and two send img and
		// img2. With no photos, all three keys go as empty strings.
		switch (bmp.size()) {
		case 1:
			params.put("img", CommonMethod.getImageContent(bmp.get(0)));
			break;
		case 2:
			params.put("img", CommonMethod.getImageContent(bmp.get(0)));
			params.put("img2", CommonMethod.getImageContent(bmp.get(1)));
			break;
		case 3:
			params.put("img", CommonMethod.getImageContent(bmp.get(0)));
			params.put("img2", CommonMethod.getImageContent(bmp.get(1)));
			params.put("img3", CommonMethod.getImageContent(bmp.get(2)));
			break;

		default:
			params.put("img", "");
			params.put("img2", "");
			params.put("img3", "");
			break;
		}

		fh.post(Constants.Url + "/index.php/api/dangerApi/createdanger", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject obt = new JSONObject(s);
							// Only status 1 deletes the source draft and closes the screen. Any
							// other status keeps the form open, and the server's msg is shown
							// either way.
							if (obt.optInt("status") == 1) {
								if(type==1){
									hdb.DeleteDanger(hiddenData.getDanger().getId(), AppShareData.getUserId());
								}
								setResult(RESULT_OK);
								defaultFinish();
								overridePendingTransition(
										R.anim.move_left_in_activity,
										R.anim.move_right_out_activity);
							}
							toast(obt.optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sits outside the try so the progress closes even when the reply is not
						// valid JSON.
						dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						toast(R.string.network_error);
						dismiss();
					}
				});
	}

	/*
	 * 隐患类别
	 */
	private void hiddenCategory() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accountid", AppShareData.getEnterpriseId());
		String url = ServerAction.getURL(
				"/index.php/api/dangerApi/getcategory", map);
		System.out.println("隐患类别:" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject obt = new JSONObject(s);
					// Created before the status check, so a non-1 reply leaves mType empty but
					// non-null while mLevel stays null.
					mType = new ArrayList<BaseItem>();
					if (obt.optInt("status") == 1) {
						JSONObject ob = obt.getJSONObject("data");
						Iterator<String> it = ob.keys();
						BaseItem b = null;
						while (it.hasNext()) {
							b = new BaseItem();
							String key = it.next();
							String values = ob.optString(key);

							b.setId(key);
							b.setTitle(values);
							// JSONObject key order is not fixed, so the "-1" entry is put first
							// explicitly to keep it at the top of the category dialog.
							if (key.equals("-1")) {
								mType.add(0, b);
							} else {
								mType.add(b);
							}
						}

						mLevel = new ArrayList<BaseItem>();
						for (int i = 0; i < mLevelData.length; i++) {
							b = new BaseItem();
							b.setId((i + 1) + "");
							b.setTitle(mLevelData[i]);
							mLevel.add(b);
						}
						// Relabels both fields from the current ids, which sets the draft's real
						// category and urgency names once the reply arrives.
						for (BaseItem item : mType) {
							if (item.getId().equals(nType)) {
								tv_type.setText(item.getTitle());
							}
						}
						for (BaseItem item : mLevel) {
							if (item.getId().equals(nLevel)) {
								tv_level.setText(item.getTitle());
							}
						}

					} else {
						toast(obt.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				toast(R.string.network_error);
			}
		});
	}

	/**
	 * Maps list choice 0 to the camera request (code 2) and choice 1 to the gallery request (code
	 * 1), the same codes the photo action sheet uses.
	 */
	private class UploadPhotoListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// 拍照
			case 0:
				temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
				startActivityForResult(IntentUtils.invokeCamera(temp_file),
						2);
				break;
			// 相册
			case 1:
				startActivityForResult(IntentUtils.invokeGallery(),
						1);
				break;
			default:
				break;
			}
		}
	}

}
