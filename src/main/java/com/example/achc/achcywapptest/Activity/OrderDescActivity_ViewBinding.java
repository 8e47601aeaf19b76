/*
 * Connects OrderDescActivity's view fields to its layout and later disconnects them. Each
 * constructor looks up every required id under a root view, checks it against the field's widget
 * type and assigns it to the activity's field. unbind clears every one of those fields and can run
 * only once per binding; the activity's layout must already be set when it is constructed.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

/**
 * Keeps the activity only between construction and unbind; the null target marks a binding that is
 * already cleared.
 */
public class OrderDescActivity_ViewBinding implements Unbinder {
  private OrderDescActivity target;

  @UiThread
  public OrderDescActivity_ViewBinding(OrderDescActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDescActivity_ViewBinding(OrderDescActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // of the expected class, so a layout change shows up at bind time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ddbh = Utils.findRequiredViewAsType(source, R.id.ddbh, "field 'ddbh'", TextView.class);
    target.yydw = Utils.findRequiredViewAsType(source, R.id.yydw, "field 'yydw'", TextView.class);
    target.khmc = Utils.findRequiredViewAsType(source, R.id.khmc, "field 'khmc'", TextView.class);
    target.khdh = Utils.findRequiredViewAsType(source, R.id.khdh, "field 'khdh'", TextView.class);
    target.cpmc = Utils.findRequiredViewAsType(source, R.id.cpmc, "field 'cpmc'", TextView.class);
    target.cpbh = Utils.findRequiredViewAsType(source, R.id.cpbh, "field 'cpbh'", TextView.class);
    target.zydd = Utils.findRequiredViewAsType(source, R.id.zydd, "field 'zydd'", TextView.class);
    target.ytsl = Utils.findRequiredViewAsType(source, R.id.ytsl, "field 'ytsl'", EditText.class);
    target.ktch = Utils.findRequiredViewAsType(source, R.id.ktch, "field 'ktch'", EditText.class);
    target.thry = Utils.findRequiredViewAsType(source, R.id.thry, "field 'thry'", EditText.class);
    target.klwtd = Utils.findRequiredViewAsType(source, R.id.klwtd, "field 'klwtd'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.lwYtsl = Utils.findRequiredViewAsType(source, R.id.lw_ytsl, "field 'lwYtsl'", LinearLayout.class);
    target.llKtch = Utils.findRequiredViewAsType(source, R.id.ll_ktch, "field 'llKtch'", LinearLayout.class);
    target.copysl = Utils.findRequiredViewAsType(source, R.id.copysl, "field 'copysl'", EditText.class);
    target.lwCopysl = Utils.findRequiredViewAsType(source, R.id.lw_copysl, "field 'lwCopysl'", LinearLayout.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
    // ydddno is the one Spinner field; the other inputs bound here are EditText, Button, TextView
    // or LinearLayout.
    target.ydddno = Utils.findRequiredViewAsType(source, R.id.ydddno, "field 'ydddno'", Spinner.class);
    target.yddd = Utils.findRequiredViewAsType(source, R.id.yddd, "field 'yddd'", EditText.class);
    target.btnXzyddd = Utils.findRequiredViewAsType(source, R.id.btn_xzyddd, "field 'btnXzyddd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDescActivity target = this.target;
    // A second unbind throws here. Clearing this.target first means the binding no longer holds
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set to null so the activity keeps no views after unbinding; any later access
    // to these fields sees null.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.ddbh = null;
    target.yydw = null;
    target.khmc = null;
    target.khdh = null;
    target.cpmc = null;
    target.cpbh = null;
    target.zydd = null;
    target.ytsl = null;
    target.ktch = null;
    target.thry = null;
    target.klwtd = null;
    target.cancel = null;
    target.lwYtsl = null;
    target.llKtch = null;
    target.copysl = null;
    target.lwCopysl = null;
    target.beizhu = null;
    target.ydddno = null;
    target.yddd = null;
    target.btnXzyddd = null;
  }
}
