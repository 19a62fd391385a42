/*
 * Looks up the activity's web view and progress bar under a root view and stores them into the
 * activity's fields; unbind clears them again and may run only once per binding.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

/**
 * Binds the web view and its progress bar of DianPuHuoDongDetailActivity.
 */
public class DianPuHuoDongDetailActivity_ViewBinding implements Unbinder {
  private DianPuHuoDongDetailActivity target;

  @UiThread
  public DianPuHuoDongDetailActivity_ViewBinding(DianPuHuoDongDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DianPuHuoDongDetailActivity_ViewBinding(DianPuHuoDongDetailActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a WebView, naming the field in the message.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DianPuHuoDongDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.progressBar = null;
  }
}
