package com.taldabex.dealer.dbcache;

import com.taldabex.dealer.dbcache.bean.CacheData;
import com.taldabex.dealer.dbcache.bean.TimeType;

/**
 * 本地缓存，值以 JSON 文本保存
 *
 */
public interface ICache {

    /**
     * 设置缓存有效期
     */
    void setCacheTime(long time, TimeType type);

    /**
     * 缓存存在并且在有效期内
     */
    boolean cacheAble(String key);

    /**
     * 读取缓存，不存在时返回 data 为 null 的对象
     */
    CacheData getData(String key);

    /**
     * 把缓存的 JSON 文本转换成对象；String 类型原样返回（带引号）
     */
    <T> T getObject(String data, Class<T> clazz);

    /**
     * 保存缓存，覆盖原有数据
     */
    void saveData(String key, Object value);
}
