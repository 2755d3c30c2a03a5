/*
 * Shows the signed-in user's profile and handles edits to it. initView binds the views, loads the
 * avatar and routes clicks to onClick. onResume fills the text fields from preferences each time
 * the screen comes back. Nickname, relation and signature edits open EditDataActivity, and sex is
 * chosen from an action sheet and posted to the server by buildingData. The avatar goes through a
 * chain: createPhoto starts the camera or gallery, onActivityResult sends the image to cropping
 * and then uploads it with UploadHeader. The fields sex, temp_file and bitmap carry values from a
 * user action to its later callback.
 */
package com.velmevo.xyaq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.AddressActivity;
import com.velmevo.xyaq.activity.EditDataActivity;
import com.velmevo.xyaq.activity.LoginActivity;
import com.velmevo.xyaq.base.AppManager;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CommonMethod;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.weight.ActionSheetDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */

public class MyDataFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These fields are package-private so the generated binder can assign them. They are null
	 * before ButterKnife.bind runs and after unbind.
	 */
	@Bind(R.id.next)
	ImageView next;
	@Bind(R.id.tv_nickName)
	TextView tv_nickName;
	@Bind(R.id.iv_head)
	ImageView iv_head;
	@Bind(R.id.tv_sex)
	TextView tv_sex;
	@Bind(R.id.tv_address)
	TextView tv_address;
	@Bind(R.id.tv_identity)
	TextView tv_identity;
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.tv_signature)
	TextView tv_signature;
	@Bind(R.id.layout_nickName)
	LinearLayout layout_nickName;
	@Bind(R.id.layout_sex)
	LinearLayout layout_sex;
	@Bind(R.id.layout_address)
	LinearLayout layout_address;
	@Bind(R.id.layout_phone)
	LinearLayout layout_phone;
	@Bind(R.id.layout_signature)
	LinearLayout layout_signature;
	@Bind(R.id.layout_identity)
	LinearLayout layout_identity;
	@Bind(R.id.btn_exit) Button btn_exit;

	private static final int CODE = 1011;
	/** SD卡 */
	private String temp_file = "";
	/**
	 * Holds the image loaded in onActivityResult. UploadHeader encodes whatever this field holds,
	 * so it must be set before that call.
	 */
	Bitmap bitmap;

	/**
	 * One client sends both the profile update and the avatar upload.
	 */
	private FinalHttp fh = new FinalHttp();

	public MyDataFragment() {
		super(R.layout.activity_my_data);
	}

	/**
	 * The action sheet writes this field before calling buildingData. The success callback reads
	 * it again, so it shows the value current when the reply arrives.
	 */
	String sex;

	/**
	 * 修改昵称，头像，性别
	 */
	private void buildingData(final String key, String flag) {
		// Whatever the key, the value sent with it is always the sex field. That is why the only
		// callers set sex first.
		AjaxParams params = new AjaxParams();
		params.put("Pid", AppShareData.getUserId());
		params.put("flag", flag);
		params.put(key, sex);

		fh.post(Constants.Url + "/index.php/api/updateuserApi/updateuserData",
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println(s);
						try {
							JSONObject json = new JSONObject(s);
							// A status of 1 means the server accepted the change. Only the "Sex"
							// key updates the label and the "xg_sex" preference. For example,
							// choosing 女 shows 女 and saves it. The server's msg is shown as a
							// toast in both branches.
							if (json.optInt("status") == 1) {
								if (key.equals("Sex")) {
									tv_sex.setText(sex);
									PrefsHelper.getPrefsHelper().savePref(
											"xg_sex", sex);
								}

								toast(json.optString("msg"));
							} else {
								toast(json.optString("msg"));
							}
						} catch (JSONException e) {

							// A reply that is not valid JSON is only logged, and the user sees
							// nothing.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						toast(R.string.network_error);
					}
				});
	}

	@Override
	protected void initView(View view) {
		// Binding must come first, because the avatar load and initListener both use the bound
		// fields.
		ButterKnife.bind(this, view);
		Utility.showAvatarNoCache(iv_head, PrefsHelper.getPrefsHelper()
				.getPref("xg_avatar_url").toString());
		initListener();
	}

	@Override
	public void onClick(View v) {
		// Both iv_head and next start the same avatar flow.
		switch (v.getId()) {
		// 头像
		case R.id.iv_head:
			createPhoto();
			break;
		// 昵称
		case R.id.layout_nickName:
			Intent intent1 = new Intent(getActivity(), EditDataActivity.class);
			intent1.putExtra("tag", "NickName");
			intent1.putExtra("title", "昵称");
			intent1.putExtra("hint", "请输入您的昵称");
			intent1.putExtra("content", tv_nickName.getText().toString());
			// skip() starts the editor without asking for a result. Edited values reach this screen
			// only through onResume re-reading preferences.
			skip(getActivity(), intent1, RIGHT_IN);

			break;
		// 性别
		case R.id.layout_sex:
			// Each item sets sex before the request is sent, and both items send flag "3" under
			// the "Sex" key. Cancelling the sheet sends nothing.
			new ActionSheetDialog(getActivity())
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.BG,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									sex = "男";
									buildingData("Sex", "3");
								}
							})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.BG,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									sex = "女";
									buildingData("Sex", "3");
								}
							}).show();
			break;
		// 换头像
		case R.id.next:
			createPhoto();
			break;

		// AddressActivity is started with no extras.
		case R.id.layout_address:
			skip(getActivity(), AddressActivity.class, RIGHT_IN);
			break;

		// 关系
		case R.id.layout_identity:
			// intent1 was declared in the nickname case. All cases share one switch block scope,
			// so here it is only reassigned.
			intent1 = new Intent(getActivity(), EditDataActivity.class);
			intent1.putExtra("tag", "PREF_IDENTITY");
			intent1.putExtra("title", "关系");
			intent1.putExtra("hint", "爸比还是妈咪？");
			intent1.putExtra("content", tv_identity.getText().toString());
			skip(getActivity(), intent1, RIGHT_IN);
			break;

		// 电话
		case R.id.layout_phone:
			// The phone row only shows a toast, because it displays the login account.
			showShortToast("账号不可编辑");
			break;

		// 个性签名
		case R.id.layout_signature:
			intent1 = new Intent(getActivity(), EditDataActivity.class);
			intent1.putExtra("tag", "PREF_SIGNATUR");
			intent1.putExtra("title", "签名");
			intent1.putExtra("content", tv_signature.getText().toString());
			intent1.putExtra("hint", "请输入您的个人签名");
			skip(getActivity(), intent1, RIGHT_IN);
			break;
		// 退出登录
		case R.id.btn_exit:
			// Logging out resets the stored login flag, the child card id and the saved
			// credentials, then clears AppShareData. It then closes every activity that AppManager
			// tracks and opens LoginActivity. This method uses a new PrefsHelper on the activity
			// rather than the shared getPrefsHelper instance.
			PrefsHelper ph=new PrefsHelper(getActivity());
			ph.savePref("xg_IsLogin", false);
			ph.savePref("xg_child_card_id", "0");
			ph.savePref("xg_login_name", "");
			ph.savePref("xg_login_pwd", "");
			AppShareData.clear();
			AppManager.getInstance().killAllActivity();
			skip(getActivity(), LoginActivity.class, RIGHT_IN);
			break;

		default:
			break;
		}

	}

	/**
	 * Registers this fragment for nine views. The tv_ text views get no listener here, so taps
	 * reach onClick through their row layouts.
	 */
	public void initListener() {
		layout_nickName.setOnClickListener(this);
		layout_identity.setOnClickListener(this);
		layout_signature.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	/**
	 * The camera choice uses request code 2 and the gallery choice uses 1. The camera choice first
	 * builds temp_file as "xg_" plus SystemMethod.getDayTime("date") plus ".jpg". The gallery
	 * choice leaves temp_file as it was, which starts as "".
	 */
	private void createPhoto() {
		new ActionSheetDialog(getActivity()).builder().setTitle("头像来源")
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						temp_file = "xg_" + SystemMethod.getDayTime("date") + ".jpg";
						startActivityForResult(
								IntentUtils.invokeCamera(temp_file), 2);
					}
				}).addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG, 
						new ActionSheetDialog.OnSheetItemClickListener() {
					
					@Override
					public void onClick(int which) {
						startActivityForResult(IntentUtils.invokeGallery(), 1);
					}
				}).show();
	}

	/**
	 * 照相后的处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, ends the chain at that step.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A gallery pick crops the returned content uri, while a camera shot crops
			// IntentUtils.userImageUri. Both then come back with request code 3.
			case 1:// 相册
				startActivityForResult(
						IntentUtils.startPhotoZoom(data.getData(), temp_file),
						3);
				break;
			case 2:// 拍照
				startActivityForResult(
						IntentUtils.startPhotoZoom(IntentUtils.userImageUri,
								temp_file), 3);
				// Case 3 replaces this bitmap before any upload reads it.
				bitmap = IntentUtils.getSmallBitmap(IntentUtils.filePath);
				break;
			case 3:

				// The cropped image is read from IntentUtils.userImageUri, not from the data
				// intent.
				Uri uri = IntentUtils.userImageUri;
				System.out.println("图片uri:" + uri);

				try {
					bitmap = MediaStore.Images.Media.getBitmap(getActivity()
							.getContentResolver(), uri);
					// A null bitmap shows a toast and no upload happens. An IOException while
					// loading the image is only logged.
					if (bitmap != null) {
						UploadHeader();

					} else {
						toast("没有图片");
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Set to true only after the server accepts an avatar upload.
	 */
	private boolean flag = false;

	/**
	 * 上传头像
	 */
	private void UploadHeader() {
		// The image is sent in the "img" field, as CommonMethod.getImageContent produces it from
		// the current bitmap.
		AjaxParams params = new AjaxParams();
		params.put("Pid", AppShareData.getUserId());
		params.put("img", CommonMethod.getImageContent(bitmap));
		fh.post(Constants.Url + "/index.php/api/updateuserApi/userHeaderImg",
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println(s);
						try {
							JSONObject obt = new JSONObject(s);
							if (obt.optInt("status") == 1) {
								flag = true;

								// On success, the avatar URL cached in AppShareData is cleared
								// before the new one is stored.
								AppShareData.setAvatarUrl(null);
								// Every backslash is removed from the returned string, so "a\b"
								// becomes "ab". The result is saved to "xg_avatar_url", shown
								// without cache, and sent to TIM as the face URL.
								String image_url = obt.optString("data")
										.replace("\\", "");

								PrefsHelper.getPrefsHelper().savePref(
										"xg_avatar_url",
										image_url);
								Utility.showAvatarNoCache(iv_head, image_url);

								// The outcome of the TIM profile update is only printed, and the
								// user sees no message either way.
								TIMFriendshipManager.getInstance().setFaceUrl(
										image_url, new TIMCallBack() {

											@Override
											public void onSuccess() {
												System.out.println("ok");
											}

											@Override
											public void onError(int code,
													String desc) {
												System.out.println(desc);
											}
										});
							} else {
								toast(obt.optString("msg"));
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						toast(R.string.network_error);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Values are re-read on every resume so edits from the screens opened here appear on
		// return. The phone comes from AppShareData, not preferences.
		tv_nickName.setText(PrefsHelper.getPrefsHelper()
				.getPref("xg_NickName").toString());
		tv_sex.setText(PrefsHelper.getPrefsHelper()
				.getPref("xg_sex").toString());
		tv_signature.setText(PrefsHelper.getPrefsHelper()
				.getPref("xg_signature").toString());
		tv_identity.setText(PrefsHelper.getPrefsHelper()
				.getPref("xg_identity").toString());
		tv_address.setText(PrefsHelper.getPrefsHelper()
				.getPref("xg_Address").toString());
		tv_phone.setText(AppShareData.getLoginName());
	}

}
