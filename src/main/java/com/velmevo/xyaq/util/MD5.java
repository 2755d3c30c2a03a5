/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, through one shared instance.
 */
package com.velmevo.xyaq.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final MD5 instance = new MD5();

    public static MD5 getInstance() {
        return instance;
    }

    /** UTF-8 字节的 MD5，32 位小写十六进制 */
    public String hash(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" and 10 as
                // "0a", always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
