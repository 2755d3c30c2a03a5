/*
 * First registration step: takes a phone number, checks it, and asks the server to send a
 * verification code. On status 1 it stores the returned code and the number in the static fields
 * Constants.Code and Constants.RegName, then opens RegisterActivity2 and closes itself. Those
 * static fields are how the later steps get the number for resending and registering, and the code
 * for local comparison.
 */
package com.velmevo.xyaq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.Util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private FinalHttp fh = new FinalHttp();
    private ImageView back;
    private EditText loginname_l;
    private TextView for_code;
    /**
     * Set on each click and read later inside the async callback, which stores it as
     * Constants.RegName.
     */
    private String name;

    public RegisterActivity() {
        super(R.layout.activity_register);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        loginname_l = (EditText) findViewById(R.id.loginname_l);
        for_code = (TextView) findViewById(R.id.for_code);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty.
                name = loginname_l.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("请输入手机号码");
                } else {
                    // Only numbers that Util.checkPhoneNumber accepts reach the network; others
                    // get a format toast.
                    if (Util.checkPhoneNumber(name)) {
                        // The number is appended to the query unencoded, with type=2.
                        // RegisterActivity2 sends the same request for a resend.
                        fh.get(Constants.Url + "/index.php/api/userapi/parent_sendvalidcode?Mobile=" + name + "&type=2", new AjaxCallBack<String>() {  //验证码
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                System.out.println(s);
                                try {
                                    JSONObject json = new JSONObject(s);
                                    int status = json.optInt("status");
                                    // Status 1 moves on and status 0 shows the server's message.
                                    // Any other status, or a body without one, does nothing
                                    // visible.
                                    if (status == 1) {
                                        // The next screen checks the typed code against this value
                                        // on the device.
                                        Constants.Code = json.optString("code");

                                        Constants.RegName=name;
                                        skip(RegisterActivity2.class, RIGHT_IN);
                                        toast("验证码已经发送，请注意查收！");
                                        // Finishing here means back from the next step does not
                                        // return to this screen.
                                        finish();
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
                    } else {
                        toast("请输入正确的手机号码！");
                    }

                }
            }
        });


    }

    /**
     * Unused; the two listeners are anonymous classes set in initListener.
     */
    @Override
    public void onClick(View v) {

    }
}
