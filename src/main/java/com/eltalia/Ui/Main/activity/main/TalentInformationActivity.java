/*
 * Fixes the page on HttpUtils.MutilServerIP and its title, and turns on needUserInfo so the stored
 * account is passed to the page once it finishes loading.
 */
package com.eltalia.Ui.Main.activity.main;

import com.eltalia.Utils.HttpUtils;

/**
 * 达人秀申请页面（编辑资料页进入），登录账号传给页面
 */
public class TalentInformationActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.MutilServerIP + "/userInfo/talentShow.shtml";
    }

    @Override
    protected String getPageTitle() {
        return "达人秀";
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
