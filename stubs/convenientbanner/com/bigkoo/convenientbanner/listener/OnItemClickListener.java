// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.listener): a click on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
