/*
 * Lets the user change one contact name and save it to the server. onCreate binds the views, shows
 * the read-only pernr name and the editable contact name from the shared values in F, and routes
 * the save and back buttons through one listener. Saving checks the trimmed name, posts it as JSON
 * with F.phone, F.token and F.custid, and on a reply with code 1 opens CustnameListActivity and
 * closes this screen. Any other code, or a network error, only shows a message and leaves the
 * screen open.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.ChangePassWordEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改联系人姓名
 */

public class UpdateCustnameActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.up_custname)
    Button upCustname;
    @BindView(R.id.pernr_name)
    EditText pernrName;
    @BindView(R.id.cust_name)
    EditText custName;
    /**
     * Holds the last parsed reply from the save request; it is set only in parseObjectNew.
     */
    private ChangePassWordEntity changePassWordEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatecustname);
        // Binding must come before initial and the listener setup, because both use the bound
        // fields, which are null until then.
        ButterKnife.bind(this);
        initial();
        // One listener class serves both buttons; onMultiClick tells them apart by view id.
        upCustname.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new MyOnClickListener());
    }

    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_14));
        setToolbarNavIcon(R.mipmap.back100);

        // These four calls make pernrName display-only: no cursor, no focus by key or touch, and a
        // transparent background so it reads like a label.
        pernrName.setCursorVisible(false);
        pernrName.setFocusable(false);
        pernrName.setFocusableInTouchMode(false);
        pernrName.setBackgroundColor(Color.TRANSPARENT);
        pernrName.setText(F.pernrname);
        custName.setText(F.custname);
    }

    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // The name is read and trimmed on every click, including back, where the value is not
            // used.
            String cust_name = custName.getText().toString().trim();
            switch (v.getId()) {
                case R.id.back:
                    // Back closes this screen and opens CustnameListActivity without sending
                    // anything.
                    finish();
                    Intent intent = new Intent(UpdateCustnameActivity.this, CustnameListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.up_custname:
                    // The check runs on the trimmed text, so input of only spaces, e.g. "   ",
                    // becomes "" and is rejected here.
                    if (TextUtils.isEmpty(cust_name)) {
                        ToastUtil.show(UpdateCustnameActivity.this,
                                getString(R.string.cn_warning1));
                        return;
                    }
                    // Up to 6 characters pass: "abcdef" is sent, "abcdefg" gets the second warning
                    // and no request is made.
                    if (cust_name.length() > 6) {
                        ToastUtil.show(UpdateCustnameActivity.this,
                                getString(R.string.cn_warning2));
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    // The record to change is chosen by F.custid, not by anything typed on this
                    // screen.
                    map.put("id", F.custid);
                    map.put("cust_name", cust_name);
                    RequestQueue requestQueue = HttpUtil.getRequestQueue(UpdateCustnameActivity.this);
                    JSONObject jsonObject = new JSONObject(map);
                    // The map is sent as a JSON body; the reply object is turned back into a
                    // string so parseObjectNew can read it with Gson.
                    JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                            "http://server.example:11000/modifycustomer", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    parseObjectNew(response.toString());
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(UpdateCustnameActivity.this,
                                    VolleyErrorHelper.getMessage(error, getApplicationContext()));
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    // 5000 ms timeout, 0 retries and backoff multiplier 1.0: one attempt only, and
                    // after 5 s the error listener shows a message.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                            0,
                            1.0f));
                    requestQueue.add(jsonRequest);
                    break;
            }
        }

        private void parseObjectNew(String response) {
            Gson gson = new Gson();
            changePassWordEntity = gson.fromJson(response, ChangePassWordEntity.class);
            // Code 1 counts as success; the server's msg text is shown in both branches.
            if (changePassWordEntity.getCode() == 1) {
                ToastUtil.show(UpdateCustnameActivity.this,
                        changePassWordEntity.getMsg());
                try {
                    // The current thread pauses 1000 ms after the toast, before
                    // CustnameListActivity is started.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(UpdateCustnameActivity.this, CustnameListActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(UpdateCustnameActivity.this,
                        changePassWordEntity.getMsg());
            }
        }
    }


}
