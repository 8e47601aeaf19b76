/*
 * Shows a list of expected arrival places fetched from the server and lets the user open one for
 * editing, start adding a new one, or long-press one to delete it. onCreate binds the views,
 * installs the adapter and calls ininData, which posts the query. parseObject stores the reply in
 * the shared deliveryEntity field, which the adapter and both item listeners read directly.
 * Deleting goes through a confirm dialog, a second request and then another ininData call. Before
 * switching screens, the code writes the chosen place into static fields on F for the next screen
 * to read.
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
import com.example.achc.achcywapptest.entity.DeliveryEntity;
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

/**
 * Implements IXListViewListener so the XListView can call onRefresh and onLoadMore when the user
 * pulls the list.
 */
public class DeliveryActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.tv_deliverylist)
    XListView tvDeliverylist;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    private MyAdapter adapter;
    /**
     * Latest parsed server reply, replaced on every successful fetch; it stays null until the
     * first response arrives.
     */
    private DeliveryEntity deliveryEntity;
    private Handler handler;
    /**
     * Shared countdown used by both onRefresh and onLoadMore and never reset: starting at 20,
     * pulls 1 to 19 bring NUM down to 19..1 and re-fetch, and from the 20th pull on NUM is 0 or
     * less, so nothing is fetched.
     */
    private int NUM=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the delayed refresh runnables run on the UI thread;
        // onDestroy clears them.
        handler = new Handler();
        setContentView(R.layout.activity_deliverylist);
        ButterKnife.bind(this);
        // The adapter is attached before ininData so that the response callback can hand it data
        // through setData.
        adapter = new MyAdapter();
        tvDeliverylist.setAdapter(adapter);
        ininData();
        initial();
        tvDeliverylist.setPullRefreshEnable(true);
        tvDeliverylist.setPullLoadEnable(true);
        tvDeliverylist.setXListViewListener(this);
        //点击方法
        tvDeliverylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // startActivity only queues the launch, so the F fields set below are already
                // written before the new screen's onCreate runs.
                Intent it = new Intent(DeliveryActivity.this, UpdateDeliveryActivity.class);
                startActivity(it);
                finish();
                // bdexpectedplace 0 marks edit mode, the opposite of the add button below, which
                // sets 1. The clicked position is reduced by one before indexing, so a click at
                // position 1 reads element 0.
                F.bdexpectedplace = 0;
                //通过集合中获取的id存储到新的全局变量中。
                F.expectedplace=deliveryEntity.getExpectedaplace().get(position-1).getExpectedplace();
                F.expectedplaceid = deliveryEntity.getExpectedaplace().get(position-1).getId();
            }
        });
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent it = new Intent(DeliveryActivity.this, BDDeliveryActivity.class);
                startActivity(it);
                finish();
                // Add mode: no place is selected, so the name is cleared and the id set to -1.
                F.bdexpectedplace = 1;
                F.expectedplace="";
                F.expectedplaceid = -1;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //长按事件
        tvDeliverylist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // The same minus-one offset as the click handler. Returning true consumes the long
                // press, so the normal item click does not also fire.
                deleteDialog(deliveryEntity.getExpectedaplace().get(position-1).getId());
                return true;
            }
        });
    }
    /**
     * Calls the BaseActivity setup first, then adds a white text label to the toolbar's right
     * frame, which is the tap target for the add listener in onCreate.
     */
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_23));
        setToolbarNavIcon(R.mipmap.back100);

        TextView textView=new TextView(activity);
        textView.setText(R.string.bd_addtruck);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(textView);
    }
    /**
     * Sends a POST carrying the mobile and token from F; the response goes to parseObject and
     * failures become a toast.
     */
    private void ininData() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        // The progress dialog is closed by a separate thread after about 200 ms, whether or not
        // the request has answered.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();// 关闭ProgressDialog
            }
        };
        myThread.start();
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://api.example:11000/Queryarriveplace", params), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtil.show(DeliveryActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
            }
        });
        // Volley timeout of 5000 ms with up to 2 retries; with multiplier 1.0 each retry doubles
        // the timeout, so the attempts wait 5000, 10000 and 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0F));
        requestQueue.add(stringRequest);
    }
    /**
     * setData stores the list and triggers a redraw, but getCount and getView read rows from
     * deliveryEntity, the same object parseObject just filled.
     */
    private class MyAdapter extends BaseAdapter {
        List<DeliveryEntity.ExpectedaplaceBean> expectedaplaceBeans;

        public void setData(List<DeliveryEntity.ExpectedaplaceBean> expectedaplaceBeans) {
            this.expectedaplaceBeans = expectedaplaceBeans;
            notifyDataSetChanged();//通知列表刷新
        }

        @Override
        public int getCount() {
            // Returns 0 before the first reply or when the reply has no list, so getView is only
            // asked for rows that exist.
            return deliveryEntity != null && deliveryEntity.getExpectedaplace() != null ? deliveryEntity.getExpectedaplace().size() : 0;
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
            // A fresh row view is inflated on every call; convertView is not reused.
            View rootView = View.inflate(getApplication(), R.layout.delivery_item, null);
            TextView place = (TextView) rootView.findViewById(R.id.tv_place);
            if (deliveryEntity.getExpectedaplace() != null) {
                place.setText(deliveryEntity.getExpectedaplace().get(position).getExpectedplace());
            }
            return rootView;
        }
    }
    /**
     * After a 2 s delay, counts down NUM and stops the pull indicator. While NUM stays positive,
     * it re-fetches and stamps the time as hours and minutes, e.g. 14:05.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvDeliverylist.stopRefresh();
                if(NUM >0) {
                    ininData();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String time = sdf.format(date);
                    // 获取当前时间，并用SimpleDateFormat作一下格式化
                    tvDeliverylist.setRefreshTime(time);
                    // 记录刷新时间
                    ToastUtil.show(DeliveryActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }
    /**
     * Uses the same delay and counter as onRefresh. No page parameter is sent, so it re-fetches
     * the whole list and replaces it rather than appending to it.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvDeliverylist.stopRefresh();
                if(NUM >0) {
                    ininData();
                    // 刷新完成后的停止
                    ToastUtil.show(DeliveryActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * id is final so the confirm listener can capture it. Confirming sends the delete request, and
     * cancelling only closes the dialog.
     */
    private void deleteDialog(final Integer id) {
        AlertDialog.Builder bd = new AlertDialog.Builder(this);

        bd.setMessage(R.string.dialog_message);
        bd.setTitle(R.string.dialog_title);
        bd.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 确认提示可以传值的变量
                Map<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("mobile", F.phone);
                params.put("token", F.token);
                RequestQueue requestQueue = HttpUtil.getRequestQueue(DeliveryActivity.this);
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        HttpUtil.getRequestUrl("http://api.example:11000/Deletearriveplace", params),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseObjectdelete(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(DeliveryActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                    }
                });
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0F));
                requestQueue.add(stringRequest);
            }
        });
        bd.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog menuDialog = bd.create();
        menuDialog.show();
    }

    /**
     * Code 1 means the delete succeeded. The message is shown, the calling thread waits 1 s, and
     * the list is fetched again so the removed row disappears. Any other code only shows the
     * server's message.
     */
    private void parseObjectdelete(String response) {
        Gson json = new Gson();
        BDDeleteEntity bdDeleteEntity = json.fromJson(response.toString(), BDDeleteEntity.class);
        //判断返回结果
        if (bdDeleteEntity.getCode() == 1) {
            ToastUtil.show(this, bdDeleteEntity.getMsg());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ininData();
        } else {
            ToastUtil.show(this, bdDeleteEntity.getMsg());
        }
    }
    /**
     * Replaces deliveryEntity before anything else, so the adapter and the listeners see the new
     * reply. Code 1 with an empty list shows the no-data text in place of the list. Code 9 is
     * split on whether the message contains the password-expired text.
     */
    private void parseObject(String response) {
        Gson json = new Gson();
        deliveryEntity = json.fromJson(response, DeliveryEntity.class);
        //判断返回结果
        if (deliveryEntity.getCode() == 1) {
            if (deliveryEntity.getExpectedaplace().size() <= 0) {
                tvNodata2.setVisibility(View.VISIBLE);
                tvDeliverylist.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.bd_warning9));
            } else {
                tvNodata2.setVisibility(View.GONE);
                tvDeliverylist.setVisibility(View.VISIBLE);
                tvNodata2.setText("");
                ToastUtil.show(this, deliveryEntity.getMsg());
            }
        } else  if (deliveryEntity.getCode()==9) {
            if(deliveryEntity.getMsg().indexOf("密码已到期")==-1){
                // Code 9 without the password-expired text is treated as a login from another
                // device.
                showdialog(this);
            }else{
                showdialog1(this);
            }

        } else {
            ToastUtil.show(this, deliveryEntity.getMsg());
        }
        // Runs for every code, so the list always redraws from whatever deliveryEntity now holds.
        adapter.setData(deliveryEntity.getExpectedaplace());
    }
        /**
         * Tells the user the account was signed in on another device. Confirming opens the login
         * screen, and this activity is not finished.
         */
        public void showdialog(final Activity a){
        AlertDialog.Builder dialog=new AlertDialog.Builder(a);
        dialog.setTitle("异地登录提醒");
        dialog.setMessage("账号在其他设备登录，请重新登录！");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(a,loginPageActivity.class);
                startActivity(intent);
            }
        });
        dialog.create().show();
    }
        /**
         * Shows the server's own message from deliveryEntity, so it must only be called after
         * parseObject has stored the reply.
         */
        public void showdialog1(final Activity a){
        AlertDialog.Builder dialog=new AlertDialog.Builder(a);
        dialog.setTitle("密码过期提醒");
        dialog.setMessage(deliveryEntity.getMsg());
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent=new Intent(a,loginPageActivity.class);
                startActivity(intent);
            }
        });
        dialog.create().show();
    }

    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending refresh and load runnable, so none calls ininData
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
