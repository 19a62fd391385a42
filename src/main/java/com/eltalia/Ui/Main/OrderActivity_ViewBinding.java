/*
 * Connects OrderActivity to its views under a root view: each view is looked up by id, stored into
 * the activity's field where it has one, and for rows given a listener that forwards the tapped
 * view to onViewClicked, which must tell rows apart by id. Six rows and six score TextViews become
 * activity fields, while three rows only get listeners. The clickable views are also held here so
 * unbind can clear both the activity's fields and every listener. Binding must happen after the
 * activity's layout is in place.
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
 * Binds the rows and score tips of OrderActivity and routes clicks on the nine entry rows to
 * onViewClicked.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second unbind.
   */
  private OrderActivity target;

  /**
   * These nine fields hold the clickable views only so unbind can remove their listeners; nothing
   * else here reads them.
   */
  private View viewLayoutMedal;

  private View viewMemberRl;

  private View viewSubscribeRl;

  private View viewLayoutSheetMetalSprayPaint;

  private View viewLayoutAutoInsurance;

  private View viewLayoutIllegal;

  private View viewLayoutDecision;

  private View viewLayoutMiaosha;

  private View viewLayoutZongchou;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    // Assigned first so unbind can later tell whether binding is still active.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is missing
    // from the layout, so removing a row from the XML breaks binding at runtime.
    view = Utils.findRequiredView(source, R.id.layout_medal, "field 'layoutMedal' and method 'onViewClicked'");
    // castView throws if the view is not a RelativeLayout, so the layout's view type must match
    // the field.
    target.layoutMedal = Utils.castView(view, R.id.layout_medal, "field 'layoutMedal'", RelativeLayout.class);
    viewLayoutMedal = view;
    // The debouncing listener drops further taps until the main thread re-enables clicks, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sheet_metal_spray_paint, "field 'layoutSheetMetalSprayPaint' and method 'onViewClicked'");
    target.layoutSheetMetalSprayPaint = Utils.castView(view, R.id.layout_sheet_metal_spray_paint, "field 'layoutSheetMetalSprayPaint'", RelativeLayout.class);
    viewLayoutSheetMetalSprayPaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_auto_insurance, "field 'layoutAutoInsurance' and method 'onViewClicked'");
    target.layoutAutoInsurance = Utils.castView(view, R.id.layout_auto_insurance, "field 'layoutAutoInsurance'", RelativeLayout.class);
    viewLayoutAutoInsurance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_illegal, "field 'layoutIllegal' and method 'onViewClicked'");
    target.layoutIllegal = Utils.castView(view, R.id.layout_illegal, "field 'layoutIllegal'", RelativeLayout.class);
    viewLayoutIllegal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_rl, "field 'layoutMember' and method 'onViewClicked'");
    target.layoutMember = Utils.castView(view, R.id.member_rl, "field 'layoutMember'", RelativeLayout.class);
    viewMemberRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_rl, "field 'layoutSubscribe' and method 'onViewClicked'");
    target.layoutSubscribe = Utils.castView(view, R.id.subscribe_rl, "field 'layoutSubscribe'", RelativeLayout.class);
    viewSubscribeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Score tip views are bound as fields only; they get no listener, so unbind has none to clear
    // for them.
    target.jszScoretipsubscribe = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_subscribe, "field 'jszScoretipsubscribe'", TextView.class);
    target.jszScoretipmember = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_member, "field 'jszScoretipmember'", TextView.class);
    target.jszScoretipSheetMetalSprayPaint = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_sheet_metal_spray_paint, "field 'jszScoretipSheetMetalSprayPaint'", TextView.class);
    target.jszScoretipIllegal = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_illegal, "field 'jszScoretipIllegal'", TextView.class);
    target.jszScoretipAutoInsurance = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_auto_insurance, "field 'jszScoretipAutoInsurance'", TextView.class);
    target.jszScoretipMore = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip_more, "field 'jszScoretipMore'", TextView.class);
    // These three rows have no activity field; the binding keeps the only reference to them.
    view = Utils.findRequiredView(source, R.id.layout_decision, "method 'onViewClicked'");
    viewLayoutDecision = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_miaosha, "method 'onViewClicked'");
    viewLayoutMiaosha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zongchou, "method 'onViewClicked'");
    viewLayoutZongchou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer reaches views of a torn-down layout; any
    // access afterwards sees null.
    target.layoutMedal = null;
    target.layoutSheetMetalSprayPaint = null;
    target.layoutAutoInsurance = null;
    target.layoutIllegal = null;
    target.layoutMember = null;
    target.layoutSubscribe = null;
    target.jszScoretipsubscribe = null;
    target.jszScoretipmember = null;
    target.jszScoretipSheetMetalSprayPaint = null;
    target.jszScoretipIllegal = null;
    target.jszScoretipAutoInsurance = null;
    target.jszScoretipMore = null;

    // Removing each listener drops the anonymous classes that capture target, then the view
    // references themselves are released.
    viewLayoutMedal.setOnClickListener(null);
    viewLayoutMedal = null;
    viewMemberRl.setOnClickListener(null);
    viewMemberRl = null;
    viewSubscribeRl.setOnClickListener(null);
    viewSubscribeRl = null;
    viewLayoutSheetMetalSprayPaint.setOnClickListener(null);
    viewLayoutSheetMetalSprayPaint = null;
    viewLayoutAutoInsurance.setOnClickListener(null);
    viewLayoutAutoInsurance = null;
    viewLayoutIllegal.setOnClickListener(null);
    viewLayoutIllegal = null;
    viewLayoutDecision.setOnClickListener(null);
    viewLayoutDecision = null;
    viewLayoutMiaosha.setOnClickListener(null);
    viewLayoutMiaosha = null;
    viewLayoutZongchou.setOnClickListener(null);
    viewLayoutZongchou = null;
  }
}
