/*
 * Wraps a Qiniu UploadManager whose zone sends every upload to Constant.QiNiuUrl plus "upload",
 * and builds object keys and URLs around it. A key from getKey can be passed with a server-issued
 * token to any upLoadImage overload. getURL later turns that same key into an address. Upload
 * results reach the caller only through the UpCompletionHandler it supplies.
 */
package com.taldabex.dealer.qiniu;

import android.content.Context;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.taldabex.dealer.config.Constant;

import java.io.File;
import java.util.Random;

/**
 * 七牛服务类，提供图片上传功能
 *
 */
public class QiniuService {

    private UploadManager uploadManager;
    private Context context;
    /**
     * Pool of the 52 ASCII letters; getImageName appends one of them, chosen at random.
     */
    private final static String STRS="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public QiniuService(Context context) {
        // Uploads above 10 MiB (10,485,760 bytes) are sent in 256 KiB chunks, and smaller ones go
        // in a single request; both zone addresses point to the same endpoint.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，分片大小
                .putThreshhold(10 * 1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .zone(new Zone(new ServiceAddress(Constant.QiNiuUrl + "upload"), new ServiceAddress(Constant.QiNiuUrl + "upload"))) // 设置区域
                .build();
        uploadManager = new UploadManager(config);
        this.context = context;
    }

    /**
     * 上传图片
     */
    public void upLoadImage(String filePath, String key, String token,
            UpCompletionHandler completionHandler, UploadOptions options) {
        uploadManager.put(filePath, key, token, completionHandler, options);
    }

    /**
     * Returns "image/" plus a millisecond timestamp and one random letter, e.g. 1000 ms and 'K'
     * give "image/1000K.jpg"; two keys made in the same millisecond match one time in 52.
     */
    public String getKey() {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("image/%s", getImageName()));

        return sb.toString();
    }
    private String getImageName() {
        Random random=new Random();
        return String.format("%d%s.jpg",System.currentTimeMillis(),STRS.charAt(random.nextInt(STRS.length())));
    }
    /**
     * 获取URL
     */
    public String getURL(String key) {
        // Joins without adding a separator, so the key "image/1000K.jpg" is appended directly to
        // QiNiuUrl.
        return Constant.QiNiuUrl + key;
    }

    public void upLoadImage(byte[] data, String key, String token, UpCompletionHandler completionHandler,
                            UploadOptions options) {
        uploadManager.put(data,key,token, completionHandler, options);
    }

    public void upLoadImage(File image, String key, String token, UpCompletionHandler completionHandler,
                            UploadOptions options) {
        uploadManager.put(image,key,token, completionHandler, options);
    }


}
