/*
 * Second registration step: checks the typed verification code and allows resending it. A
 * 60-second TimeCount keeps the resend view disabled while it counts down. A resend calls the same
 * send-code endpoint with the number stored in Constants.RegName, and on status 1 replaces
 * Constants.Code. The typed code is compared with Constants.Code on the device; a match opens
 * RegisterActivity3 and closes this screen.
 */
package com.velmevo.xyaq.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Constants;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//验证码验证
public class RegisterActivity2 extends BaseActivity {
    private TextView again;
    private TimeCount time;
    private TextView for_code;
    private ImageView back;
    private EditText loginname_l;
    private String name = "";

    public RegisterActivity2() {
        super(R.layout.activity_register2);
    }

    @Override
    public void initData() {


        // 60000 ms in total, ticking every 1000 ms. onTick divides the remaining milliseconds by
        // 1000, so 59500 ms left shows "(59)重新获取".
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();
    }

    @Override
    public void initView() {
        again = (TextView) findViewById(R.id.again);
        for_code = (TextView) findViewById(R.id.for_code);
        back = (ImageView) findViewById(R.id.back);
        loginname_l = (EditText) findViewById(R.id.loginname_l);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for_code.setOnClickListener(this);
        again.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again:

                // Uses the number saved by the first step, because this screen has no phone field.
                fh.get(Constants.Url + "/index.php/api/userapi/parent_sendvalidcode?Mobile=" + Constants.RegName + "&type=2", new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Restarts the countdown on every successful reply, whatever its status.
                        // After onFailure the countdown is not restarted, so resend stays
                        // available.
                        time.start();//验证码停留60S
                        System.out.println(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.optInt("status");
                            if (status == 1) {

                                // Overwrites the earlier code, so only the newest one sent is
                                // accepted.
                                Constants.Code = json.optString("code");

                                toast("验证码已经发送，请注意查收！");


                            } else if (status == 0) {
                                String msg = json.optString("msg");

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

                break;
            case R.id.for_code:  //下一步，
                name = loginname_l.getText().toString().trim();

                // Exact comparison with the trimmed input. If Constants.Code is null, equals
                // returns false and the error toast is shown.
                if (name.equals(Constants.Code)) {
                    skip(RegisterActivity3.class, RIGHT_IN);
                    finish();
                } else {
                    toast("验证码不正确，请重新填写!");
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no later tick or onFinish touches this screen's
        // views.
        time.cancel();
        super.onDestroy();
    }

    /**
     * An inner class, because its callbacks update the outer activity's again view.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            again.setText("重新验证");
            // Re-enables resend once the countdown reaches zero.
            again.setClickable(true);
            again.setBackgroundResource(R.drawable.code_select);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Runs on every tick, so the view stays unclickable for the whole countdown.
            again.setClickable(false);
            again.setBackgroundResource(R.mipmap.code3);
            again.setText("(" + millisUntilFinished / 1000 + ")重新获取");
        }

    }
}
