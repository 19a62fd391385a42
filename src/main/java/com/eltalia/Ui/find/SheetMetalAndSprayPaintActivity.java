/*
 * Points WebViewActivity at the sheet-metal and paint service page on the shared server base. It
 * overrides needUserInfo to return true, while the default for other pages is not shown here.
 */
package com.eltalia.Ui.find;

import com.eltalia.Ui.Main.activity.main.WebViewActivity;
import com.eltalia.Utils.HttpUtils;

/**
 * 钣金喷漆：发现页的服务网页，登录账号传给页面
 */
public class SheetMetalAndSprayPaintActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.MutilServerIP + "/bpInfo/index.shtml";
    }

    @Override
    protected String getPageTitle() {
        return "钣金喷漆";
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }
}
