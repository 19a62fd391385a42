/*
 * Connects SettingActivity's views to its fields and its row clicks to its onClick. The
 * constructor looks up each view by id under a source view, casts it to RelativeLayout or TextView
 * and stores it in the activity's field. Each RelativeLayout row also gets a
 * DebouncingOnClickListener and is kept in a private field of this class. unbind reverses this: it
 * nulls the twenty activity fields, removes the thirteen row listeners and drops its own
 * references, and it may run only once per binding.
 */
package com.eltalia.Ui.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;

/**
 * Binds the rows and texts of SettingActivity and routes clicks on its thirteen setting rows to
 * onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set by the constructor and nulled at the start of unbind, which is
   * how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each private View field holds one clickable row, so unbind can still remove that row's
   * listener after the activity's field for it has been nulled.
   */
  private View viewLayoutMima;

  private View viewRlHead;

  private View viewRlNickName;

  private View viewRlAutograph;

  private View viewRlSex;

  private View viewRlDriviTime;

  private View viewLayoutMsg;

  private View viewLayoutShouji;

  private View viewLayoutWeixin;

  private View viewLayoutHuancun;

  private View viewLayoutLtjl;

  private View viewLayoutMimaRlPayThePassword;

  private View viewRlAddress;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the source, so the whole window is searched. setContentView
    // must already have run, or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for every clickable row: the view is found, cast, remembered and given a listener
    // before the next id is handled.
    View view;
    // findRequiredView throws when the id is absent under source. The string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.layout_weixin, "field 'layoutWeixin' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout, so the layout type behind this id
    // must stay compatible with the field.
    target.layoutWeixin = Utils.castView(view, R.id.layout_weixin, "field 'layoutWeixin'", RelativeLayout.class);
    viewLayoutWeixin = view;
    // The anonymous listener captures target, which is why unbind must clear it. The debouncing
    // base drops a repeat click that arrives before clicks are enabled again after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row forwards the clicked view itself, so onClick must tell the rows apart by that
        // view, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_huancun, "field 'layoutHuancun' and method 'onClick'");
    target.layoutHuancun = Utils.castView(view, R.id.layout_huancun, "field 'layoutHuancun'", RelativeLayout.class);
    viewLayoutHuancun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg, "field 'layoutMsg' and method 'onClick'");
    target.layoutMsg = Utils.castView(view, R.id.layout_msg, "field 'layoutMsg'", RelativeLayout.class);
    viewLayoutMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mima, "field 'layout_mima' and method 'onClick'");
    target.layout_mima = Utils.castView(view, R.id.layout_mima, "field 'layout_mima'", RelativeLayout.class);
    viewLayoutMima = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text views only display values. They are found and cast in one call and get no listener or
    // private copy; unbind only nulls their activity fields.
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvMsgWeixin = Utils.findRequiredViewAsType(source, R.id.tv_msg_weixin, "field 'tvMsgWeixin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_shouji, "field 'layout_shouji' and method 'onClick'");
    target.layout_shouji = Utils.castView(view, R.id.layout_shouji, "field 'layout_shouji'", RelativeLayout.class);
    viewLayoutShouji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.huancunScoretip = Utils.findRequiredViewAsType(source, R.id.huancun_scoretip, "field 'huancunScoretip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_ltjl, "field 'layout_ltjl' and method 'onClick'");
    target.layout_ltjl = Utils.castView(view, R.id.layout_ltjl, "field 'layout_ltjl'", RelativeLayout.class);
    viewLayoutLtjl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = Utils.castView(view, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    viewRlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "field 'rl_nick_name' and method 'onClick'");
    target.rl_nick_name = Utils.castView(view, R.id.rl_nick_name, "field 'rl_nick_name'", RelativeLayout.class);
    viewRlNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_autograph, "field 'rl_autograph' and method 'onClick'");
    target.rl_autograph = Utils.castView(view, R.id.rl_autograph, "field 'rl_autograph'", RelativeLayout.class);
    viewRlAutograph = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nick_qianming = Utils.findRequiredViewAsType(source, R.id.tv_nick_qianming, "field 'tv_nick_qianming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'onClick'");
    target.rl_sex = Utils.castView(view, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    viewRlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_drivi_time, "field 'rl_drivi_time' and method 'onClick'");
    target.rl_drivi_time = Utils.castView(view, R.id.rl_drivi_time, "field 'rl_drivi_time'", RelativeLayout.class);
    viewRlDriviTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_drivie_age = Utils.findRequiredViewAsType(source, R.id.tv_drivie_age, "field 'tv_drivie_age'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rl_address' and method 'onClick'");
    target.rl_address = Utils.castView(view, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    viewRlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last row bound. If an earlier lookup or cast throws, the rows after it get no listener and
    // no private reference.
    view = Utils.findRequiredView(source, R.id.layout_mima_rl_pay_the_password, "field 'layout_mima_rl_pay_the_password' and method 'onClick'");
    target.layout_mima_rl_pay_the_password = Utils.castView(view, R.id.layout_mima_rl_pay_the_password, "field 'layout_mima_rl_pay_the_password'", RelativeLayout.class);
    viewLayoutMimaRlPayThePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first and the activity's fields can still be
    // cleared below.
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty fields set in the constructor, so the activity holds no view references
    // after unbinding. The clickable views are still reachable here through the private fields.
    target.layoutWeixin = null;
    target.layoutHuancun = null;
    target.layoutMsg = null;
    target.layout_mima = null;
    target.tvMobile = null;
    target.tvMsgWeixin = null;
    target.layout_shouji = null;
    target.huancunScoretip = null;
    target.layout_ltjl = null;
    target.rl_head = null;
    target.rl_nick_name = null;
    target.tv_nick_name = null;
    target.rl_autograph = null;
    target.tv_nick_qianming = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.rl_drivi_time = null;
    target.tv_drivie_age = null;
    target.rl_address = null;
    target.layout_mima_rl_pay_the_password = null;

    // Removing each listener breaks the view-to-listener-to-activity chain the anonymous listeners
    // create. The order differs from the binding order, which does not matter because each row is
    // handled on its own.
    viewLayoutMima.setOnClickListener(null);
    viewLayoutMima = null;
    viewRlHead.setOnClickListener(null);
    viewRlHead = null;
    viewRlNickName.setOnClickListener(null);
    viewRlNickName = null;
    viewRlAutograph.setOnClickListener(null);
    viewRlAutograph = null;
    viewRlSex.setOnClickListener(null);
    viewRlSex = null;
    viewRlDriviTime.setOnClickListener(null);
    viewRlDriviTime = null;
    viewLayoutMsg.setOnClickListener(null);
    viewLayoutMsg = null;
    viewLayoutShouji.setOnClickListener(null);
    viewLayoutShouji = null;
    viewLayoutWeixin.setOnClickListener(null);
    viewLayoutWeixin = null;
    viewLayoutHuancun.setOnClickListener(null);
    viewLayoutHuancun = null;
    viewLayoutLtjl.setOnClickListener(null);
    viewLayoutLtjl = null;
    viewLayoutMimaRlPayThePassword.setOnClickListener(null);
    viewLayoutMimaRlPayThePassword = null;
    // Each private reference is nulled right after its listener is removed, so this binding holds
    // no views once unbind returns.
    viewRlAddress.setOnClickListener(null);
    viewRlAddress = null;
  }
}
