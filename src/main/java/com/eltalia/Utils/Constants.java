package com.eltalia.Utils;

import com.eltalia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版界面用的全局常量和状态。微信 AppID、分享平台、会话类型等沿用 util.Constants，
 * 这里只加上新版本才有的部分。
 */
public class Constants extends com.eltalia.util.Constants {

    /**
     * 接口令牌，随每个请求发送；服务端回复里带新的 token 时由 JsonUtil 更新
     */
    public static String token = "";

    // 分享平台（接着 util.Constants 里的 SHARE_PLAT_* 编号）
    public static int WECHAT_LOGIN = 5; // 微信登录
    public static int SHARE_PLAT_REDPAGER = 6; // 红包分享

    // 首页接口是否第一次请求
    public static boolean isFirstRequest = true;
    // 本次运行是否还没弹过好评提示
    public static boolean isFirstShowHP = true;

    // 消息中心分类：msgType 1-9 对应下标 0-8
    public static int[] pics = {R.drawable.xx_tj, R.drawable.xx_xtxx, R.drawable.xx_cyq,
            R.drawable.xx_qsxx, R.drawable.xx_lt, R.drawable.xx_tz,
            R.drawable.ht_pic, R.drawable.hd_pic, R.drawable.local_xinquan};
    public static String[] subjects = {"推荐消息", "系统消息", "车友圈消息",
            "桥隧信息", "聊天消息", "通知消息",
            "话题消息", "活动消息", "信友圈消息"};

    // 红包id
    public static String REDPAGERID = "";
    // 分享被取消或失败
    public static boolean shareTag = false;
    // 违章详情是否已晒过
    public static boolean shai_flag = false;

    // 在线客服：会话id -> 未读条数
    public static Map<String, Integer> map = new HashMap<String, Integer>();
    public static int IMnum = 0;
    // 聊天未读计数，1 表示下一条是第一条
    public static int unreadnume = 1;
}
