/*
 * Lets a signed-in user pick one or more of their customer numbers and a date range of at most 30
 * days, then posts these with their phone, token and email as a JSON request. On creation it
 * fetches the customer list. That list fills the parallel items and flags arrays behind the
 * multi-select dialog, whose OK button writes the comma-joined choice into etCustomN. The send
 * button checks the customer, start date and end date in that order, turns the yyyy/MM/dd dates
 * into yyyyMMdd and posts the request. The response code then decides between a toast and a dialog
 * that opens the login page.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WanglaimingxiActivity extends BaseActivity {

    @BindView(R.id.bt_fasong)
    Button btFasong;
    @BindView(R.id.btn_xz1)
    ImageButton btnXz1;
    @BindView(R.id.et_customN)
    EditText etCustomN;
    @BindView(R.id.tv_customN)
    TextView tvCustomN;
    @BindView(R.id.et_bonus1)
    TextView etBonus1;
    @BindView(R.id.tv_enddate)
    TextView tvEnddate;
    @BindView(R.id.tv_startdate)
    TextView tvStartdate;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    private CustomListEntity customListEntity;
    /**
     * Rebuilt in parseObject01 with the same customer numbers that go into items.
     */
    List<String> list;
    private WanglaimingxiEntity wanglaimingxiEntity;//数据实体类

    /**
     * Parallel arrays: items[k] is the k-th customer number and flags[k] is whether it is ticked
     * in the dialog. Both stay null until a customer response with code 1 arrives.
     */
    String[] items = null;
    boolean[] flags = null;
    /**
     * A one-element array lets the anonymous dialog listener replace its text. results[0] holds
     * the comma-joined selection and is "" when nothing is ticked.
     */
    String[] results = {""};
    String[] array = {""};
    /**
     * Built in the tick listener with the same comma-joined numbers as results[0]; null until the
     * first tick.
     */
    String custno;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_wanglaimingxi);
        // Binding must follow setContentView so the views exist; initial() and the listeners set
        // up below use the bound fields.
        ButterKnife.bind(this);
        initial();
        // Starts an asynchronous fetch, so the dialog's items are filled only once the response
        // comes back.
        getbdcustomN();
        // The same view is bound as btnXz1; this lookup makes it visible and makes it open the
        // customer dialog.
        ImageButton imageButton = (ImageButton) this.findViewById(R.id.btn_xz1);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WanglaimingxiActivity.this.show();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        back.setImageResource(R.mipmap.back100);
//      实现发送方法
        btFasong.setOnClickListener(new MyOnClickLister());
