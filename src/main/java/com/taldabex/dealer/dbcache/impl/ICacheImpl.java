/*
 * Stores each value as fastjson text in one SharedPreferences file, and its save time under the
 * same key in a second file. getData reads both, cacheAble compares the stored time against
 * cacheTime, and getObject turns the text back into an object.
 */
package com.taldabex.dealer.dbcache.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.CacheData;
import com.taldabex.dealer.dbcache.bean.TimeType;

/**
 * 缓存实现，数据和保存时间存在 SharedPreferences 中
 *
 */
public class ICacheImpl implements ICache {

    private static final String DATA_FILE = "gl_cache_data";
    private static final String TIME_FILE = "gl_cache_time";

    private final SharedPreferences dataPreferences;
    private final SharedPreferences timePreferences;

    /**
     * 默认有效期一天
     */
    private long cacheTime = TimeType.day.getMillis();

    public ICacheImpl(Context context) {
        dataPreferences = context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
        timePreferences = context.getSharedPreferences(TIME_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void setCacheTime(long time, TimeType type) {
        // The period is time multiplied by the unit: setCacheTime(3, TimeType.day) gives
        // 259,200,000 ms.
        cacheTime = time * type.getMillis();
    }

    @Override
    public boolean cacheAble(String key) {
        CacheData cacheData = getData(key);
        // Missing data is never cacheable. With the one-day default, an entry saved 23 hours ago
        // is still valid and one saved 25 hours ago is not.
        return cacheData.getData() != null && System.currentTimeMillis() - cacheData.getTime() < cacheTime;
    }

    @Override
    public CacheData getData(String key) {
        return new CacheData(key, dataPreferences.getString(key, null), timePreferences.getLong(key, 0L));
    }

    @Override
    public <T> T getObject(String data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(data);
        }
        // SupportNonPublicField lets fastjson fill private fields that have no setters.
        return JSON.parseObject(data, clazz, Feature.SupportNonPublicField);
    }

    @Override
    public void saveData(String key, Object value) {
        dataPreferences.edit().putString(key, JSON.toJSONString(value)).apply();
        timePreferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
