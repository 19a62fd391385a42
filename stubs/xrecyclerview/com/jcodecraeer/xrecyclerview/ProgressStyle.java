// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): names of the loading indicator
// styles. The stand-in draws every style with the platform's small spinner.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
    public static final int BallRotate = 25;
}
