/*
 * Splash screen that sets up crash reporting and push, then decides whether the saved session is
 * still valid and sends the user to HomeActivity or loginPageActivity after a delay. onCreate
 * fires the version query (getUpdateInfo, then parseObject) without waiting for it, and loads
 * account values from the "AccountInfo" preferences into fields of F. A session counts only if the
 * stored flag is "true" and the last login is under seven days old. When a session is valid and
 * the stored day is earlier than today, ininData asks the server for fresh figures, and
 * parseObjects caches them in F and saves them. onDestroy drops the pending navigation.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.GetServerVersion;
import com.example.achc.achcywapptest.entity.HomeDataEntity;
import com.example.achc.achcywapptest.utils.CrashHandler;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.SharedPfUtils;

import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FlashActivity extends AppCompatActivity {
    @BindView(R.id.ll_flash)
    LinearLayout llFlash;
    private String Phone;
    private Handler handler;
    private HomeDataEntity homeDataEntity ;
    private DownloadBuilder builder;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        //个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        ButterKnife.bind(this);
        // Asynchronous: the response lands later through parseObject, so the F version fields may
        // still be unset when the rest of onCreate runs.
        getUpdateInfo();
        //获取当前客户版本
        F.clientVersion = getVersionCode(FlashActivity.this);
        handler = new Handler();
        //读取SP数据
        String islogin = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"isLogin");
         String username = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"username");
         String lastlogintime = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"lastlogintime");
        //读取Token
        F.token = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"token");
        //上次登录超过7天则需要重新登录
        if(!lastlogintime.equals("") && lastlogintime!=null) {
            // The window is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int. For
            // example, a stored 1,000,000,000,000 expires once the clock passes 1,000,604,800,000.
            // The stored value must be plain millisecond digits, as written by the delayed
            // runnable below, or parseLong throws.
            long t1 = Long.parseLong(lastlogintime) + 7 * 24 * 60 * 60 * 1000;
            long t2 = System.currentTimeMillis();
            // Expiry forces the login branch and clears the token, so no stale token is sent from
            // this launch.
            if (t1 < t2) {
                islogin = "false";
                F.token="";
            }
        }
         // Reads the "default" preferences key "mobile", which ForgetActivity writes. The fallback
         // is the Phone field, which this class never assigns, so it is null when the key is
         // absent.
         SharedPreferences sp = getSharedPreferences("default", MODE_PRIVATE);
         F.phone = sp.getString("mobile",Phone);
         // An empty stored username falls back to the phone number as the display name.
         if(!username.equals("") && username!=null){
             F.usernname = username;
         }else{
             F.usernname = F.phone;
         }
        if(islogin.equals("true")){
            // A yyyyMMdd day read as an integer grows with the calendar, so a plain numeric ">"
            // tells whether today is later than the stored day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date1 = new Date(System.currentTimeMillis());
            String initdate = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"initdate");
            // With no stored day, the early fallback value makes the comparison below true, so the
            // first logged-in launch always refreshes.
            if(initdate.trim().equals("")){
                initdate = "19900101";
            }
            F.email = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"email");
            //先读保存的数据，新的一天再向服务器刷新
            F.pushKkd = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"pushKkd");
            F.pushZrfh = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"pushZrfh");
            F.pushYkwt = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"pushYkwt");
            F.pushByfh = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"pushByfh");
            F.Checkmessage = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"Checkmessage");
            F.colour = SharedPfUtils.getPreferencesUtils("AccountInfo").getString(this,"colour");
            // initdate is only rewritten in parseObjects after a usable reply. A failed or empty
            // refresh is therefore retried on the next launch, while a successful one happens at
            // most once per day.
            if(Integer.parseInt(simpleDateFormat.format(date1))>Integer.parseInt(initdate)){
                ininData();
            }
            // After 5000 ms the login time is stamped, so the seven-day window restarts from each
            // entry into HomeActivity. finish() keeps this screen out of the back stack.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //记录上次登录时间
                    SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "lastlogintime"
                            ,String.valueOf(System.currentTimeMillis()));
                    Intent intent = new Intent(FlashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            },5000);

        }else{
            // Not logged in, or expired: the login page opens after 2000 ms, and this screen
            // finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(FlashActivity.this, loginPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            },2000);
        }
    }
    /**
     * Sends edition=android to QueryVersion. A network failure only shows a toast and does not
     * block the navigation scheduled in onCreate.
     */
    public void getUpdateInfo(){
         Map<String, Object> map = new HashMap<>();
         map.put("edition","android" );
         RequestQueue requestQueue = HttpUtil.getRequestQueue(getApplicationContext());
         StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.server.example:11000/QueryVersion",map), new Response.Listener<String>() {
             @Override
             public void onResponse(String s) {
                 parseObject(s);
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError volleyError) {
                 ToastUtil.show(FlashActivity.this, VolleyErrorHelper.getMessage(volleyError,getApplicationContext()));
             }
         });
         // Volley policy: each attempt times out after 5000 ms, up to 2 retries, and backoff 1.0
         // keeps the timeout at 5000 ms, so there are at most three attempts.
         stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
         requestQueue.add(stringRequest);
    }
    /**
     * F is updated only when the reply parses and its code is 1. Any other outcome leaves the
     * previous F values in place.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        GetServerVersion getServerVersion = gson.fromJson(s.toString(), GetServerVersion.class);
        if (getServerVersion != null && getServerVersion.getCode() == 1) {
            F.serverVersion = getServerVersion.getVersion().getV_number();//获取服务器版本号
            F.updateAppapkUrl = getServerVersion.getVersion().getV_address(); //获取服务器APK下载链接
            F.updateAppContent = getServerVersion.getVersion().getV_meno();//获取服务器APK升级内容
            F.ywyTel = getServerVersion.getVersion().getV_connect();//获取服务器业务员电话
        }
    }

    //获取当前版本号
    private Integer getVersionCode(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        // getPackageName()是当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return packInfo.versionCode;
    }
    /**
     * Posts F.phone and F.token, so it must run after onCreate has set both, which the call order
     * there guarantees.
     */
    private void  ininData(){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",F.phone );
        map.put("token",F.token );
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.server.example:11000/sap/ZWTSD_GET_KUNNR_CREDIT_FKIMG",map), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseObjects(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(FlashActivity.this, VolleyErrorHelper.getMessage(volleyError,getApplicationContext()));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Only code 1 with a non-empty order list is used, and only the first order element. Its four
     * values go into F and into preferences, together with today's yyyyMMdd as initdate, which
     * lets onCreate skip the refresh for the rest of the day. Code 9 and other codes change
     * nothing.
     */
    private void parseObjects(String s) {
    Gson json = new Gson();
    homeDataEntity = json.fromJson(s, HomeDataEntity.class);
        if(homeDataEntity !=null && homeDataEntity.getCode() == 1){
        if(homeDataEntity.getOrder() !=null && !homeDataEntity.getOrder().isEmpty()) {
            F.pushKkd =homeDataEntity.getOrder().get(0).getKlimk().toString() ;
            F.pushZrfh = homeDataEntity.getOrder().get(0).getD_fkimg().toString() ;
            F.pushYkwt = homeDataEntity.getOrder().get(0).getM_fkimg().toString() ;
            F.pushByfh = homeDataEntity.getOrder().get(0).getSauft().toString() ;
            //记录当前日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date1 = new Date(System.currentTimeMillis());
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "initdate",simpleDateFormat.format(date1));
            //重新写入SP
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "pushKkd",homeDataEntity.getOrder().get(0).getKlimk().toString() );
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "pushZrfh",homeDataEntity.getOrder().get(0).getD_fkimg().toString() );
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "pushYkwt", homeDataEntity.getOrder().get(0).getM_fkimg().toString());
            SharedPfUtils.getPreferencesUtils("AccountInfo").putString(FlashActivity.this, "pushByfh", homeDataEntity.getOrder().get(0).getSauft().toString());
        }
    }else if(homeDataEntity !=null && homeDataEntity.getCode() == 9){
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable on this handler. Leaving the
     * splash early, such as with the back key, therefore never opens HomeActivity or the login
     * page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //返回键退出后不再打开下一页
        handler.removeCallbacksAndMessages(null);
    }

    //异地登录弹窗
    public void showdialog(final Activity a){
        // Builds the dialog on the given activity a. Confirming dismisses it and starts
        // loginPageActivity through this activity's startActivity, with a as the intent's context.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(a);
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
