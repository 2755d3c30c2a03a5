/*
 * Holds mutable statics: the server address, integration settings, and values one login or
 * registration step stores for a later step; any writer simply overwrites them.
 */
package com.velmevo.xyaq.util;

/**
 * 全局常量与登录、注册流程中共享的值
 */
public class Constants {
    /** 服务器地址；LoginActivity 按 my_room 切换学校时改写 */
    public static String Url = "http://school-one.example";
    /** 服务器下发的短信验证码，在客户端比对；未发送前为 null，任何输入都不相等 */
    public static String Code;
    /** 注册第一步填写的手机号，后两步沿用 */
    public static String RegName;
    /** 云通信的账号类型与应用号（接入时填写） */
    public static int ACCOUNT_TYPE = 0;
    public static int SDK_APPID = 0;
    /** 微信分享的应用号与密钥（接入时填写） */
    public static String WxAppId = "YOUR_WX_APP_ID";
    public static String WxAppSecret = "YOUR_WX_APP_SECRET";
}
