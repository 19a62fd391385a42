/*
 * Binds OfflineDialogActivity's three TextView fields by looking up each id under a root view, and
 * sets them back to null in unbind. The one-argument constructor uses the window's decor view as
 * that root.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

public class OfflineDialogActivity_ViewBinding implements Unbinder {
  private OfflineDialogActivity target;

  @UiThread
  public OfflineDialogActivity_ViewBinding(OfflineDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineDialogActivity_ViewBinding(OfflineDialogActivity target, View source) {
    this.target = target;

    // Fails with the quoted field description if the id is missing or the view is not a TextView.
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'alertMessage'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.negativeButton, "field 'negativeButton'", TextView.class);
    target.conform = Utils.findRequiredViewAsType(source, R.id.conform, "field 'conform'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineDialogActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertMessage = null;
    target.negativeButton = null;
    target.conform = null;
  }
}
