/*
 * Binds 25 view fields of SelectEntrustActivity from its layout and clears them again in unbind.
 * The constructor looks up each id under a root view and assigns the typed result to the field of
 * the same name. The one-argument form passes the window's decor view as that root. After unbind
 * the fields and the stored target are null, and a second call throws IllegalStateException.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.view.XListView;

public class SelectEntrustActivity_ViewBinding implements Unbinder {
  private SelectEntrustActivity target;

  /**
   * Delegates to the two-argument constructor, so both forms bind the same 25 fields.
   */
  @UiThread
  public SelectEntrustActivity_ViewBinding(SelectEntrustActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectEntrustActivity_ViewBinding(SelectEntrustActivity target, View source) {
    this.target = target;

    // These four toolbar ids are the same ones QueryFhListActivity's binding requires, so both
    // layouts must contain back, toolbarTitle, toolbarRightFrame and toolbar.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The start date and the end date each get a TextView, an EditText and an ImageButton, bound
    // as separate fields.
    target.tvStartdate = Utils.findRequiredViewAsType(source, R.id.tv_startdate, "field 'tvStartdate'", TextView.class);
    target.tvEnddate = Utils.findRequiredViewAsType(source, R.id.tv_enddate, "field 'tvEnddate'", TextView.class);
    target.etStartdate = Utils.findRequiredViewAsType(source, R.id.et_startdate, "field 'etStartdate'", EditText.class);
    target.btnstartdate = Utils.findRequiredViewAsType(source, R.id.btnstartdate, "field 'btnstartdate'", ImageButton.class);
    target.etEnddate = Utils.findRequiredViewAsType(source, R.id.et_enddate, "field 'etEnddate'", EditText.class);
    target.btnenddate = Utils.findRequiredViewAsType(source, R.id.btnenddate, "field 'btnenddate'", ImageButton.class);
    // etKhdh, etCpmc and etSearchfrmno are bound as EditText, so their layout views must be
    // EditText or a subclass.
    target.etKhdh = Utils.findRequiredViewAsType(source, R.id.et_khdh, "field 'etKhdh'", EditText.class);
    target.etCpmc = Utils.findRequiredViewAsType(source, R.id.et_cpmc, "field 'etCpmc'", EditText.class);
    target.etSearchfrmno = Utils.findRequiredViewAsType(source, R.id.et_searchfrmno, "field 'etSearchfrmno'", EditText.class);
    // Both RadioButtons and their RadioGroup are bound individually, so code can read either
    // button or the group.
    target.yxqflag = Utils.findRequiredViewAsType(source, R.id.yxqflag, "field 'yxqflag'", RadioButton.class);
    target.allflag = Utils.findRequiredViewAsType(source, R.id.allflag, "field 'allflag'", RadioButton.class);
    target.radioGroupflag = Utils.findRequiredViewAsType(source, R.id.radioGroupflag, "field 'radioGroupflag'", RadioGroup.class);
    target.btQuery = Utils.findRequiredViewAsType(source, R.id.bt_query, "field 'btQuery'", Button.class);
    // tvSelect is bound as a LinearLayout, not a TextView, so the view behind this id must be a
    // LinearLayout.
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", LinearLayout.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    target.tvSelview = Utils.findRequiredViewAsType(source, R.id.tv_selview, "field 'tvSelview'", XListView.class);
    // The four buttons are bound by their own ids; if any id is missing, construction throws
    // before the activity can use the others.
    target.btQuanxuan = Utils.findRequiredViewAsType(source, R.id.bt_quanxuan, "field 'btQuanxuan'", Button.class);
    target.btFanxuan = Utils.findRequiredViewAsType(source, R.id.bt_fanxuan, "field 'btFanxuan'", Button.class);
    target.btQuanbuxuan = Utils.findRequiredViewAsType(source, R.id.bt_quanbuxuan, "field 'btQuanbuxuan'", Button.class);
    target.btZhuxiao = Utils.findRequiredViewAsType(source, R.id.bt_zhuxiao, "field 'btZhuxiao'", Button.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and cleared before the fields are nulled, so the check above
    // catches any repeated call.
    SelectEntrustActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each of the 25 bound fields to null in the order they were bound, so the activity no
    // longer holds its views.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.tvStartdate = null;
    target.tvEnddate = null;
    target.etStartdate = null;
    target.btnstartdate = null;
    target.etEnddate = null;
    target.btnenddate = null;
    target.etKhdh = null;
    target.etCpmc = null;
    target.etSearchfrmno = null;
    target.yxqflag = null;
    target.allflag = null;
    target.radioGroupflag = null;
    target.btQuery = null;
    target.tvSelect = null;
    target.tvNodata2 = null;
    target.tvSelview = null;
    target.btQuanxuan = null;
    target.btFanxuan = null;
    target.btQuanbuxuan = null;
    target.btZhuxiao = null;
    target.rlCheck = null;
  }
}
