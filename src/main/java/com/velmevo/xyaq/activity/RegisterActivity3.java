/*
 * Final registration step: reads a password and an invitation code, checks that the password is 6
 * to 15 characters, and posts both with the phone number from Constants.RegName to the register
 * endpoint. Status 1 shows success and closes the screen, and status 0 shows the server's message.
 * The help link opens HelpActivity with index 1.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Constants;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//设置密码并注册
public class RegisterActivity3 extends BaseActivity {
    private TextView invited_what; // 邀请码怎么获取 -->> 打开帮助页面
    private TextView register;  // 注册
    private ImageView back; //返回
    private EditText loginname_l;   // 密码
    private EditText password_l;    // 邀请码
    /**
     * Filled on each register click from the two fields and sent in the POST.
     */
    private String pwd, sochoolcode;

    private FinalHttp fh = new FinalHttp();

    public RegisterActivity3() {
        super(R.layout.activity_register3);
    }

    @Override
    public void initData() {
        // Runs in initData and needs invited_what, which initView assigns. The HTML u tag
        // underlines the text.
        invited_what.setText(Html.fromHtml("<u>" + "邀请码怎么获取?" + "</u>"));

    }

    @Override
    public void initView() {
        invited_what = (TextView) findViewById(R.id.invited_what);
        register = (TextView) findViewById(R.id.register);
        back = (ImageView) findViewById(R.id.back);
        loginname_l = (EditText) findViewById(R.id.loginname_l);
        password_l = (EditText) findViewById(R.id.password_l);
    }

    @Override
    public void initListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        invited_what.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invited_what: //邀请码怎么获取
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("index", 1);
                // Opened with a plain startActivity and without finish, so back returns here with
                // the fields intact.
                startActivity(intent);
                break;
            case R.id.register:     //注册按钮
                pwd = loginname_l.getText().toString().trim();
                sochoolcode = password_l.getText().toString().trim();
                // The length is taken after trimming. For example, "  abc123  " becomes 6
                // characters and passes, while 16 characters are rejected. The invitation code is
                // not checked and may be empty.
                if (pwd.length()<=15&&pwd.length()>=6) {


                    AjaxParams aj = new AjaxParams();
                    // The username is the phone number stored by the first step.
                    aj.put("username", Constants.RegName);
                    aj.put("password", pwd);
                    aj.put("code", sochoolcode);

                    // Sent as a form POST built from AjaxParams.
                    fh.post(Constants.Url + "/index.php/api/userapi/parent_register", aj, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println(s);
                            try {
                                JSONObject json = new JSONObject(s);
                                int status = json.optInt("status");
                                if (status==1){
                                    toast("注册成功！");
                                    // The two earlier steps already called finish, so this closes
                                    // the last registration screen.
                                    finish();
                                }else   if (status==0){
                                    String msg=json.optString("msg");
                                    toast(msg);
                                }

                            } catch (JSONException e) {
                                // A body that is not valid JSON is reported with the same network
                                // error toast as a transport failure.
                                e.printStackTrace();
                                toast("网络错误");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            System.out.println("error"+strMsg);
                            toast("网络错误");
                        }
                    });
                }else {
                    toast("密码长度为6-15位，请正确填写");

                }

                break;
        }
    }
}
