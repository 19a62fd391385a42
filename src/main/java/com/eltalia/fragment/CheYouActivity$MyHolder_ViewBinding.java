/*
 * Connects the six view fields of CheYouActivity.MyHolder to the views in one row, and releases
 * them again. The constructor looks up each id inside source and checks its type through
 * Utils.findRequiredViewAsType, which fails if a view is missing. unbind sets every field back to
 * null.
 */
package com.eltalia.fragment;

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

public class CheYouActivity$MyHolder_ViewBinding implements Unbinder {
  private CheYouActivity.MyHolder target;

  @UiThread
  public CheYouActivity$MyHolder_ViewBinding(CheYouActivity.MyHolder target, View source) {
    this.target = target;

    target.slide_itemView = Utils.findRequiredViewAsType(source, R.id.slide_itemView, "field 'slide_itemView'", RelativeLayout.class);
    target.circleimageview = Utils.findRequiredViewAsType(source, R.id.circleimageview, "field 'circleimageview'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
    target.item_slide = Utils.findRequiredViewAsType(source, R.id.item_slide, "field 'item_slide'", TextView.class);
    target.tv_word = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tv_word'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheYouActivity.MyHolder target = this.target;
    // target is cleared before the fields are, so a second unbind call throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slide_itemView = null;
    target.circleimageview = null;
    target.tv_name = null;
    target.level = null;
    target.item_slide = null;
    target.tv_word = null;
  }
}
