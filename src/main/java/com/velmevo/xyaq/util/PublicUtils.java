/*
 * Builds the signing source string with keys sorted by a TreeMap; e.g. {b=2, a=1} gives "a=1&b=2".
 */
package com.velmevo.xyaq.util;

import java.util.Map;
import java.util.TreeMap;

public class PublicUtils {
    /** 签名原串：参数按键名排序后拼成 k1=v1&k2=v2 */
    public static String getk(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            // Puts no separator before the first pair.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
