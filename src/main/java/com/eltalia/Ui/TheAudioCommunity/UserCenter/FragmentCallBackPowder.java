/*
 * Lets a fragment obtain its hosting MyPowderCircleActivity.
 */
package com.eltalia.Ui.TheAudioCommunity.UserCenter;

public interface FragmentCallBackPowder {
    public MyPowderCircleActivity getMyPowderCircleActivity();
}
