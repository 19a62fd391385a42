/*
 * Binds eight view fields of ShangYouFriendDetailActivity to views found by id under a root view,
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, so it must run after the activity's content view is set. unbind nulls every bound
 * field and the stored target, so a second call throws.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;

public class ShangYouFriendDetailActivity_ViewBinding implements Unbinder {
  private ShangYouFriendDetailActivity target;

  @UiThread
  public ShangYouFriendDetailActivity_ViewBinding(ShangYouFriendDetailActivity target) {
    // Delegates to the two-argument constructor with the decor view, the top of the window's view
    // tree, so ids from the content layout are searched from there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangYouFriendDetailActivity_ViewBinding(ShangYouFriendDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name is used in that error message.
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.iv_smile = Utils.findRequiredViewAsType(source, R.id.iv_smile, "field 'iv_smile'", ImageView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.layout_smiley = Utils.findRequiredViewAsType(source, R.id.layout_smiley, "field 'layout_smiley'", FrameLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangYouFriendDetailActivity target = this.target;
    // The null target is what marks a finished unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_zan = null;
    target.iv_smile = null;
    target.et_comment = null;
    target.tv_send = null;
    target.layout_smiley = null;
    target.viewpager = null;
    target.point = null;
    target.recyclerView = null;
  }
}
