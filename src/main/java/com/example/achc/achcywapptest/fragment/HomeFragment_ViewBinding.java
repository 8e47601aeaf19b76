/*
 * Connects HomeFragment's view fields to the views of its inflated layout and releases them again.
 * The constructor looks up each id in source and assigns it to the matching field of the target,
 * failing with an exception that names the field when a view is missing or of the wrong type.
 * unbind must be called once, after the constructor: it first forgets the target, then sets every
 * field back to null, so a second call throws. ButterKnife.bind in HomeFragment creates this
 * binding, and onDestroyView calls unbind.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private HomeFragment target;

  /**
   * Must run on the UI thread because it reads views; the string argument is used only in the
   * error message when a lookup fails.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing or mistyped id stops the constructor and
    // the fields after it stay unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pushImage = Utils.findRequiredViewAsType(source, R.id.push_image, "field 'pushImage'", ImageView.class);
    target.pushText = Utils.findRequiredViewAsType(source, R.id.push_text, "field 'pushText'", TextView.class);
    target.push = Utils.findRequiredViewAsType(source, R.id.push, "field 'push'", LinearLayout.class);
    target.pushDate = Utils.findRequiredViewAsType(source, R.id.push_date, "field 'pushDate'", TextView.class);
    target.push1 = Utils.findRequiredViewAsType(source, R.id.push1, "field 'push1'", LinearLayout.class);
    target.pushKkd = Utils.findRequiredViewAsType(source, R.id.push_kkd, "field 'pushKkd'", TextView.class);
    target.pushZrfh = Utils.findRequiredViewAsType(source, R.id.push_zrfh, "field 'pushZrfh'", TextView.class);
    target.pushYkwt = Utils.findRequiredViewAsType(source, R.id.push_ykwt, "field 'pushYkwt'", TextView.class);
    target.pushByfh = Utils.findRequiredViewAsType(source, R.id.push_byfh, "field 'pushByfh'", TextView.class);
    target.tvCreateentrust = Utils.findRequiredViewAsType(source, R.id.tv_createentrust, "field 'tvCreateentrust'", TextView.class);
    target.tvSendentrust = Utils.findRequiredViewAsType(source, R.id.tv_sendentrust, "field 'tvSendentrust'", TextView.class);
    target.tvCancelentrust = Utils.findRequiredViewAsType(source, R.id.tv_cancelentrust, "field 'tvCancelentrust'", TextView.class);
    target.tvQueryentrust = Utils.findRequiredViewAsType(source, R.id.tv_queryentrust, "field 'tvQueryentrust'", TextView.class);
    target.tvChfhl = Utils.findRequiredViewAsType(source, R.id.tv_chfhl, "field 'tvChfhl'", TextView.class);
    target.tvCxjcl = Utils.findRequiredViewAsType(source, R.id.tv_cxjcl, "field 'tvCxjcl'", TextView.class);
    target.pushRemind = Utils.findRequiredViewAsType(source, R.id.push_remind, "field 'pushRemind'", TextView.class);
    target.push2 = Utils.findRequiredViewAsType(source, R.id.push2, "field 'push2'", LinearLayout.class);
    target.tvDzd = Utils.findRequiredViewAsType(source, R.id.tv_dzd, "field 'tvDzd'", TextView.class);
    target.tvHyd = Utils.findRequiredViewAsType(source, R.id.tv_hyd, "field 'tvHyd'", TextView.class);
    target.tvWlmx = Utils.findRequiredViewAsType(source, R.id.tv_wlmx, "field 'tvWlmx'", TextView.class);
    target.etYijian = Utils.findRequiredViewAsType(source, R.id.et_yijian, "field 'etYijian'", EditText.class);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    target.rlYijian = Utils.findRequiredViewAsType(source, R.id.rl_yijian, "field 'rlYijian'", RelativeLayout.class);
    target.btFasong = Utils.findRequiredViewAsType(source, R.id.bt_fasong, "field 'btFasong'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the destroyed view hierarchy be released while the
    // fragment object lives on; any later read of these fields sees null.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.pushImage = null;
    target.pushText = null;
    target.push = null;
    target.pushDate = null;
    target.push1 = null;
    target.pushKkd = null;
    target.pushZrfh = null;
    target.pushYkwt = null;
    target.pushByfh = null;
    target.tvCreateentrust = null;
    target.tvSendentrust = null;
    target.tvCancelentrust = null;
    target.tvQueryentrust = null;
    target.tvChfhl = null;
    target.tvCxjcl = null;
    target.pushRemind = null;
    target.push2 = null;
    target.tvDzd = null;
    target.tvHyd = null;
    target.tvWlmx = null;
    target.etYijian = null;
    target.idEditorDetailFontCount = null;
    target.rlYijian = null;
    target.btFasong = null;
  }
}
