/*
 * Fills in the three hooks of the WebViewActivity base: the page path under
 * HttpUtils.MutilServerIP, the title, and true for needUserInfo.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Utils.HttpUtils;

/**
 * 我的奖品：有奖问答的奖品列表网页，登录账号传给页面
 */
public class MyPrizeActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.MutilServerIP + "/actInfo/myPrize.shtml";
    }

    @Override
    protected String getPageTitle() {
        return "我的奖品";
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
