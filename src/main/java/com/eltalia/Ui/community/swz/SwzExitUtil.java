/*
 * Gives the moderator-application flow its own lazily created instance of ExitUtil.
 */
package com.eltalia.Ui.community.swz;

import com.eltalia.Utils.ExitUtil;

/**
 * 申请版主流程专用的界面管理，和全局 ExitUtil 分开登记，exit() 只关闭这个流程的界面。
 */
public class SwzExitUtil extends ExitUtil {

    private static SwzExitUtil instance;

    public static SwzExitUtil getInstance() {
        // Created on the first call and reused by every later call.
        if (null == instance) {
            instance = new SwzExitUtil();
        }
        return instance;
    }
}
