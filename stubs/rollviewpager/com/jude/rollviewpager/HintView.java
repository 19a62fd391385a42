// Stand-in for RollViewPager (com.jude.rollviewpager): the page indicator of a RollPagerView. The
// pager tells it how many pages there are and which one is shown.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
