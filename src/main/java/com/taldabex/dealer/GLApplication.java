/*
 * Holds process-wide setup and shared state. onCreate runs once before any activity. It sets up
 * the image loader and the HTTP client, restores the cart list into Constant.CARTS, settles a
 * device id, and seeds the cache keys the home screen reads so they are never missing. It also
 * keeps weak references to opened activities so that exit can finish all of them together.
 */
package com.taldabex.dealer;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.BdPushInfo;
import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.model.Value;
import com.taldabex.dealer.util.SharePreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import common.retrofit.RTHttpClient;

/**
 * 全局 Application
 *
 */
public class GLApplication extends Application {

    private static GLApplication instance;

    /**
     * 设备标识，登录和操作日志使用
     */
    public static String Imei;

    /**
     * 百度推送绑定信息，绑定成功后由推送接收器更新
     */
    public static BdPushInfo bdPush = new BdPushInfo();

    /**
     * 首页的版本检查和日志上传只做一次
     */
    public static boolean isUpLoad = true;

    /**
     * Weak references let finished activities be garbage-collected even though entries are never
     * removed one by one; the list is guarded by its own lock.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static GLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // RTHttpClient has to be set up here before any service is created from it; the push
        // receiver guards against a bind that arrives earlier.
        RTHttpClient.init(Constant.URL_BASE_TEST, this);

        List<Cart> carts = SharePreferencesUtils.getCart(this);
        Constant.CARTS = carts != null ? carts : new ArrayList<Cart>();

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is preferred. When it is null or empty, a random UUID is used, and that UUID
        // differs on every process start because it is never stored.
        Imei = androidId != null && androidId.length() > 0 ? androidId : UUID.randomUUID().toString();

        // 首页直接读取的缓存，没有时写入初始值
        ICache cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        // Each key is seeded only when it has no data, so values written earlier, such as a pushed
        // target, survive a restart.
        if (cache.getData("push_msg").getData() == null) {
            cache.saveData("push_msg", new Value());
        }
        if (cache.getData("home_index").getData() == null) {
            cache.saveData("home_index", "");
        }
        if (cache.getData("first_or_update").getData() == null) {
            cache.saveData("first_or_update", "false");
        }
    }

    /**
     * 记录打开的 Activity
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * 关闭所有记录的 Activity，不结束进程
     */
    public void exit() {
        synchronized (activities) {
            // Entries whose activity has been collected or is already finishing are skipped.
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The list is emptied afterwards, so activities opened later must register again.
            activities.clear();
        }
    }
}
