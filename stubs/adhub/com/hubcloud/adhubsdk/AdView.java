// Stand-in for the AdHub ads SDK (com.hubcloud.adhubsdk): an ad view; no ad is ever shown in it.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
