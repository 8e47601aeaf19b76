/*
 * Shows yesterday's deliveries for one customer as an expandable list: materials as groups and car
 * numbers with their quantities as children. onCreate sends the POST request from ininData, fills
 * the header from local values in initial, then creates mListData and the adapter sharing it. The
 * response goes to parseObject, which on code 1 has initDate build the rows and refresh the
 * adapter; code 9 leads to a login dialog. Request parameters and header values are read from
 * static fields on F. proDialog is dismissed on every response path, on error, after ten seconds
 * and in onDestroy.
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
import android.text.format.DateUtils;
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
import com.example.achc.achcywapptest.entity.YesterdayFhListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 昨日分货明细  (可展开的listview)
 */
public class YesterdayFhListActivity extends BaseActivity {


    private ExpandableListView mLv;
    private ExpandListViewTwoAdapter mAdapter;
    /**
     * Group rows shared by reference with mAdapter; initDate appends to this list and then calls
     * notifyDataSetChanged.
     */
    List<FirstModel> mListData;

    public SharedPreferences sp;

    /**
     * Parsed response; showdialog1 takes its message text from here.
     */
    private YesterdayFhListEntity yesterdayFhListEntity;

    private String Phone;

    private ProgressDialog proDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.tv_yesterdayfhdate)
    TextView tvYesterdayfhdate;
    @BindView(R.id.tv_yesterdayfhnum)
    TextView tvYesterdayfhnum;
    @BindView(R.id.tv_customname)
    TextView tvCustomname;
    @BindView(R.id.lv)
    ExpandableListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yesterdayfh);
        ButterKnife.bind(this);
        // The request goes out before mListData and mAdapter exist, and parseObject uses both, so
        // they must be set before a response is handled.
        ininData();
        initial();
        mListData = new ArrayList<>();
        mAdapter = new ExpandListViewTwoAdapter(mListData, this);

        lv.setAdapter(mAdapter);

        //左边的返回按钮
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
        setToolbarTitle(getString(R.string.toolbartitle_18));
        setToolbarNavIcon(R.mipmap.back100);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Yesterday is taken as the current time minus DateUtils.DAY_IN_MILLIS, formatted as
        // yyyy/MM/dd in the device's default time zone.
        Date date = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);

        //设置传递过来的值
        tvCustomname.setText(F.curkhname);
        tvYesterdayfhdate.setText(sdf.format(date));
        // The total comes from F.yesfh as stored and is not reformatted, unlike the quantities in
        // the list.
        tvYesterdayfhnum.setText(F.yesfh + " 吨");
    }

    //初始化数据  请求网络数据
    private void ininData() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        // i_sign "1" with no chehao asks for all of the customer's cars; the per-car screen sends
        // "3" and a car number to the same endpoint.
        map.put("i_sign", "1");
        map.put("kunnr", F.querykhdh);

        //loading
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

        RequestQueue mQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://app.company.example:11000/sap/ZWTSD_GET_LIKP_DETAIL", map),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                proDialog.dismiss();
                ToastUtil.show(YesterdayFhListActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });
        //设置超时，和超时后重试的次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1.0f));
        mQueue.add(stringRequest);
    }

    //将获取的数据解析成javabean，便于加载数据
    private void parseObject(String parseStr) {

        Gson gson = new Gson();
        yesterdayFhListEntity = gson.fromJson(parseStr, YesterdayFhListEntity.class);
        //加载数据

        if (yesterdayFhListEntity.getCode() == 1) {
            initDate();
            proDialog.dismiss();
            ToastUtil.show(YesterdayFhListActivity.this, yesterdayFhListEntity.getMsg());
        } else if (yesterdayFhListEntity.getCode() == 9) {
            proDialog.dismiss();
            // A message without the expiry text means login from another device (fixed text); one
            // with it shows the server message in the expiry dialog.
            if (yesterdayFhListEntity.getMsg().indexOf("密码已到期") == -1) {
                showdialog(this);
            } else {
                showdialog1(this);
            }
        } else {
            proDialog.dismiss();
            ToastUtil.show(YesterdayFhListActivity.this, yesterdayFhListEntity.getMsg());
        }
    }

    //密码异地登录的提示对话框
    public void showdialog(final Activity activity) {
        // Confirming starts the login activity on top of this one without finishing this one.
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle("异地登录提醒");
        builer.setMessage("账号在其他设备登录，请重新登录！");
        builer.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, loginPageActivity.class);
                        startActivity(intent);
                    }
                });
        builer.create().show();
    }

    //密码已到期的提示对话框
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle("密码过期提醒");
        // Reads the parsed message, so this must run only after parseObject has set
        // yesterdayFhListEntity.
        builer.setMessage(yesterdayFhListEntity.getMsg());
        builer.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, loginPageActivity.class);
                        startActivity(intent);
                    }
                });
        builer.create().show();
    }

    //加载数据
    private void initDate() {
        // Nothing parsed means no rows and no refresh.
        if (yesterdayFhListEntity == null) return;
        DecimalFormat decimalFormat = new DecimalFormat(",##0.0");//格式化设置
        // Each detail becomes a group row; rows are appended to whatever mListData already holds.
        for (int i = 0; i < yesterdayFhListEntity.getDetails().size(); i++) { //外层列表
            FirstModel fm = new FirstModel();
            List<SecondModel> mListSecondModel = new ArrayList<>();
            fm.setCheck(false);
            fm.setTitle(yesterdayFhListEntity.getDetails().get(i).getMatnr());
            String fkimg = decimalFormat.format(Double.parseDouble(yesterdayFhListEntity.getDetails().get(i).getFkimg()));
            fm.setRightdata(fkimg + "     ");
            fm.setListSecondModel(mListSecondModel);
            // Added before its children are filled; the group holds the same list object, so
            // children added below still appear.
            mListData.add(fm);
            // 添加内层数据
            for (int j = 0; j < yesterdayFhListEntity.getDetails().get(i).getSubproject().size(); j++) {
                SecondModel sm = new SecondModel();
                sm.setCheck(false);
                // The raw car number is kept apart from the display title, which gets a "  > "
                // marker appended.
                sm.setCarnumber(yesterdayFhListEntity.getDetails().get(i).getSubproject().get(j).getSubtitle());
                sm.setTitle(yesterdayFhListEntity.getDetails().get(i).getSubproject().get(j).getSubtitle() + "  > ");
                // Same one-decimal grouping format as the group quantity, so "1234.56" shows as
                // "1,234.6".
                String subdata = decimalFormat.format(Double.parseDouble(yesterdayFhListEntity.getDetails().get(i).getSubproject().get(j).getSubdata()));
                sm.setRightdata(subdata);
                mListSecondModel.add(sm);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    //离开页面时关闭加载框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the spinner if the screen goes away while it is still showing.
        proDialog.dismiss();
    }
}
