/*
 * Loads one customer's monthly shipment detail from the server and shows it in two lists: a flat
 * list of dated rows and an expandable list with one group (the period and its total tonnage)
 * whose children are per-material amounts. ininData sends a Volley POST while a progress dialog
 * shows; parseObject turns the JSON into the shared monthFhEntity field, then picks a branch by
 * result code. On success initDate fills mListData and listSecondModel. MyAdapter reads
 * monthFhEntity directly, so both lists depend on that one field. Code 9 opens a dialog that leads
 * back to the login page.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.example.achc.achcywapptest.entity.MonthFhEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月度发货统计
 */
public class MonthFhListActivity extends BaseActivity {
    private Handler handler;
    private int NUM=20;
    private MyAdapter adapter;
    private ExpandListViewTwoAdapter mAdapter;
    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.toolbarTitle)TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)FrameLayout toolbarRightFrame;
    @BindView(R.id.back)ImageButton back;
    @BindView(R.id.tv_customname)TextView tvCustomname;

    @BindView(R.id.tv_listview)XListView tvListview;
    @BindView(R.id.lv)
    ExpandableListView lv;
    private ProgressDialog proDialog;
    /**
     * Stays null until the first response is parsed; MyAdapter.getCount and getView read it
     * directly rather than the list passed to setData.
     */
    private MonthFhEntity monthFhEntity;
    public SharedPreferences sp;
    private String Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_monthfh);
        ButterKnife.bind(this);
        // The request starts before the adapters exist below. This works because Volley delivers
        // callbacks on the main thread, so parseObject cannot run until onCreate has returned.
        ininData();
        initial();
        adapter=new MyAdapter();
        tvListview.setAdapter(adapter);

        //关闭listview的下拉刷新和上拉加载
        tvListview.setPullRefreshEnable(false);
        tvListview.setPullLoadEnable(false);
        // initDate appends to both lists later; the group model keeps a reference to
        // listSecondModel, so children added after setListSecondModel still appear.
        mListData = new ArrayList<FirstModel>();
        listSecondModel = new ArrayList<SecondModel>();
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
        setToolbarTitle(getString(R.string.toolbartitle_19));
        setToolbarNavIcon(R.mipmap.back100);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        // The customer name comes from the static F.curkhname set elsewhere, not from the
        // response.
        tvCustomname.setText(F.curkhname);

    }
    private void ininData() {
        Map<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("mobile", F.phone);
        requestData.put("token", F.token);
        requestData.put("i_sign", "2");
        requestData.put("kunnr", F.querykhdh);
        // An empty title and message give a bare spinner; each outcome in parseObject and in the
        // error listener dismisses it.
        proDialog = ProgressDialog.show(this, "", "");
        // This sets a 10-second upper limit on the dialog, even if neither the response nor the
        // error callback runs.
        Thread thread = new Thread(){
            @Override
            public void run(){
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();
        RequestQueue mQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.sample-host.example:11000/sap/ZWTSD_GET_LIKP_DETAIL", requestData),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        parseObject(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                ToastUtil.show(
                        MonthFhListActivity.this,
                        VolleyErrorHelper.getMessage(error,
                                getApplicationContext())
                );
            }
        });

        //设置超时错误的情况，当超过5秒以后再重连2次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                2, 1.0f));
        // The policy set above starts each attempt at 5000 ms. Because a multiplier of 1.0 adds
        // the current timeout on each retry, the three attempts time out at 5000, 10000 and 20000
        // ms.
        mQueue.add(stringRequest);


    }
    /**
     * Gson maps the body onto MonthFhEntity; every branch dismisses the dialog, and the flat list
     * is refreshed whatever the code.
     */
    private void parseObject(String json) {
        final Gson gson = new Gson();
        monthFhEntity=gson.fromJson(json, MonthFhEntity.class);

        // Code 1 is success: both lists are filled and the server's message is still shown as a
        // toast.
        if (monthFhEntity.getCode() == 1) {
            initDate();
            proDialog.dismiss();
            ToastUtil.show(this, monthFhEntity.getMsg());
        } else if (monthFhEntity.getCode() == 9) {
            proDialog.dismiss();

            // Code 9 is split on whether the message contains a fixed phrase. Without it, the
            // other-device-login dialog shows fixed text; with it, the password-expired dialog
            // shows the server's own message.
            if(monthFhEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog(this);
            }else{
                showdialog1(this);
            }

        } else {
            proDialog.dismiss();
            ToastUtil.show(this, monthFhEntity.getMsg());

        }
        // This runs for every code, including failures, so the flat list always redraws from
        // whatever monthFhEntity now holds.
        adapter.setData(monthFhEntity.getData_dates());

    }
    /**
     * 异地登录时弹出的提示框，确认后跳转到登录页
     */
    public void showdialog(final Activity a) {
        // Confirming opens the login page but does not finish this activity, so it stays on the
        // back stack.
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
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 密码过期时弹出的提示框，确认后跳转到登录页
     */
    public void showdialog1(final Activity a) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle("密码过期提醒");
        // Reads monthFhEntity, so it must only be called after parseObject has stored a response.
        builder.setMessage(monthFhEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(a, loginPageActivity.class);
                startActivity(intent);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Backs the XListView. setData only triggers a redraw, because the row count and row contents
     * are both read from monthFhEntity.getData_dates().
     */
    private class MyAdapter extends BaseAdapter {

        List<MonthFhEntity.DataDatesBean> dataDatesBeans;
        public void setData(List<MonthFhEntity.DataDatesBean> dates){
            this.dataDatesBeans=dates;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Returns 0 until a response with a non-null data_dates list arrives.
            if(monthFhEntity!=null && monthFhEntity.getData_dates()!=null){
                return monthFhEntity.getData_dates().size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused; it shares its
            // layout with the expandable list's child rows.
            convertView = View.inflate(getApplication(), R.layout.item_expand_lv_second, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            TextView tvright = (TextView) convertView.findViewById(R.id.tvright);
            if(monthFhEntity.getData_dates()!=null){
                tv.setText(monthFhEntity.getData_dates().get(position).getSubtitle());

                // The pattern ",##0.0" groups thousands and keeps one decimal, e.g. subdata
                // "12345.67" shows as "12,345.7". A non-numeric subdata makes Double.parseDouble
                // throw.
                DecimalFormat df = new DecimalFormat(",##0.0");
                String subdata = df.format(Double.parseDouble(monthFhEntity.getData_dates().get(position).getSubdata()));

                tvright.setText(subdata);
            }
            return convertView;
        }
    }

    /**
     * Group rows of the expandable list; in practice at most one group is added per successful
     * response.
     */
    List<FirstModel> mListData;//数据源
    List<SecondModel> listSecondModel;//数据源

    /**
     * 初始化日期，品种数据
     */

    private void initDate() {
        // Runs only when the response has a material list. Each call appends one more group and
        // its children to the existing lists.
        if(monthFhEntity.getMatnr()!=null){
            DecimalFormat df = new DecimalFormat(",##0.0");
        FirstModel model = new FirstModel();
            model.setCheck(false);
            model.setTitle(monthFhEntity.getDates());
        String fkimg = df.format(Double.parseDouble(monthFhEntity.getFkimg()));
            // The total is formatted the same way and given a ton suffix, e.g. fkimg "1500"
            // becomes "1,500.0 吨".
            model.setRightdata(fkimg+" 吨");
            //第二层的数据也设置进去
            model.setListSecondModel(listSecondModel);
            mListData.add(model);

        // Each material entry becomes one child row with its own formatted amount, appended to the
        // list the group already references.
        for (int j = 0; j < monthFhEntity.getMatnr().size(); j++) {
            SecondModel secondModel = new SecondModel();
            secondModel.setCheck(false);
            secondModel.setTitle(monthFhEntity.getMatnr().get(j).getSubtitle());
            String subdata = df.format(Double.parseDouble(monthFhEntity.getMatnr().get(j).getSubdata()));
            secondModel.setRightdata(subdata);
            listSecondModel.add(secondModel);

        }
            //更新适配器
            mAdapter.notifyDataSetChanged();
        }


    }

    //离开页面时关闭加载框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // proDialog is always assigned in ininData during onCreate, so it is non-null here.
        proDialog.dismiss();
    }
}
