/*
 * Attaches BindDrivingLicenseActivity's annotated fields to views found by id under a root view,
 * and routes taps on the bind button to the activity's onClick. The one-argument constructor uses
 * the window's decor view as that root. unbind clears every field and the click listener, and may
 * run only once.
 */
package com.eltalia.Ui.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;

public class BindDrivingLicenseActivity_ViewBinding implements Unbinder {
  private BindDrivingLicenseActivity target;

  private View viewBtnBind;

  @UiThread
  public BindDrivingLicenseActivity_ViewBinding(BindDrivingLicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDrivingLicenseActivity_ViewBinding(final BindDrivingLicenseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view has this id or the view is of another type; the
    // quoted field name goes into the error message.
    target.mTvBindTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'mTvBindTip'", TextView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mEditDrivingLicense = Utils.findRequiredViewAsType(source, R.id.edit_driving_license, "field 'mEditDrivingLicense'", EditText.class);
    target.mEditArchivesNumber = Utils.findRequiredViewAsType(source, R.id.edit_archives_number, "field 'mEditArchivesNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onClick'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    viewBtnBind = view;
    // DebouncingOnClickListener ignores extra clicks posted in quick succession, which adds to the
    // activity's own SHIFOUDIANJI guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDrivingLicenseActivity target = this.target;
    // A second unbind call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBindTip = null;
    target.mEditName = null;
    target.mEditDrivingLicense = null;
    target.mEditArchivesNumber = null;
    target.mBtnBind = null;

    // Removing the listener drops the button's reference to the activity held through the
    // anonymous listener.
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
  }
}
