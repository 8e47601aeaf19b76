/*
 * Edits or deletes one saved delivery place, identified by F.expectedplaceid. onCreate binds the
 * views, fills the place field from F.expectedplace, hides both bonus fields, and wires three
 * actions: a toolbar text item that asks for confirmation and posts a delete, a save button that
 * checks the input and posts the new place as JSON, and a back button. Both replies are parsed
 * with Gson; code 1 shows the server message, opens DeliveryActivity and closes this screen, while
 * any other code only shows the message.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.BDDeleteDeliveryEntity;
import com.example.achc.achcywapptest.entity.UpdateDeliveryEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDeliveryActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bd_expectedplace)
    Button bdExpectedplace;
    @BindView(R.id.et_place)
    EditText etPlace;
    @BindView(R.id.et_bonus1)
    TextView etBonus1;
    @BindView(R.id.et_bonus2)
    TextView etBonus2;
    /**
     * Holds the last parsed reply from the save request; it is set only in parseObjectNew.
     */
    private UpdateDeliveryEntity updateDeliveryEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is activity_addthdelivery; its two bonus fields are hidden in initial because
        // this screen does not use them.
        setContentView(R.layout.activity_addthdelivery);
        ButterKnife.bind(this);
        initial();
        // Tapping the right toolbar frame only opens a dialog; the delete request is sent only if
        // the positive button is pressed.
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateDeliveryActivity.this);
                builder.setMessage(R.string.dialog_message);
                builder.setTitle(R.string.dialog_title);
                builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request is queued, so it is closed
                        // while the request runs.
                        dialog.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        // The delete is chosen by F.expectedplaceid; these values go through
                        // HttpUtil.getRequestUrl to build the request URL, not into a JSON body as
                        // in the save request.
                        map.put("id", F.expectedplaceid);
                        map.put("mobile", F.phone);
                        map.put("token", F.token);
                        RequestQueue requestQueue = HttpUtil.getRequestQueue(UpdateDeliveryActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                HttpUtil.getRequestUrl("http://server.example:11000/Deletearriveplace", map),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The raw string reply goes to parseObjectdelete in the
                                        // outer class.
                                        parseObjectdelete(response);
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed delete shows a fixed warning instead of the
                                // VolleyErrorHelper message that a failed save shows.
                                ToastUtil.show(UpdateDeliveryActivity.this,
                                        getString(R.string.ty_warning1));
                            }
                        });
                        // No retry policy is set on this request, so Volley's default policy
                        // applies, unlike the save request.
                        requestQueue.add(stringRequest);
                    }
                });
                builder.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        bdExpectedplace.setOnClickListener(new MyOnClickListener());
        // Back uses a plain click listener, not OnMultiClickListener; it closes this screen and
        // opens DeliveryActivity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(UpdateDeliveryActivity.this, DeliveryActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_24));
        setToolbarNavIcon(R.mipmap.back100);
        // A text view built in code, white and 20 in size, is placed in the right toolbar frame,
        // so the frame whose click starts the delete shows the delete label.
        TextView textView = new TextView(activity);
        textView.setText(R.string.bd_deletepeople);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(textView);
        // The field starts with the current place from F; if the user changes nothing, saving
        // sends that same value.
        etPlace.setText(F.expectedplace);
        etBonus1.setVisibility(View.GONE);
        etBonus2.setVisibility(View.GONE);
    }

    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // The trimmed text is what gets sent; it is read on every click.
            String et_Place = etPlace.getText().toString().trim();
            switch (v.getId()) {
                case R.id.bd_expectedplace:
                    // Text of only spaces trims to "" and is rejected here.
                    if (TextUtils.isEmpty(et_Place)) {
                        ToastUtil.show(UpdateDeliveryActivity.this, getString(R.string.bd_warning10));
                        return;
                    }
                    // This length is taken from the untrimmed field, not from et_Place: "abcdefgh"
                    // (8) passes, while " abcdefgh" (9 with the leading space) is rejected even
                    // though its trimmed value is 8 long.
                    if (etPlace.length() >= 9) {
                        ToastUtil.show(UpdateDeliveryActivity.this, getString(R.string.bd_warning11));
                        return;
                    }
                    // The new place and the record id go in one JSON body with F.phone and
                    // F.token.
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    map.put("expectedplace", et_Place);
                    map.put("id", F.expectedplaceid);
                    RequestQueue requestQueue = HttpUtil.getRequestQueue(UpdateDeliveryActivity.this);
                    JSONObject jsonObject = new JSONObject(map);
                    JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                            "http://server.example:11000/Changearriveplace", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    parseObjectNew(response.toString());
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(UpdateDeliveryActivity.this,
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
                    // 10000 ms timeout and 0 retries: one attempt only, with twice the timeout the
                    // contact name screen uses.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            0,
                            1.0f));
                    requestQueue.add(jsonRequest);
                    break;
            }
        }

        private void parseObjectNew(String response) {
            Gson gson = new Gson();
            updateDeliveryEntity = gson.fromJson(response, UpdateDeliveryEntity.class);
            // Code 1 counts as success; in both branches the server's msg text is shown.
            if (updateDeliveryEntity.getCode() == 1) {
                ToastUtil.show(UpdateDeliveryActivity.this, updateDeliveryEntity.getMsg());
                try {
                    // The current thread pauses 1000 ms after the toast, before DeliveryActivity
                    // is started.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(UpdateDeliveryActivity.this, DeliveryActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(UpdateDeliveryActivity.this, updateDeliveryEntity.getMsg());
            }
        }
    }

    //添加替他人收货地址 删除
    private void parseObjectdelete(String response) {
        // Handles the delete reply the same way parseObjectNew handles the save reply, but reads
        // it as BDDeleteDeliveryEntity; toString on the String gives back the same text.
        Gson gson = new Gson();
        BDDeleteDeliveryEntity bdDeleteDeliveryEntity = gson.fromJson(response.toString(), BDDeleteDeliveryEntity.class);
        // Only code 1 leaves this screen; any other code keeps it open so the user can try again
        // or go back.
        if (bdDeleteDeliveryEntity.getCode() == 1) {
            ToastUtil.show(this, bdDeleteDeliveryEntity.getMsg());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(UpdateDeliveryActivity.this, DeliveryActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(this, bdDeleteDeliveryEntity.getMsg());
        }
    }
}
