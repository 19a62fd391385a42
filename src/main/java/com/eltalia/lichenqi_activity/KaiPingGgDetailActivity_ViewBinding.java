/*
 * Finds three required views under a root view, writes them into the activity's fields, and unbind
 * nulls the same three fields once.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

/**
 * Binds the ad web view (id wv_ad, field web_view), the progress bar and the root layout of
 * KaiPingGgDetailActivity.
 */
public class KaiPingGgDetailActivity_ViewBinding implements Unbinder {
  private KaiPingGgDetailActivity target;

  @UiThread
  public KaiPingGgDetailActivity_ViewBinding(KaiPingGgDetailActivity target) {
    // Taking the decor view as the root means the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KaiPingGgDetailActivity_ViewBinding(KaiPingGgDetailActivity target, View source) {
    this.target = target;

    // The lookup uses the layout id wv_ad, but the error text names the field web_view, so a
    // missing view is reported under the field name.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.wv_ad, "field 'web_view'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rl_adwebview_activity = Utils.findRequiredViewAsType(source, R.id.rl_adwebview_activity, "field 'rl_adwebview_activity'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaiPingGgDetailActivity target = this.target;
    // Calling unbind a second time throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.progressBar = null;
    target.rl_adwebview_activity = null;
  }
}
