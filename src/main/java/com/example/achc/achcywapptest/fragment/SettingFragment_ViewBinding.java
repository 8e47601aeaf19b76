/*
 * Copies six TextViews of a SettingFragment's layout into its fields by id and clears them on
 * unbind, in ButterKnife's Unbinder form. Each lookup must find a view of the stated type, or
 * findRequiredViewAsType fails.
 */
package com.example.achc.achcywapptest.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcywapptest.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Runs on the UI thread and stores the fragment so unbind can null the same six fields later.
   */
  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tvChangepwd = Utils.findRequiredViewAsType(source, R.id.tv_changepwd, "field 'tvChangepwd'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.tvCustname = Utils.findRequiredViewAsType(source, R.id.tv_custname, "field 'tvCustname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Calling unbind twice throws IllegalStateException, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvChangepwd = null;
    target.tvCar = null;
    target.tvPeople = null;
    target.tvDelivery = null;
    target.tvCustname = null;
  }
}
