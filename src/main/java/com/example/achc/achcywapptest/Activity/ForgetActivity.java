/*
 * Password-reset screen. The phone field is prefilled from the intent extra "mobile", and one
 * listener class handles the confirm, return and back buttons. Confirm checks that the number is
 * non-empty and exactly 11 characters, then posts it to forgetPass. parseObject handles the reply:
 * code "1" shows the message, opens the login page, stores the phone under "mobile" in the
 * "default" preferences (read by FlashActivity), blanks the saved "pwd" and finishes. Any other
 * code only shows the server message.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.SharedPfUtils;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sure)
    Button etSure;
    @BindView(R.id.et_returnmain)
    Button etReturnmain;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    private SharedPreferences sp;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        sp = getSharedPreferences("default", Context.MODE_PRIVATE);
        //接收传递过来的手机号
        phone = getIntent().getStringExtra("mobile");
        etPhone.setText(phone);
        initial();
        etSure.setOnClickListener(new MyOnClickListener());
        etReturnmain.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_4));
        setToolbarNavIcon(R.mipmap.back100);
    }

    //解析不同的返回结果
    private void parseObject(String s) {
        // The code is compared as the string "1", and only that value leads to the success path.
        // The server's message is shown either way.
        Gson gson = new Gson();
        CreateCountEntity createCountEntity = gson.fromJson(s.toString(), CreateCountEntity.class);
        if (createCountEntity.getCode().equals("1") ) {
            ToastUtil.show(ForgetActivity.this,createCountEntity.getMsg());
            Intent intent = new Intent(ForgetActivity.this,loginPageActivity.class);
            startActivity(intent);
            //存入用户名和密码
            sp.edit().putString("mobile", phone).commit();
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(ForgetActivity.this, "pwd", "");
            //销毁本页面
            ForgetActivity.this.finish();
        } else {
            ToastUtil.show(ForgetActivity.this,createCountEntity.getMsg());
        }
    }

    //点击事件的内部类
    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // Refreshed and trimmed on every click before the switch, so the phone saved on
            // success is whatever the field holds at confirm time.
            phone = etPhone.getText().toString().trim();
            switch (v.getId()) {
                // Return and back open the login page but do not finish this activity, unlike the
                // success path.
                case R.id.et_returnmain:
                    Intent intent1 = new Intent(ForgetActivity.this,loginPageActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.back:
                    Intent intent2 = new Intent(ForgetActivity.this,loginPageActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.et_sure:
                    // The map is filled before validation but is only sent when both checks pass.
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile",phone);
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(ForgetActivity.this,getString(R.string.fg_warning1));
                    }else if(phone.length() != 11){
                        ToastUtil.show(ForgetActivity.this,getString(R.string.fg_warning2));
                    }else{
                        RequestQueue requestQueue = HttpUtil.getRequestQueue(ForgetActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.server.example:11000/forgetPass",map), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                parseObject(s);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ToastUtil.show(ForgetActivity.this, VolleyErrorHelper.getMessage(volleyError,getApplicationContext()));
                            }
                        });
                        // At most three attempts, each with a 5000 ms timeout. A final failure
                        // shows Volley's message as a toast.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
                        requestQueue.add(stringRequest);

                    }
                    break;
                default:
                    break;
            }
        }
    }



}
