/*
 * Binds QueryFhListActivity's ten annotated view fields. The constructor looks up each id under a
 * root view and assigns the typed view to the matching field. unbind sets all ten fields and its
 * own target reference to null. Binding must come after the activity's content view is set, and
 * unbind may run only once.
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

public class QueryFhListActivity_ViewBinding implements Unbinder {
  private QueryFhListActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  @UiThread
  public QueryFhListActivity_ViewBinding(QueryFhListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryFhListActivity_ViewBinding(QueryFhListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout must contain all ten ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvHistoryfh = Utils.findRequiredViewAsType(source, R.id.tv_historyfh, "field 'tvHistoryfh'", TextView.class);
    target.tvYesfh = Utils.findRequiredViewAsType(source, R.id.tv_yesfh, "field 'tvYesfh'", TextView.class);
    target.tvMonthfh = Utils.findRequiredViewAsType(source, R.id.tv_monthfh, "field 'tvMonthfh'", TextView.class);
    target.tvListview = Utils.findRequiredViewAsType(source, R.id.tv_listview, "field 'tvListview'", XListView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.tvCurrentdate = Utils.findRequiredViewAsType(source, R.id.tv_currentdate, "field 'tvCurrentdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw instead of writing nulls into
    // the activity again.
    QueryFhListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.tvHistoryfh = null;
    target.tvYesfh = null;
    target.tvMonthfh = null;
    target.tvListview = null;
    target.tvNodata = null;
    target.tvCurrentdate = null;
  }
}
