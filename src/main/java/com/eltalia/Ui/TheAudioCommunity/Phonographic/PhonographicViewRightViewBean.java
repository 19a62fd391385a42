/*
 * Carries a tapped channel's title, tag, xlxbs and pdid through EventBus.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

public class PhonographicViewRightViewBean {
    public String title;
    public String WhetherheTitle;
    public String xlxbs;
    public String pdid;
}
