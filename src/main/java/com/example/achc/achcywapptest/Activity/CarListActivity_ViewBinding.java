/*
 * Binds the six view fields of a CarListActivity, a list view, a text view and the toolbar
 * widgets, and nulls them on unbind. Lookups run in order on construction; any missing id aborts
 * with an exception naming the field.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.view.XListView;

public class CarListActivity_ViewBinding implements Unbinder {
  private CarListActivity target;

  @UiThread
  public CarListActivity_ViewBinding(CarListActivity target) {
    // Uses the window's decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarListActivity_ViewBinding(CarListActivity target, View source) {
    this.target = target;

    // tv_carlist has to be an XListView in the layout for this typed lookup to succeed.
    target.tvCarlist = Utils.findRequiredViewAsType(source, R.id.tv_carlist, "field 'tvCarlist'", XListView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListActivity target = this.target;
    // Repeat calls throw, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarlist = null;
    target.tvNodata2 = null;
    target.toolbar = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
  }
}
