/*
 * Binds seven view fields of a CarDetailListActivity, including the XListView tvCardetaillist and
 * the text tvNodata2, to their layout ids, and clears them on unbind. The one-argument constructor
 * searches the window's decor view; the two-argument one can bind against any view that contains
 * these ids.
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

public class CarDetailListActivity_ViewBinding implements Unbinder {
  private CarDetailListActivity target;

  @UiThread
  public CarDetailListActivity_ViewBinding(CarDetailListActivity target) {
    // Needs setContentView done beforehand, as every id is resolved immediately under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailListActivity_ViewBinding(CarDetailListActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.tvCarteam = Utils.findRequiredViewAsType(source, R.id.tv_carteam, "field 'tvCarteam'", TextView.class);
    // The widget under tv_cardetaillist must be an XListView or a subclass, or the typed lookup
    // throws.
    target.tvCardetaillist = Utils.findRequiredViewAsType(source, R.id.tv_cardetaillist, "field 'tvCardetaillist'", XListView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.tvCarteam = null;
    target.tvCardetaillist = null;
    target.tvNodata2 = null;
  }
}
