/*
 * Lists the entries from getEdithistory for the current phone in a pull-to-refresh XListView and
 * opens SendOrderDescActivity for a tapped entry. ininData posts the request, and parseObject
 * stores the decoded MessageListEntity and hands its list to MyAdapter, which reads
 * messageListEntity directly for its count and rows. Pull-down and pull-up both wait two seconds
 * on handler, decrement NUM and reload while NUM stays positive. onDestroy clears handler so
 * pending reloads do not run after the page is gone.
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
import com.example.achc.achcywapptest.entity.MessageListEntity;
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

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;

    @BindView(R.id.tv_messagelist)
    XListView tvMessagelist;

    private MyAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Handler handler;
    /**
     * Shared by refresh and load-more. It starts at 20 and is decremented before the check, so it
     * allows 19 reloads in total; after that, pulls only stop the indicator.
     */
    private int NUM = 20;//剩余可刷新或加载的次数
    private MessageListEntity messageListEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so postDelayed runnables run on the UI thread, where the
        // list may be touched.
        handler = new Handler();
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initial();
        adapter = new MyAdapter();
        tvMessagelist.setAdapter(adapter);
        // The adapter already exists here, so parseObject can call setData whenever the response
        // arrives.
        ininData();
        tvMessagelist.setPullRefreshEnable(true);//表示是否显示下拉刷新，true为显示，false不显示
        tvMessagelist.setPullLoadEnable(true);//表示是否显示上拉加载更多。
        tvMessagelist.setXListViewListener(this);
        tvMessagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this,SendOrderDescActivity.class);
                startActivity(intent);
                // One is subtracted from the clicked position to index the data, so row position 1
                // maps to entry 0. These assignments still take effect before the new activity
                // runs, because startActivity only queues it on the main thread.
                F.phone = messageListEntity.getEdithistory().get(position-1).getMobile();
                F.frmNo = messageListEntity.getEdithistory().get(position-1).getFrmno();
                F.isQueryForm = 1;//查询标志位设置为1,表示通过手机号，订单号查询订单
            }
        });
    }
    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_6));
    }

    private void ininData() {
        final String url = "http://app.server.example:11000/Queryedithistoryfrmno";
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("mobile", F.phone);
        postParams.put("token", F.token);

        // Closed only by the one-second timer below; neither request callback dismisses it.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread timeThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        timeThread.start();
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl(url, postParams),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show(MessageActivity.this,
                                VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
                    }
                });
        // 5000 ms initial timeout, two retries, multiplier 1.0, so the attempts wait 5 s, 10 s and
        // 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The decrement happens even when no reload follows, so later pulls take NUM to 0
                // and below.
                NUM--;
                tvMessagelist.stopRefresh();
                if (NUM>0) {
                    ininData();
                    //设置上次更新的时间
                    Date date = new Date(System.currentTimeMillis());
                    // Refresh time shows hours and minutes only, for example "14:05".
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String dateString = format.format(date);
                    tvMessagelist.setRefreshTime(dateString);
                    ToastUtil.show(MessageActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the same NUM as onRefresh, so pulls in either direction draw on the same 19
                // reloads, and each reload fetches the full list again through ininData.
                NUM--;
                tvMessagelist.stopRefresh();
                if (NUM>0) {
                    ininData();
                    ToastUtil.show(MessageActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }
    private void parseObject(String response) {
        Gson gson = new Gson();
        messageListEntity = gson.fromJson(response, MessageListEntity.class);
        // Whatever the code, the decoded list is then passed to the adapter; on code 9 the
        // re-login dialog appears instead of a toast.
        if (messageListEntity.getCode() == 1) {
            ToastUtil.show(MessageActivity.this, messageListEntity.getMsg());
        } else if (messageListEntity.getCode() == 9) {
            showdialog(MessageActivity.this);
        } else {
            ToastUtil.show(MessageActivity.this, messageListEntity.getMsg());
        }
        adapter.setData(messageListEntity.getEdithistory());
    }
    public void showdialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the login screen without finishing this activity.
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }
        });

        builder.create().show();
    }
    private class MyAdapter extends BaseAdapter{

        /**
         * Set by setData, though getCount and getView read messageListEntity instead of this
         * field.
         */
        List<MessageListEntity.EdithistoryBean> edithistoryBeans;

        public void setData(List<MessageListEntity.EdithistoryBean> edithistoryBeans) {
            this.edithistoryBeans = edithistoryBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero until a response has been parsed, and also when the entity has no edithistory
            // list.
            return messageListEntity != null && messageListEntity.getEdithistory() != null ? messageListEntity.getEdithistory().size() : 0;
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
            // A new row view is inflated on every call, and convertView is not used.
            View view = View.inflate(getApplication(),R.layout.message_item,null);
            TextView tv_messagetitle = (TextView) view.findViewById(R.id.tv_messagetitle);
            TextView tv_messagecontent = (TextView) view.findViewById(R.id.tv_messagecontent);
            // Each row shows getFrmno as its title and getMeno as its content.
            if (messageListEntity != null){
                tv_messagetitle.setText(messageListEntity.getEdithistory().get(position).getFrmno());
                tv_messagecontent.setText(messageListEntity.getEdithistory().get(position).getMeno());
            }


            return view;
        }
    }

    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including delayed refresh and
        // load-more runnables.
        handler.removeCallbacksAndMessages(null);
    }
}
