/*
 * Connects the view fields of a BDCarActivity to widgets in its layout, and clears them again on
 * unbind. The one-argument constructor searches the activity's window and hands off to the
 * two-argument one, which looks up every id and casts the result to the field's declared type.
 * After unbind the activity's view fields are null, so it belongs at the end of the activity's use
 * of its views.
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

public class BDCarActivity_ViewBinding implements Unbinder {
  private BDCarActivity target;

  @UiThread
  public BDCarActivity_ViewBinding(BDCarActivity target) {
    // The decor view is the root of the whole window, so the activity's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDCarActivity_ViewBinding(BDCarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.truckNo = Utils.findRequiredViewAsType(source, R.id.truck_no, "field 'truckNo'", EditText.class);
    target.truckName = Utils.findRequiredViewAsType(source, R.id.truck_name, "field 'truckName'", EditText.class);
    target.bdTruck = Utils.findRequiredViewAsType(source, R.id.bd_truck, "field 'bdTruck'", Button.class);
    target.bdUpdatetruck = Utils.findRequiredViewAsType(source, R.id.bd_updatetruck, "field 'bdUpdatetruck'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDCarActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarRightFrame = null;
    target.toolbarTitle = null;
    target.truckNo = null;
    target.truckName = null;
    target.bdTruck = null;
    target.bdUpdatetruck = null;
    target.back = null;
  }
}
