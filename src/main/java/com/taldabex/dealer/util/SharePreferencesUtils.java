/*
 * Reads and writes small pieces of app state in several SharedPreferences files: the cart and
 * car-count selections as fastjson arrays, the shop name, login tokens and flags, first-launch and
 * guide markers, and an update marker. Every write uses commit, so it is written synchronously
 * before the method returns. Getters fall back to fixed defaults when a key is missing. The class
 * also reports the installed version name.
 */
package com.taldabex.dealer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.model.RequestCarCountForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharePreferencesUtils implements Serializable {
    private static final long serialVersionUID = 6764883196320174127L;
    /**
     * The cart list is stored as a JSON array string under "carts" in the "TALDABEX" preferences.
     * The remove and the put are in the same edit, and the put wins.
     */
    public static void saveCart(List<Cart> carts, Context context){
        String data = JSONArray.toJSONString(carts);
        SharedPreferences sp = context.getSharedPreferences("TALDABEX", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("carts");
        editor.putString("carts",data).commit();
    }

    /**
     * 获取购物车列表
     * @param context
     * @return
     */
    public static List<Cart> getCart(Context context){
        // Returns null, not an empty list, when nothing was saved or after deleteCart, so callers
        // must check for null.
        String arrayStr = context.getSharedPreferences("TALDABEX", Activity.MODE_PRIVATE).getString("carts",null);
        if(arrayStr!=null){
            return JSONArray.parseArray(arrayStr, Cart.class);
        }
        return null;
    }
    /**
     * 保存店铺名称
     *
     * @param userName
     * @param context
     */
    public static void saveShopName(String userName, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "userName", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", userName);
        editor.commit();
    }

    /**
     * 获取店铺名称
     *
     * @param context
     * @return
     */
    public static String getShopName( Context context) {
        // Returns an empty string when no name has been saved.
        return context.getSharedPreferences("userName", Activity.MODE_PRIVATE).getString("name","");
    }

    /**
     * 删除购物车
     *
     * @param context
     *
     */
    public static void deleteCart( Context context) {
        SharedPreferences sp = context.getSharedPreferences("TALDABEX", Activity.MODE_PRIVATE);

        sp.edit().remove("carts").commit();
        // Also replaces the in-memory Constant.CARTS with a new empty list, so preferences and the
        // static copy agree.
        Constant.CARTS=new ArrayList<>();
    }


    public static String  getAcceToken(Context context){
        // The default "not-valid" is the same value the logout dialog writes, so a never-set token
        // and a logged-out token read alike.
        return    context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("access_token","not-valid");
    }

    /**
     * 通过"快速体验"登录的要特殊处理
     * @param context
     * @return
     */
    public static String  getFastExperience(Context context){
        return    context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("fast_experience","false");
    }


    /**
     * 判断第一次进入app
     * @param context
     * @return
     */
    public static String  getfirst(Context context){
        return    context.getSharedPreferences("firstAfter", Activity.MODE_PRIVATE).getString("first","");
    }
    /**
     * 判断新手引导动画
     * @param context
     * @return
     */
    public static String  getUserNewGuide(Context context, String userGuide){
        // The userGuide string names both the preferences file and the key; the result is "false"
        // until another value is stored there.
        return    context.getSharedPreferences(userGuide, Activity.MODE_PRIVATE).getString(userGuide,"false");
    }


    public static int getUpdate(Context context){
        // The value is stored as a string and parsed here: a missing value gives 1, after
        // saveUpdate it gives 19, and a non-numeric value throws NumberFormatException.
        return Integer.valueOf(context.getSharedPreferences("first_update", Activity.MODE_PRIVATE).getString("update","1"));
    }
    public static void saveUpdate(Context context){
        SharedPreferences sp = context.getSharedPreferences("first_update",Activity.MODE_PRIVATE);

        sp.edit().putString("update", "19").commit();
    }

    public static String getVersion(Context context) {
        String versionName;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
             // If the package lookup fails, the version is reported as "未知" instead of throwing.
             versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "未知";
        }

        return versionName;
    }


    /**
     * Same storage scheme as saveCart, but for the RequestCarCountForm list under "forms" in the
     * "SELECT" file.
     */
    public static void saveSelectState(List<RequestCarCountForm> forms, Context context){
        String data = JSONArray.toJSONString(forms);
        SharedPreferences sp = context.getSharedPreferences("SELECT", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("forms");
        editor.putString("forms",data).commit();
    }

    /**
     * Returns null when nothing is stored, as getCart does.
     */
    public static List<RequestCarCountForm> getSelectState(Context context){
        String arrayStr = context.getSharedPreferences("SELECT", Activity.MODE_PRIVATE).getString("forms",null);
        if(arrayStr!=null){
            return JSONArray.parseArray(arrayStr, RequestCarCountForm.class);
        }
        return null;
    }


    public static void deleteSelectState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SELECT", Activity.MODE_PRIVATE);

        sp.edit().remove("forms").commit();
    }
}
