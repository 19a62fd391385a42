/*
 * Binds the tag-name TextView of a BangAddActivity_gp.QuestionHolder for ButterKnife and clears it
 * again; the constructor fills tv_work from the row view, and unbind works once, throwing on a
 * second call.
 */
package com.eltalia.Ui.community.bbm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;

public class BangAddActivity_gp$QuestionHolder_ViewBinding implements Unbinder {
  private BangAddActivity_gp.QuestionHolder target;

  @UiThread
  public BangAddActivity_gp$QuestionHolder_ViewBinding(BangAddActivity_gp.QuestionHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row layout has no R.id.tv_work view, so the item layout
    // must keep that id.
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BangAddActivity_gp.QuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_work = null;
  }
}
