/*
 * Changes the account password in two server steps handled by one click listener class. The code
 * button posts F.phone and F.token to request a verification code and, on success, disables itself
 * behind a 60-second countdown. The change button checks the entered code and both new-password
 * fields, then posts the phone, token, new password and code. A successful change opens the login
 * page, removes the stored isLogin and pwd entries under AccountInfo, and closes this screen.
 * Server failures show the server's message, and network errors show the Volley error text.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.ChangePassWordEntity;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.SharedPfUtils;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChangePassWordActivity extends BaseActivity {
    @BindView(R.id.back) ImageButton back;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame) FrameLayout toolbarRightFrame;
    /**
     * Display only, filled from F.phone in initial; both requests send F.phone, not this view's
     * text.
     */
    @BindView(R.id.et_phone)TextView etPhone;
    @BindView(R.id.et_yzm) EditText etYzm;
    @BindView(R.id.et_getyam) Button etGetyam;
    @BindView(R.id.new_password)EditText newPassword;
    @BindView(R.id.check_new_password)EditText checkNewPassword;
    @BindView(R.id.change) Button change;
    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.view) View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        ButterKnife.bind(this);
        initial();
        change.setOnClickListener(new MyOnClickListener());
        etGetyam.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new MyOnClickListener());
    }
    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_8));
        setToolbarNavIcon(R.mipmap.back100);
        etPhone.setText(F.phone);

    }
    /**
     * Each button gets its own instance of this class. All three fields are read on every click,
     * even for back, and the view id chooses the action.
     */
    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            String code = etYzm.getText().toString().trim();//验证码
            String newpwd = newPassword.getText().toString().trim();
            String checknewpd = checkNewPassword.getText().toString().trim();
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.change:
                    // Checks run in order (code, new password, match), and the first failure shows
                    // its toast and stops. Both return and break leave before any request is
                    // built. Comparison happens after trim, so "abc " and "abc" count as equal.
                    if(TextUtils.isEmpty(code)){
                        ToastUtil.show(ChangePassWordActivity.this,getString(R.string.cpw_warning1));
                        return;
                    }else if(TextUtils.isEmpty(newpwd)){
                        ToastUtil.show(ChangePassWordActivity.this,getString(R.string.cpw_warning2));
                        break;
                    }else if(!newpwd.equals(checknewpd)){
                        ToastUtil.show(ChangePassWordActivity.this,getString(R.string.cpw_warning3));
                        break;
                    }

                    Map<String,Object> map = new HashMap<>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    // The confirmation field is only compared locally; only newpwd is sent.
                    map.put("password", newpwd);
                    map.put("code", code);
                    RequestQueue requestQueue = HttpUtil.getRequestQueue(ChangePassWordActivity.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/modifypassword",map),new Response.Listener<String>(){
                        @Override
                        public void onResponse(String response) {
                            parseObject(response);
                        }
                    },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //提示信息，连接服务器失败时显示
                            ToastUtil.show(ChangePassWordActivity.this,VolleyErrorHelper.getMessage(error,getApplicationContext()));
                        }
                    });
                    // 10 s first timeout with 2 retries and multiplier 1.0, so the attempts wait
                    // 10 s, 20 s and 40 s.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10
                            *1000,2,1.0f));
                    requestQueue.add(stringRequest);
                    break;
                case R.id.et_getyam:
                    Map<String,Object> temp = new HashMap<>();
                    temp.put("mobile", F.phone);
                    temp.put("token", F.token);
                    RequestQueue requestQueue0 = HttpUtil.getRequestQueue(ChangePassWordActivity.this);
                    // The code request carries nothing from the form, only F.phone and F.token.
                    StringRequest stringRequest0 = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/verifyChangeNameCode",temp),new Response.Listener<String>(){
                        @Override
                        public void onResponse(String response) {
                            parseObject01(response);
                        }
                    },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //提示信息，连接服务器失败时显示
                            ToastUtil.show(ChangePassWordActivity.this,VolleyErrorHelper.getMessage(error,getApplicationContext()));
                        }
                    });
                    stringRequest0.setRetryPolicy(new DefaultRetryPolicy(5
                            *1000,2,1.0f));
                    requestQueue0.add(stringRequest0);
                    break;
            }
        }
    }
    private void parseObject(String response) {
        Gson gson = new Gson();
        ChangePassWordEntity changePassWordEntity = gson.fromJson(response.toString(),ChangePassWordEntity.class);
        if(changePassWordEntity.getCode() ==1){
            //正常业务代码
            ToastUtil.show(this,changePassWordEntity.getMsg());
            try {
                // Pauses one second after the success toast is queued, before moving to the login
                // page.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //进入登录页面
            Intent intent = new Intent(this, loginPageActivity.class);
            startActivity(intent);
            //删除登录防止自动进入主界面
            SharedPfUtils.getPreferencesUtils("AccountInfo").remove(this, "isLogin");
            // Removing pwd as well as isLogin leaves no saved password under AccountInfo.
            SharedPfUtils.getPreferencesUtils("AccountInfo").remove(this, "pwd");
            finish();

        }else{
            ToastUtil.show(this,changePassWordEntity.getMsg());
        }
    }

    private void parseObject01(String response){
        Gson gson = new Gson();
        CreateCountEntity createCountEntity = gson.fromJson(response.toString(),CreateCountEntity.class);
        // Unlike the password-change reply, this entity's code is compared as the string "1".
        if(createCountEntity.getCode().equals("1")){
            //正常业务代码
            Toast.makeText(getApplication(),createCountEntity.getMsg(), Toast.LENGTH_LONG).show();
            // 60,000 ms in total with a tick every 1,000 ms. onTick shows whole seconds left by
            // integer division (l = 42,500 shows "42s") and keeps the button disabled, so no new
            // code can be requested until onFinish re-enables it and restores its label.
            CountDownTimer timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {            //计时过程显示
                    //按钮倒计时效果
                    etGetyam.setEnabled(false);
                    etGetyam.setText(l / 1000 + "s");

                }
                @Override
                public void onFinish() {                //计时完毕时触发
                    //按钮倒计时重置
                    etGetyam.setEnabled(true);
                    etGetyam.setText(getString(R.string.cpw_warning4));

                }
            };
            timer.start();
        }else{
            ToastUtil.show(this,createCountEntity.getMsg());
        }
    }
}
