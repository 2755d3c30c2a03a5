/*
 * Input format checks; here an 11-digit mobile number pattern.
 */
package com.velmevo.xyaq.util;

/**
 * 输入格式校验
 */
public class Util {
    /** 11 位手机号：1 开头，第二位 3-9 */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
