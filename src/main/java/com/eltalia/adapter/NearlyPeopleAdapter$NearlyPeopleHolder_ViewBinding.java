/*
 * Fills each view field of a NearlyPeopleAdapter.NearlyPeopleHolder from its inflated row and
 * clears those fields again on unbind. The constructor runs on the UI thread and looks up every
 * field by its resource id. The description string passed with each lookup names the field in the
 * error ButterKnife reports when a required view cannot be found. unbind may be called once; a
 * second call throws, because the stored target is cleared on the first call.
 */
package com.eltalia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

public class NearlyPeopleAdapter$NearlyPeopleHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null marks the bindings as cleared.
   */
  private NearlyPeopleAdapter.NearlyPeopleHolder target;

  @UiThread
  public NearlyPeopleAdapter$NearlyPeopleHolder_ViewBinding(NearlyPeopleAdapter.NearlyPeopleHolder target,
      View source) {
    this.target = target;

    // Ten lookups, one per annotated holder field. Each must match both the id and the declared
    // view class.
    target.re_user = Utils.findRequiredViewAsType(source, R.id.re_user, "field 're_user'", RelativeLayout.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_distance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'user_distance'", TextView.class);
    target.re_shangjia = Utils.findRequiredViewAsType(source, R.id.re_shangjia, "field 're_shangjia'", RelativeLayout.class);
    target.sj_image = Utils.findRequiredViewAsType(source, R.id.sj_image, "field 'sj_image'", CircleImageView.class);
    target.sj_distance = Utils.findRequiredViewAsType(source, R.id.sj_distance, "field 'sj_distance'", TextView.class);
    target.sj_name = Utils.findRequiredViewAsType(source, R.id.sj_name, "field 'sj_name'", TextView.class);
    target.sj_fanwei = Utils.findRequiredViewAsType(source, R.id.sj_fanwei, "field 'sj_fanwei'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared, so a
    // repeated unbind hits the null check and throws instead of clearing twice.
    NearlyPeopleAdapter.NearlyPeopleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.re_user = null;
    target.user_image = null;
    target.user_name = null;
    target.user_distance = null;
    target.re_shangjia = null;
    target.sj_image = null;
    target.sj_distance = null;
    target.sj_name = null;
    target.sj_fanwei = null;
    target.iv_logo = null;
  }
}
