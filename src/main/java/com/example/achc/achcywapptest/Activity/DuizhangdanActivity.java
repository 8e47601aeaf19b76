/*
 * Lets the user pick one or more customer numbers and a date range, checks them, and posts a
 * request for the account email to the server. onCreate binds views, sets up the toolbar and
 * starts loading the customer list; parseObject01 turns that response into the parallel items and
 * flags arrays that show() presents as a multi-choice dialog. The send button's listener checks
 * the fields, reformats the dates and posts JSON, and parseObjectNew either toasts the reply or,
 * for code 9, sends the user to the login page through showdialog.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.example.achc.achcywapptest.entity.CustomListEntity;
import com.example.achc.achcywapptest.entity.WanglaimingxiEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对账单：选择客户编号和起止日期，对账单发送到用户邮箱
 */
public class DuizhangdanActivity extends BaseActivity {

    @BindView(R.id.bt_fasong)
    Button btFasong;
    @BindView(R.id.btn_xz1)
    ImageButton btnXz1;
    @BindView(R.id.et_customN)
    EditText etCustomN;
    @BindView(R.id.btnenddate)
    ImageButton btnenddate;
    @BindView(R.id.et_enddate)
    EditText etEnddate;
    @BindView(R.id.et_startdate)
    EditText etStartdate;
    @BindView(R.id.btnstartdate)
    ImageButton btnstartdate;
    @BindView(R.id.et_mail)
    EditText etMail;
    /**
     * Holds the last parsed customer-list response; only read inside parseObject01.
     */
    private CustomListEntity customListEntity;
    /**
     * Holds the last parsed send-result response; set and read only in parseObjectNew.
     */
    private WanglaimingxiEntity duizhangdanEntity;

