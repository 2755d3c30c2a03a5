/*
 * Keeps a process-wide static cache of login, profile and alert settings. Each getter loads its
 * value from PrefsHelper under a fixed key the first time the field is null. Setters and clear
 * change only the in-memory fields and never write preferences. After clear, the next getter call
 * reloads the stored value, so clearing does not erase what is saved. A value missing from
 * preferences leaves the field null, and every later call queries preferences again.
 */
package com.velmevo.xyaq.util;

/**
 * 本地存储
 *
 */
public class AppShareData {

    /**
     * A null field means "not loaded yet", and the getter treats it that way.
     */
    private static String loginName;// 登录账号
    private static String loginPwd;// 登陆密码
    private static String host;// 企业
    private static String jid;// 帐号
    private static String imPwd;// 密码
    private static String enterpriseId;// 企业ID
    private static String userId;// 用户ID
    private static String username;//用户名
    private static String avatarUrl;//用户头像

    private static String avatarBgUrl;//背景
    private static String title;//职位
    private static String permission;//用户权限列表
    private static String schoolName;//学校名称
    private static String deptName;//部门名称
    private static Boolean vibrate;// 振动
    private static Boolean sound;// 声音

    private static String radioTel;// 对讲器号

    private static String sex;//性别
    private static String address;//地址
    private static String identity;//认证

    private static String nickName;//昵称
    private static String signature;//签名
    /**
     * Unlike the fields above, these two start empty, are never read from preferences and are not
     * reset by clear.
     */
    private static String corridor_check_accountid = "";
    private static String safe_report_accountid = "";


    /**
     * Only the memory copies are reset; getLoginName and the others will reload whatever
     * preferences still hold.
     */
    public static void clearLoginConfig() {
        setLoginName(null);
        setLoginPwd(null);
        setHost(null);
        setUsername(null);
    }

    /**
     * avatarBgUrl, radioTel and the two account ids are not reset here and keep their current
     * values.
     */
    public static void clear() {
        clearLoginConfig();
        setJid(null);// 帐号
        setImPwd(null);// 密码
        setEnterpriseId(null);
        setUsername(null);
        setUserId(null);
        setSchoolName(null);
        setTitle(null);
        setAvatarUrl(null);
        setDeptName(null);
        setPermission(null);
        setSound(null);
        setVibrate(null);
        setSex(null);
        setNickName(null);
        setSignature(null);
        setAddress(null);
        setIdentity(null);
    }

    //签名
    public static String getSignature() {
        if (signature == null) {
            // If preferences have no signature, the field stays null and this lookup repeats on
            // each call.
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_signature");
            setSignature(temp);
        }
        return signature;
    }

    /**
     * Public setter; the new value lasts only until clear, after which the stored preference value
     * returns.
     */
    public static void setSignature(String signature) {
        AppShareData.signature = signature;
    }

    //权限
    public static String getPermission() {
        if (permission == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_permission");
            setPermission(temp);
        }
        return permission;
    }

    /**
     * Private setter, so outside code cannot change the permission list; it only reloads from
     * preferences after clear.
     */
    private static void setPermission(String temp) {
        permission = temp;
    }

    //职位
    public static String getTitle() {
        if (title == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_title");
            setTitle(temp);
        }
        return title;
    }

    private static void setTitle(String temp) {
        title = temp;
    }

    //头像地址
    public static String getAvatarUrl() {
        if (avatarUrl == null) {
            // The avatar URL can be replaced in memory through the public setter, while most
            // profile fields here cannot.
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_avatar_url");
            setAvatarUrl(temp);
        }
        return avatarUrl;
    }

    public static void setAvatarUrl(String avatarUrl) {
        AppShareData.avatarUrl = avatarUrl;
    }

    //头像背景图
    public static String getAvatarBgUrl() {
        // Background URL is loaded like the others but is never reset by clear.
        if (avatarBgUrl == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_avatar_bg_url");
            setAvatarBgUrl(temp);
        }
        return avatarBgUrl;
    }

    public static void setAvatarBgUrl(String temp) {
        avatarBgUrl = temp;
    }

    //学校名称
    public static String getSchoolName() {
        if (schoolName == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_school_name");
            setSchoolName(temp);
        }
        return schoolName;
    }

    private static void setSchoolName(String temp) {
        schoolName = temp;
    }

    //用户ID
    public static String getUserId() {
        if (userId == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_user_id");
            setUserId(temp);
        }
        return userId;
    }

    private static void setUserId(String temp) {
        userId = temp;
    }

    //地址
    public static String getAddress() {
        if (address == null) {
            // Preference keys are used exactly as written; this one and "xg_NickName" use capital
            // letters, unlike the rest.
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_Address");
            setAddress(temp);
        }
        return address;
    }

