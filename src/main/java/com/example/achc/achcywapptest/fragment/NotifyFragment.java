/*
 * Shows a searchable list of form-history records fetched by a POST request, keyed by the phone
 * and token held in F and by the search field's text. initData runs on each resume, on a search
 * click, and on pull-to-refresh or load-more, and parseObject fills the shared messageListEntity
 * that both the click handler and MyAdapter read. Tapping a row copies that record's mobile, form
 * number and id into F, opens SendOrderDescActivity and posts updateFlag. A response code of 9
 * shows one of two dialogs, each of which leads to the login page.
 */
package com.example.achc.achcywapptest.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.Activity.SendOrderDescActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.MessageListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own XListView listener, so the list's pull gestures call onRefresh and onLoadMore
 * below.
 */
public class NotifyFragment  extends  BaseFragment implements XListView.IXListViewListener{
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    @BindView(R.id.tv_messagelist)
    XListView tvMessagelist;
    Unbinder unbinder;
    private MyAdapter adapter;
    private Handler handler;//可以延迟加载的handler
    private MessageListEntity messageListEntity;
    @BindView(R.id.ms_search)
    EditText msSearch;
    @BindView(R.id.btnsearch)
    Button btnsearch;
    /**
     * Counts down on every pull, refresh or load-more alike; with the start value of 20, pulls 1
     * to 19 reload (NUM 19 down to 1) and from pull 20 on NUM is 0 or less, so pulls only stop the
     * animation.
     */
    private int NUM = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before any listener setup below, since every @BindView field is
        // null until ButterKnife.bind runs.
        View view = View.inflate(getContext(), R.layout.activity_message, null);
        unbinder = ButterKnife.bind(this, view);
        handler = new Handler();
        adapter = new MyAdapter();
        tvMessagelist.setAdapter(adapter);
        toolbarTitle.setText(R.string.toolbartitle_6);
        tvMessagelist.setPullRefreshEnable(true);// 设置下拉刷新
        tvMessagelist.setPullLoadEnable(true);// 设置上拉加载
        tvMessagelist.setXListViewListener(this);
        //消息列表点击事件
        tvMessagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the index into getEdithistory, so position
                // 1 reads record 0.
                String state = messageListEntity.getEdithistory().get(position - 1).getState();
                // A record in state "50" only shows a warning and sets F.isQueryForm; it opens no
                // detail screen and sends no update.
                if("50".equals(state)){
                    F.isQueryForm=1;
                    ToastUtil.show(getContext(),getString(R.string.bd_warning22));
                }else{
                    Intent intent=new Intent(getContext(),SendOrderDescActivity.class);
                    startActivity(intent);
                    // F.phone, F.frmNo and F.historyId are set after startActivity is called, and
                    // updateFlag reads F.phone and F.historyId, so this assignment order must stay
                    // ahead of updateFlag.
                    F.phone=messageListEntity.getEdithistory().get(position - 1).getMobile();
                    F.frmNo=messageListEntity.getEdithistory().get(position - 1).getFrmno();
                    F.historyId=messageListEntity.getEdithistory().get(position - 1).getId();
                    F.isQueryForm=1;
                    updateFlag();
                }
            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
    /**
     * Sends mobile, token and the tapped record's id to the updatehistory endpoint; success is
     * ignored and only a failure shows a toast.
     */
    public void updateFlag(){
        Map<String, Object> params  = new HashMap<>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        params.put("id", F.historyId);
        //封装成队列
        RequestQueue queue = HttpUtil.getRequestQueue(getContext());
        // The parameters are handed with the endpoint to HttpUtil.getRequestUrl rather than to the
        // request body.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.service.example:11000/updatehistory", params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(getContext(), getString(R.string.ty_warning1));
            }
        });
        queue.add(stringRequest);
    }

    @Override
    public void initData() {
        Map<String, Object> params  = new HashMap<>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        params.put("frmno",msSearch.getText().toString().trim());
        //动画
        final ProgressDialog proDialog =
                ProgressDialog.show(getContext(), "", "");
        // The progress dialog is closed after a fixed one second, whether or not the response has
        // arrived by then.
        Thread thread = new Thread() {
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
        thread.start();
        //封装成队列
        RequestQueue requestQueue= HttpUtil.getRequestQueue(getContext());
        final StringRequest  stringRequest=new StringRequest(Request.Method.POST,
                HttpUtil.getRequestUrl("http://app.service.example:11000/Queryedithistoryfrmno",params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //离开消息页后视图已解绑，不再处理
                        if (getView() != null) parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() != null) ToastUtil.show(getContext(),getString(R.string.ty_warning1));
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                //结束刷新
                tvMessagelist.stopRefresh();
                if (NUM > 0) {
                    initData();
                    // The refresh time shown under the list is the current time formatted as hours
                    // and minutes, for example 14:05.
                    Date currentTime = new Date(System.currentTimeMillis());//获取当前系统时间
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    String time = formatter.format(currentTime);//格式化时间为string类型
                    //刷新时间
                    tvMessagelist.setRefreshTime(time);
                    ToastUtil.show(getContext(), getString(R.string.ty_warning2));
                }
            }
        }, 2000);//2秒后执行
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                //结束刷新
                tvMessagelist.stopRefresh();
                if (NUM > 0) {
                    initData();
                    ToastUtil.show(getContext(), getString(R.string.ty_warning2));
                }
            }
        }, 2000);//2秒后执行
    }

    /**
     * Replaces messageListEntity with the parsed response, so the adapter and click handler see
     * the new records at once.
     */
    private void parseObject(String s) {
        Gson json=new Gson();
        messageListEntity = json.fromJson(s, MessageListEntity.class);
        // Code 1 means records were found: the list is shown, the empty-state text hidden and the
        // server message toasted.
        if (messageListEntity.getCode() == 1) {
            tvNodata2.setVisibility(View.GONE);
            tvMessagelist.setVisibility(View.VISIBLE);
            tvNodata2.setText("");
            ToastUtil.show(getContext(),messageListEntity.getMsg());
        } else if(messageListEntity.getCode() == 9){
            // For code 9 the message text picks the dialog: without the fixed expiry phrase
            // showdialog opens, with it showdialog1 shows the server's own message.
            if(messageListEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog();
            }else{
                showdialog1();}

        }else {
            // Any other code shows the empty-state text in place of the list.
            tvNodata2.setVisibility(View.VISIBLE);
            tvMessagelist.setVisibility(View.GONE);
            tvNodata2.setText(getString(R.string.se_warning2));
            ToastUtil.show(getContext(),messageListEntity.getMsg());
        }
        // Runs for every code, including 9, so the list always reflects the latest response.
        adapter.setData(messageListEntity.getEdithistory());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending refresh and load-more runnables so none of them reaches the list after the
        // views are unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Rows are drawn from the fragment's messageListEntity; setData stores its list and triggers a
     * redraw.
     */
    private class MyAdapter extends BaseAdapter {
        List<MessageListEntity.EdithistoryBean> edithistoryBeans;
        public void setData(List<MessageListEntity.EdithistoryBean> edithistoryBeans){
            this.edithistoryBeans=edithistoryBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int i = 0;
            if (messageListEntity != null && messageListEntity.getEdithistory() != null) {
                i = messageListEntity.getEdithistory().size();
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the click handler reads records straight
            // from messageListEntity.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, so no text or
            // colour carries over from a previous record.
            convertView = View.inflate(getContext(), R.layout.message_item, null);

            TextView messagetitle = (TextView) convertView.findViewById(R.id.tv_messagetitle);
            TextView messagecontent = (TextView) convertView.findViewById(R.id.tv_messagecontent);
            TextView messagestate = (TextView) convertView.findViewById(R.id.tv_messagestate);
            //设置标题
            if (messageListEntity != null) {
                messagetitle.setText(messageListEntity.getEdithistory().get(position).getFrmno());
                if (messageListEntity.getEdithistory().get(position).getState()!=null) {
                    // States 20, 40, 30 and 50 each get a fixed label; a null or any other state
                    // leaves the layout's default text.
                    if (messageListEntity.getEdithistory().get(position).getState().equals("20")) {
                        messagestate.setText("发送成功");
                    } else if (messageListEntity.getEdithistory().get(position).getState().equals("40")) {
                        messagestate.setText("提货成功");
                    } else if (messageListEntity.getEdithistory().get(position).getState().equals("30")) {
                        messagestate.setText("注销成功");
                    } else if (messageListEntity.getEdithistory().get(position).getState().equals("50")) {
                        messagestate.setText("入账成功");
                    }
                }
                messagecontent.setText(messageListEntity.getEdithistory().get(position).getMeno());
                // A non-null flag other than "1" draws the row in red; flag "1" or a null flag
                // draws it grey.
                if (messageListEntity.getEdithistory().get(position).getFlag()!=null &&!messageListEntity.getEdithistory().get(position).getFlag().equals("1")) {
                    messagecontent.setTextColor(Color.parseColor("#ff0000"));
                    messagestate.setTextColor(Color.parseColor("#ff0000"));
                }else{
                    messagecontent.setTextColor(Color.parseColor("#a1a1a1"));
                    messagestate.setTextColor(Color.parseColor("#a1a1a1"));
                }
            }
            return convertView;
        }
    }
    //设置的对话框
    public void showdialog() {
        // Shown for code 9 when the message lacks the expiry phrase; confirming closes the dialog
        // and opens the login page.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        //标题，显示在对话框中上面
        builder.setTitle("异地登录提醒");
        //显示的内容
        builder.setMessage("账号在其他设备登录，请重新登录！");
        //确定 点击后跳转到登录页
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(getContext(), loginPageActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog ad = builder.create();
        //显示对话框
        ad.show();
    }
    /**
     * Shown for code 9 with the expiry phrase; it reads messageListEntity, so it must run after
     * parseObject has set it.
     */
    public void showdialog1() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        //标题，显示在对话框中上面
        builder.setTitle("密码过期提醒");
        //显示的内容
        builder.setMessage(messageListEntity.getMsg());
        //确定 点击后跳转到登录页
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), loginPageActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog ad = builder.create();
        //显示对话框
        ad.show();
    }
}
