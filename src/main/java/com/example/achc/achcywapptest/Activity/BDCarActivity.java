/*
 * Lets the user add a new truck or edit an existing one, with F.bdcar choosing the mode during
 * setup so that one of the two action buttons is hidden. A click checks the trimmed name and
 * number, then posts them as JSON to the addTruck or modifyTruck endpoint, together with the phone
 * and token from F. A blank progress dialog covers the wait. Each reply is parsed into the
 * changePassWordEntity field: code 1 means success, which opens a list screen and closes this one,
 * while any other code shows the server message and keeps the form open.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.ProgressDialog;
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
import com.example.achc.achcywapptest.entity.CarListEntity;
import com.example.achc.achcywapptest.entity.ChangePassWordEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BDCarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.truck_no)
    EditText truckNo;
    @BindView(R.id.truck_name)
    EditText truckName;
    @BindView(R.id.bd_truck)
    Button bdTruck;
    private CarListEntity carListEntity;
    /**
     * Holds the current progress dialog. proDialog() replaces it on each submit, and it is
     * dismissed by the reply handlers or by the timer thread.
     */
    private ProgressDialog proDialog;
    /**
     * Holds the last parsed server reply, written by both parse methods; only its code and message
     * are read.
     */
    private ChangePassWordEntity changePassWordEntity;
    @BindView(R.id.bd_updatetruck)
    Button bdUpdatetruck;
    @BindView(R.id.back)
    ImageButton back;
    List<String> list;

    /**
     * Binding must happen before initial(), which reads and hides bound views. Both submit buttons
     * share one listener class that dispatches on the view id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truckcar);
        ButterKnife.bind(this);
        initial();
        bdTruck.setOnClickListener(new MyOnClickListener());
        bdUpdatetruck.setOnClickListener(new MyOnClickListener());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An F.inpageid of 1 returns to the car list and any other value to the car detail
                // list. finish() drops this form from the back stack.
                if (F.inpageid == 1) {
                    Intent intent = new Intent(BDCarActivity.this, CarListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(BDCarActivity.this, CarDetailListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_9));
        setToolbarNavIcon(R.mipmap.back100);

        // Any value other than 1 means edit mode: the add button is hidden and the number field
        // becomes read-only, with no cursor, no focus by touch or keys and no background, so only
        // the name stays editable.
        if (F.bdcar != 1) {
            bdTruck.setVisibility(View.GONE);

            truckNo.setCursorVisible(false);
            truckNo.setFocusable(false);
            truckNo.setFocusableInTouchMode(false);
            truckNo.setBackgroundColor(Color.TRANSPARENT);

            // In edit mode both fields are prefilled from the stored F.carno and F.carname values.
            truckName.setText(F.carno);
            truckNo.setText(F.carname);
        } else {
            // Add mode prefills only the number field and hides the update button.
            truckNo.setText(F.carname);
            bdUpdatetruck.setVisibility(View.GONE);
        }

    }

    /**
     * Shows an untitled, empty progress dialog and starts a thread that dismisses it after 20000
     * ms (20 seconds), so the dialog closes even if no reply handler reaches dismiss(). The thread
     * reads the field when it wakes, so it dismisses whichever dialog is stored there at that
     * moment.
     */
    private void proDialog() {
        proDialog = ProgressDialog.show(BDCarActivity.this, "", "");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();
    }


    /**
     * Handles both submit buttons. The field text is read fresh on each click, and both branches
     * run the same checks in the same order: name first, then number.
     */
    private class MyOnClickListener extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            final String truck_name = truckName.getText().toString().trim();
            final String truck_no = truckNo.getText().toString().trim();
            switch (v.getId()) {
                case R.id.bd_truck:
                    // Because the text is trimmed, a field holding only spaces, such as "   ",
                    // counts as empty and shows the warning.
                    if (TextUtils.isEmpty(truck_name)) {
                        ToastUtil.show(BDCarActivity.this, getString(R.string.bd_warning1));
                    } else if (TextUtils.isEmpty(truck_no)) {
                        ToastUtil.show(BDCarActivity.this, getString(R.string.bd_warning2));
                    } else {
                        // The dialog is shown only after validation passes, so a rejected form
                        // never leaves a dialog open.
                        proDialog();
                        // The mobile and token keys come from F and the truck keys carry the form
                        // values; JSONObject turns this map into the request body.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mobile", F.phone);
                        map.put("token", F.token);
                        map.put("truck_no", truck_no);
                        map.put("truck_name", truck_name);

                        RequestQueue requestQueue = HttpUtil.getRequestQueue(BDCarActivity.this);
                        JSONObject jsonObject = new JSONObject(map);
                        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://app.backend.example:11000/addTruck", jsonObject,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        parseObjectNew(response.toString());
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Dismissing here keeps the dialog from staying up for the full 20
                                // seconds after a failed request.
                                proDialog.dismiss();
                                ToastUtil.show(BDCarActivity.this,
                                        VolleyErrorHelper.getMessage(error, getApplicationContext()));
                            }
                        }) {
                            // Both headers declare JSON with UTF-8 for the request and the
                            // expected reply.
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Accept", "application/json");
                                headers.put("Content-Type", "application/json; charset=UTF-8");
                                return headers;
                            }
                        };
                        // A 10000 ms timeout, 0 retries and a 1.0 multiplier mean the add request
                        // is sent once and fails after 10 seconds without a reply.
                        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                        requestQueue.add(jsonRequest);
                    }
                    break;
                case R.id.bd_updatetruck:
                    if (TextUtils.isEmpty(truck_name)) {
                        ToastUtil.show(BDCarActivity.this, getString(R.string.bd_warning1));
                    } else if (TextUtils.isEmpty(truck_no)) {
                        ToastUtil.show(BDCarActivity.this, getString(R.string.bd_warning2));
                    } else {
                        proDialog();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mobile", F.phone);
                        map.put("token", F.token);
                        map.put("truck_no", truck_no);
                        map.put("truck_name", truck_name);
                        // Unlike adding, the update also sends F.carid under the key id.
                        map.put("id", F.carid);

                        RequestQueue requestQueue = HttpUtil.getRequestQueue(BDCarActivity.this);
                        JSONObject jsonObject = new JSONObject(map);
                        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://app.backend.example:11000/modifyTruck", jsonObject,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        parseObjectNew1(response.toString());
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                proDialog.dismiss();
                                // Failures here show the fixed ty_warning1 text rather than the
                                // Volley error message.
                                ToastUtil.show(BDCarActivity.this, getString(R.string.ty_warning1));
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
                        // No retry policy is set on this request, so Volley's default policy
                        // applies.
                        requestQueue.add(jsonRequest);
                    }
                    break;
            }
        }

        /**
         * Handles the addTruck reply. Code 1 dismisses the dialog, shows the server message, opens
         * the list screen that F.inpageid selects (as the back button does) and finishes. Any
         * other code dismisses the dialog and shows the message, leaving the form filled for
         * another try.
         */
        private void parseObjectNew(String result) {
            Gson gson = new Gson();
            changePassWordEntity = gson.fromJson(result, ChangePassWordEntity.class);
            if (changePassWordEntity.getCode() == 1) {
                proDialog.dismiss();
                ToastUtil.show(BDCarActivity.this, changePassWordEntity.getMsg());
                if (F.inpageid == 1) {
                    Intent intent = new Intent(BDCarActivity.this, CarListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BDCarActivity.this, CarDetailListActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                proDialog.dismiss();
                ToastUtil.show(BDCarActivity.this, changePassWordEntity.getMsg());
            }
        }

        /**
         * Handles the modifyTruck reply the same way, except that success always opens the car
         * detail list, whatever F.inpageid holds.
         */
        private void parseObjectNew1(String result) {
            Gson gson = new Gson();
            changePassWordEntity = gson.fromJson(result, ChangePassWordEntity.class);
            if (changePassWordEntity.getCode() == 1) {
                proDialog.dismiss();
                ToastUtil.show(BDCarActivity.this, changePassWordEntity.getMsg());
                // Blocks the calling thread for 1000 ms after the toast, before leaving the
                // screen.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(BDCarActivity.this, CarDetailListActivity.class);
                startActivity(intent);
                finish();

            } else {
                proDialog.dismiss();
                ToastUtil.show(BDCarActivity.this, changePassWordEntity.getMsg());
            }
        }
    }
}
