/*
 * Links an YesterdayCarFhListActivity's toolbar views, three summary text views and an expandable
 * list to its fields, then unlinks them. The constructor does all lookups against one root view,
 * and unbind() clears the same fields. A binding object serves exactly one bind/unbind cycle.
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

public class YesterdayCarFhListActivity_ViewBinding implements Unbinder {
  private YesterdayCarFhListActivity target;

  @UiThread
  public YesterdayCarFhListActivity_ViewBinding(YesterdayCarFhListActivity target) {
    // The decor view is the root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YesterdayCarFhListActivity_ViewBinding(YesterdayCarFhListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, using the quoted field name
    // in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.tvYesterdayfhdate = Utils.findRequiredViewAsType(source, R.id.tv_yesterdayfhdate, "field 'tvYesterdayfhdate'", TextView.class);
    target.tvYesterdayfhnum = Utils.findRequiredViewAsType(source, R.id.tv_yesterdayfhnum, "field 'tvYesterdayfhnum'", TextView.class);
    target.tvCustomname = Utils.findRequiredViewAsType(source, R.id.tv_customname, "field 'tvCustomname'", TextView.class);
    // lv must be an ExpandableListView or a subclass of it for the type check to pass.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YesterdayCarFhListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields turns any second unbind() call into an
    // IllegalStateException.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.back = null;
    target.toolbarRightFrame = null;
    target.tvYesterdayfhdate = null;
    target.tvYesterdayfhnum = null;
    target.tvCustomname = null;
    target.lv = null;
  }
}
