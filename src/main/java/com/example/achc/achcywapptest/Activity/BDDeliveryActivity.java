/*
 * Lets the user enter an expected arrival place and posts it as JSON to the setnewarriveplace
 * endpoint, with the phone and token from F. F.bdexpectedplace sets the context. A value of 2
 * shows the two bonus text views and routes both back and success navigation to OrderDescActivity.
 * Any other value hides them and routes to DeliveryActivity. The reply is parsed into a
 * BDDeliveryEntity, where code 1 means success.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Intent;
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
import com.example.achc.achcywapptest.entity.BDDeliveryEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BDDeliveryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.et_place)
    EditText etPlace;
    /**
     * Holds the last parsed server reply; only its code and message are read.
     */
    private BDDeliveryEntity bdDeliveryEntity;
    @BindView(R.id.bd_expectedplace)
    Button bdExpectedplace;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.et_bonus1)
    TextView etBonus1;
    @BindView(R.id.et_bonus2)
    TextView etBonus2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addthdelivery);
        ButterKnife.bind(this);
        initial();
        bdExpectedplace.setOnClickListener(new MyOnClickListener());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only marks this activity to close, so the lines after it still run and
                // start the next screen.
                finish();
                if (F.bdexpectedplace != 2) {
                    Intent intent = new Intent(BDDeliveryActivity.this, DeliveryActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BDDeliveryActivity.this, OrderDescActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_24));
        setToolbarNavIcon(R.mipmap.back100);
        // The bonus texts stay visible only when F.bdexpectedplace is 2.
        if (F.bdexpectedplace != 2) {
            etBonus1.setVisibility(View.GONE);
            etBonus2.setVisibility(View.GONE);
        }

    }


    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            final String et_Place = etPlace.getText().toString().trim();
            switch (v.getId()) {
                case R.id.bd_expectedplace:
                    // A place made only of spaces trims to empty and gets warning 10.
                    if (TextUtils.isEmpty(et_Place)) {
                        ToastUtil.show(BDDeliveryActivity.this, getString(R.string.bd_warning10));
                    } else if (etPlace.length() >= 9) {//设置最大
                        ToastUtil.show(BDDeliveryActivity.this, getString(R.string.bd_warning11));
                    } else {
                        // The place is stored in F.yddd before the request is sent, so it stays
                        // there even if the request fails or the server rejects it.
                        F.yddd = et_Place;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mobile", F.phone);
                        map.put("token", F.token);
                        map.put("expectedplace", et_Place);

                        RequestQueue requestQueue = HttpUtil.getRequestQueue(BDDeliveryActivity.this);
                        JSONObject jsonObject = new JSONObject(map);
                        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://app.backend.example:11000/setnewarriveplace", jsonObject,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        parseObjectNew(response.toString());
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // No progress dialog is used on this screen, so a failure only
                                // shows the Volley error message.
                                ToastUtil.show(BDDeliveryActivity.this,
                                        VolleyErrorHelper.getMessage(error, getApplicationContext()));
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Accept", "application/json");
                                headers.put("Content-Type", "application/json; charset=UTF-8");
                                return headers;
                            }
                        };
                        // The request gets a single attempt with a 10000 ms timeout and no
                        // retries.
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        requestQueue.add(jsonRequest);
                    }
                    break;
            }
        }

        /**
         * Handles the reply. Code 1 shows the server message, blocks the calling thread for 1000
         * ms, then navigates as the back button does. Any other code only shows the message and
         * keeps the form.
         */
        private void parseObjectNew(String s) {
            Gson gson = new Gson();
            bdDeliveryEntity = gson.fromJson(s, BDDeliveryEntity.class);
            if (bdDeliveryEntity.getCode() == 1) {
                ToastUtil.show(BDDeliveryActivity.this, bdDeliveryEntity.getMsg());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (F.bdexpectedplace != 2) {
                    Intent intent = new Intent(BDDeliveryActivity.this, DeliveryActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The order description is started for a result with request code 0, and this
                    // screen is not finished, unlike in the delivery branch.
                    Intent intent = new Intent(BDDeliveryActivity.this, OrderDescActivity.class);
                    intent.putExtra(F.yddd, etPlace.getText().toString().trim());
                    startActivityForResult(intent, 0);
                }
            } else {
                ToastUtil.show(BDDeliveryActivity.this, bdDeliveryEntity.getMsg());
            }
        }
    }


}
