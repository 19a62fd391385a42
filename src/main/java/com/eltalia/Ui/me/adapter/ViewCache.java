/*
 * Package-private holder for the child views of one car row, set as the row tag by CarInfoAdapter.
 */
package com.eltalia.ui.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewCache {
    ImageView carImg;
    TextView carName;
    TextView carNumber;
    TextView wz;
    TextView kf;
    TextView kfje;
    TextView bxrq;
    TextView nsrq;
    TextView carDes;
}
