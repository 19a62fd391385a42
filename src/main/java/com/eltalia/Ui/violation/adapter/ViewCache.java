/*
 * Holds three TextView references for reuse in a list row.
 */
package com.eltalia.ui.violation.adapter;

import android.widget.TextView;

class ViewCache {
    TextView tvYear;
    TextView tvKf;
    TextView tvFk;

}