//       返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WanglaimingxiActivity.this.finish();
            }
        });
        // Today's date is read once at creation, and both pickers open on it whatever is already
        // in the fields.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        btnstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog startdate = new DatePickerDialog(WanglaimingxiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and %02d pads, so monthOfYear 2
                        // and day 5 become "/03/05". This is the yyyy/MM/dd form that the send
                        // handler parses and splits on "/".
                        etStartdate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                startdate.show();

            }
        });
        btnenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog enddate = new DatePickerDialog(WanglaimingxiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the same yyyy/MM/dd format as the start date, which the send
                        // handler relies on.
                        etEnddate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                enddate.show();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_26));
        setToolbarNavIcon(R.mipmap.back100);
        // The customer field cannot be typed into; only the dialog's OK button fills it. The email
        // field likewise only shows F.email.
        this.etCustomN.setCursorVisible(false);//设置输入框中的光标不可见
        this.etCustomN.setFocusable(false);//无焦点
        this.etCustomN.setFocusableInTouchMode(false);//触摸时也得不到焦点
        this.etMail.setCursorVisible(false);//设置输入框中的光标不可见
        this.etMail.setFocusable(false);//无焦点
        this.etMail.setFocusableInTouchMode(false);//触摸时也得不到焦点
        this.etMail.setText(F.email);
    }

    //多选客户编号
    private void show() {
        // The listener keeps flags up to date and the same array is passed as the initial ticks,
        // so earlier ticks show again when the dialog is reopened.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.dialogtitle_10));
        final TextView etCustomerNo = (TextView) this.findViewById(R.id.et_customN);
        ad.setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //isChecked判断checkbox是否被选中状态，被选中值为true，否则为false。
                flags[which] = isChecked;
                // The selection is rebuilt from scratch on every tick by scanning flags in list
                // order, so it follows the list order, not the click order. With items {A,B,C},
                // ticking C then A gives "A,C".
                results[0] = "";
                for (int n = 0; n < flags.length; n++) {
                    if (flags[n]) {
                        if (results[0].equals("")) {
                            results[0] = items[n];
                            custno = items[n];
                        } else {
                            results[0] = results[0] + "," + items[n];
                            custno = custno + "," + items[n];
                        }
                    }
                }
            }
        });
        ad.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK copies the selection into the field. Closing the dialog any other way
                // leaves the field as it was, although the ticks stay in flags.
                etCustomerNo.setText(results[0]);
            }
        });
        ad.create().show();
    }

    //客户选择列表的数据
    private void getbdcustomN() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);

        RequestQueue requestQueue = HttpUtil.getRequestQueue(WanglaimingxiActivity.this);
        // params go to HttpUtil.getRequestUrl to build the address; the reply body is handed to
        // parseObject01.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.example:11000/getCustomer", params), new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                parseObject01(responseString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and items and flags keep their earlier values,
                // which are null if no list has loaded yet.
                ToastUtil.show(WanglaimingxiActivity.this, VolleyErrorHelper.getMessage(error, WanglaimingxiActivity.this.getApplicationContext()));
            }
        });
        // 5000 ms initial timeout, 2 retries, default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//设置超时时间
        requestQueue.add(stringRequest);
    }

    private void parseObject01(String responseString) {
        Gson gson = new Gson();
        customListEntity = gson.fromJson(responseString, CustomListEntity.class);//解析
        list = new ArrayList<>();
        // Only code 1 replaces the arrays; each successful parse resets every tick to false. Any
        // other code leaves the previous arrays in place.
        if (customListEntity.getCode() == 1) {
            items = new String[customListEntity.getCustomers().size()];
            flags = new boolean[customListEntity.getCustomers().size()];
            for (int k = 0; k < customListEntity.getCustomers().size(); k++) {
                list.add(customListEntity.getCustomers().get(k).getCust_no());
                items[k] = customListEntity.getCustomers().get(k).getCust_no();
                flags[k] = false;
            }
        }
    }

    /**
     * Handles the send button; the switch acts only on bt_fasong.
     */
    private class MyOnClickLister extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.bt_fasong:
                    // The first empty field among customer, start date and end date shows its own
                    // warning and stops the send.
                    if (TextUtils.isEmpty(etCustomN.getText().toString().trim())) {
                        ToastUtil.show(WanglaimingxiActivity.this, getString(R.string.bd_warning15));
                        return;
                    }
                    if (TextUtils.isEmpty(etStartdate.getText().toString().trim())) {
                        ToastUtil.show(WanglaimingxiActivity.this, getString(R.string.bd_warning16));
                        return;
                    }
                    if (TextUtils.isEmpty(etEnddate.getText().toString().trim())) {
                        ToastUtil.show(WanglaimingxiActivity.this, getString(R.string.bd_warning17));
                        return;
                    }
                    //结束时间要必须大于开始时间 最近30天内
                    String startdatemd = etStartdate.getText().toString().trim();
                    String enddatemd = etEnddate.getText().toString().trim();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        Date dates = df.parse(startdatemd);
                        Date datee = df.parse(enddatemd);
                        // A start date after the end date is rejected; the same day for both is
                        // allowed.
                        if (dates.getTime()>datee.getTime()) {
                            ToastUtil.show(WanglaimingxiActivity.this, getString(R.string.bd_warning18));
                            return;
                        } else if ((datee.getTime() - dates.getTime()) / DateUtils.DAY_IN_MILLIS > 30) {
                            ToastUtil.show(WanglaimingxiActivity.this, getString(R.string.bd_warning19));
                            return;
                        }
                    } catch (ParseException e) {
                        // If a date does not parse, the stack trace is printed and the send
                        // carries on without the range checks.
                        e.printStackTrace();
                    }
                    // Splitting on "/" gives the year, month and day parts. Joining them gives
                    // yyyyMMdd, so "/03/05" after the year becomes "0305".
                    String[] startdate1 = etStartdate.getText().toString().trim().split("/");
                    String[] enddate1 = etEnddate.getText().toString().trim().split("/");
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mobile", F.phone);
                    params.put("token", F.token);
                    params.put("email", F.email);
                    params.put("yearstart", startdate1[0] + startdate1[1] + startdate1[2]);
                    params.put("yearend", enddate1[0] + enddate1[1] + enddate1[2]);
                    // kunnr gets the comma-joined customer numbers exactly as shown in the field.
                    params.put("kunnr", etCustomN.getText().toString().trim());
                    final ProgressDialog proDialog = ProgressDialog.show(WanglaimingxiActivity.this, "", "数据加载中");
                    // Dismisses the progress dialog after 20 s even if neither callback has run.
                    // The success and error callbacks also dismiss it, so it may be dismissed
                    // twice.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(20000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            proDialog.dismiss();
                        }
                    }.start();
                    RequestQueue volleyRequestQueue = HttpUtil.getRequestQueue(WanglaimingxiActivity.this);
                    // The params map becomes the JSON request body.
                    JSONObject mObject = new JSONObject(params);
                    JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://app.example:11000/sap/ZWTSD_KUNNR_WLMXZ", mObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            proDialog.dismiss();
                            parseObjectNew(response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            proDialog.dismiss();
                            ToastUtil.show(WanglaimingxiActivity.this, VolleyErrorHelper.getMessage(error, WanglaimingxiActivity.this.getApplicationContext()));
                        }
                    }) {
                        //重写请求头heade
                        @Override
                        public Map<String, String> getHeaders() {
                            // The headers declare a JSON body and ask for a JSON reply.
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    //设置超时时间
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    //加入请求队列
                    volleyRequestQueue.add(jsonObjectRequest);
                    break;
            }
        }

        //往来明细数据解析
        private void parseObjectNew(String responseString) {
            // Code 1 and any code other than 9 both toast the server's msg. Code 9 opens a dialog:
            // showdialog1 if msg contains the password-expired phrase, otherwise showdialog.
            Gson gson = new Gson();
            wanglaimingxiEntity = gson.fromJson(responseString, WanglaimingxiEntity.class);//解析
            if (wanglaimingxiEntity.getCode() == 1) {
                ToastUtil.show(WanglaimingxiActivity.this, wanglaimingxiEntity.getMsg());
            } else if (wanglaimingxiEntity.getCode() == 9) {
                if (wanglaimingxiEntity.getMsg().indexOf("密码已到期") == -1) {
                    showdialog(WanglaimingxiActivity.this);
                } else {
                    showdialog1(WanglaimingxiActivity.this);
                }
            } else {
                ToastUtil.show(WanglaimingxiActivity.this, wanglaimingxiEntity.getMsg());
            }
        }

    }

    //异地登录，弹出框
    public void showdialog(final Activity activity) {
        // 创建对话框创建器
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title and message are fixed text about the account being signed in on another
        // device. OK opens loginPageActivity without finishing this activity.
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 对话框消失
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                WanglaimingxiActivity.this.startActivity(intent);

            }
        });
        builder.create().show();
    }

    //密码过期，弹出框
    public void showdialog1(final Activity activity) {
        // 创建对话框创建器
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        // Shows the server's msg, so this relies on parseObjectNew having just set
        // wanglaimingxiEntity.
        builder.setMessage(wanglaimingxiEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 对话框消失
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                WanglaimingxiActivity.this.startActivity(intent);

            }
        });
        builder.create().show();
    }

}
