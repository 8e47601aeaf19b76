/*
 * Binds a HistoryFhListActivity's toolbar views and its ExpandableListView to the activity's
 * fields through Butter Knife, and unbind returns all five to null.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class HistoryFhListActivity_ViewBinding implements Unbinder {
  private HistoryFhListActivity target;

  @UiThread
  public HistoryFhListActivity_ViewBinding(HistoryFhListActivity target) {
    // Only valid once the content view is set, as the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryFhListActivity_ViewBinding(HistoryFhListActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Typed as ExpandableListView, so a layout that puts another view class under this ID makes
    // binding throw.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFhListActivity target = this.target;
    // Each binding can be unbound once; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.lv = null;
    target.toolbarRightFrame = null;
  }
}
