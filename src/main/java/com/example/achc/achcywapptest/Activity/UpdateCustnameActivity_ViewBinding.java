/*
 * Links the views of an UpdateCustnameActivity to its fields, and later unlinks them. The
 * constructor looks up each view by id inside a source view and stores it on the activity.
 * unbind() nulls those same fields and may succeed only once per binding object.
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

public class UpdateCustnameActivity_ViewBinding implements Unbinder {
  private UpdateCustnameActivity target;

  @UiThread
  public UpdateCustnameActivity_ViewBinding(UpdateCustnameActivity target) {
    // The window's decor view is the lookup root, so the activity's content must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCustnameActivity_ViewBinding(UpdateCustnameActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.upCustname = Utils.findRequiredViewAsType(source, R.id.up_custname, "field 'upCustname'", Button.class);
    target.pernrName = Utils.findRequiredViewAsType(source, R.id.pernr_name, "field 'pernrName'", EditText.class);
    target.custName = Utils.findRequiredViewAsType(source, R.id.cust_name, "field 'custName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCustnameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets means a second unbind() hits the null check above
    // and throws instead of silently repeating.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.upCustname = null;
    target.pernrName = null;
    target.custName = null;
  }
}
