/*
 * Shared helpers that subclasses use to read and write user data kept in SharedPreferences. Values
 * can be read as a whole UserInfo with sentinel defaults, as single strings that default to empty,
 * or by filling a caller's map whose keys name the entries to load. updateLocalUserInfo writes a
 * map of values back in one commit.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.eltalia.Ui.Main.me.UserInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * 和Logic无关，是每个logic类的基类，把一些公用的操作放到这里。
 */
public class BaseLogic {

    public Gson gson = new Gson();

    public void changeIntegral(int creditsvalue) {
    }

    /**
     * Builds a new UserInfo on each call. Missing text entries read as "none", missing credits as
     * -1 and the missing integer flags as 0, so an empty preferences file gives credits -1 rather
     * than 0.
     */
    public UserInfo getUserInfoByLocal(SharedPreferences sharedPreferences) {
        UserInfo user = new UserInfo();
        user.username = sharedPreferences.getString("username", "none");
        user.usertype = sharedPreferences.getString("usertype", "none");
        user.nickname = sharedPreferences.getString("nickname", "none");
        user.mobile = sharedPreferences.getString("mobile", "none");
        user.credits = sharedPreferences.getInt("credits", -1);
        user.hdpurl = sharedPreferences.getString("hdpurl", "none");
        user.jszh = sharedPreferences.getString("jszh", "none");
        user.xm = sharedPreferences.getString("xm", "none");
        user.hphmflag = sharedPreferences.getString("hphmflag", "none");
        user.bxdqtx = sharedPreferences.getInt("bxdqtx",0);
        user.xzwztx = sharedPreferences.getInt("xzwztx",0);
        user.clnstx = sharedPreferences.getInt("clnstx", 0);
        user.jznstx = sharedPreferences.getInt("jznstx", 0);
        user.jzjfbdtx = sharedPreferences.getInt("jzjfbdtx",0);
        user.jzhztx = sharedPreferences.getInt("jzhztx", 0);
        user.qsxxtx = sharedPreferences.getInt("qsxxtx",0);
        user.dlxxxw = sharedPreferences.getInt("dlxxxw",0);
        user.cyqhftx = sharedPreferences.getInt("cyqhftx",0);
        return user;
    }


    /**
     * These single-value getters return an empty string rather than "none" when the key is
     * missing.
     */
    public String getJSZHByLocal(SharedPreferences sharedPreferences){
        return sharedPreferences.getString("jszh", "");
    }

    public String getUsernameByLocal(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("username", "");
    }
    /**
     * 从本地获取号牌种类
     */
    public String getHpzlByLocal(SharedPreferences sharedPreferences){
        return sharedPreferences.getString("hpzl", "");
    }
    /**
     * 获取用户id
     */
    public String getUserIdByLocal(SharedPreferences sharedPreferences){
        return sharedPreferences.getString("userid","");

    }


    /**
     * 从本地获取信息并返回一个map
     */
    public Map<String, String> getDataMapByLocal(SharedPreferences preferences, Map<String, String> map) {
        // The caller's keys decide which entries are read. Each value is overwritten in place and
        // the same map instance is returned, so {"jszh": anything} comes back as {"jszh": stored
        // value or ""}. Putting to existing keys is not a structural change, so calling put while
        // iterating keySet is allowed.
        Iterator entryIterator = map.keySet().iterator();
        while (entryIterator.hasNext()) {
            String key = (String) entryIterator.next();
            map.put(key, preferences.getString(key, ""));
        }
        return map;
    }

    /**
     * 从本地获取信息并返回一个map
     */
    public Map<String, Integer> getIntDataMapByLocal(SharedPreferences preferences, Map<String, Integer> map) {
        // Same in-place fill for integer entries, with 0 for a missing key; a key stored as a
        // non-integer makes getInt throw ClassCastException.
        Iterator entryIterator = map.keySet().iterator();
        while (entryIterator.hasNext()) {
            String key = (String) entryIterator.next();
            map.put(key, preferences.getInt(key, 0));
        }
        return map;
    }

    /**
     * 更新本地个人信息
     *
     * @param preferences 使用的sharedpreference
     */
    public void updateLocalUserInfo(Map<String, Object> params, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        Iterator entryIterator = params.keySet().iterator();
        while (entryIterator.hasNext()) {
            String key = (String) entryIterator.next();
            // 判断map中的数据类型
            if (params.get(key).getClass().equals(String.class)) {
                editor.putString(key, (String) params.get(key));
            } else if (params.get(key).getClass().equals(Integer.class)) {
                editor.putInt(key, (Integer) params.get(key));
            }
        }
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // discarded here.
        editor.commit();
    }


    public String getMobileNum(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("mobile", "");
    }


}
