// Stand-in for the youth Banner 1.x (com.youth.banner): the style and gravity settings.
package com.youth.banner;

public class BannerConfig {
    /** Style: a row of round dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Gravity of the dots: centred at the bottom. */
    public static final int CENTER = 6;
}