    /**
     * items and flags are index-aligned: flags[n] tells whether customer number items[n] is
     * checked. Both stay null until a customer list with code 1 arrives.
     */
    String[] items = null;
    boolean[] flags = null;
    /**
     * One-element holder for the comma-joined selection; it starts as an empty string and keeps
     * its last value between dialog openings.
     */
    String[] results = {""};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is activity_wanglaimingxi, so every id bound in this class must exist in that
        // layout.
        setContentView(R.layout.activity_wanglaimingxi);
        ButterKnife.bind(this);
        // initial runs after ButterKnife.bind because it touches bound fields such as etCustomN
        // and etMail.
        initial();
        // The request is asynchronous; the customer dialog has nothing to list until its response
        // has been parsed.
        getbdcustomN();
        btnXz1.setVisibility(View.VISIBLE);
        btnXz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuizhangdanActivity.this.show();
            }
        });
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        btFasong.setOnClickListener(new MyOnClickLister());
        // Today's date is read once here; both pickers always open on it, not on a previously
        // chosen date.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        btnstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DuizhangdanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, hence the +1; monthOfYear 0 and
                        // dayOfMonth 5 give text ending in "/01/05". This slash form must match
                        // the yyyy/MM/dd pattern parsed when sending.
                        etStartdate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        btnenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DuizhangdanActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same format as the start date, so the send check can parse both with one
                        // pattern.
                        etEnddate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_25));
        setToolbarNavIcon(R.mipmap.back100);
        // The customer field takes no focus or cursor, so it is filled only by the choice dialog's
        // OK button.
        this.etCustomN.setCursorVisible(false);
        this.etCustomN.setFocusable(false);
        this.etCustomN.setFocusableInTouchMode(false);
        this.etMail.setCursorVisible(false);
        this.etMail.setFocusable(false);
        this.etMail.setFocusableInTouchMode(false);
        // Shows the account email read-only; the send request takes F.email directly, not this
        // field's text.
        this.etMail.setText(F.email);
    }

    //多选客户编号
    private void show() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.dialogtitle_10));
        ad.setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The selection string is rebuilt from scratch on every toggle, in items order;
                // with items A, B, C and B then C checked, results[0] becomes "B,C".
                flags[which] = isChecked;
                results[0] = "";
                for (int n = 0; n < flags.length; n++) {
                    if (flags[n]) {
                        results[0] = results[0].equals("") ? items[n] : results[0] + "," + items[n];
                    }
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK copies the selection into the field; closing the dialog another way
                // leaves the field as it was, though flags and results[0] keep the changes.
                etCustomN.setText(results[0]);
            }
        });
        ad.create().show();
    }

    //客户选择列表的数据
    private void getbdcustomN() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);

        RequestQueue requestQueue = HttpUtil.getRequestQueue(DuizhangdanActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.example:11000/getCustomer", params), new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                parseObject01(responseString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(DuizhangdanActivity.this, VolleyErrorHelper.getMessage(error, DuizhangdanActivity.this.getApplicationContext()));
            }
        });
        // 5000 ms initial timeout and two retries, so up to three attempts, with the timeout grown
        // by the default backoff multiplier on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseObject01(String responseString) {
        customListEntity = new Gson().fromJson(responseString, CustomListEntity.class);
        // Any code other than 1 leaves items and flags as they were.
        if (customListEntity.getCode() == 1) {
            int size = customListEntity.getCustomers().size();
            items = new String[size];
            // A fresh flags array is all false, so a newly parsed list drops any earlier checks.
            flags = new boolean[size];
            for (int k = 0; k < size; k++) {
                items[k] = customListEntity.getCustomers().get(k).getCust_no();
            }
        }
    }

    private class MyOnClickLister extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            // Only bt_fasong is handled; any other id passes through the switch with no effect.
            switch (v.getId()) {
                case R.id.bt_fasong:
                    // Checks run in order and stop at the first empty field, each with its own
                    // warning toast.
                    if (TextUtils.isEmpty(etCustomN.getText().toString().trim())) {
                        ToastUtil.show(DuizhangdanActivity.this, getString(R.string.bd_warning15));
                        return;
                    }
                    if (TextUtils.isEmpty(etStartdate.getText().toString().trim())) {
                        ToastUtil.show(DuizhangdanActivity.this, getString(R.string.bd_warning16));
                        return;
                    }
                    if (TextUtils.isEmpty(etEnddate.getText().toString().trim())) {
                        ToastUtil.show(DuizhangdanActivity.this, getString(R.string.bd_warning17));
                        return;
                    }
                    //结束时间要必须大于开始时间 最近30天内
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat out = new SimpleDateFormat("yyyyMMdd");
                    String yearstart;
                    String yearend;
                    try {
                        Date dates = df.parse(etStartdate.getText().toString().trim());
                        Date datee = df.parse(etEnddate.getText().toString().trim());
                        // Equal dates pass; only a start later than the end is rejected.
                        if (dates.getTime() > datee.getTime()) {
                            ToastUtil.show(DuizhangdanActivity.this, getString(R.string.bd_warning18));
                            return;
                        } else if ((datee.getTime() - dates.getTime()) / DateUtils.DAY_IN_MILLIS > 30) {
                            ToastUtil.show(DuizhangdanActivity.this, getString(R.string.bd_warning19));
                            return;
                        }
                        // Drops the separators, turning yyyy/MM/dd text into yyyyMMdd, the form
                        // sent as yearstart and yearend.
                        yearstart = out.format(dates);
                        yearend = out.format(datee);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An unparseable date only prints a stack trace; the user gets no message
                        // and nothing is sent.
                        return;
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mobile", F.phone);
                    params.put("token", F.token);
                    params.put("email", F.email);
                    params.put("yearstart", yearstart);
                    params.put("yearend", yearend);
                    // kunnr carries the comma-joined customer numbers exactly as shown in the
                    // field.
                    params.put("kunnr", etCustomN.getText().toString().trim());
                    // Shown before the request is queued and dismissed in both the success and
                    // error listeners, so it closes on either outcome.
                    final ProgressDialog proDialog = ProgressDialog.show(DuizhangdanActivity.this, "", "数据加载中");
                    RequestQueue volleyRequestQueue = HttpUtil.getRequestQueue(DuizhangdanActivity.this);
                    // params go into the request body as a JSON object, not through
                    // HttpUtil.getRequestUrl as in the customer-list call.
                    JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://app.example:11000/sap/ZWTSD_KUNNR_DZD", new JSONObject(params), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            proDialog.dismiss();
                            parseObjectNew(response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            proDialog.dismiss();
                            ToastUtil.show(DuizhangdanActivity.this, VolleyErrorHelper.getMessage(error, DuizhangdanActivity.this.getApplicationContext()));
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            // Overrides the headers so the server gets JSON Accept and
                            // Content-Type values.
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    // Same retry policy as the customer-list call: up to three attempts.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    volleyRequestQueue.add(jsonObjectRequest);
                    break;
            }
        }

        //对账单发送结果解析
        private void parseObjectNew(String responseString) {
            duizhangdanEntity = new Gson().fromJson(responseString, WanglaimingxiEntity.class);
            // Code 9 leads to the login page, with the message text choosing the dialog's title
            // and body; any other code just toasts the server message.
            if (duizhangdanEntity.getCode() == 9) {
                // indexOf returns -1 when the expired-password text is absent, and that case is
                // treated as a login from another device.
                if (duizhangdanEntity.getMsg().indexOf("密码已到期") == -1) {
                    showdialog(DuizhangdanActivity.this, "异地登录提醒", "账号在其他设备登录，请重新登录！");
                } else {
                    showdialog(DuizhangdanActivity.this, "密码过期提醒", duizhangdanEntity.getMsg());
                }
            } else {
                ToastUtil.show(DuizhangdanActivity.this, duizhangdanEntity.getMsg());
            }
        }
    }

    //异地登录或密码过期，弹出框
    private void showdialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts the login page without finishing this activity, so it stays on the back
                // stack below the login screen.
                activity.startActivity(new Intent(activity, loginPageActivity.class));
            }
        });
        // The dialog is cancelable by default, so backing out of it skips the redirect.
        builder.create().show();
    }
}
