/*
 * Butter Knife binding. It finds the list by R.id.list_view in the given root, stores it in the
 * activity's listView, and clears it in unbind().
 */
package com.eltalia.Ui.Main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

/**
 * Binds the list of ViolationInfoActivity.
 */
public class ViolationInfoActivity_ViewBinding implements Unbinder {
  private ViolationInfoActivity target;

  @UiThread
  public ViolationInfoActivity_ViewBinding(ViolationInfoActivity target) {
    // The root defaults to the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationInfoActivity_ViewBinding(ViolationInfoActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationInfoActivity target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
