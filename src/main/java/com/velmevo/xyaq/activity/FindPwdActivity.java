/*
 * Password-reset screen in two steps: the again view requests an SMS code for a phone number, and
 * the for_code view sends the new password once the entered code and number match those from the
 * last successful request. The code returned by the server is kept in Constants.Code and the
 * number it went to in codePhone; the reset step compares against both, so a code request must
 * succeed first. A TimeCount started on each code reply locks the again view for sixty seconds
 * with a countdown, and onDestroy cancels it.
 */
package com.velmevo.xyaq.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.Util;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 找回密码页面
 */
public class FindPwdActivity extends BaseActivity{

	private TextView again,for_code;
	private ImageView back;
	private EditText phone_number,new_pwd,loginname_l;
	private TimeCount time;
	private String codePhone;

	public FindPwdActivity() {
		super(R.layout.activity_find_pwd);
	}

	@Override
	public void initData() {
		// 60000 ms in total with a tick every 1000 ms gives the sixty-second cooldown shown on the
		// again view.
		time = new TimeCount(60000, 1000);
	}
	@Override
	public void initView() {
		again = (TextView) findViewById(R.id.again);
		for_code = (TextView) findViewById(R.id.for_code);
		back = (ImageView) findViewById(R.id.back);
		
		phone_number = (EditText) findViewById(R.id.phone_number);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		loginname_l = (EditText) findViewById(R.id.loginname_l);
	}
	@Override
	public void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
		for_code.setOnClickListener(this);
		again.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.again:
			// The phone number is read from the new_pwd field; the reset step reads it from the
			// same field as uname.
			String username=new_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(username)){
            	toast("请输入手机号码");
                return;
            }else{
            	boolean flag=Util.checkPhoneNumber(username);
            	if (flag) {
            		fh.get(Constants.Url+ "/index.php/api/userapi/parent_sendvalidcode?Mobile=" +
                            username+"&type=1",
            		new AjaxCallBack<String>() {
            			@Override
            			public void onSuccess(String s) {
            				super.onSuccess(s);
            				// The countdown starts on any server reply, including status 0, so the
            				// again view is locked even when no code was sent.
            				time.start();
            				try {
            					JSONObject data=new JSONObject(s);
            					int status=data.optInt("status");
            					if (status==1) {
            						Constants.Code=data.optString("code");
            						// Remembering the number ties the code to it: if the user
            						// edits the number afterward, the reset step's comparison
            						// fails.
            						codePhone=username;
            						toast("验证码已经发送，请注意查收！");
            					}else if (status==0) {
            						String msg=data.optString("msg");
            						toast(msg);
            					}
            				} catch (JSONException e) {
            					e.printStackTrace();
            				}

            			}
            			
            			@Override
            			public void onFailure(Throwable t, int errorNo, String strMsg) {
            				super.onFailure(t, errorNo, strMsg);
            				toast("网络错误");
            			}
            		});
            	}else{
            		toast("请输入正确的手机号码！");
            	}
            	break;
            }
		case R.id.for_code:
			String code=loginname_l.getText().toString().trim();
			String uname=new_pwd.getText().toString().trim();
			// The new password comes from the phone_number field, while the code was read from
			// loginname_l above.
			String pwd=phone_number.getText().toString().trim();
			// Lengths 6 through 15 pass; a 5- or 16-character password stops here without any
			// request.
			if (pwd.length()>15||pwd.length()<6) {
				toast("密码长度为6-15位，请正确填写");
				break;
			}
			// The code is checked locally before anything is posted; until a code request succeeds
			// codePhone is null, equals returns false, and the form is rejected.
			if (code.equals(Constants.Code)&&uname.equals(codePhone)) {
				AjaxParams ajax=new AjaxParams();
				ajax.put("username",uname);
				ajax.put("password",pwd);
				
				fh.post(Constants.Url+"/index.php/api/userapi/parent_resetpwd", ajax,new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject data=new JSONObject(s);
							int status=data.optInt("status");
							if (status==1) {
								toast("修改密码成功，请重新登录");
								finish();
							}else if (status==0) {
								String msg=data.optString("msg");
								toast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						toast("网络错误");
					}
				});
			}else{
				toast("请填写正确的资料!");
			}
			break;

		default:
			break;
		}


	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops pending ticks from changing the again view after the screen is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	/*定义一个倒计时的内部类*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); 
		}
		
		@Override
		public void onFinish() {//计时完毕时触发
			again.setText("重新验证");
			again.setClickable(true);
			again.setBackgroundResource(R.drawable.code_select);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			again.setClickable(false);
			again.setBackgroundResource(R.mipmap.code3);
			// millisUntilFinished is divided by 1000 with integer division, so 59600 ms shows as
			// (59).
			again.setText("("+millisUntilFinished /1000 +")"+"重新获取");
		}
	}
}
