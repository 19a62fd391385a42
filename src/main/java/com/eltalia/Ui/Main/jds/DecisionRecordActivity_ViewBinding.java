/*
 * Butter Knife binding. The constructor finds both views in the given root and assigns them to the
 * activity's fields, and unbind() clears those fields again.
 */
package com.eltalia.Ui.Main.jds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;
import com.eltalia.ui.common.XListView;

/**
 * Binds the record list and the rl1 row of DecisionRecordActivity.
 */
public class DecisionRecordActivity_ViewBinding implements Unbinder {
  private DecisionRecordActivity target;

  @UiThread
  public DecisionRecordActivity_ViewBinding(DecisionRecordActivity target) {
    // With no root given, the activity's decor view is searched, which covers its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DecisionRecordActivity_ViewBinding(DecisionRecordActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", XListView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecisionRecordActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.rl1 = null;
  }
}
