/*
 * Binds GuideActivity's seven view fields to views found by id inside a source view, and clears
 * them again. The constructor stores the target and looks up the pager and the six indicators
 * through Utils.findRequiredViewAsType. The text argument names the field for that call's error
 * message. unbind nulls the target reference and every bound field.
 */
package com.valroro.qljsq.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.valroro.qljsq.R;

import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {
  public GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guideVp = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'guideVp'", ViewPager.class);
    target.guideIndicator1 = Utils.findRequiredViewAsType(source, R.id.guide_indicator1, "field 'guideIndicator1'", TextView.class);
    target.guideIndicator2 = Utils.findRequiredViewAsType(source, R.id.guide_indicator2, "field 'guideIndicator2'", TextView.class);
    target.guideIndicator3 = Utils.findRequiredViewAsType(source, R.id.guide_indicator3, "field 'guideIndicator3'", TextView.class);
    target.guideIndicator4 = Utils.findRequiredViewAsType(source, R.id.guide_indicator4, "field 'guideIndicator4'", TextView.class);
    target.guideIndicator5 = Utils.findRequiredViewAsType(source, R.id.guide_indicator5, "field 'guideIndicator5'", TextView.class);
    target.guideIndicator6 = Utils.findRequiredViewAsType(source, R.id.guide_indicator6, "field 'guideIndicator6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVp = null;
    target.guideIndicator1 = null;
    target.guideIndicator2 = null;
    target.guideIndicator3 = null;
    target.guideIndicator4 = null;
    target.guideIndicator5 = null;
    target.guideIndicator6 = null;
  }
}
