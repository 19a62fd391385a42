/*
 * Wires the reset button in the activity's layout to resetLockPattern through a debouncing click
 * listener, and detaches the listener again on unbind.
 */
package com.eltalia.Ui.Main.GesturesPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;

public class GesturesPasswordActivity_ViewBinding implements Unbinder {
  private GesturesPasswordActivity target;

  /**
   * The button is kept so unbind can remove its listener.
   */
  private View view2131756791;

  @UiThread
  public GesturesPasswordActivity_ViewBinding(GesturesPasswordActivity target) {
    // The window's decor view is used as the root for looking up the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GesturesPasswordActivity_ViewBinding(final GesturesPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no resetBtn.
    view = Utils.findRequiredView(source, R.id.resetBtn, "method 'resetLockPattern'");
    view2131756791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLockPattern();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131756791.setOnClickListener(null);
    view2131756791 = null;
  }
}
