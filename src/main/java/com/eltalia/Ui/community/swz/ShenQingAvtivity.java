/*
 * Supplies the moderator-application agreement page to WebViewActivity by overriding its page
 * hooks with a fixed path on the shared server base and a fixed title.
 */
package com.eltalia.Ui.community.swz;

import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Utils.HttpUtils;

/**
 * 版主申请协议（申请版主页的条约链接）
 */
public class ShenQingAvtivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.MutilServerIP + "/views/gzym/bzsqxy.html";
    }

    @Override
    protected String getPageTitle() {
        return "申请协议";
    }
}
