// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.holder): makes a page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
