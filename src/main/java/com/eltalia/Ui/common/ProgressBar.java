/*
 * A LinearLayout built from XML that inflates layout_dialog into itself and exposes its message
 * TextView, so callers can change the text shown.
 */
package com.eltalia.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

public class ProgressBar extends LinearLayout {

	public TextView message;
	public Context context;

	public ProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout as children; the returned view is this
		// layout itself.
		View view = inflater.inflate(R.layout.layout_dialog, this);
		message = (TextView) view.findViewById(R.id.message);
	}
}
