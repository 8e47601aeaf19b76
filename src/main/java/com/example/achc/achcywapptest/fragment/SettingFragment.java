/*
 * Shows the settings screen. onCreateView inflates fragment_setting, binds six views with
 * ButterKnife, sets the toolbar title and gives each of the five entries a MyOnClickLister, which
 * starts the activity matching the clicked id. The Unbinder saved in onCreateView is released in
 * onDestroyView, so the bound fields are valid only between those two calls. initData does
 * nothing.
 */
package com.example.achc.achcywapptest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.achc.achcywapptest.Activity.CarListActivity;
import com.example.achc.achcywapptest.Activity.ChangePassWordActivity;
import com.example.achc.achcywapptest.Activity.CustnameListActivity;
import com.example.achc.achcywapptest.Activity.DeliveryActivity;
import com.example.achc.achcywapptest.Activity.PeopleListActivity;
import com.example.achc.achcywapptest.R;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tv_changepwd)
    TextView tvChangepwd;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_custname)
    TextView tvCustname;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is not used.
        View view = View.inflate(getContext(), R.layout.fragment_setting, null);
        // Must come before any use of the bound fields below, which stay null until bind fills
        // them.
        unbinder = ButterKnife.bind(this, view);
        toolbarTitle.setText(getString(R.string.toolbartitle_7));
        // The listeners hold no state, so the separate instances all behave the same.
        tvChangepwd.setOnClickListener(new MyOnClickLister());
        tvCar.setOnClickListener(new MyOnClickLister());
        tvPeople.setOnClickListener(new MyOnClickLister());
        tvDelivery.setOnClickListener(new MyOnClickLister());
        tvCustname.setOnClickListener(new MyOnClickLister());
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; any use of them after the view is destroyed would hit null.
        unbinder.unbind();
    }

    //设置页面各项点击事件
    private class MyOnClickLister implements View.OnClickListener {
        public void onClick(View v) {
            Class<?> target;
            // Maps the clicked view id to an activity class, e.g. tv_car gives CarListActivity;
            // any other id returns without starting anything.
            switch (v.getId()) {
                case R.id.tv_changepwd:
                    target = ChangePassWordActivity.class;
                    break;
                case R.id.tv_car:
                    target = CarListActivity.class;
                    break;
                case R.id.tv_people:
                    target = PeopleListActivity.class;
                    break;
                case R.id.tv_delivery:
                    target = DeliveryActivity.class;
                    break;
                case R.id.tv_custname:
                    target = CustnameListActivity.class;
                    break;
                default:
                    return;
            }
            // Uses the fragment's own startActivity, reached from the inner class, with the host
            // context for the Intent.
            startActivity(new Intent(getContext(), target));
        }
    }
}
