/*
 * Links six view fields of a CustnameListActivity, toolbar parts, the XListView tvCustnamelist and
 * the text tvNodata2, to their ids, and nulls them on unbind. A missing view or a view of the
 * wrong class stops construction with an exception that names the field.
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

public class CustnameListActivity_ViewBinding implements Unbinder {
  private CustnameListActivity target;

  @UiThread
  public CustnameListActivity_ViewBinding(CustnameListActivity target) {
    // Lookups run against the decor view, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustnameListActivity_ViewBinding(CustnameListActivity target, View source) {
    this.target = target;

    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_custnamelist must resolve to an XListView for this cast to pass.
    target.tvCustnamelist = Utils.findRequiredViewAsType(source, R.id.tv_custnamelist, "field 'tvCustnamelist'", XListView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustnameListActivity target = this.target;
    // Single use: once target is cleared below, calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightFrame = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvCustnamelist = null;
    target.tvNodata2 = null;
    target.back = null;
  }
}
