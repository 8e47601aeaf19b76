/*
 * Lists a customer's orders fetched from the server and lets the user pick one to continue to the
 * order details. ininData posts mobile, token and khdh from F as URL parameters and shows a
 * progress dialog. parseObject keeps the Gson-parsed reply in createOrderListEntry, which the
 * adapter and the click handler read directly. Pull-to-refresh and load-more both rerun ininData
 * after two seconds, decrementing the shared NUM counter. Clicking an order stores its vbeln and
 * fkimg1 in F and opens a choice dialog whose selection, taken from items, is saved before
 * OrderDescActivity starts. A reply with code 9 leads to a dialog that opens the login page.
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
import com.example.achc.achcywapptest.entity.CreateOrderListEntry;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrderListActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.tv_orderlist)
    XListView tvOrderlist;
    @BindView(R.id.tv_nodata1)
    TextView tvNodata1;
    @BindView(R.id.tv_custnameorder)
    TextView tvCustnameorder;
    /**
     * Created in onCreate on the main thread; onDestroy clears the delayed refresh runnables
     * posted to it.
     */
    private Handler handler;
    private MyAdapter adapter;
    private ProgressDialog proDialog;
    /**
     * Holds the last parsed reply, and row count, row content and click lookup all come from this
     * field.
     */
    private CreateOrderListEntry createOrderListEntry;
    private String customContent;
    /**
     * Starts at 1, so the second option is preselected the first time. The same instance is
     * reused, so the last choice is preselected in later dialogs.
     */
    private RadioOnClick radioOnClick = new RadioOnClick(1);
    /**
     * Indexed by the dialog choice: choice 0 stores "1C" and choice 1 stores "1A".
     */
    String[] items = new String[]{"1C", "1A"};
    /**
     * Shared reload budget: each refresh or load-more lowers it by one and reloads only while it
     * stays above zero. Starting from 20, that allows 19 reloads, after which gestures only stop
     * the refresh indicator.
     */
    private int NUM = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_orderlist);
        ButterKnife.bind(this);
        tvCustnameorder.setText(F.khname);
        // The adapter is attached before ininData so that the reply's setData call has a list to
        // update.
        adapter = new MyAdapter();
        tvOrderlist.setAdapter(adapter);
        ininData();
        initial();
        tvOrderlist.setPullRefreshEnable(true);
        tvOrderlist.setPullLoadEnable(true);
        tvOrderlist.setXListViewListener(this);
        tvOrderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show();
                // The clicked position is reduced by one before indexing the orders, so list
                // position 1 selects order 0.
                F.vbeln = createOrderListEntry.getOrders().get(position - 1).getVbeln();
                F.ddNum = createOrderListEntry.getOrders().get(position - 1).getFkimg1();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrderListActivity.this.finish();
            }
        });

    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_15));
        setToolbarNavIcon(R.mipmap.back100);

    }

    private void ininData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        params.put("khdh", F.khdh);
        // The dialog has an empty title and message.
        proDialog = ProgressDialog.show(this, "", "");
        // Closes the progress dialog after 5 seconds whether or not a reply has come, so the
        // screen is never left blocked.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();

            }
        };
        thread.start();
        RequestQueue queue = HttpUtil.getRequestQueue(this);
        // Parameters go into the URL through HttpUtil.getRequestUrl, not into a request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.ordering.example:11000/sap/ZWTSD_GET_KUNNR_ORDERS", params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proDialog.dismiss();
                        ToastUtil.show(CreateOrderListActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                    }
                }

        );

        // 5000 ms per attempt with 2 retries and no backoff growth, so up to three attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                2, 1.0f));
        queue.add(stringRequest);

    }

    /*1.handler 2.onRefresh 3.onLoadMore 3个函数构成下拉刷新*/
    @Override
    public void onRefresh() {
        /*使用Handler来模拟*/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter drops on every gesture, even one that does not reload.
                NUM--;
                tvOrderlist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    // The refresh label shows hours and minutes, for example "14:05".
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String time = sdf.format(date);
                    tvOrderlist.setRefreshTime(time);
                    ToastUtil.show(CreateOrderListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvOrderlist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    ToastUtil.show(CreateOrderListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);

    }

    /**
     * The reply code is an int. 1 shows the list with the server message, 9 leads to a login
     * dialog, and anything else shows the no-data text. setData runs in every case, so the list
     * redraws from whatever orders this reply holds.
     */
    private void parseObject(String t) {
        Gson json = new Gson();
        createOrderListEntry = json.fromJson(t, CreateOrderListEntry.class);
        if (createOrderListEntry.getCode() == 1) {
            tvNodata1.setVisibility(View.GONE);
            tvOrderlist.setVisibility(View.VISIBLE);
            tvNodata1.setText("");
            proDialog.dismiss();
            ToastUtil.show(CreateOrderListActivity.this, createOrderListEntry.getMsg());

        } else if (createOrderListEntry.getCode() == 9) {
            proDialog.dismiss();
            // If the message lacks the phrase "密码已到期" ("password has expired"), the
            // account-used-elsewhere dialog opens; otherwise the password-expiry dialog shows the
            // server's message.
            if (createOrderListEntry.getMsg().indexOf("密码已到期") == -1) {
                showdialog(this);
            } else {
                showdialog1(this);
            }
        } else {
            tvNodata1.setVisibility(View.VISIBLE);
            tvOrderlist.setVisibility(View.GONE);
            tvNodata1.setText(getString(R.string.col_warning1));
            proDialog.dismiss();
        }
        adapter.setData(createOrderListEntry.getOrders());
    }

    /**
     * setData keeps its list, but the count and rows are read from createOrderListEntry, so
     * setData mainly triggers notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        List<CreateOrderListEntry.OrdersBean> ordersBeans;

        public void setData(List<CreateOrderListEntry.OrdersBean> ordersBeans) {
            this.ordersBeans = ordersBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero before any reply has been parsed, or when the reply has no orders list.
            return createOrderListEntry == null || createOrderListEntry.getOrders() == null ? 0 : createOrderListEntry.getOrders().size();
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
            View view = View.inflate(getApplication(), R.layout.orderlist_item, null);
            TextView ordernumber = (TextView) view.findViewById(R.id.tv_ordernumber);
            TextView erdat = (TextView) view.findViewById(R.id.tv_erdat);
            TextView vbeln = (TextView) view.findViewById(R.id.tv_vbeln);
            TextView ordersl = (TextView) view.findViewById(R.id.tv_ordersl);
            TextView cpmc = (TextView) view.findViewById(R.id.tv_cpmc);
            TextView zydd = (TextView) view.findViewById(R.id.tv_zydd);
            TextView wtsl = (TextView) view.findViewById(R.id.tv_wtsl);
            TextView one = (TextView) view.findViewById(R.id.tv_1a1c);

            if (createOrderListEntry.getOrders() != null) {
                // Uses grouping and one decimal place, so "12345.67" shows as "12,345.7".
                DecimalFormat df = new DecimalFormat(",##0.0");
                String ddNum = df.format(Double.parseDouble(createOrderListEntry.getOrders().get(position).getFkimg1()));
                ordernumber.setText(createOrderListEntry.getOrders().get(position).getMaktx());
                erdat.setText(createOrderListEntry.getOrders().get(position).getErdat().toString());
                String vbelnStr = createOrderListEntry.getOrders().get(position).getVbeln().toString();
                // Shows only the last four characters of vbeln after an asterisk, for example
                // "0012345678" becomes "*5678".
                vbeln.setText("*" + vbelnStr.substring(vbelnStr.length() - 4, vbelnStr.length()));
                cpmc.setText(" > ");
                ordersl.setText(createOrderListEntry.getOrders().get(position).getVtext());
                zydd.setText("可开：   " + ddNum + " 吨 ");
            }

            return view;

        }

    }

    /**
     * Asks the user to choose one of two options. Confirming stores items at the chosen index into
     * F.fwtZl and opens OrderDescActivity, while the negative button just closes the dialog.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_6));
        String[] items1 = new String[]{getString(R.string.dialogmessage_3), getString(R.string.dialogmessage_4),};
        // Each tap updates radioOnClick at once, so a choice made before cancelling still counts
        // next time.
        builder.setSingleChoiceItems(items1, radioOnClick.getIndex(), radioOnClick);
        builder.setNegativeButton(getString(R.string.dialogbutton_2), null);
        builder.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                F.fwtZl = items[radioOnClick.getIndex()];
                Intent intent = new Intent(CreateOrderListActivity.this, OrderDescActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Remembers the last tapped index of the single-choice dialog across showings.
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int index;

        public RadioOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            setIndex(i);
        }
    }
    /**
     * Opens the login page without finishing this activity.
     */
    public void showdialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒").
                setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();

    }

    /**
     * Shows the server's own message as the dialog text, then opens the login page on confirm.
     */
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒").
                setMessage(createOrderListEntry.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);

                startActivity(intent);
            }
        });
        builder.create().show();
    }


    //离开页面时关闭加载框、取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // proDialog is always assigned here, because ininData runs in onCreate before the activity
        // can be destroyed.
        proDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
    }
}
