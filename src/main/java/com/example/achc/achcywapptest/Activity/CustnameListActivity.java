/*
 * Shows the customer list returned by the getCustomer endpoint in a pull-to-refresh XListView and
 * lets the user pick one customer. onCreate attaches the adapter, then ininData posts a Volley
 * request whose response goes to parseObject. parseObject stores the result in customCustnameEntiy
 * and switches between the list and a no-data message. The adapter reads that same field for its
 * count and rows, so the field must be replaced before the adapter is notified. Refresh and
 * load-more both re-run ininData after a two-second delay while the NUM budget lasts, and a tap
 * writes the row's number, name and id to F, opens UpdateCustnameActivity and finishes this
 * screen.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.example.achc.achcywapptest.entity.CustomCustnameEntiy;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustnameListActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_custnamelist)
    XListView tvCustnamelist;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    @BindView(R.id.back)
    ImageButton back;
    /**
     * Last parsed response. It stays null until the first response arrives, which getCount checks
     * for.
     */
    private CustomCustnameEntiy customCustnameEntiy;
    /**
     * Reload budget shared by onRefresh and onLoadMore. Each gesture decrements it before
     * checking, so starting from 20 only the first 19 gestures reload, and from the 20th on they
     * only stop the indicator.
     */
    private int NUM = 20;
    /**
     * Used to delay reloads by two seconds, and onDestroy clears its queue.
     */
    private Handler handler;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_custnamelist);
        ButterKnife.bind(this);
        // The adapter is attached before any data exists, so the list shows zero rows until
        // parseObject has run.
        adapter = new MyAdapter();
        tvCustnamelist.setAdapter(adapter);
        ininData();
        initial();
        //XListView的设置
        tvCustnamelist.setPullRefreshEnable(true);//下拉刷新
        tvCustnamelist.setPullLoadEnable(true);//加载更多
        tvCustnamelist.setXListViewListener(this);
        tvCustnamelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The three F assignments below still come before the next screen's onCreate,
                // because the launch is processed only after this click handler returns on the
                // main thread.
                Intent intent=new Intent(CustnameListActivity.this,UpdateCustnameActivity.class);
                startActivity(intent);
                finish();
                // Taps are treated as one past the customer index, so position 1 maps to customer
                // 0.
                F.pernrname = customCustnameEntiy.getCustomers().get(position - 1).getCust_no();
                F.custname = customCustnameEntiy.getCustomers().get(position - 1).getCust_name();
                F.custid = customCustnameEntiy.getCustomers().get(position - 1).getId();
            }
        });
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
        setToolbarTitle(getString(R.string.toolbartitle_13));
        setToolbarNavIcon(R.mipmap.back100);
    }

    /**
     * 初始化数据
     */
    private void ininData() {
        // Only mobile and token are sent, and HttpUtil.getRequestUrl combines them with the
        // endpoint address.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        // A background thread dismisses this dialog about 200 ms later whether or not the response
        // has arrived, so the dialog is not tied to the request's outcome.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        mThread.start();
        // 创建一个请求队列
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        // On error only a toast is shown, and customCustnameEntiy and the rows on screen stay as
        // they were.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://api.example:11000/getCustomer", map),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(CustnameListActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });
        //设置超时时间 (5秒，最大重试次数,当前超时时间倍数)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
        // 将该请求加入到请求队列中
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // After the delay the indicator stops, and while NUM is still positive the list is
        // re-requested and the header's refresh time is set to the current HH:mm, for example
        // 14:05.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvCustnamelist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String time = format.format(date);
                    tvCustnamelist.setRefreshTime(time);
                    ToastUtil.show(CustnameListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void onLoadMore() {
        // Uses the same delayed budget check as onRefresh, but it re-requests the whole customer
        // list rather than a further page and sets no refresh time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvCustnamelist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    ToastUtil.show(CustnameListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2 * 1000);
    }

    /**
     * Decodes the JSON into customCustnameEntiy and branches on its code string: "1" is success,
     * "9" leads to a re-login dialog, and any other code only toasts the server message.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        customCustnameEntiy = gson.fromJson(s, CustomCustnameEntiy.class);
        if (customCustnameEntiy.getCode().equals("1")) {
            // A successful but empty customer list hides the XListView and shows the no-data text
            // in its place.
            if (customCustnameEntiy.getCustomers().size() > 0) {
                tvNodata2.setVisibility(View.GONE);
                tvCustnamelist.setVisibility(View.VISIBLE);
                tvNodata2.setText("");
                ToastUtil.show(this, customCustnameEntiy.getMsg());
            } else {
                tvNodata2.setVisibility(View.VISIBLE);
                tvCustnamelist.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.cl_warning1));
            }
        } else if (customCustnameEntiy.getCode().equals("9")) {
            // A code 9 message without the password-expired marker is treated as a login on
            // another device, and one with the marker shows the server's own message in the expiry
            // dialog.
            if (customCustnameEntiy.getMsg().indexOf("密码已到期") == -1) {
                showdialog(CustnameListActivity.this);
            } else {
                showdialog1(CustnameListActivity.this);
            }

        } else {
            ToastUtil.show(this, customCustnameEntiy.getMsg());
        }
        // This runs for every code, so the list is redrawn from the newest response even after an
        // error code.
        adapter.setData(customCustnameEntiy.getCustomers());
    }

    /**
     * Confirming opens the login screen. This activity is not finished and stays on the back
     * stack.
     */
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
     * Unlike showdialog, the message is read from customCustnameEntiy, so this may only be called
     * after parseObject has set that field.
     */
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(customCustnameEntiy.getMsg());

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
     * Row count and row text come from the activity's customCustnameEntiy. The list passed to
     * setData is stored and triggers notifyDataSetChanged, but nothing else reads it.
     */
    private class MyAdapter extends BaseAdapter {

        List<CustomCustnameEntiy.CustomersBean> customersBeans;

        public void setData(List<CustomCustnameEntiy.CustomersBean> customersBeans) {
            this.customersBeans = customersBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Stays 0 while no response has been parsed or when the response has no customers
            // list.
            int k = 0;
            if (customCustnameEntiy != null) {
                if (customCustnameEntiy.getCustomers() != null) {
                    k = customCustnameEntiy.getCustomers().size();
                }
            }
            return k;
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
            // Inflates a new row on every call instead of reusing convertView. Each row shows the
            // customer number and name, each after its string-resource label and " : ".
            View view = View.inflate(getApplication(), R.layout.custname_item, null);
            TextView tv_pernr_name = (TextView) view.findViewById(R.id.tv_pernrname);
            TextView tv_custname = (TextView) view.findViewById(R.id.tv_custname);
            if (customCustnameEntiy.getCustomers() != null) {
                tv_pernr_name.setText(getString(R.string.pernr_name)+" : "+customCustnameEntiy.getCustomers().get(position).getCust_no());
                tv_custname.setText(getString(R.string.cust_name)+" : "+customCustnameEntiy.getCustomers().get(position).getCust_name());
            }
            return view;
        }
    }

    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, so a delayed onRefresh or
        // onLoadMore cannot call ininData after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
