/*
 * Loads the user's customer list with one POST request when the screen is created and lets the
 * user pick a customer. ininData sends the phone and token held on F, parseObject turns the JSON
 * reply into customListEntity and switches between the list, a no-data message or a re-login
 * dialog, and MyAdapter draws names from that same entity. A click copies the chosen customer's
 * fields onto F and opens one of two screens, chosen by F.clickpage. The progress dialog is shared
 * by the loader, its timer thread, both response callbacks and onDestroy.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.example.achc.achcywapptest.entity.CustomListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomJcListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.tv_customname)
    TextView tvCustomname;
    @BindView(R.id.tv_listview)
    XListView tvListview;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    private int NUM = 20;
    private MyAdapter adapter;
    /**
     * Assigned only by parseObject and read by the adapter, the click handler and showdialog1, so
     * it stays null until the first reply arrives; getCount reports 0 until then.
     */
    private CustomListEntity customListEntity;
    private ProgressDialog proDialog;
    private Handler handler;
    public SharedPreferences sp;
    private String Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_customjc);
        ButterKnife.bind(this);
        // The request is queued before the adapter is created on the lines below. Volley delivers
        // the reply later through a main-thread callback, so adapter is already assigned when
        // parseObject calls setData.
        ininData();
        initial();
        adapter = new MyAdapter();
        tvListview.setAdapter(adapter);
        // Both pull gestures are off, so the list loads once each time the screen is created.
        tvListview.setPullRefreshEnable(false);
        tvListview.setPullLoadEnable(false);
        tvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When F.clickpage is 1, the detail screen opens with the customer's number, name
                // and two amounts on F. Any other value opens SelectEntrustActivity with the
                // customer number only. Both branches set F.tag to "3".
                if (F.clickpage == 1) {

                    // Click positions run one ahead of the list index: position 1 reads customer
                    // 0.
                    F.khdh = customListEntity.getCustomers().get(position - 1).getCust_no();
                    F.curkhname = customListEntity.getCustomers().get(position - 1).getCust_name();
                    F.kkdye = customListEntity.getCustomers().get(position - 1).getP_klimk();
                    F.ykwtye = customListEntity.getCustomers().get(position - 1).getP_sauft();
                    F.tag = "3";
                    Intent intent = new Intent(CustomJcListActivity.this, CustomJcDetailListActivity.class);
                    startActivity(intent);
                } else {
                    F.tag = "3";
                    F.khdh = customListEntity.getCustomers().get(position - 1).getCust_no();
                    Intent intent = new Intent(CustomJcListActivity.this, SelectEntrustActivity.class);
                    startActivity(intent);

                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_1));
        setToolbarNavIcon(R.mipmap.back100);
        tvCustomname.setText("请选择户头");
    }

    /**
     * Builds the parameters from F.phone and F.token, shows an empty progress dialog and posts to
     * the credit endpoint. The reply goes to parseObject; a failure gets a toast with the text
     * from VolleyErrorHelper.
     */
    private void ininData() {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("mobile", F.phone);
        parmas.put("token", F.token);
        proDialog = ProgressDialog.show(CustomJcListActivity.this, "", "");
        // Dismisses the dialog after 2000 ms whatever happens to the request, so the spinner lasts
        // about two seconds at most. The response handlers close it sooner if the reply arrives
        // first.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                proDialog.dismiss();
            }
        };
        thread.start();
        RequestQueue mQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.erp.example:11000/sap/ZWTSD_GET_CUSTOMER_CREDIT", parmas),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                proDialog.dismiss();
                ToastUtil.show(CustomJcListActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });
        // Allows up to three attempts with a starting timeout of 5000 ms. A multiplier of 1.0 adds
        // the current timeout again on each retry: 5000, then 10000, then 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Code 1 shows the list and toasts the server message. Code 9 leads to one of two re-login
     * dialogs. Any other code hides the list and shows the no-data warning.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        customListEntity = gson.fromJson(s, CustomListEntity.class);
        if (customListEntity.getCode() == 1) {
            tvNodata.setVisibility(View.GONE);
            tvListview.setVisibility(View.VISIBLE);
            tvNodata.setText("");
            proDialog.dismiss();
            ToastUtil.show(CustomJcListActivity.this, customListEntity.getMsg());
        } else if (customListEntity.getCode() == 9) {
            proDialog.dismiss();

            // A code 9 message without the marker substring is taken as a login on another device.
            // A message containing it gets the password-expiry dialog, which shows the server text
            // itself.
            if (customListEntity.getMsg().indexOf("密码已到期") == -1) {

                showdialog(this);
            } else {

                showdialog1(this);
            }
        } else {

            tvNodata.setVisibility(View.VISIBLE);
            tvListview.setVisibility(View.GONE);
            tvNodata.setText(getString(R.string.cl_warning1));
            proDialog.dismiss();
        }
        // Runs for every code, including 9, so the adapter is always refreshed with whatever
        // customer list the reply carried, possibly null.
        adapter.setData(customListEntity.getCustomers());
    }

    /**
     * Shows a fixed-text dialog whose confirm button starts loginPageActivity. This screen is not
     * finished, so it stays on the back stack.
     */
    public void showdialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Works like showdialog but shows customListEntity's message, so it must run after parseObject
     * has assigned the entity.
     */
    public void showdialog1(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("密码过期提醒");
        builder.setMessage(customListEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * setData stores the list and calls notifyDataSetChanged, but getCount and getView read
     * customListEntity directly. The stored list therefore only triggers the redraw.
     */
    private class MyAdapter extends BaseAdapter {

        List<CustomListEntity.CustomersBean> customersBeans;

        public void setData(List<CustomListEntity.CustomersBean> customersBeans) {
            this.customersBeans = customersBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (customListEntity != null && customListEntity.getCustomers() != null) ? customListEntity.getCustomers().size() : 0;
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
            // Inflates a fresh row on each call and fills in only the customer name and a fixed
            // arrow.
            convertView = View.inflate(getApplication(), R.layout.item_expand_lv_second, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            TextView tvright = (TextView) convertView.findViewById(R.id.tvright);
            if (customListEntity.getCustomers() != null) {
                tv.setText(customListEntity.getCustomers().get(position).getCust_name());
                tvright.setText(" > ");
            }
            return convertView;
        }
    }

    //离开页面时关闭加载框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // proDialog is assigned in ininData during onCreate, so it is non-null here.
        proDialog.dismiss();
    }
}
