/*
 * Holds the ad id, device model and user name recorded when an ad is tapped.
 */
package com.eltalia.Ui.Main.Fragment;

public class Adcommon{public String username;
    public String ad_id;
    public String phone_type;}
