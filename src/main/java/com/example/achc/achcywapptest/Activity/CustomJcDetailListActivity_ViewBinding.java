/*
 * Binds eight view fields of a CustomJcDetailListActivity, toolbar parts, an ExpandableListView
 * and three text views, to their layout ids, and clears them on unbind. The two-argument
 * constructor does the lookups against any root view; the one-argument form passes the window's
 * decor view.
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

public class CustomJcDetailListActivity_ViewBinding implements Unbinder {
  private CustomJcDetailListActivity target;

  @UiThread
  public CustomJcDetailListActivity_ViewBinding(CustomJcDetailListActivity target) {
    // The content view must be set first, since this resolves every id straight away.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomJcDetailListActivity_ViewBinding(CustomJcDetailListActivity target, View source) {
    this.target = target;

    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // lv is typed as the platform ExpandableListView, so the id lv must refer to one or a
    // subclass.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
    target.tvJccustomname = Utils.findRequiredViewAsType(source, R.id.tv_jccustomname, "field 'tvJccustomname'", TextView.class);
    target.tvKkd = Utils.findRequiredViewAsType(source, R.id.tv_kkd, "field 'tvKkd'", TextView.class);
    target.tvYkwt = Utils.findRequiredViewAsType(source, R.id.tv_ykwt, "field 'tvYkwt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomJcDetailListActivity target = this.target;
    // target is nulled right below, so calling unbind a second time ends in IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightFrame = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.lv = null;
    target.tvJccustomname = null;
    target.tvKkd = null;
    target.tvYkwt = null;
    target.back = null;
  }
}