    private static void setAddress(String temp) {
        address = temp;
    }

    //认证
    public static String getIdentity() {
        if (identity == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_identity");
            setIdentity(temp);
        }
        return identity;
    }

    private static void setIdentity(String temp) {
        identity = temp;
    }


    //性别
    public static String getSex() {
        if (sex == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_sex");
            setSex(temp);
        }
        return sex;
    }

    private static void setSex(String temp) {
        sex = temp;
    }

    //昵称
    public static String getNickName() {
        if (nickName == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_NickName");
            setNickName(temp);
        }
        return nickName;
    }

    private static void setNickName(String temp) {
        nickName = temp;
    }

    // 获取登录企业
    public static String getHost() {
        if (host == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_host");
            setHost(temp);
        }
        return host;
    }

    private static void setHost(String temp) {
        host = temp;
    }

    // 获取登录JID
    public static String getJid() {
        if (jid == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_jid");
            setJid(temp);
        }
        return jid;
    }

    private static void setJid(String temp) {
        jid = temp;
    }

    // 获取登录账号
    public static String getLoginName() {
        if (loginName == null) {
            // Login name, password, host and username are the fields clearLoginConfig resets.
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_login_name");
            setLoginName(temp);
        }
        return loginName;
    }

    private static void setLoginName(String temp) {
        loginName = temp;
    }

    // 获取企业ID
    public static String getEnterpriseId() {
        if (enterpriseId == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id");
            setEnterpriseId(temp);
        }
        return enterpriseId;
    }

    private static void setEnterpriseId(String temp) {
        enterpriseId = temp;
    }

    // 获取登陆密码
    public static String getLoginPwd() {
        if (loginPwd == null) {
            // The password is held in plain memory as read from preferences.
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_login_pwd");
            setLoginPwd(temp);
        }
        return loginPwd;
    }

    public static void setLoginPwd(String temp) {
        loginPwd = temp;
    }

    // 获取IM密码
    public static String getImPwd() {
        if (imPwd == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_im_pwd");
            setImPwd(temp);
        }
        return imPwd;
    }

    private static void setImPwd(String temp) {
        imPwd = temp;
    }

    //用户名
    public static String getUsername() {
        if (username == null) {
            // Unlike the other string getters, this one passes a default to PrefsHelper for when
            // no name is stored.
            String temp = PrefsHelper.getPrefsHelper().getPref("xg_username", "校鸽用户");
            setUsername(temp);
        }
        return username;
    }

    private static void setUsername(String temp) {
        username = temp;
    }

    //部门
    public static String getDeptName() {
        if (deptName == null) {
            String temp = (String) PrefsHelper.getPrefsHelper().getPref("xg_dept_name");
            setDeptName(temp);
        }
        return deptName;
    }

    private static void setDeptName(String temp) {
        deptName = temp;
    }

    public static Boolean getVibrate() {
        if (vibrate == null) {
            // Loaded as a primitive with default true and boxed; the field then stays non-null
            // until clear sets it back to null.
            boolean temp = PrefsHelper.getPrefsHelper().getPref("vibration", true);
            setVibrate(temp);
        }
        return vibrate;
    }

    public static void setVibrate(Boolean temp) {
        vibrate = temp;
    }

    public static void setSound(Boolean temp) {
        sound = temp;
    }

    public static Boolean getSound() {
        if (sound == null) {
            // Same pattern as vibrate: sound alerts default to on when nothing is stored.
            boolean temp = PrefsHelper.getPrefsHelper().getPref("sound", true);
            setSound(temp);
        }
        return sound;
    }

    public static String getCorridor_check_accountid() {
        // A plain accessor with no preference lookup; it returns "" until a setter is called.
        return corridor_check_accountid;
    }

    public static void setCorridor_check_accountid(String id) {
        corridor_check_accountid = id;
    }
    public static String getSafe_report_accountid() {
        return safe_report_accountid;
    }

    public static void setSafe_report_accountid(String id) {
        safe_report_accountid = id;
    }

    //对讲器号
    public static String getRadioTel() {
        if (radioTel == null) {
            // The default "" means that once loaded, this field is non-null, as long as
            // PrefsHelper returns the default for a missing key.
            String temp = PrefsHelper.getPrefsHelper().getPref("xg_radioTel", "");
            setRadioTel(temp);
        }
        return radioTel;
    }

    public static void setRadioTel(String temp) {
        radioTel = temp;
    }

    /**
     * Two int codes, 0 and 1, defined here alongside the cached settings.
     */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
}
