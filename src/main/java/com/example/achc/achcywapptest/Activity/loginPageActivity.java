/*
 * Login screen that prefills the last saved mobile and password and posts the typed credentials to
 * the mLogin endpoint. A successful reply (code "1") is parsed with Gson, and the user info is
 * copied into F and the AccountInfo preferences. It then fires two follow-up requests for credit
 * data and the password check, re-binds the push alias, opens HomeActivity after 5 s and finishes
 * this screen after 12 s. The click handler refreshes the phone and pwd fields, and parseObject
 * and its delayed runnables read them later. proDialog is created per attempt and dismissed by a
 * 10 s timer thread or by parseObject. Side dialogs cover a forgotten password and contact
 * numbers.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.achc.achcywapptest.entity.CheckPassWordEntity;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.entity.HomeDataEntity;
import com.example.achc.achcywapptest.utils.CrashHandler;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.SharedPfUtils;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view field below is null until ButterKnife.bind runs in onCreate, so listeners and prefill
 * must come after it.
 */
public class loginPageActivity extends AppCompatActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.tv_forgetpwd)
    TextView tvForgetpwd;
    @BindView(R.id.creat_count)
    TextView creatCount;
    @BindView(R.id.tv_jtgw)
    TextView tvJtgw;
    @BindView(R.id.tv_lxwm)
    TextView tvLxwm;
    /**
     * Overwritten from the inputs on each login tap and read later by parseObject and its
     * 12-second runnable, so the stored and bound values are whatever was typed at the last tap.
     */
    private String phone;
    private String pwd;
    /**
     * One dialog per login attempt; the field is reassigned on every valid tap, so the dismiss
     * calls act on the most recent one.
     */
    private ProgressDialog proDialog;
    /**
     * Last parsed credit reply from parseObjects; kept as a field but only read inside that
     * method.
     */
    private HomeDataEntity homeDataEntity;
    private CheckPassWordEntity checkPassWordEntity;
    private SharedPreferences token;
    private SharedPreferences sp;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        ButterKnife.bind(this);
        handler = new Handler();
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Initialised with the application context before any listener or request is set up.
        crashHandler.init(getApplicationContext());          //异常捕获
        // The "default" file holds only the mobile number; everything else goes to AccountInfo
        // through SharedPfUtils.
        sp = getSharedPreferences("default", MODE_PRIVATE);
        tvJtgw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target URL comes from the jtgwurl string resource and opens in whichever app
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(getString(R.string.jtgwurl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        tvForgetpwd.setOnClickListener(new View.OnClickListener() { //忘记密码
            @Override
            public void onClick(View view) {
                show();
            }
        });
        tvLxwm.setOnClickListener(new View.OnClickListener() {       //联系我们
            @Override
            public void onClick(View view) {
                show01();
            }
        });
        //创建新账号
        creatCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent instent = new Intent(loginPageActivity.this, CreateActivity.class);
                startActivity(instent);
            }
        });
        // Restores what parseObject saved after an earlier successful login. phone is still null
        // here, so with no saved mobile the fallback is null and the field shows empty.
        pwd = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this, "pwd");
        etName.setText(sp.getString("mobile", phone));
        etPwd.setText(pwd);
        // Focus choice: an empty restored mobile puts the cursor in the name field, otherwise in
        // the password field.
        phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            etName.requestFocus();        //请求焦点
        } else {
            etPwd.requestFocus();
        }

        // Keeps the keyboard closed even though a field was just given focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  // 软键盘不自动弹出
        login.setOnClickListener(new MyOnClickListener());
    }

    /**
     * One handler keyed on the view id; only the login button id has a case, so other ids do
     * nothing.
     */
    private class MyOnClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            phone = etName.getText().toString().trim();       //输入的手机号码 密码
            pwd = etPwd.getText().toString().trim();
            switch (v.getId()) {
                case R.id.login:                              //登录
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mobile", phone);
                    map.put("password", pwd);
                    // Both trimmed fields must be non-empty; otherwise only the lp_warning1 toast
                    // is shown and no dialog or request is made.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                        proDialog = ProgressDialog.show(loginPageActivity.this, "", "");
                        // Background timer that closes the progress dialog after 10 s whatever
                        // happens. The error listener below never dismisses it, so on a network
                        // failure this is what closes it.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(10000);
                                } catch (InterruptedException e) {
                                    // An interrupt ends the sleep early, and the dialog is then
                                    // dismissed at once.
                                    e.printStackTrace();
                                }
                                proDialog.dismiss();
                            }
                        };
                        thread.start();
                        RequestQueue requestQueue = HttpUtil.getRequestQueue(getApplicationContext());
                        // POST with no body set here; mobile and password reach the server only
                        // through the map handed to HttpUtil.getRequestUrl.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                HttpUtil.getRequestUrl("http://app.server.example:11000/mLogin", map), new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String s) {

                                        // Volley delivers responses on the main thread, so
                                        // parseObject may touch views and the UI handler directly.
                                        parseObject(s);
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ToastUtil.show(loginPageActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
                            }
                        });
                        // Timeout 5 s, 2 retries, multiplier 1, so Volley doubles the timeout on
                        // each retry: 5 s, then 10 s, then 20 s, about 35 s in the worst case,
                        // well past the 10 s spinner.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1f));
                        requestQueue.add(stringRequest);
                    } else {
                        ToastUtil.show(loginPageActivity.this, getString(R.string.lp_warning1));
                    }
                    break;
            }
        }
    }

    /**
     * Maps the reply onto CreateCountEntity and compares its code as the string "1"; any other
     * code takes the failure branch.
     */
    private void parseObject(String s) {       //登录
        Gson gson = new Gson();
        final CreateCountEntity createCountEntity = gson.fromJson(s.toString(), CreateCountEntity.class);
        if (createCountEntity.getCode().equals("1")) { //成功
            // Only the dialog dismissal, toast and HomeActivity start wait 5 s; the statements
            // after this call run immediately.
            handler.postDelayed(new Runnable() {//用于延时提交结果
                @Override
                public void run() {
                    proDialog.dismiss();
                        ToastUtil.show(loginPageActivity.this, createCountEntity.getMsg()); //请求成功
                    Intent intent = new Intent(loginPageActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }, 5000);
            F.phone = phone;
            // A null username falls back to the typed phone, e.g. 13x… becomes the display name.
            if(createCountEntity.getUserinfo().getUsername()==null){
                F.usernname = F.phone;
            }else {
                F.usernname = createCountEntity.getUserinfo().getUsername().toString();
            }
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "isLogin", "true");
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "username", F.usernname);
            // Stored as epoch milliseconds in string form, since the preferences helper takes
            // strings.
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "lastlogintime",
                    String.valueOf(System.currentTimeMillis()));
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "token", createCountEntity.getUserinfo().getToken().toString());
            // A null email is stored as an empty string so later readers get a value.
            F.email = createCountEntity.getUserinfo().getEmail() == null ? "" : createCountEntity.getUserinfo().getEmail().toString();
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "email", F.email);
            F.token = createCountEntity.getUserinfo().getToken().toString();
            // commit writes synchronously; onCreate reads this key back on the next launch to
            // prefill the name field.
            sp.edit().putString("mobile", phone).commit();
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "pwd", pwd);
            // Must follow the F.phone and F.token assignments above, because ininData sends both
            // values.
            ininData();         //进行信用评估
            // Hands the current push client id to DemoIntentService by calling its method directly
            // on a new instance.
            DemoIntentService demoIntentService = new DemoIntentService();
            demoIntentService.onReceiveClientId(this, PushManager.getInstance().getClientid(this));
            F.sn = PushManager.getInstance().getClientid(this);
            // Removes the alias for this phone now and re-binds it 12 s later with the client id
            // saved in F.sn.
            PushManager.getInstance().unBindAlias(this, phone, false);  //解绑别名
            // Local handler, separate from the field; it is still tied to the main thread because
            // parseObject runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushManager.getInstance().bindAlias(loginPageActivity.this, phone,F.sn);  //绑定别名
                    // Closes the login screen 12 s after the reply, after HomeActivity was opened
                    // at the 5 s mark.
                    finish();
                }
            }, 12 * 1000);
        } else {
            // On a non-"1" code the spinner closes at once and the server's message is shown.
            proDialog.dismiss();
            ToastUtil.show(this, createCountEntity.getMsg());
        }
    }

    /**
     * Confirmation dialog for a forgotten password. Its only button opens ForgetActivity with the
     * currently typed, trimmed mobile in the "mobile" extra.
     */
    private void show() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_1));
        builder.setMessage(getString(R.string.dialogmessage_1));
        builder.setPositiveButton(getString(R.string.dialogbutton_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(loginPageActivity.this, ForgetActivity.class);
                intent.putExtra("mobile", etName.getText().toString().trim());
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Contact dialog built from the contactus layout. Each of the three text views starts an
     * ACTION_CALL intent for a fixed number.
     */
    private void show01() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_7));
        // Inflated with the application context and no parent, then set as the dialog's content
        // view.
        View contentView1 = View.inflate(getApplication(), R.layout.contactus, null);
        TextView tx1 = contentView1.findViewById(R.id.telimg01);
        TextView tx2 = contentView1.findViewById(R.id.telimg02);
        TextView tx3 = contentView1.findViewById(R.id.telimg03);
        builder.setView(contentView1);

        tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly rather than opening the dialer, and needs
                // the CALL_PHONE permission.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:0000-0000001"));
                startActivity(intent1);
            }
        });
        tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:000-00000002"));
                startActivity(intent1);
            }
        });
        tx3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:000-00000003"));
                startActivity(intent1);
            }
        });
        // Empty listener: the button exists only to close the dialog, which AlertDialog does by
        // default on click.
        builder.setPositiveButton(getString(R.string.dialogbutton_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * Sends two independent POSTs, for credit data and the password check, each carrying F.phone
     * and F.token. Their replies can arrive in either order, and each parser writes its own keys,
     * so neither depends on the other.
     */
    private void ininData() {    //获取客户信用数据及密码校验信息
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.server.example:11000/sap/ZWTSD_GET_KUNNR_CREDIT_FKIMG", map), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseObjects(s);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(loginPageActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });

        // Same 5 s / 2-retry / doubling policy as the login request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1f));
        requestQueue.add(stringRequest);


        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("mobile", F.phone);
        map1.put("token", F.token);
        RequestQueue requestQueue1 = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.server.example:11000/checkpassword", map1), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseObjects1(s);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(loginPageActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1f));
        requestQueue1.add(stringRequest1);

    }

    /**
     * Uses only the first entry of the order list, and only when the code is 1 and the list is
     * non-empty. Other replies leave F and the preferences unchanged.
     */
    private void parseObjects(String s) {                   //客户信用评估
        Gson json = new Gson();
        homeDataEntity = json.fromJson(s, HomeDataEntity.class);
        if (homeDataEntity != null && homeDataEntity.getCode() == 1) {
            if (homeDataEntity.getOrder() != null && !homeDataEntity.getOrder().isEmpty()) {
                F.pushKkd = homeDataEntity.getOrder().get(0).getKlimk().toString();
                F.pushZrfh = homeDataEntity.getOrder().get(0).getD_fkimg().toString();
                F.pushYkwt = homeDataEntity.getOrder().get(0).getM_fkimg().toString();
                F.pushByfh = homeDataEntity.getOrder().get(0).getSauft().toString();
                // Saves the day of this fetch as eight digits (year, month, day) under initdate
                // next to the four values.
                SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyyMMdd");
                Date date1 = new Date(System.currentTimeMillis());
                SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "initdate", sDateFormat.format(date1));
                // Same four values as the F fields above, stored as strings so they outlive the
                // process.
                SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "pushKkd", homeDataEntity.getOrder().get(0).getKlimk().toString());
                SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "pushZrfh", homeDataEntity.getOrder().get(0).getD_fkimg().toString());
                SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "pushYkwt", homeDataEntity.getOrder().get(0).getM_fkimg().toString());
                SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "pushByfh", homeDataEntity.getOrder().get(0).getSauft().toString());
            }
        } else if (homeDataEntity != null && homeDataEntity.getCode() == 9) {
        }
    }

    /**
     * On code 1, copies the check message and colour into both F and AccountInfo; other codes are
     * ignored.
     */
    private void parseObjects1(String s) {                   //密码校验结果
        Gson json = new Gson();
        checkPassWordEntity = json.fromJson(s, CheckPassWordEntity.class);
        if (checkPassWordEntity.getCode() == 1) {
            F.Checkmessage = checkPassWordEntity.getMsg();
            F.colour = checkPassWordEntity.getColour();
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "Checkmessage", checkPassWordEntity.getMsg());
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(this, "colour", checkPassWordEntity.getColour());
        }
    }

    /**
     * Shows the dialog on the given activity. On confirm it builds the Intent with a as context
     * but calls startActivity on this instance, so this instance must still be attached to a
     * window.
     */
    public void showdialog(final Activity a) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(a, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }
}
