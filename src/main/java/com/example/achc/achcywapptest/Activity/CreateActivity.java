/*
 * Registers a new account from a phone number, a password typed twice, a verification code and a
 * user name, and sends each request with Volley. The send-code button posts only the mobile number
 * as URL parameters. A reply whose code is "1" starts a 60-second countdown that keeps that button
 * disabled. The register button checks that the passwords match and that every field is filled,
 * then posts a JSON body. A "1" reply returns to the login page and closes this screen, while any
 * other code or a network error is shown as a toast.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateActivity extends BaseActivity {

    /**
     * All the view fields are filled by ButterKnife.bind in onCreate and stay null until that call
     * has run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_npwd)
    EditText etNpwd;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_rnpwd)
    EditText etRnpwd;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_getyam)
    Button etGetyam;
    @BindView(R.id.et_returnmain)
    Button etReturnmain;
    @BindView(R.id.et_rigster)
    Button etRigster;
    @BindView(R.id.view)
    View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        // Binding must come before initial() and the listener setup below, because both use the
        // bound views.
        ButterKnife.bind(this);
        initial();
        // Each button gets its own listener instance, and onMultiClick then picks the action by
        // the clicked view's id.
        etGetyam.setOnClickListener(new MyOnClickListener());
        etRigster.setOnClickListener(new MyOnClickListener());
        etReturnmain.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new MyOnClickListener());
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_3));
        setToolbarNavIcon(R.mipmap.back100);
    }

    /**
     * Every field is read and trimmed on each click, even for the navigation buttons that use none
     * of them.
     */
    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            final String phone = etPhone.getText().toString().trim();
            final String pwd = etNpwd.getText().toString().trim();
            final String code = etYzm.getText().toString().trim();
            final String rnpwd = etRnpwd.getText().toString().trim();
            final String username = etUsername.getText().toString().trim();
            System.out.println("phone:"+phone);
            switch (v.getId()) {
                case R.id.et_getyam:
                    // Only the code request checks the phone here: an empty entry shows the first
                    // warning, and any length other than 11, such as a 10-character entry, shows
                    // the second.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning1));
                        return;
                    } else if (phone.length() != 11) {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning2));
                        return;
                    }
                    // The mobile number is handed to HttpUtil.getRequestUrl to build the URL, so
                    // this POST carries no body of its own.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mobile", phone);
                    RequestQueue queue = HttpUtil.getRequestQueue(CreateActivity.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            HttpUtil.getRequestUrl("http://app.ordering.example:11000/verifyRegistCode", params),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    parseObject01(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtil.show(CreateActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                                }
                            }

                    );
                    // Timeout 5000 ms, 2 retries and a backoff multiplier of 1.0, so each retry
                    // also waits 5000 ms, giving up to three attempts in all.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                            2, 1.0f));
                    queue.add(stringRequest);

                    break;
                case R.id.et_returnmain:
                    // Both the return button and the back icon open the login page without calling
                    // finish(), so this screen stays on the back stack.
                    Intent intent1 = new Intent(CreateActivity.this, loginPageActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.back:
                    Intent intent2 = new Intent(CreateActivity.this, loginPageActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.et_rigster:
                    // Matching is checked before emptiness: two empty passwords pass here and are
                    // then caught by the empty check below.
                    if (!pwd.equals(rnpwd)) {
                        ToastUtil.show(CreateActivity.this, getString(R.string.cpw_warning3));
                        break;
                    }
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("mobile", phone);
                    param.put("password", pwd);
                    param.put("code", code);
                    param.put("username", username);
                    // rnpwd has no separate empty check, because it equals pwd at this point and a
                    // non-empty pwd implies a non-empty rnpwd.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)
                            && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(username)) {
                        RequestQueue queue2 = HttpUtil.getRequestQueue(getApplicationContext());
                        // The map becomes the JSON body with the keys mobile, password, code and
                        // username.
                        JSONObject jsonObject = new JSONObject(param);
                        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                "http://app.ordering.example:11000/regist",
                                jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The JSONObject reply is turned back into text so that Gson can
                                // parse it into the same entity used for the code request.
                                parseObject(response.toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(CreateActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                            }
                        }) {
                            // The headers tell the server that the body and the expected reply are
                            // JSON in UTF-8.
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Accept", "application/json");
                                headers.put("Content-Type", "application/json; charset=UTF-8");
                                return headers;
                            }
                        };
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                                2, 1.0f));
                        queue2.add(jsonObjectRequest);

                    } else {
                        ToastUtil.show(CreateActivity.this, getString(R.string.ct_warning3));
                    }
                    break;
            }
        }
    }

    /**
     * Handles the code-request reply, where success is the string "1" and the server's msg is
     * shown in either case.
     */
    private void parseObject01(String s) {
        Gson g = new Gson();
        final CreateCountEntity createCountEntity = g.fromJson(s.toString(), CreateCountEntity.class);
        if (createCountEntity.getCode().equals("1")) {
            Toast.makeText(getApplication(), createCountEntity.getMsg(), Toast.LENGTH_LONG).show();
            // Ticks arrive about every second and show the whole seconds left, so 59500 ms
            // displays "59s". The disabling is repeated on each tick, so the button stays locked
            // for the full minute.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    etGetyam.setEnabled(false);
                    etGetyam.setText(millisUntilFinished / 1000 + "s");
                }

                // When the minute ends, the button is enabled again and its normal label is
                // restored.
                public void onFinish() {
                    etGetyam.setEnabled(true);
                    etGetyam.setText(getString(R.string.ct_warning4));
                }
            }.start();
        } else {
            ToastUtil.show(CreateActivity.this, createCountEntity.getMsg());

        }

    }

    /**
     * On success, finish() removes the registration screen after the login page opens, so Back
     * does not return to it.
     */
    private void parseObject(String s) {
        Gson g = new Gson();
        final CreateCountEntity createCountEntity = g.fromJson(s.toString(), CreateCountEntity.class);
        if (createCountEntity.getCode().equals("1")) {
            Toast.makeText(getApplication(), createCountEntity.getMsg(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CreateActivity.this, loginPageActivity.class);
            startActivity(intent);
            finish();

        } else {
            ToastUtil.show(CreateActivity.this, createCountEntity.getMsg());

        }
    }

}
