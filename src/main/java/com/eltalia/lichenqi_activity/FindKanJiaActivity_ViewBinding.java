/*
 * Finds three required views under a root view and writes them into the activity's fields; unbind
 * nulls the same fields, so a field added on one side needs the matching line on the other.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

/**
 * Binds the web view, its parent layout and the progress bar of FindKanJiaActivity.
 */
public class FindKanJiaActivity_ViewBinding implements Unbinder {
  private FindKanJiaActivity target;

  @UiThread
  public FindKanJiaActivity_ViewBinding(FindKanJiaActivity target) {
    // Using the decor view as the root means setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindKanJiaActivity_ViewBinding(FindKanJiaActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    // If the view with this id is not a LinearLayout, the lookup throws instead of casting
    // wrongly.
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindKanJiaActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.ll_parent = null;
    target.progressBar = null;
  }
}
