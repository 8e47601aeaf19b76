/*
 * Connects each view field of WanglaimingxiActivity to the view with the matching id, and clears
 * those fields again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up every field as a required view of the stated type. unbind
 * nulls the activity's fields and the stored target, so calling it a second time throws
 * IllegalStateException.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class WanglaimingxiActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private WanglaimingxiActivity target;

    @UiThread
    public WanglaimingxiActivity_ViewBinding(WanglaimingxiActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WanglaimingxiActivity_ViewBinding(WanglaimingxiActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is missing or the
        // view is not of the stated type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvStartdate = Utils.findRequiredViewAsType(source, R.id.tv_startdate, "field 'tvStartdate'", TextView.class);
        target.tvEnddate = Utils.findRequiredViewAsType(source, R.id.tv_enddate, "field 'tvEnddate'", TextView.class);
        target.etStartdate = Utils.findRequiredViewAsType(source, R.id.et_startdate, "field 'etStartdate'", EditText.class);
        target.btnstartdate = Utils.findRequiredViewAsType(source, R.id.btnstartdate, "field 'btnstartdate'", ImageButton.class);
        target.etEnddate = Utils.findRequiredViewAsType(source, R.id.et_enddate, "field 'etEnddate'", EditText.class);
        target.btnenddate = Utils.findRequiredViewAsType(source, R.id.btnenddate, "field 'btnenddate'", ImageButton.class);
        target.etBonus1 = Utils.findRequiredViewAsType(source, R.id.et_bonus1, "field 'etBonus1'", TextView.class);
        target.tvCustomN = Utils.findRequiredViewAsType(source, R.id.tv_customN, "field 'tvCustomN'", TextView.class);
        target.etCustomN = Utils.findRequiredViewAsType(source, R.id.et_customN, "field 'etCustomN'", EditText.class);
        target.btnXz1 = Utils.findRequiredViewAsType(source, R.id.btn_xz1, "field 'btnXz1'", ImageButton.class);
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
        target.btFasong = Utils.findRequiredViewAsType(source, R.id.bt_fasong, "field 'btFasong'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WanglaimingxiActivity target = this.target;
        // Guards against a second unbind, since the target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field that the constructor set, so the activity no longer refers to those
        // views.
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
        target.etBonus1 = null;
        target.tvCustomN = null;
        target.etCustomN = null;
        target.btnXz1 = null;
        target.etMail = null;
        target.btFasong = null;
    }
}
