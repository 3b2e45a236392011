/*
 * Immutable value returned by ICacheImpl.getData. When nothing was saved, data is null and time is
 * 0.
 */
package com.taldabex.dealer.dbcache.bean;

/**
 * 一条缓存：key、JSON 文本和保存时间
 *
 */
public class CacheData {

    private String key;
    private String data;
    private long time;

    public CacheData(String key, String data, long time) {
        this.key = key;
        this.data = data;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    /**
     * Holds the epoch milliseconds taken when saveData ran.
     */
    public long getTime() {
        return time;
    }
}
