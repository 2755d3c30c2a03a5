/*
 * Blank test that treats whitespace-only text as empty.
 */
package com.velmevo.xyaq.util;

public class TextUtil {
    /** null、空串或只含空白都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
