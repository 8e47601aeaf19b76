/*
 * Links the toolbar, place button and text views of an UpdateDeliveryActivity to its fields and
 * unlinks them again. Binding happens in the constructor, where each id is resolved under one root
 * view. unbind() hands the fields back to null and is single-use.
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

public class UpdateDeliveryActivity_ViewBinding implements Unbinder {
  private UpdateDeliveryActivity target;

  @UiThread
  public UpdateDeliveryActivity_ViewBinding(UpdateDeliveryActivity target) {
    // Resolves views under the window's decor view, so this must run after the activity's layout
    // is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeliveryActivity_ViewBinding(UpdateDeliveryActivity target, View source) {
    this.target = target;

    // Every required lookup fails with an exception, not a null, when its id is missing, so the
    // activity can rely on these fields being non-null between binding and unbind().
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bdExpectedplace = Utils.findRequiredViewAsType(source, R.id.bd_expectedplace, "field 'bdExpectedplace'", Button.class);
    target.etPlace = Utils.findRequiredViewAsType(source, R.id.et_place, "field 'etPlace'", EditText.class);
    // etBonus1 and etBonus2 are checked only as TextView; EditText is a TextView subclass, so
    // either an EditText or a plain TextView in the layout passes.
    target.etBonus1 = Utils.findRequiredViewAsType(source, R.id.et_bonus1, "field 'etBonus1'", TextView.class);
    target.etBonus2 = Utils.findRequiredViewAsType(source, R.id.et_bonus2, "field 'etBonus2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a repeated unbind() throw at the check above.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.bdExpectedplace = null;
    target.etPlace = null;
    target.etBonus1 = null;
    target.etBonus2 = null;
  }
}
