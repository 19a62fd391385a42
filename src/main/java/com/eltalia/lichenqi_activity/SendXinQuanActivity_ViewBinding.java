/*
 * Binds SendXinQuanActivity's fields to views found under a root view and sends clicks on four of
 * them to target.onClick. The one-argument constructor uses the activity's window decor view as
 * the root. unbind clears every bound field and the four click listeners, and a second call throws
 * IllegalStateException.
 */
package com.eltalia.lichenqi_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;

public class SendXinQuanActivity_ViewBinding implements Unbinder {
  private SendXinQuanActivity target;

  /**
   * Holds the edit_content view so unbind can remove its click listener; the other three view
   * fields do the same for ll_selec_imgs, ll_down and re_emijo.
   */
  private View view2131755917;

  private View view2131757783;

  private View view2131757784;

  private View view2131757787;

  @UiThread
  public SendXinQuanActivity_ViewBinding(SendXinQuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendXinQuanActivity_ViewBinding(final SendXinQuanActivity target, View source) {
    this.target = target;

    View view;
    target.tv_red_dian = Utils.findRequiredViewAsType(source, R.id.tv_red_dian, "field 'tv_red_dian'", TextView.class);
    // findRequiredView fails with the given description if the id is missing from the layout; the
    // view is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.edit_content, "field 'edit_content' and method 'onClick'");
    target.edit_content = Utils.castView(view, R.id.edit_content, "field 'edit_content'", EditText.class);
    view2131755917 = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards one to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView_pics = Utils.findRequiredViewAsType(source, R.id.recyclerView_pics, "field 'recyclerView_pics'", RecyclerView.class);
    target.layout_input = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layout_input'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_selec_imgs, "field 'll_selec_imgs' and method 'onClick'");
    // This binding expects ll_selec_imgs to be a RelativeLayout in SendXinQuanActivity's layout.
    target.ll_selec_imgs = Utils.castView(view, R.id.ll_selec_imgs, "field 'll_selec_imgs'", RelativeLayout.class);
    view2131757783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_down, "field 'll_down' and method 'onClick'");
    target.ll_down = Utils.castView(view, R.id.ll_down, "field 'll_down'", LinearLayout.class);
    view2131757784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_emijo, "field 're_emijo' and method 'onClick'");
    target.re_emijo = Utils.castView(view, R.id.re_emijo, "field 're_emijo'", RelativeLayout.class);
    view2131757787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_emijo = Utils.findRequiredViewAsType(source, R.id.iv_emijo, "field 'iv_emijo'", ImageView.class);
    target.layout_smiley = Utils.findRequiredViewAsType(source, R.id.layout_smiley, "field 'layout_smiley'", FrameLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendXinQuanActivity target = this.target;
    // The target is cleared first, so the check catches a repeated unbind before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_red_dian = null;
    target.edit_content = null;
    target.recyclerView_pics = null;
    target.layout_input = null;
    target.ll_selec_imgs = null;
    target.ll_down = null;
    target.re_emijo = null;
    target.iv_emijo = null;
    target.layout_smiley = null;
    target.viewpager = null;
    target.point = null;
    target.tv_size = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    view2131755917.setOnClickListener(null);
    view2131755917 = null;
    view2131757783.setOnClickListener(null);
    view2131757783 = null;
    view2131757784.setOnClickListener(null);
    view2131757784 = null;
    view2131757787.setOnClickListener(null);
    view2131757787 = null;
  }
}
