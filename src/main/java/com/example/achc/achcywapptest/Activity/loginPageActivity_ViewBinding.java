/*
 * Links a loginPageActivity's input fields, login button and five text links to its fields and
 * unlinks them. Unlike the other bindings here, no toolbar views are bound. The constructor
 * resolves each id under one root, and unbind() clears them once.
 */
package com.example.achc.achcywapptest.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class loginPageActivity_ViewBinding implements Unbinder {
  private loginPageActivity target;

  @UiThread
  public loginPageActivity_ViewBinding(loginPageActivity target) {
    // Uses the decor view as root, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public loginPageActivity_ViewBinding(loginPageActivity target, View source) {
    this.target = target;

    // Required lookup: an absent id or a view of another type throws with the quoted field name in
    // the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.tvForgetpwd = Utils.findRequiredViewAsType(source, R.id.tv_forgetpwd, "field 'tvForgetpwd'", TextView.class);
    target.creatCount = Utils.findRequiredViewAsType(source, R.id.creat_count, "field 'creatCount'", TextView.class);
    target.tvJtgw = Utils.findRequiredViewAsType(source, R.id.tv_jtgw, "field 'tvJtgw'", TextView.class);
    target.tvLxwm = Utils.findRequiredViewAsType(source, R.id.tv_lxwm, "field 'tvLxwm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    loginPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets the check above reject a second unbind() call.
    this.target = null;

    target.etName = null;
    target.etPwd = null;
    target.login = null;
    target.tvForgetpwd = null;
    target.creatCount = null;
    target.tvJtgw = null;
    target.tvLxwm = null;
  }
}
