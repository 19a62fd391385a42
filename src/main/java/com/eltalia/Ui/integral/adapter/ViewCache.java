/*
 * Holds a row's three text views, kept as its tag for reuse.
 */
package com.eltalia.ui.integral.adapter;

import android.widget.TextView;

class ViewCache {
	TextView tvTime;
	TextView tvName;
	TextView tvJifeng;
}
