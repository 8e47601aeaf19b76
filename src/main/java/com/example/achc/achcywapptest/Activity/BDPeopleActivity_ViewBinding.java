/*
 * Fills the seven view fields of a BDPeopleActivity from its layout and clears them on unbind.
 * Each required lookup takes an id, a field description for the error message and the class to
 * cast to; a missing or mistyped view stops the binding with an exception.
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

public class BDPeopleActivity_ViewBinding implements Unbinder {
  private BDPeopleActivity target;

  @UiThread
  public BDPeopleActivity_ViewBinding(BDPeopleActivity target) {
    // Lookups start from the decor view, so setContentView must have been called on the activity
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDPeopleActivity_ViewBinding(BDPeopleActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.peopleName = Utils.findRequiredViewAsType(source, R.id.people_name, "field 'peopleName'", EditText.class);
    target.peopleNo = Utils.findRequiredViewAsType(source, R.id.people_no, "field 'peopleNo'", EditText.class);
    target.bdPeople = Utils.findRequiredViewAsType(source, R.id.bd_people, "field 'bdPeople'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDPeopleActivity target = this.target;
    // Only the first unbind succeeds; target is nulled right after this check, so later calls
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.peopleName = null;
    target.peopleNo = null;
    target.bdPeople = null;
  }
}
