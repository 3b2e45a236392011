/*
 * Turns a picked image Uri into a file path and reads a photo's EXIF rotation. getPath sorts the
 * Uri by document authority or by scheme. For cases backed by a database, it hands a content Uri
 * to getDataColumn, which queries the DATA column and closes its cursor. Every unresolved case
 * ends in null, so callers need a null check; getExifOrientation itself treats a null path as
 * rotation 0.
 */
package com.taldabex.dealer.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * 图片路径和方向工具
 *
 */
public class NmsCommonUtils {

    /**
     * 把图库或文件选择器返回的 Uri 转成文件路径，找不到时返回 null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The SDK check keeps DocumentsContract calls off releases before KitKat, where that class
        // does not exist; document Uris carry an authority plus a document id, which the branches
        // below split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The id has the form volume:path; only the primary volume is mapped. For example,
                // primary:DCIM/a.jpg becomes the external storage root plus /DCIM/a.jpg, and any
                // other volume gives null.
                String[] split = documentId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id already holds the path, so the 4-character prefix is cut; for example,
                // raw:/sdcard/Download/a.jpg gives /sdcard/Download/a.jpg.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                // Otherwise the id is taken as a numeric row id and appended to the public
                // downloads Uri; a non-numeric id makes parseLong throw, and the method returns
                // null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = documentId.split(":");
                Uri contentUri;
                // Media ids look like type:number; the type picks which MediaStore table to query,
                // and the number is bound as the _id argument.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // An id without a colon binds an empty string instead of indexing past the end of
                // the array.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            // Document Uris from any other authority are not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // A file Uri already carries the path, so it is returned without a query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries the single MediaStore DATA column and returns its value from the first row; no row,
     * a missing column or a RuntimeException from the query all give null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            // moveToFirst returns false on an empty result, so a Uri that matches no row falls
            // through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider lacks the column, which is mapped to
                // null instead of being passed to getString.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every exit, including the early return inside
            // try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 读取图片的 EXIF 旋转角度：0、90、180 或 270
     */
    public static int getExifOrientation(String filepath) {
        if (filepath == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // The -1 default marks a missing tag. It, and every value other than the three rotate
            // codes, falls to 0, so mirrored or undefined orientations are treated as upright.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
