/*
 * Binds a HomeActivity's radio group, its three radio buttons and the content frame to the
 * activity's fields through Butter Knife; unbind clears all five.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Every view is required: a missing ID or a view of another class throws instead of leaving a
    // field null.
    target.mainRadio = Utils.findRequiredViewAsType(source, R.id.main_radio, "field 'mainRadio'", RadioGroup.class);
    target.rbFunction = Utils.findRequiredViewAsType(source, R.id.rb_function, "field 'rbFunction'", RadioButton.class);
    target.rbSetting = Utils.findRequiredViewAsType(source, R.id.rb_setting, "field 'rbSetting'", RadioButton.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", RadioButton.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied locally so the fields can still be reset after the binding drops its own reference.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRadio = null;
    target.rbFunction = null;
    target.rbSetting = null;
    target.message = null;
    target.flContent = null;
  }
}
