/*
 * Shows the trucks returned for F.phone in a pull-to-refresh list, and lets the user pick one, add
 * one or go back. ininData posts the phone and token to the truck query. parseObject stores the
 * reply in carListEntity, switches between the list and the no-data text, and notifies the
 * adapter, whose getCount and getView read carListEntity directly. Item taps and the add button
 * write fields on F and then open the next screen and finish this one. Refresh and load-more share
 * the NUM budget and re-run ininData after a delay posted on handler, and onDestroy clears any
 * pending delay.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.achc.achcywapptest.entity.BDDeleteEntity;
import com.example.achc.achcywapptest.entity.CarListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListActivity extends BaseActivity  implements XListView.IXListViewListener{
    /**
     * Countdown shared by onRefresh and onLoadMore. Each pull decrements it and reloads only while
     * it stays above zero, so starting from 20 the first 19 pulls reload and every pull after that
     * just stops the spinner.
     */
    private int NUM = 20;
    private  MyAdapter adapter;
    /**
     * Last decoded server reply, replaced by every parseObject call and read by the adapter, the
     * item click handler and showdialog1. It is null until the first response arrives, which
     * getCount tolerates.
     */
    private CarListEntity carListEntity;
    @BindView(R.id.tv_carlist) XListView tvCarlist;
    @BindView(R.id.tv_nodata2) TextView tvNodata2;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.back) ImageButton back;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame) FrameLayout toolbarRightFrame;
    /**
     * Created in onCreate on the UI thread, so the delayed refresh runnables run on that thread
     * and can touch views.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_carlist);
        ButterKnife.bind(this);
        // 在主线程里面调用该方法
        adapter = new MyAdapter();
        // The adapter is attached before any data exists; getCount returns 0 until parseObject
        // fills carListEntity.
        tvCarlist.setAdapter(adapter);
        ininData();
        initial();
        tvCarlist.setPullRefreshEnable(true);
        tvCarlist.setPullLoadEnable(true);
        tvCarlist.setXListViewListener(this);
        tvCarlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(CarListActivity.this,CarDetailListActivity.class);
                startActivity(intent);
                CarListActivity.this.finish();
                // Subtracts one from the click position before indexing the trucks, so the row at
                // position 1 reads truck 0. This runs inside the same click callback as
                // startActivity and finish.
                F.carname = carListEntity.getUsertrucks().get(position-1).getTruck_no();
            }
        });
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(CarListActivity.this, BDCarActivity.class);
                startActivity(intent);
                CarListActivity.this.finish();
                // Puts these F fields into the values used for adding a truck: bdcar 1, empty name
                // and number, carid -1, inpageid 1.
                F.bdcar = 1;
                F.carname = "";
                F.carno = "";
                F.carid = -1;
                F.inpageid = 1;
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
        setToolbarTitle(getString(R.string.toolbartitle_11));
        setToolbarNavIcon(R.mipmap.back100);
        //right NavButton
        TextView t = new TextView(activity);
        t.setText(R.string.bd_addtruck);
        t.setTextSize(20);
        t.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(t);
    }
    /**
     * Posts F.phone and F.token as mobile and token to the truck query. On success the reply goes
     * to parseObject; on failure the Volley error message is shown as a toast. Called from
     * onCreate, from both pull callbacks and after a successful delete.
     */
    private void ininData() {
        Map<String,Object> map = new HashMap<>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        // A background thread closes the progress dialog 500 ms later, whether or not the request
        // has finished.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();// 关闭ProgressDialog
            }
        };
        thread .start();
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/QueryTruck",map),new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                parseObject(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //提示信息，连接服务器失败时显示
                ToastUtil.show(CarListActivity.this,VolleyErrorHelper.getMessage(error,getApplicationContext()));
            }
        });
        // 5 s initial timeout, up to 2 retries and a backoff multiplier of 1.0. Volley adds the
        // timeout times the multiplier on each retry, so the attempts wait 5 s, 10 s and 20 s
        // before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5
                *1000,2,1.0f));
        requestQueue.add(stringRequest);
    }
    @Override
    public void onRefresh() {
        // After two seconds it uses one unit of NUM and hides the refresh header. While budget
        // remains, it reloads the list, stamps the header with the current HH:mm time (for example
        // 14:05) and shows a toast.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                NUM--;
                tvCarlist.stopRefresh();
                if(NUM>0){
                    ininData();
                    // 获得系统时间，并设置下拉刷新时间
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String time = format.format(date);
                    tvCarlist.setRefreshTime(time);
                    ToastUtil.show(CarListActivity.this, getString(R.string.ty_warning2));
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
                // Load-more shares the NUM budget and calls stopRefresh. It reloads the whole
                // list, replacing carListEntity rather than appending, and does not update the
                // refresh time.
                tvCarlist.stopRefresh();
                if(NUM>0){
                    ininData();
                    ToastUtil.show(CarListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * Row adapter over carListEntity's truck list. setData keeps the list it is given and fires
     * notifyDataSetChanged, but getCount and getView read carListEntity, so parseObject must
     * assign that field before calling setData.
     */
    private class MyAdapter extends BaseAdapter{
        List<CarListEntity.UsertrucksBean>  usertrucksBeans;
            public void setData(List<CarListEntity.UsertrucksBean> usertrucksBeans) {
                this.usertrucksBeans = usertrucksBeans;
                notifyDataSetChanged();
            }

        @Override
        public int getCount() {
            // Zero when no reply has been parsed yet or the reply has no truck list, so getView is
            // not reached with an empty entity.
            return carListEntity!=null && carListEntity.getUsertrucks()!=null?carListEntity.getUsertrucks().size():0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View itemView = View.inflate(getApplication(), R.layout.car_item, null);
            TextView carnameView = (TextView) itemView.findViewById(R.id.tv_carname);
            TextView deleteView = (TextView) itemView.findViewById(R.id.txtv_delete);
            if(carListEntity.getUsertrucks()!=null) {
                // Rows are numbered from one: position 0 shows "1", three spaces, then that
                // truck's number. The delete text view is looked up but gets no listener here.
                carnameView.setText((position + 1) + "   " + carListEntity.getUsertrucks().get(position).getTruck_no());
            }


            return itemView;
        }
    }
    /**
     * Asks for confirmation. On OK it posts the truck id, F.phone and F.token to the delete
     * endpoint and passes the reply to parseObjectdelete; Cancel only closes the dialog.
     */
    private void deleteDialog(final Integer id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message);
        builder.setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {  //确定事件
                dialog.dismiss();
                Map<String,Object> map = new HashMap<>();
                map.put("id", id);
                map.put("mobile", F.phone);
                map.put("token", F.token);
                RequestQueue requestQueue = HttpUtil.getRequestQueue(CarListActivity.this);
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/DeleteTruck",map),new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        parseObjectdelete(response);
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //提示信息，连接服务器失败时显示
                        ToastUtil.show(CarListActivity.this,VolleyErrorHelper.getMessage(error,getApplicationContext()));
                    }
                });
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5
                        *1000,2,1.0f));
                requestQueue.add(stringRequest);
            }
        });
        builder.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//取消事件
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void parseObjectdelete(String response){
        Gson gson = new Gson();
        BDDeleteEntity bdDeleteEntity = gson.fromJson(response.toString(),BDDeleteEntity.class);
        // Code 1 means the delete succeeded: after the message toast and a one-second pause, the
        // list is fetched again so the removed truck disappears. Any other code only shows the
        // server message.
        if(bdDeleteEntity.getCode() ==1){
            //正常业务代码
            ToastUtil.show(this,bdDeleteEntity.getMsg());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ininData();
        }else{
            ToastUtil.show(this,bdDeleteEntity.getMsg());
        }
    }
    private void parseObject(String response){
        Gson json = new Gson();
        // Assigned before the code is checked, so the adapter, showdialog1 and item clicks all see
        // this reply whatever its code.
        carListEntity = json.fromJson(response, CarListEntity.class);
        if(carListEntity.getCode() ==1){
            //正常业务代码
            tvNodata2.setVisibility(View.GONE);
            tvCarlist.setVisibility(View.VISIBLE);
            tvNodata2.setText("");
            ToastUtil.show(this,carListEntity.getMsg());
        }else  if(carListEntity.getCode() ==9){
            // Code 9 is split by message text. A message containing the password-expired phrase
            // gets showdialog1, which shows that message; any other message gets the
            // logged-in-elsewhere dialog.
            if(carListEntity.getMsg().indexOf("密码已到期")==-1)
                showdialog(this);
            else
                showdialog1(this);
        }else{
            // Any code other than 1 or 9 hides the list and shows the no-data text.
            tvNodata2.setVisibility(View.VISIBLE);
            tvCarlist.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.bd_warning6));
        }
        // Runs for every code, including 9, so the list is always redrawn from the new entity.
        adapter.setData(carListEntity.getUsertrucks());
    }
    //-----------帐户异常提醒-----------------------------
    public void showdialog(final Activity activity) {
        // Tells the user the account was logged in on another device and opens the login page on
        // confirm; this activity is not finished.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//确定事件
                dialog.dismiss();
                Intent intent = new Intent(activity,loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        // Shows the server's own message, so carListEntity must already hold the reply.
        builder.setMessage(carListEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//确定事件
                dialog.dismiss();
                Intent intent = new Intent(activity,loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, so a pull
        // started just before leaving cannot run ininData afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
