/*
 * Shared base for logic classes that reads and writes values in a caller-supplied
 * SharedPreferences, and gives each instance its own Gson and CarApi. Readers fall back to a
 * default when a key is missing: "none" in getUserInfoByLocal, an empty string in the
 * single-string getters and the string map reader, and 0 for int keys. updateLocalUserInfo writes
 * a map back through one Editor and commits the whole batch at once.
 */
package com.eltalia.logic;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.util.CarApi;

import java.util.Map;

/**
 *
 *处理基本
 */
public class BaseLogic {
    /**
     * Created per instance, so every logic object carries its own Gson and CarApi rather than
     * sharing one.
     */
    public Gson gson = new Gson();
    public CarApi carApi = new CarApi();

    /**
     * Empty body: calling it changes nothing unless a subclass overrides it.
     */
    public void changeIntegral(int excutedTitid) {

    }

    @SuppressWarnings("deprecation")
    public UserInfo getUserInfoByLocal(SharedPreferences sharedPreferences) {

        // Always builds a fresh UserInfo; a missing string key becomes the literal "none", not
        // null or an empty string.
        UserInfo userinfo = new UserInfo();

        userinfo.username = sharedPreferences.getString("username", "none");
        userinfo.nickname = sharedPreferences.getString("nickname", "none");
        userinfo.userid = sharedPreferences.getString("userid", "none");
        userinfo.mobile = sharedPreferences.getString("mobile", "none");
        userinfo.hdpurl = sharedPreferences.getString("hdpurl", "none");
        userinfo.password = sharedPreferences.getString("password", "none");

        // The reminder flags are stored with putInt (UserLogic.saveUserInfoToLocal) and default to 0.
        userinfo.xzwztx = sharedPreferences.getInt("xzwztx", 0);
        userinfo.jzjfbdtx = sharedPreferences.getInt("jzjfbdtx", 0);
        userinfo.clnstx = sharedPreferences.getInt("clnstx", 0);
        userinfo.jznstx = sharedPreferences.getInt("jznstx", 0);
        userinfo.jzhztx = sharedPreferences.getInt("jzhztx", 0);
        userinfo.bxdqtx = sharedPreferences.getInt("bxdqtx", 0);
        userinfo.qsxxtx = sharedPreferences.getInt("qsxxtx", 0);

        return userinfo;
    }

    @SuppressWarnings("deprecation")
    public String getJSZHByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("jszh", "");
    }

    @SuppressWarnings("deprecation")
    public String getUsernameByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("username", "");
    }

    @SuppressWarnings("deprecation")
    public String getHpzlByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("hpzl", "");
    }

    @SuppressWarnings("deprecation")
    public String getUserIdByLocal(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("userid", "");
    }

    @SuppressWarnings("deprecation")
    public String getMobileNum(SharedPreferences sharedPreferences) {

        return sharedPreferences.getString("mobile", "");
    }

    /**
     * Fills the caller's map in place and returns that same map: only its keys are read, and each
     * value is replaced by the stored string or "" if absent. For example, {"jszh": null} becomes
     * {"jszh": ""} when nothing is stored. Replacing values of existing keys does not change the
     * key set, so putting while iterating keySet is allowed.
     */
    public Map<String, String> getDataMapByLocal(
            SharedPreferences sharedPreferences, Map<String, String> keyMap) {

        for (String key : keyMap.keySet()) {
            keyMap.put(key, sharedPreferences.getString(key, ""));
        }

        return keyMap;
    }

    /**
     * Same in-place pattern as getDataMapByLocal, but reads ints and uses 0 for missing keys.
     */
    public Map<String, Integer> getIntDataMapByLocal(
            SharedPreferences sharedPreferences, Map<String, Integer> keyMap) {

        for (String key : keyMap.keySet()) {
            keyMap.put(key, sharedPreferences.getInt(key, 0));
        }

        return keyMap;
    }

    @SuppressWarnings("deprecation")
    public void updateLocalUserInfo(Map<String, Object> userInfo,
                                    SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (String key : userInfo.keySet()) {

            // Only values whose exact class is String or Integer are written; any other type is
            // skipped. A null value makes getClass throw NullPointerException before commit, so
            // nothing from the map is saved.
            if (userInfo.get(key).getClass().equals(String.class)) {

                editor.putString(key, userInfo.get(key).toString());
            } else if (userInfo.get(key).getClass().equals(Integer.class)) {

                editor.putInt(key, (Integer) userInfo.get(key));
            }
        }

        // commit() writes synchronously on the calling thread, so the whole batch is saved
        // together.
        editor.commit();
    }

}
