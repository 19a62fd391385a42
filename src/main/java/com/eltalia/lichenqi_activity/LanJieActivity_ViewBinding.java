/*
 * Generated ButterKnife binding for LanJieActivity: the constructor looks up the wv_data WebView
 * in the given root, the decor view by default, and unbind clears that field again.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

public class LanJieActivity_ViewBinding implements Unbinder {
  private LanJieActivity target;

  @UiThread
  public LanJieActivity_ViewBinding(LanJieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanJieActivity_ViewBinding(LanJieActivity target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a WebView.
    target.wv_data = Utils.findRequiredViewAsType(source, R.id.wv_data, "field 'wv_data'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanJieActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_data = null;
  }
}
