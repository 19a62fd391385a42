/*
 * Wraps the private "config" SharedPreferences for string and boolean settings, rebuilds the saved
 * login as a UserInfo, strips identity parameters from links before they are shared, and picks
 * random share wording. Every read and write reopens the preference file through sp, and writes go
 * through commit, which writes synchronously before returning. The random wording comes from one
 * shared Random drawing over two fixed arrays.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.Random;

/**
 * SharedPreferences 存取工具（文件 "config"），另有分享文案的随机选取和分享链接的处理。
 */
public class ShareUtil {

    private static final String NAME = "config";

    /**
     * Called anew on every get and put, so all methods see the same file without holding a
     * reference.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    /**
     * 没有存过时返回 ""
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 没有存过时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /**
     * 由已保存的登录信息组成当前用户
     */
    public static UserInfo readUser(Context context) {
        UserInfo user = new UserInfo();
        // Each field reads its own key; a key never saved comes back as an empty string instead of
        // null, so the returned user has no null fields.
        user.userId = getString(context, "userid");
        user.userName = getString(context, "nickName");
        user.account = getString(context, "account");
        user.password = getString(context, "password");
        user.userTel = getString(context, "mobile");
        user.userImg = getString(context, "hdpurl");
        return user;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtil.bmpToByteArray(bmp, needRecycle);
    }

    /**
     * 分享出去的链接：去掉 url 中的 userid 和 token 参数，其余参数不变
     */
    public static String getShareUrl(String url) {
        // Rebuilds the query from scratch while keeping scheme, host and path: for example
        // a?userid=7&x=1&token=t becomes a?x=1. Names come from a set and getQueryParameter
        // returns the first value, so a repeated parameter keeps only its first value.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"userid".equals(name) && !"token".equals(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return builder.build().toString();
    }

    // 分享文案：标题和正文各一组，随机取一条
    private static final String[] SHARE_TITLES = {
            "违章处理不用跑，手机上就能办",
            "积分还能抵扣罚款，车主都在用",
            "查违章、办违章，一个应用全搞定",
    };
    private static final String[] SHARE_TEXTS = {
            "车主必备违章处理神器，积分还能抵扣罚款，还不赶紧下载试试！",
            "违章查询、缴款、驾照记分一手掌握，省时又省心。",
            "邀请你一起来，处理违章更方便，还有红包可以领。",
    };
    private static final Random RANDOM = new Random();

    private static HashMap<String, String> randomShare() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Title and text are drawn independently, so any of the nine title and text pairings can
        // come out.
        map.put("title", SHARE_TITLES[RANDOM.nextInt(SHARE_TITLES.length)]);
        map.put("text", SHARE_TEXTS[RANDOM.nextInt(SHARE_TEXTS.length)]);
        return map;
    }

    /**
     * 微信好友分享：title 和 text
     */
    public static HashMap<String, String> randomShareWX() {
        // WeChat and QQ draw from the same pool with the same independent pairing.
        return randomShare();
    }

    /**
     * QQ 分享：title 和 text
     */
    public static HashMap<String, String> randomShareQQ() {
        return randomShare();
    }

    /**
     * 朋友圈只显示标题
     */
    public static String randomSharePYQ() {
        // Draws only a title, with no link to any earlier pick.
        return SHARE_TITLES[RANDOM.nextInt(SHARE_TITLES.length)];
    }
}
