/*
 * Turns a bitmap into Base64 text for upload and resolves server image paths against the current
 * server address.
 */
package com.velmevo.xyaq.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class CommonMethod {
    /** 上传用的图片文本（表单字段 img）：JPEG 压缩后的 Base64，不换行 */
    public static String getImageContent(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 服务器给的图片路径转成完整地址；已是 http 地址的原样返回 */
    public static String getImgUrl(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        // Constants.Url is read on each call, so after a school switch both "upload/a.jpg" and
        // "/upload/a.jpg" resolve under the new server with exactly one slash between.
        return Constants.Url + (url.startsWith("/") ? "" : "/") + url;
    }
}
