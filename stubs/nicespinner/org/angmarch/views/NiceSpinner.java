// Stand-in for NiceSpinner (org.angmarch.views): a text view standing for a drop-down. The app
// only keeps it as a field and calls none of its members.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NiceSpinner extends TextView {
    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
