/*
 * Handles parent login. initView chooses the server base URL from the stored "my_room" value,
 * fills the fields with saved credentials and signs in automatically when the saved login flag is
 * set. Tapping login checks the phone number and password before initlogin posts them. On status
 * 1, initlogin starts the instant-messaging sign-in through loginIm, saves the returned profile to
 * preferences, opens MainActivity and closes this screen. Constants.Url must be set in initView
 * before initlogin builds its request URL.
 */
package com.velmevo.xyaq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Util;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private TextView to_register;
    private TextView login;
    private TextView rem_pwd;
    private EditText loginname_l;
    private EditText password_l;
    private FinalHttp fh = new FinalHttp();
    /**
     * Holds the saved "xg_IsLogin" flag, which decides whether initView signs in without user
     * input.
     */
    private boolean IsLogin = false;
    /**
     * Filled from the login response's "signstr" and passed to the messaging sign-in as the user's
     * credential.
     */
    private String userSig = "";
    public LoginActivity(){
        super(R.layout.activity_login);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // An absent preference reads as 124, which selects the first host; 190 selects the second,
        // and any other value leaves Constants.Url unchanged.
        Integer my_room =  PrefsHelper.getPrefsHelper(mContext).getPref("my_room", 124);
        if (my_room==190){
            Constants.Url= "http://school-two.example";
        }else if (my_room==124){
            Constants.Url="http://school-one.example";
        }
        to_register = (TextView) findViewById(R.id.to_register);
        login = (TextView) findViewById(R.id.login);
        loginname_l = (EditText)findViewById(R.id.loginname_l);
        password_l = (EditText)findViewById(R.id.password_l);
        rem_pwd = (TextView) findViewById(R.id.rem_pwd);
        AppShareData.clear();
        // Saved values are read after the fields are filled so the user sees the stored name and
        // password even during automatic sign-in.
        IsLogin = PrefsHelper.getPrefsHelper().getPref("xg_IsLogin",false);
        String name =PrefsHelper.getPrefsHelper().getPref("xg_login_name","");
        String pwd = PrefsHelper.getPrefsHelper().getPref("xg_login_pwd","");
        loginname_l.setText(name);
        password_l.setText(pwd);
        // Automatic sign-in uses the stored credentials directly and skips the input checks in
        // onClick.
        if (IsLogin) {
            initlogin(name,pwd);
        }
    }

    @Override
    public void initListener() {
        to_register.setOnClickListener(this);
        login.setOnClickListener(this);
        rem_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String username = loginname_l.getText().toString().trim();
                // Both inputs are trimmed, so surrounding spaces count toward neither emptiness
                // nor length.
                String password = password_l.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    toast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    toast("请输入密码！");
                    return;
                }
                // The length bound is inclusive: a 5-character password is rejected, while 6 and
                // 15 characters pass.
                if (!(password.length() <= 15 && password.length() >= 6)) {
                    toast("密码长度为6-15位，请正确填写");
                    return;
                }
                // Only a number accepted by Util.checkPhoneNumber reaches the server; any other
                // text shows an error toast.
                if (Util.checkPhoneNumber(username)) {
                    initlogin(username, password);
                } else {
                    toast("请输入正确的手机号码！");
                }

                break;
            case R.id.to_register:
                skip(RegisterActivity.class,RIGHT_IN);
                break;
            case R.id.rem_pwd:
                skip(FindPwdActivity.class, RIGHT_IN);
                break;
            default:
                break;
        }
    }
    private void initlogin(final String username, final String password){
        // The progress indicator started here is dismissed on each path through onSuccess and
        // onFailure.
        show(this, 1);
        AjaxParams ajax = new AjaxParams();
        ajax.put("username",username);
        ajax.put("password",password);
        // The URL is read from Constants.Url at call time, so it uses whichever host initView
        // selected.
        fh.post(Constants.Url+"/index.php/api/userapi/parent_login", ajax,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    // Only status 1 signs in and status 0 shows the server message; any other
                    // status just closes the progress indicator.
                    if (status==1) {
                        JSONObject userData = json.getJSONObject("userdata");
                        userSig = userData.optString("signstr");
                        // The messaging sign-in runs asynchronously and is not awaited: its
                        // failure only shows a toast, and the app login below proceeds either way.
                        loginIm(username,userSig,new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                toast("登陆聊天服务器失败");
                                System.out.println(desc);
                            }
                            @Override
                            public void onSuccess() {
                                System.out.println("imok");
                            }
                        });
                        // The credentials are saved exactly as submitted so that the next launch
                        // can sign in automatically with them.
                        PrefsHelper.getPrefsHelper().savePref("xg_login_name",username);
                        PrefsHelper.getPrefsHelper().savePref("xg_login_pwd",password);
                        PrefsHelper.getPrefsHelper().savePref("xg_host","school-one.example");
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_id",userData.optString("AccountID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_user_id",userData.optString("Pid"));
                        PrefsHelper.getPrefsHelper().savePref("xg_Department_id", userData.optString("DepartmentID"));
                        // An empty NickName falls back to the login name, so the stored nickname
                        // is never empty.
                        PrefsHelper.getPrefsHelper().savePref("xg_NickName",userData.optString("NickName").length()>0 ? userData.optString("NickName"):username);
                        PrefsHelper.getPrefsHelper().savePref("xg_Address",userData.optString("Address"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sex",userData.optString("Sex"));
                        PrefsHelper.getPrefsHelper().savePref("xg_school",userData.optString("AccountName"));
                        // Setting this flag makes initView sign in automatically on later
                        // launches.
                        PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", true);
                        PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", userData.optString("HeadImgUrl"));
                        PrefsHelper.getPrefsHelper().savePref("xg_identity", userData.optString("RelationShip"));
                        PrefsHelper.getPrefsHelper().savePref("xg_signature", userData.optString("Remark")); //个性签名
                        skip(MainActivity.class,RIGHT_IN);
                        // Finishing removes the login screen so going back from MainActivity does
                        // not return here.
                        finish();
                    } else if (status==0) {
                        String msg = json.optString("msg");
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, a rejected status or a JSON error, so the progress
                // indicator closes in all three cases.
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
    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        // With a null identifier or signature it returns without invoking the callback, so neither
        // onError nor onSuccess fires.
        if (identifier == null || userSig == null) return;
        //初始化当前用户的身份信息进行sdk登录，identifier为用户id（如员工帐号）
        TIMUser user = new TIMUser();
        //腾讯云通讯id（当前应用id）
        user.setAccountType(String.valueOf(Constants.ACCOUNT_TYPE));
        // The app id is set both on the user object and as the first argument of the login call.
        user.setAppIdAt3rd(String.valueOf(Constants.SDK_APPID));
        //业务侧帐号
        user.setIdentifier(identifier);
        //sdk appid 腾讯云通讯id（当前应用id），identifier为用户id，userSig为用户登录凭证
        TIMManager.getInstance().login(Constants.SDK_APPID, user, userSig, callBack);
    }

}
