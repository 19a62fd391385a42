/*
 * Fixes the page, on the host in HttpUtils.MutilServerIP, and the title that WebViewActivity reads
 * in onCreate instead of the intent extras.
 */
package com.eltalia.Ui.Main.activity.main;

import com.eltalia.Utils.HttpUtils;

/**
 * 车辆认证协议（上传证件审核页"查看协议"）
 */
public class AgreementActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.MutilServerIP + "/views/gzym/clrzxy.html";
    }

    @Override
    protected String getPageTitle() {
        return "认证协议";
    }
}
