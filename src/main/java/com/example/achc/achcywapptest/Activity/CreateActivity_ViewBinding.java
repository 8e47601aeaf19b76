/*
 * Binds thirteen view fields of a CreateActivity, the toolbar widgets, several text inputs, three
 * buttons and one untyped view, to their layout ids, and clears them all on unbind. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument constructor, which performs the lookups in order and stops at the first missing or
 * mistyped view.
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

public class CreateActivity_ViewBinding implements Unbinder {
  private CreateActivity target;

  @UiThread
  public CreateActivity_ViewBinding(CreateActivity target) {
    // The activity's content view must be set before this runs, since lookups happen immediately.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateActivity_ViewBinding(CreateActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etNpwd = Utils.findRequiredViewAsType(source, R.id.et_npwd, "field 'etNpwd'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etRnpwd = Utils.findRequiredViewAsType(source, R.id.et_rnpwd, "field 'etRnpwd'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    // etGetyam, etReturnmain and etRigster are looked up as Button, so the layout must hold Button
    // widgets under those ids.
    target.etGetyam = Utils.findRequiredViewAsType(source, R.id.et_getyam, "field 'etGetyam'", Button.class);
    target.etReturnmain = Utils.findRequiredViewAsType(source, R.id.et_returnmain, "field 'etReturnmain'", Button.class);
    target.etRigster = Utils.findRequiredViewAsType(source, R.id.et_rigster, "field 'etRigster'", Button.class);
    // No cast here: view accepts whatever View the layout has under this id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateActivity target = this.target;
    // Guards the single-use contract: target is cleared below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.back = null;
    target.etPhone = null;
    target.etNpwd = null;
    target.etYzm = null;
    target.etRnpwd = null;
    target.etUsername = null;
    target.etGetyam = null;
    target.etReturnmain = null;
    target.etRigster = null;
    target.view = null;
  }
}
