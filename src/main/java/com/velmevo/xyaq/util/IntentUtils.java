/*
 * Builds the intents for taking, picking and cropping a photo, plus helpers that turn a returned
 * Uri into a path and load a downsampled bitmap. The camera and crop builders record their target
 * file in the shared static fields, which the caller reads when the result comes back.
 */
package com.velmevo.xyaq.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册、裁剪。约定：
 * 拍照 invokeCamera(name) 把照片写到 filePath（目录 DIR 下的 name），userImageUri 指向它；
 * 裁剪 startPhotoZoom(src, name) 的源为 src，src 为 null 时为拍照文件 DIR/name；
 * 裁剪结果既写到新的 userImageUri（DIR/crop_name），也以 extras "data" 的 Bitmap 返回。
 */
public class IntentUtils {
    /** 最近一次拍照的文件路径 */
    public static String filePath;
    /** 拍照后为照片文件，裁剪开始后为裁剪结果文件 */
    public static Uri userImageUri;

    private static File dir() {
        // A fixed folder named xyaq at the external storage root; mkdirs does nothing when it
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "xyaq");
        dir.mkdirs();
        return dir;
    }

    public static Intent invokeCamera(String fileName) {
        File file = new File(dir(), fileName);
        filePath = file.getAbsolutePath();
        userImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, userImageUri);
        return intent;
    }

    public static Intent invokeGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static Intent startPhotoZoom(Uri uri, String fileName) {
        if (uri == null) {
            uri = Uri.fromFile(new File(dir(), fileName));
        }
        // This overwrites the camera photo's Uri, so read the photo location before starting the
        // crop.
        userImageUri = Uri.fromFile(new File(dir(), "crop_" + fileName));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300x300 output gives a square result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, userImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /** 相册返回的 Uri 对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // No provider answered the query, so the Uri's own path is returned instead.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty result gives null; the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 按 480x800 以内缩小采样读出图片 */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until both sides fit: for 2000x3000, 2 gives 1000x1500, 4 gives 500x750 (width
        // still over 480), 8 gives 250x375, so sample is 8; an undecodable file leaves the sizes
        // at -1, so sample stays 1 and the second decode returns null.
        while (options.outWidth / sample > 480 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
