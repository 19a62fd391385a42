/*
 * Wires ViolationCarListActivity's annotated fields and click handler to its views. The
 * constructor looks up each required view in the source view, which is the window's decor view by
 * default. It stores those views in the target's fields and routes clicks on both tab views to
 * onViewClicked. unbind clears those fields and removes the listeners.
 */
package com.eltalia.Ui.Main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;

public class ViolationCarListActivity_ViewBinding implements Unbinder {
  private ViolationCarListActivity target;

  /**
   * Kept only so that unbind can remove the click listeners installed here.
   */
  private View view2131757952;
  private View view2131757953;

  @UiThread
  public ViolationCarListActivity_ViewBinding(ViolationCarListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationCarListActivity_ViewBinding(final ViolationCarListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so the target never gets a null
    // tab view.
    view = Utils.findRequiredView(source, R.id.text_violation_current, "field 'textViolationCurrent' and method 'onViewClicked'");
    target.textViolationCurrent = Utils.castView(view, R.id.text_violation_current, "field 'textViolationCurrent'", TextView.class);
    view2131757952 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_violation_history, "field 'textViolationHistory' and method 'onViewClicked'");
    target.textViolationHistory = Utils.castView(view, R.id.text_violation_history, "field 'textViolationHistory'", TextView.class);
    view2131757953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvWeizhangxinxi = Utils.findRequiredViewAsType(source, R.id.rv_weizhangxinxi, "field 'rvWeizhangxinxi'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationCarListActivity target = this.target;
    // A second call to unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViolationCurrent = null;
    target.textViolationHistory = null;
    target.rvWeizhangxinxi = null;

    view2131757952.setOnClickListener(null);
    view2131757952 = null;
    view2131757953.setOnClickListener(null);
    view2131757953 = null;
  }
}
