/*
 * Binds six view fields of a CustomListActivity, the toolbar widgets, the XListView tvListview and
 * the text tvNodata, to their ids, and clears them on unbind. Construction resolves them all at
 * once, and unbind may run only once.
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

public class CustomListActivity_ViewBinding implements Unbinder {
  private CustomListActivity target;

  @UiThread
  public CustomListActivity_ViewBinding(CustomListActivity target) {
    // Requires setContentView to have run, since the decor view is searched immediately.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomListActivity_ViewBinding(CustomListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    // The typed lookup needs an XListView under tv_listview, or it throws.
    target.tvListview = Utils.findRequiredViewAsType(source, R.id.tv_listview, "field 'tvListview'", XListView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomListActivity target = this.target;
    // Once target is cleared below, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.tvListview = null;
    target.tvNodata = null;
  }
}
