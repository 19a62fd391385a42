/*
 * Lets a fragment obtain its hosting MyPostingActivity.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

public interface FragmentCallBack {//回调
    public MyPostingActivity getMyPostingActivity();
}
