/*
 * Binds a ForgetActivity's phone input, its two buttons and the toolbar views to the activity's
 * fields through Butter Knife, and unbind clears those same seven fields. Lookups run once, in the
 * constructor, and a binding may be unbound only one time.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Searches from the window's decor view, which holds the layout only after the content view is
    // set, so this needs to run after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when an ID is missing or its view
    // has another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSure = Utils.findRequiredViewAsType(source, R.id.et_sure, "field 'etSure'", Button.class);
    target.etReturnmain = Utils.findRequiredViewAsType(source, R.id.et_returnmain, "field 'etReturnmain'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The instance field is cleared before the views, so a repeated call trips the check above.
    this.target = null;

    target.etPhone = null;
    target.etSure = null;
    target.etReturnmain = null;
    target.toolbar = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
  }
}
