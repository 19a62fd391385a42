// Stand-in for RollViewPager (com.jude.rollviewpager): a click on a page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
