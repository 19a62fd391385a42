/*
 * Connects MeActivity's annotated fields and its click handler to the views in its layout. The
 * constructor looks up each id under a root view and assigns typed references into the activity's
 * fields. For the twelve clickable ids it installs a debouncing listener that forwards to
 * target.onClick, and it keeps its own reference to each of those twelve views. unbind reverses
 * this once: it nulls every field, detaches each listener and drops its own references, and a
 * second call throws. Construction must happen after the activity's layout is set, because every
 * lookup is required and fails when the id is absent.
 */
package com.eltalia.Ui.Main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;

public class MeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MeActivity target;

  /**
   * Views that received click listeners, held so unbind can detach those listeners later.
   */
  private View layoutInfoView;
  private View llYhqView;
  private View llJfView;
  private View layoutJszView;
  private View layoutMyCarView;
  private View layoutSaoyisaoView;
  private View layoutMedalView;
  private View layoutMyMiView;
  private View layoutAboutView;
  private View tvXinmiView;
  private View layoutMyHuiyuanView;
  private View layoutHaoyouView;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so views can be looked up in any view tree that contains these ids.
   * target is final so the anonymous listeners can capture it.
   */
  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable lookup below.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent, and fails likewise when the view is not of the given class. A layout change
    // therefore surfaces here rather than as a later null.
    target.mTouxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'mTouxiang'", CircleImageView.class);
    target.mTvImg = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'mTvImg'", ImageView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    target.mTouxiangMore = Utils.findRequiredViewAsType(source, R.id.touxiang_more, "field 'mTouxiangMore'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'mTel'", TextView.class);
    // Clickable ids are fetched untyped first, so the same View can be cast into the field, stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo' and method 'onClick'");
    target.mLayoutInfo = Utils.castView(view, R.id.layout_info, "field 'mLayoutInfo'", RelativeLayout.class);
    layoutInfoView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread after the previous one. A rapid double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.mXingbi = Utils.findRequiredViewAsType(source, R.id.xingbi, "field 'mXingbi'", TextView.class);
    target.mLlXb = Utils.findRequiredViewAsType(source, R.id.ll_xb, "field 'mLlXb'", LinearLayout.class);
    target.mYouhuijuan = Utils.findRequiredViewAsType(source, R.id.youhuijuan, "field 'mYouhuijuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_yhq, "field 'mLlYhq' and method 'onClick'");
    target.mLlYhq = Utils.castView(view, R.id.ll_yhq, "field 'mLlYhq'", LinearLayout.class);
    llYhqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mJifen = Utils.findRequiredViewAsType(source, R.id.jifen, "field 'mJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jf, "field 'mLlJf' and method 'onClick'");
    target.mLlJf = Utils.castView(view, R.id.ll_jf, "field 'mLlJf'", LinearLayout.class);
    llJfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener, so taps on them never reach onClick.
    target.mItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_linear_layout, "field 'mItemLinearLayout'", LinearLayout.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIv2'", ImageView.class);
    target.mJszLogo = Utils.findRequiredViewAsType(source, R.id.jsz_logo, "field 'mJszLogo'", ImageView.class);
    target.mJszMore = Utils.findRequiredViewAsType(source, R.id.jsz_more, "field 'mJszMore'", ImageView.class);
    target.mJszScoretip = Utils.findRequiredViewAsType(source, R.id.jsz_scoretip, "field 'mJszScoretip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_jsz, "field 'mLayoutJsz' and method 'onClick'");
    target.mLayoutJsz = Utils.castView(view, R.id.layout_jsz, "field 'mLayoutJsz'", RelativeLayout.class);
    layoutJszView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCarLogo = Utils.findRequiredViewAsType(source, R.id.car_logo, "field 'mCarLogo'", ImageView.class);
    target.mCarMore = Utils.findRequiredViewAsType(source, R.id.car_more, "field 'mCarMore'", ImageView.class);
    target.mCarScoretip = Utils.findRequiredViewAsType(source, R.id.car_scoretip, "field 'mCarScoretip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_car, "field 'mLayoutMyCar' and method 'onClick'");
    target.mLayoutMyCar = Utils.castView(view, R.id.layout_my_car, "field 'mLayoutMyCar'", RelativeLayout.class);
    layoutMyCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mJiantou = Utils.findRequiredViewAsType(source, R.id.jiantou, "field 'mJiantou'", ImageView.class);
    target.mCouponCount = Utils.findRequiredViewAsType(source, R.id.coupon_count, "field 'mCouponCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_saoyisao, "field 'mLayoutSaoyisao' and method 'onClick'");
    target.mLayoutSaoyisao = Utils.castView(view, R.id.layout_saoyisao, "field 'mLayoutSaoyisao'", RelativeLayout.class);
    layoutSaoyisaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConversionLogo = Utils.findRequiredViewAsType(source, R.id.conversion_logo, "field 'mConversionLogo'", ImageView.class);
    target.mConversionMore = Utils.findRequiredViewAsType(source, R.id.conversion_more, "field 'mConversionMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_medal, "field 'mLayoutMedal' and method 'onClick'");
    target.mLayoutMedal = Utils.castView(view, R.id.layout_medal, "field 'mLayoutMedal'", RelativeLayout.class);
    layoutMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMiLogo = Utils.findRequiredViewAsType(source, R.id.mi_logo, "field 'mMiLogo'", ImageView.class);
    target.mMiMore = Utils.findRequiredViewAsType(source, R.id.mi_more, "field 'mMiMore'", ImageView.class);
    target.mMiNew = Utils.findRequiredViewAsType(source, R.id.mi_new, "field 'mMiNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_mi, "field 'mLayoutMyMi' and method 'onClick'");
    target.mLayoutMyMi = Utils.castView(view, R.id.layout_my_mi, "field 'mLayoutMyMi'", RelativeLayout.class);
    layoutMyMiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAboutLogo = Utils.findRequiredViewAsType(source, R.id.about_logo, "field 'mAboutLogo'", ImageView.class);
    target.mAboutMore = Utils.findRequiredViewAsType(source, R.id.about_more, "field 'mAboutMore'", ImageView.class);
    // mImgNewAbout is declared as a plain View, so no cast is needed.
    target.mImgNewAbout = Utils.findRequiredView(source, R.id.img_new_about, "field 'mImgNewAbout'");
    view = Utils.findRequiredView(source, R.id.layout_about, "field 'mLayoutAbout' and method 'onClick'");
    target.mLayoutAbout = Utils.castView(view, R.id.layout_about, "field 'mLayoutAbout'", RelativeLayout.class);
    layoutAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a ScrollView; a layout with another container type at this id fails the type check.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_xinmi, "field 'mTvXinmi' and method 'onClick'");
    // tv_xinmi is a TextView but is still routed to onClick like the layout rows.
    target.mTvXinmi = Utils.castView(view, R.id.tv_xinmi, "field 'mTvXinmi'", TextView.class);
    tvXinmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_my_huiyuan and layout_haoyou have no field in the activity. Only a listener is set,
    // and the view is kept here so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.layout_my_huiyuan, "method 'onClick'");
    layoutMyHuiyuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_haoyou, "method 'onClick'");
    layoutHaoyouView = view;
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
    // Copies target to a local before the field is cleared, so the nulling below can still write
    // to the activity.
    MeActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the activity from holding its views after unbinding.
    target.mTouxiang = null;
    target.mTvImg = null;
    target.mRl = null;
    target.mTouxiangMore = null;
    target.mTvNickname = null;
    target.mTel = null;
    target.mLayoutInfo = null;
    target.mXingbi = null;
    target.mLlXb = null;
    target.mYouhuijuan = null;
    target.mLlYhq = null;
    target.mJifen = null;
    target.mLlJf = null;
    target.mItemLinearLayout = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mJszLogo = null;
    target.mJszMore = null;
    target.mJszScoretip = null;
    target.mLayoutJsz = null;
    target.mCarLogo = null;
    target.mCarMore = null;
    target.mCarScoretip = null;
    target.mLayoutMyCar = null;
    target.mLogo = null;
    target.mJiantou = null;
    target.mCouponCount = null;
    target.mLayoutSaoyisao = null;
    target.mConversionLogo = null;
    target.mConversionMore = null;
    target.mLayoutMedal = null;
    target.mMiLogo = null;
    target.mMiMore = null;
    target.mMiNew = null;
    target.mLayoutMyMi = null;
    target.mAboutLogo = null;
    target.mAboutMore = null;
    target.mImgNewAbout = null;
    target.mLayoutAbout = null;
    target.mLayoutContent = null;
    target.mTvXinmi = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener; the held reference is dropped after it.
    layoutInfoView.setOnClickListener(null);
    layoutInfoView = null;
    llYhqView.setOnClickListener(null);
    llYhqView = null;
    llJfView.setOnClickListener(null);
    llJfView = null;
    layoutJszView.setOnClickListener(null);
    layoutJszView = null;
    layoutMyCarView.setOnClickListener(null);
    layoutMyCarView = null;
    layoutSaoyisaoView.setOnClickListener(null);
    layoutSaoyisaoView = null;
    layoutMedalView.setOnClickListener(null);
    layoutMedalView = null;
    layoutMyMiView.setOnClickListener(null);
    layoutMyMiView = null;
    layoutAboutView.setOnClickListener(null);
    layoutAboutView = null;
    tvXinmiView.setOnClickListener(null);
    tvXinmiView = null;
    layoutMyHuiyuanView.setOnClickListener(null);
    layoutMyHuiyuanView = null;
    layoutHaoyouView.setOnClickListener(null);
    layoutHaoyouView = null;
  }
}
