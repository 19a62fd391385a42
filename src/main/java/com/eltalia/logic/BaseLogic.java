package com.eltalia.logic;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.eltalia.Utils.UserInfo;

import java.util.Map;

/**
 *
 *处理基本
 */
public class BaseLogic {
    public Gson gson = new Gson();

    public void changeIntegral(int excutedTitid) {

    }

    @SuppressWarnings("deprecation")
    public UserInfo getUserInfoByLocal(SharedPreferences sharedPreferences) {

        UserInfo userinfo = new UserInfo();

        userinfo.userName = sharedPreferences.getString("userName", "none");
        userinfo.userId = sharedPreferences.getString("userId", "none");
        userinfo.userImg = sharedPreferences.getString("userImg", "none");
        userinfo.userTel = sharedPreferences.getString("userTel", "none");
        userinfo.account = sharedPreferences.getString("account", "none");
        userinfo.userImg = sharedPreferences.getString("userImg", "none");
        userinfo.password = sharedPreferences.getString("password", "none");

        // These three flags are stored as strings and parsed to int. A missing key gives 0, but a
        // non-numeric stored string throws NumberFormatException.
        userinfo.xzwztx = Integer.parseInt(sharedPreferences.getString("xzwztx", "0"));
        userinfo.jzjfbdtx = Integer.parseInt(sharedPreferences.getString("jzjfbdtx", "0"));
        userinfo.clnstx = Integer.parseInt(sharedPreferences.getString("clnstx", "0"));
        // The remaining flags stay strings and default to "0".
        userinfo.jznstx = sharedPreferences.getString("jznstx", "0");
        userinfo.jzhztx = sharedPreferences.getString("jzhztx", "0");
        userinfo.bxdqtx = sharedPreferences.getString("bxdqtx", "0");
        userinfo.qsxxtx = sharedPreferences.getString("qsxxtx", "0");
        userinfo.cyqhftx = sharedPreferences.getString("cyqhftx", "0");

        return userinfo;
    }

    @SuppressWarnings("deprecation")
    public String getJSZHByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("jszh", "");
    }

    @SuppressWarnings("deprecation")
    public String getUsernameByLocal(SharedPreferences sharedPreferences) {

        // Reads the key "username", which is a different key from "userName" in
        // getUserInfoByLocal.
        return sharedPreferences.getString("username", "");
    }

    @SuppressWarnings("deprecation")
    public String getHpzlByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("hpzl", "");
    }

    @SuppressWarnings("deprecation")
    public String getUserIdByLocal(SharedPreferences sharedPreferences) {

        // Reads the key "userid", which is a different key from "userId" in getUserInfoByLocal.
        return sharedPreferences.getString("userid", "");
    }

    @SuppressWarnings("deprecation")
    public String getMobileNum(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("mobile", "");
    }

    /**
     * Fills the caller's map in place, using "" for absent keys, and returns the same map. Only
     * values are replaced while iterating keySet, so the map's structure never changes.
     */
    public Map<String, String> getDataMapByLocal(
            SharedPreferences sharedPreferences, Map<String, String> keyMap) {

        for (String key : keyMap.keySet()) {
            keyMap.put(key, sharedPreferences.getString(key, ""));
        }

        return keyMap;
    }

    /**
     * Same as above with getInt and 0 for absent keys. A key stored as a string makes getInt throw
     * ClassCastException.
     */
    public Map<String, Integer> getIntDataMapByLocal(
            SharedPreferences sharedPreferences, Map<String, Integer> keyMap) {

        for (String key : keyMap.keySet()) {
            keyMap.put(key, sharedPreferences.getInt(key, 0));
        }

        return keyMap;
    }

    /**
     * Only String and Integer values are written and other types are skipped. A null value throws
     * NullPointerException at getClass.
     */
    @SuppressWarnings("deprecation")
    public void updateLocalUserInfo(Map<String, Object> userInfo,
                                    SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (String key : userInfo.keySet()) {

            if (userInfo.get(key).getClass().equals(String.class)) {

                editor.putString(key, userInfo.get(key).toString());
            } else if (userInfo.get(key).getClass().equals(Integer.class)) {

                editor.putInt(key, (Integer) userInfo.get(key));
            }
        }

        // commit() writes synchronously before returning.
        editor.commit();
    }

}
