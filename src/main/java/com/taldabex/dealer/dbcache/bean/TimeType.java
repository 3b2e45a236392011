/*
 * Cache time units; day holds 86,400,000 ms, the multiplier that setCacheTime uses.
 */
package com.taldabex.dealer.dbcache.bean;

/**
 * 缓存时间单位
 *
 */
public enum TimeType {

    day(24L * 60 * 60 * 1000);

    private final long millis;

    private TimeType(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
