/*
 * Copies eight views of a NotifyFragment's layout into its fields and clears them again, in
 * ButterKnife's Unbinder form. The constructor looks up each id in the source view and casts it to
 * the stated class. Utils.findRequiredViewAsType fails when an id is missing or the view has
 * another type. unbind nulls the same eight fields and may run only once per binding.
 */
package com.example.achc.achcywapptest.fragment;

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
import com.example.achc.achcywapptest.view.XListView;

public class NotifyFragment_ViewBinding implements Unbinder {
  private NotifyFragment target;

  /**
   * Runs on the UI thread and keeps the fragment in target so unbind can reach its fields later.
   */
  @UiThread
  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    // tv_messagelist is bound as the custom XListView, so the layout must use that class for this
    // id.
    target.tvMessagelist = Utils.findRequiredViewAsType(source, R.id.tv_messagelist, "field 'tvMessagelist'", XListView.class);
    target.msSearch = Utils.findRequiredViewAsType(source, R.id.ms_search, "field 'msSearch'", EditText.class);
    target.btnsearch = Utils.findRequiredViewAsType(source, R.id.btnsearch, "field 'btnsearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.tvNodata2 = null;
    target.tvMessagelist = null;
    target.msSearch = null;
    target.btnsearch = null;
  }
}
