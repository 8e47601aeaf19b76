/*
 * Shows per-date detail records for the customer code sent as kunnr as a two-level expandable
 * list, with the customer name and two balances in a header. onCreate starts the request in
 * ininData, fills the header in initial from values already held in F, and then creates mListData
 * and its adapter. When the response arrives, parseObject stores it in customJcDetailListEntity.
 * On code 1, initDate turns each detail into a FirstModel group with SecondModel children and
 * notifies the adapter. The shared proDialog is closed on response, on error, after ten seconds by
 * a background thread, or in onDestroy, whichever happens first.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.example.achc.achcywapptest.entity.CustomJcDetailListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomJcDetailListActivity extends BaseActivity{
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv)
    ExpandableListView lv;
    @BindView(R.id.tv_jccustomname)
    TextView tvJccustomname;
    @BindView(R.id.tv_kkd)
    TextView tvKkd;
    @BindView(R.id.tv_ykwt)
    TextView tvYkwt;
    @BindView(R.id.back)
    ImageButton back;
    private String Phone;
    public SharedPreferences sp;
    /**
     * Shared by ininData, parseObject, the error listener and onDestroy. onDestroy assumes
     * ininData has already assigned it.
     */
    private ProgressDialog proDialog;
    private ExpandListViewTwoAdapter mAdapter;
    /**
     * Group data behind mAdapter. initDate appends to it, so every parsed response adds groups
     * instead of replacing them.
     */
    List<FirstModel> mListData;
    private CustomJcDetailListEntity customJcDetailListEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customjcdetail);
        ButterKnife.bind(this);
        // The request starts before mListData and mAdapter exist, and initDate needs both, so the
        // response must not be delivered until onCreate has finished.
        ininData();
        initial();
        mListData = new ArrayList<FirstModel>();
        mAdapter = new ExpandListViewTwoAdapter(mListData, this);
        lv.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_22));
        setToolbarNavIcon(R.mipmap.back100);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        tvJccustomname.setText(F.curkhname);
        // The pattern groups thousands and always keeps exactly one decimal, so 12345.67 becomes
        // 12,345.7 and 0 becomes 0.0.
        DecimalFormat format = new DecimalFormat(",##0.0");
        // Double.parseDouble throws on a null or non-numeric string, so both balance values must
        // already hold numbers when this screen opens.
        tvKkd.setText(format.format(Double.parseDouble(F.kkdye)));
        tvYkwt.setText(format.format(Double.parseDouble(F.ykwtye)));
    }

    /**
     * 初始化数据
     */
    private void ininData() {
        // Sends mobile, token and the customer code, the last one under the key kunnr.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        map.put("kunnr", F.khdh);

        // The background thread below closes this dialog after 10 s even if the request is still
        // pending. parseObject or the error listener may close it earlier.
        proDialog = ProgressDialog.show(this, "", "");
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        mThread.start();
        // 创建一个请求队列
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://api.example:11000/sap/ZWTSD_GET_PAYMENT", map),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                proDialog.dismiss();
                ToastUtil.show(CustomJcDetailListActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });
        //设置超时时间 (5秒，最大重试次数,当前超时时间倍数)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
        // 将该请求加入到请求队列中
        requestQueue.add(stringRequest);
    }

    /**
     * Here the code is compared as a number: 1 builds the list, 9 opens a re-login dialog, and any
     * other code toasts the message, with the progress dialog closed in every branch.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        customJcDetailListEntity = gson.fromJson(s, CustomJcDetailListEntity.class);
        if (customJcDetailListEntity.getCode() == 1) {
            initDate();
            proDialog.dismiss();
            ToastUtil.show(this, customJcDetailListEntity.getMsg());
        } else if (customJcDetailListEntity.getCode() == 9) {
            proDialog.dismiss();
            // A message without the password-expired marker means a login on another device, and
            // one with the marker is shown as is in the expiry dialog.
            if (customJcDetailListEntity.getMsg().indexOf("密码已到期") == -1) {
                showdialog(CustomJcDetailListActivity.this);
            } else {
                showdialog1(CustomJcDetailListActivity.this);
            }

        } else {
            proDialog.dismiss();
            ToastUtil.show(this, customJcDetailListEntity.getMsg());
        }

    }

    public void showdialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }
        });

        builder.create().show();
    }

    /**
     * Reads its message from customJcDetailListEntity, so it may only be called after parseObject
     * has set that field.
     */
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(customJcDetailListEntity.getMsg());

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }
        });

        builder.create().show();
    }

    /**
     * Builds one group for each detail, titled with its dates, with the dmbtr amount formatted and
     * suffixed by " 元" on the right, so "1500" becomes "1,500.0 元". Each subproject becomes a
     * child whose title and carnumber both hold the subtitle and whose right text is the formatted
     * subdata with no unit.
     */
    private void initDate() {
        if (customJcDetailListEntity != null) {
            DecimalFormat format = new DecimalFormat(",##0.0");
            for (int j = 0; j < customJcDetailListEntity.getDetails().size(); j++) {
                FirstModel firstModel = new FirstModel();
                List<SecondModel> listSecondModel = new ArrayList<SecondModel>();
                firstModel.setCheck(false);//是否选中
                firstModel.setTitle(customJcDetailListEntity.getDetails().get(j).getDates());
                String dmbtr = format.format(Double.parseDouble(customJcDetailListEntity.getDetails().get(j).getDmbtr()));
                firstModel.setRightdata(dmbtr + " 元");
                // The child list is attached while still empty. The loop below fills that same
                // list object, so the group sees every child.
                firstModel.setListSecondModel(listSecondModel);
                mListData.add(firstModel);
                for (int i = 0; i < customJcDetailListEntity.getDetails().get(j).getSubproject().size(); i++) {
                    SecondModel secondModel = new SecondModel();
                    secondModel.setCheck(false);
                    secondModel.setCarnumber(customJcDetailListEntity.getDetails().get(j).getSubproject().get(i).getSubtitle());
                    secondModel.setTitle(customJcDetailListEntity.getDetails().get(j).getSubproject().get(i).getSubtitle());
                    String subdata = format.format(Double.parseDouble(customJcDetailListEntity.getDetails().get(j).getSubproject().get(i).getSubdata()));
                    secondModel.setRightdata(subdata);
                    listSecondModel.add(secondModel);
                }
            }
            // The adapter is notified once, after all groups are appended. Every group and child
            // starts unchecked.
            mAdapter.notifyDataSetChanged();
        }
    }


    //离开页面时关闭加载框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // proDialog was assigned by ininData during onCreate, so it is non-null by the time
        // onDestroy runs.
        proDialog.dismiss();
    }
}
