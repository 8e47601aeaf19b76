/*
 * Binds each view field of SendOrderDescActivity to the view with the matching id inside a source
 * view, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as the source and delegates to the two-argument constructor, which stores
 * the target and then fills each field. unbind works only once: it drops the stored target first,
 * so a second call finds null and throws. Both constructors are marked to run on the UI thread.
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

public class SendOrderDescActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; the null value is how a repeated unbind is
   * detected.
   */
  private SendOrderDescActivity target;

  @UiThread
  public SendOrderDescActivity_ViewBinding(SendOrderDescActivity target) {
    // The decor view is the root of the whole window, so ids in both the toolbar and the content
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendOrderDescActivity_ViewBinding(SendOrderDescActivity target, View source) {
    // The target is stored before any lookup, so unbind has something to clear even for an
    // instance that was fully built.
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; if the view is absent or
    // of another class it throws, naming the quoted field in its message.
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
    // ytsl, ktch, thry and the later yddd are bound as EditText, so the activity can read typed
    // text from them; the other data rows here are TextView.
    target.ytsl = Utils.findRequiredViewAsType(source, R.id.ytsl, "field 'ytsl'", EditText.class);
    target.ktch = Utils.findRequiredViewAsType(source, R.id.ktch, "field 'ktch'", EditText.class);
    target.thry = Utils.findRequiredViewAsType(source, R.id.thry, "field 'thry'", EditText.class);
    target.stsl = Utils.findRequiredViewAsType(source, R.id.stsl, "field 'stsl'", TextView.class);
    target.thch = Utils.findRequiredViewAsType(source, R.id.thch, "field 'thch'", TextView.class);
    target.ccdh = Utils.findRequiredViewAsType(source, R.id.ccdh, "field 'ccdh'", TextView.class);
    target.ccsj = Utils.findRequiredViewAsType(source, R.id.ccsj, "field 'ccsj'", TextView.class);
    // Each of rl_send, rl_query and rl_cancle is a LinearLayout bound just after its buttons, with
    // bt1_back, bt2_back and bt3_back one per group.
    target.btSend = Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'btSend'", Button.class);
    target.bt1Back = Utils.findRequiredViewAsType(source, R.id.bt1_back, "field 'bt1Back'", Button.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", LinearLayout.class);
    target.bt2Back = Utils.findRequiredViewAsType(source, R.id.bt2_back, "field 'bt2Back'", Button.class);
    target.rlQuery = Utils.findRequiredViewAsType(source, R.id.rl_query, "field 'rlQuery'", LinearLayout.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.bt3Back = Utils.findRequiredViewAsType(source, R.id.bt3_back, "field 'bt3Back'", Button.class);
    target.rlCancle = Utils.findRequiredViewAsType(source, R.id.rl_cancle, "field 'rlCancle'", LinearLayout.class);
    target.lStsl = Utils.findRequiredViewAsType(source, R.id.l_stsl, "field 'lStsl'", LinearLayout.class);
    target.lThch = Utils.findRequiredViewAsType(source, R.id.l_thch, "field 'lThch'", LinearLayout.class);
    target.lCcdh = Utils.findRequiredViewAsType(source, R.id.l_ccdh, "field 'lCcdh'", LinearLayout.class);
    target.lCcsj = Utils.findRequiredViewAsType(source, R.id.l_ccsj, "field 'lCcsj'", LinearLayout.class);
    // spinner, spinner01 and the later ydddno are Spinner views; a wrong widget type under these
    // ids fails the cast at bind time.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.spinner01 = Utils.findRequiredViewAsType(source, R.id.spinner01, "field 'spinner01'", Spinner.class);
    target.lwYtsl = Utils.findRequiredViewAsType(source, R.id.lw_ytsl, "field 'lwYtsl'", LinearLayout.class);
    target.llKtch = Utils.findRequiredViewAsType(source, R.id.ll_ktch, "field 'llKtch'", LinearLayout.class);
    target.ytsl1 = Utils.findRequiredViewAsType(source, R.id.ytsl1, "field 'ytsl1'", TextView.class);
    target.lYtsl1 = Utils.findRequiredViewAsType(source, R.id.l_ytsl1, "field 'lYtsl1'", LinearLayout.class);
    target.btBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'btBack'", Button.class);
    target.ydddno = Utils.findRequiredViewAsType(source, R.id.ydddno, "field 'ydddno'", Spinner.class);
    target.yddd = Utils.findRequiredViewAsType(source, R.id.yddd, "field 'yddd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target has been
    // nulled.
    SendOrderDescActivity target = this.target;
    // A second call to unbind lands here, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is set back to null, so the activity stops holding the
    // view hierarchy; code that uses these fields after unbind gets null.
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
    target.stsl = null;
    target.thch = null;
    target.ccdh = null;
    target.ccsj = null;
    target.btSend = null;
    target.bt1Back = null;
    target.rlSend = null;
    target.bt2Back = null;
    target.rlQuery = null;
    target.btCancel = null;
    target.bt3Back = null;
    target.rlCancle = null;
    target.lStsl = null;
    target.lThch = null;
    target.lCcdh = null;
    target.lCcsj = null;
    target.spinner = null;
    target.spinner01 = null;
    target.lwYtsl = null;
    target.llKtch = null;
    target.ytsl1 = null;
    target.lYtsl1 = null;
    target.btBack = null;
    target.ydddno = null;
    target.yddd = null;
  }
}
