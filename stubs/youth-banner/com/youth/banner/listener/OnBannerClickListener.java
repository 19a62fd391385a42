// Stand-in for the youth Banner 1.x (com.youth.banner.listener): a click on an image. The position
// counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
