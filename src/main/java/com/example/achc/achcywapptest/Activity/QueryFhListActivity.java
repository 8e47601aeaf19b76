/*
 * Shows the shipment-summary screen. On creation it sends one POST with the stored mobile number
 * and token, parses the JSON into a QueryFhEntity, and writes yesterday's and this month's totals
 * into the header. The inner adapter lists one row per order from that response. The field
 * queryFhEntity is shared by parseObject, the dialogs and the adapter, and it stays null until a
 * response is parsed. Pull-down and pull-up both rerun the same request after two seconds and draw
 * on one shared counter. Tapping a row amount copies that row's values into static fields on F and
 * opens a detail screen.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.achc.achcywapptest.entity.QueryFhEntity;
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

/**
 * 发货查询：显示昨日、本月发货量及客户列表
 */

public class QueryFhListActivity extends BaseActivity implements XListView.IXListViewListener{

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;//标题栏
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;//标题栏
    @BindView(R.id.toolbar)
    Toolbar toolbar;//标题栏
    @BindView(R.id.tv_currentdate)
    TextView tvCurrentdate;
    @BindView(R.id.tv_historyfh)
    TextView tvHistoryfh;
    @BindView(R.id.tv_yesfh)
    TextView tvYesfh;
    @BindView(R.id.tv_monthfh)
    TextView tvMonthfh;
    @BindView(R.id.tv_listview)
    XListView tvListview;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    /**
     * Preferences file "default"; onCreate reads the saved "mobile" entry from it.
     */
    public SharedPreferences sp;
    /**
     * Passed as the default to getString, so when no "mobile" entry exists F.phone receives this
     * field's current value.
     */
    private String Phone;
    /**
     * Latest parsed response. It is null until the first response is parsed, and the adapter reads
     * it directly for its row count and row contents.
     */
    private  QueryFhEntity queryFhEntity=null;
    private MyAdapter adapter;
    /**
     * Created on the main thread in onCreate, so the delayed runnables in onRefresh and onLoadMore
     * run on the UI thread and may touch views.
     */
    private Handler handler;
    /**
     * Refresh budget shared by pull-down and pull-up. Starting at 20, the first 19 gestures
     * reload, and every later one only stops the indicator.
     */
    private int NUM = 20;
    /**
     * Replaced on every ininData call; dismissed by the timer thread, parseObject, the error
     * listener and onDestroy.
     */
    private ProgressDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The layout must be set before ButterKnife.bind, because the binding looks up every
        // annotated view in this content view.
        setContentView(R.layout.activity_fhquery);
        ButterKnife.bind(this);
        // Four-digit year, two-digit month and two-digit day separated by slashes, from the device
        // clock and default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(System.currentTimeMillis());
        String strCurrentTime = sdf.format(date);
        tvCurrentdate.setText(strCurrentTime);//加载当前日期
        // The adapter is attached before any data exists. getCount returns 0 while queryFhEntity
        // is null, so the list starts empty.
        adapter = new MyAdapter();
        tvListview.setAdapter(adapter);
        sp = getSharedPreferences("default", Context.MODE_PRIVATE);//获取SharedPreferences对象
        // F.phone must be set before ininData runs, since the request parameters read it at call
        // time.
        F.phone=sp.getString("mobile", Phone);// 用户名
        ininData();
        initial();
        // Both pull directions are enabled, and this activity receives them through onRefresh and
        // onLoadMore.
        tvListview.setPullRefreshEnable(true);
        tvListview.setPullLoadEnable(true);
        tvListview.setXListViewListener(this);
        tvHistoryfh.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(QueryFhListActivity.this,HistoryFhListActivity.class);
                        startActivity(intent);
                    }
                }
        );
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QueryFhListActivity.this.finish();
                    }
                }
        );
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_16));
        setToolbarNavIcon(R.mipmap.back100);
    }

    /**
     * Builds the parameters, shows a blank progress dialog and queues one POST. The response is
     * handled later by parseObject or by the error listener, so the views change only after this
     * method returns.
     */
    private void ininData() {
        Map<String, Object> params = new HashMap<>();//将参数放入map中
        params.put("mobile", F.phone);
        params.put("token", F.token);
        // i_sign is always sent as "1"; mobile and token are read from the static fields on F when
        // the call is made.
        params.put("i_sign", "1");
        // Each call creates a new dialog and overwrites proDialog, so later dismiss calls reach
        // only the newest dialog.
        proDialog = ProgressDialog.show(this, "", ""); //实例化一个进度条框
        // Hides the dialog after two seconds whether or not the response has arrived, so a slow
        // request continues without a visible spinner.
        Thread t=new Thread(){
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
        t.start();

        RequestQueue mRequestQueue = HttpUtil.getRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.sales.example:11000/sap/ZWTSD_GET_LIKP_TOTAL", params),
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String st) {
                       parseObject(st);
                   }
               },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog is hidden and a toast shows the
                        // text VolleyErrorHelper builds for the error. The header and list keep
                        // their earlier contents.
                        proDialog.dismiss();
                        ToastUtil.show(QueryFhListActivity.this, VolleyErrorHelper.getMessage(error,getApplicationContext()));
                    }
                });

        //添加重新请求策略；超时五秒，重试次数2次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        // With the retry policy above, a request is tried up to three times before the error
        // listener runs.
        mRequestQueue.add(stringRequest);

    }

    /**
     * 下拉刷新的逻辑
     */
    @Override
    public void onRefresh() {
        // The two-second delay keeps the pull indicator visible before it is stopped and the data
        // reloaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is decremented before the check, so the gesture that brings it to 0
                // still stops the indicator but sends no request.
                NUM--;
                tvListview.stopRefresh();//软件停止刷新
                if (NUM > 0) {//限制总共可刷新的次数
                    ininData();
                    //展示最新刷新时间
                    Date da = new Date(System.currentTimeMillis());
                    SimpleDateFormat curTime = new SimpleDateFormat("HH:mm" );
                    String time = curTime.format( da);
                    // 24-hour hours and minutes; a refresh at half past two in the afternoon shows
                    // 14:30.
                    tvListview.setRefreshTime(time);
                    ToastUtil.show(QueryFhListActivity.this,getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * 上拉加载的逻辑
     */
    @Override
    public void onLoadMore() {
        // Load-more reruns the same full summary request rather than fetching another page, and it
        // uses up the same NUM budget as pull-down refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvListview.stopRefresh();//软件停止刷新
                if (NUM > 0) {//限制总共可刷新的次数
                    ininData();
                    ToastUtil.show(QueryFhListActivity.this,getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * Maps the JSON body onto QueryFhEntity and branches on its code. Code 1 fills the header
     * totals, code 9 opens a re-login dialog, and any other code shows the no-data text and hides
     * the list.
     */
    private   void parseObject(String response){
        Gson json=new Gson();
        // Stored in the field before branching, so the adapter, showdialog1 and the row click
        // handler all see this response.
        queryFhEntity= json.fromJson(response, QueryFhEntity.class);
        if (queryFhEntity.getCode() == 1) {
            tvNodata.setVisibility(View.GONE);
            tvListview.setVisibility(View.VISIBLE);
            tvNodata.setText("");
            // Grouping comma with exactly one decimal place: "1234.56" becomes "1,234.6" and "0"
            // becomes "0.0". Both totals must be numeric strings for parseDouble.
            DecimalFormat df = new DecimalFormat(",##0.0");
            String yesfh = df.format(Double.parseDouble(queryFhEntity.getD_fkimg()));
            String monthfh = df.format(Double.parseDouble(queryFhEntity.getM_fkimg()));
            tvYesfh.setText(yesfh+" 吨");
            tvMonthfh.setText(monthfh+" 吨");
            proDialog.dismiss();
            ToastUtil.show(QueryFhListActivity.this, queryFhEntity.getMsg());
        } else if(queryFhEntity.getCode()==9) {
            proDialog.dismiss();
            if (queryFhEntity.getMsg().indexOf("密码已到期")==-1) {
                showdialog(QueryFhListActivity.this);
            }else
            { showdialog1(QueryFhListActivity.this);}
        } else {
            // Codes other than 1 and 9 leave the header totals as they were.
            tvNodata.setVisibility(View.VISIBLE);
            tvListview.setVisibility(View.GONE);
            tvNodata.setText(getString(R.string.cl_warning1));
            proDialog.dismiss();
        }
        // Runs for every code, so the list is refreshed from whatever orders this response
        // carries.
        adapter.setData(queryFhEntity.getOrders());
    }

    /**
     * 提示框
     */
    public void showdialog(final Activity activity) {
        // Builds a fixed remote-login notice. Its single button closes the dialog and starts
        // loginPageActivity without finishing this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, loginPageActivity.class);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    /**
     * 提示框
     */
    public void showdialog1(final Activity activity) {
        // Same flow as showdialog, but the body is the server message from queryFhEntity, so it
        // must run after parseObject has stored the response.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(queryFhEntity.getMsg());
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, loginPageActivity.class);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }





    /**
     * Rows read queryFhEntity directly, so a new response is shown once setData triggers
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener{

        List<QueryFhEntity.OrdersBean> ordersBeans;


        public void setData(List<QueryFhEntity.OrdersBean> ordersBeans) {
            this.ordersBeans = ordersBeans;
            this.notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Returns 0 before the first response and when the response carries no orders list.
            if (queryFhEntity == null || queryFhEntity.getOrders() == null) {
                return 0;
            }
            return queryFhEntity.getOrders().size();
        }

        /**
         * Rows are addressed only by position, which getView stores as a view tag.
         */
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
            View view= View.inflate(getApplication(), R.layout.fhquery_item,null);
            TextView customname=(TextView)view.findViewById(R.id.tv_customname);
            TextView customyesfh=(TextView)view.findViewById(R.id.tv_customyesfh);
            TextView custommonthfh=(TextView)view.findViewById(R.id.tv_custommonthfh);
            if(queryFhEntity != null) {
                DecimalFormat df = new DecimalFormat(",##0.0");
                // Row amounts use the same one-decimal grouped format as the header; position must
                // lie within the orders list counted by getCount.
                String yesfh = df.format(Double.parseDouble(queryFhEntity.getOrders().get(position).getD_fkimg()));
                String monthfh = df.format(Double.parseDouble(queryFhEntity.getOrders().get(position).getM_fkimg()));
                customname.setText(queryFhEntity.getOrders().get(position).getCust_name());
                customyesfh.setText(yesfh+" >");
                custommonthfh.setText(monthfh+" >");
            }
            // The position is stored under each view's own id as the tag key, so the single shared
            // listener can recover which row was tapped.
            customyesfh.setTag(R.id.tv_customyesfh, position);
            customyesfh.setOnClickListener(this);
            custommonthfh.setTag(R.id.tv_custommonthfh, position);
            custommonthfh.setOnClickListener(this);
            return view;
        }

        /**
         * Both branches set static fields on F before starting the detail activity, instead of
         * putting the values in the Intent.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_customyesfh:
                    int position = (int)v.getTag(R.id.tv_customyesfh);
                    // substring(5) drops the first five characters, so a kunnr of "0000012345"
                    // yields "12345"; the value must be at least five characters long.
                    F.querykhdh=queryFhEntity.getOrders().get(position).getKunnr().toString().substring(5);//截取字段
                    DecimalFormat df = new DecimalFormat(",##0.0");
                    // Only the yesterday branch stores the formatted amount and sets tag "1"; the
                    // month branch sets tag "2" and leaves F.yesfh unchanged.
                    String yesfh = df.format(Double.parseDouble(queryFhEntity.getOrders().get(position).getD_fkimg()));
                    F.yesfh=yesfh;
                    F.tag="1";
                    F.curkhname= queryFhEntity.getOrders().get(position).getCust_name().toString();
                    Intent intent = new Intent(QueryFhListActivity.this,YesterdayFhListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_custommonthfh:
                    int mposition = (int)v.getTag(R.id.tv_custommonthfh);
                    F.querykhdh=queryFhEntity.getOrders().get(mposition).getKunnr().toString().substring(5);//截取字段
                    F.curkhname= queryFhEntity.getOrders().get(mposition).getCust_name().toString();
                    F.tag="2";
                    Intent intent1 = new Intent(QueryFhListActivity.this,MonthFhListActivity.class);
                    startActivity(intent1);
                    break;
            }
        }

    }

    //离开页面时关闭加载框、取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog most recently created by ininData.
        proDialog.dismiss();
        // Passing null removes every pending runnable and message, so a refresh or load queued
        // before leaving cannot reload data or touch views afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
