/*
 * Fills the date, customer and mail view fields of a DuizhangdanActivity through Butter Knife and
 * clears them again. The constructor looks up eight views by ID in a source view and stores each
 * one in the activity, and unbind sets those same eight fields back to null.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class DuizhangdanActivity_ViewBinding implements Unbinder {
    private DuizhangdanActivity target;

    @UiThread
    public DuizhangdanActivity_ViewBinding(DuizhangdanActivity target) {
        // Searches from the window's decor view, so this must run after the activity's content
        // view is set, or the lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DuizhangdanActivity_ViewBinding(DuizhangdanActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the ID is absent
        // under source or its view is not of the given class.
        target.etStartdate = Utils.findRequiredViewAsType(source, R.id.et_startdate, "field 'etStartdate'", EditText.class);
        target.btnstartdate = Utils.findRequiredViewAsType(source, R.id.btnstartdate, "field 'btnstartdate'", ImageButton.class);
        target.etEnddate = Utils.findRequiredViewAsType(source, R.id.et_enddate, "field 'etEnddate'", EditText.class);
        target.btnenddate = Utils.findRequiredViewAsType(source, R.id.btnenddate, "field 'btnenddate'", ImageButton.class);
        target.etCustomN = Utils.findRequiredViewAsType(source, R.id.et_customN, "field 'etCustomN'", EditText.class);
        target.btnXz1 = Utils.findRequiredViewAsType(source, R.id.btn_xz1, "field 'btnXz1'", ImageButton.class);
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
        target.btFasong = Utils.findRequiredViewAsType(source, R.id.bt_fasong, "field 'btFasong'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DuizhangdanActivity target = this.target;
        // A second call finds target already null and throws, so a binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etStartdate = null;
        target.btnstartdate = null;
        target.etEnddate = null;
        target.btnenddate = null;
        target.etCustomN = null;
        target.btnXz1 = null;
        target.etMail = null;
        target.btFasong = null;
    }
}
