/*
 * Shows a list of people, each with a name and phone number, fetched from the server as JSON and
 * parsed with Gson into peopleListEntity. ininData sends the query, parseObject stores the reply
 * and switches between the list and a no-data text, and the inner adapter reads peopleListEntity
 * directly for counts and rows. A tap on a row or on the toolbar's right-hand text writes values
 * into static fields of F and hands over to BDPeopleActivity. A long press confirms and sends a
 * delete, after which the list is fetched again. A reply code of 9 leads to the login page through
 * one of two dialogs.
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
import com.example.achc.achcywapptest.entity.PeopleListEntity;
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
 * Registers itself as the XListView's pull listener, so the list calls onRefresh and onLoadMore.
 */
public class PeopleListActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.tv_peoplelist)
    XListView tvPeoplelist;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    /**
     * Countdown shared by onRefresh and onLoadMore: each pull decrements it and reloads only while
     * it stays above zero. Starting at 20, the 19th pull still reloads with NUM at 1, and the 20th
     * and later pulls leave the list as it is.
     */
    private int NUM = 20;
    private Handler handler;//用于延时刷新
    /**
     * Last parsed reply, null until the first response arrives and replaced on every reload; the
     * click handlers and the adapter both index it.
     */
    private PeopleListEntity peopleListEntity;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any pull can reach onRefresh or onLoadMore, which post their work
        // through it.
        handler = new Handler();
        setContentView(R.layout.activity_peoplelist);
        ButterKnife.bind(this);
        // The adapter is attached before ininData so that parseObject, which ends with
        // adapter.setData, finds it set. Until a reply arrives, getCount returns 0 because
        // peopleListEntity is still null.
        adapter = new MyAdapter();
        tvPeoplelist.setAdapter(adapter);
        ininData();
        initial();
        tvPeoplelist.setPullRefreshEnable(true);
        tvPeoplelist.setPullLoadEnable(true);
        tvPeoplelist.setXListViewListener(this);
        tvPeoplelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(PeopleListActivity.this, BDPeopleActivity.class);
                PeopleListActivity.this.startActivity(intent);
                PeopleListActivity.this.finish();
                // bdpeople 0 is stored with the tapped row's name, number and id. All of these
                // writes happen inside this click callback, before the started activity can run.
                F.bdpeople = 0;
                // The list position is reduced by one before indexing userphones, so position 1
                // maps to the first entry.
                F.peoplename = peopleListEntity.getUserphones().get(position - 1).getPhone_name();
                F.peopleno = peopleListEntity.getUserphones().get(position - 1).getPhone_no();
                F.peopleid = peopleListEntity.getUserphones().get(position - 1).getId();
            }
        });
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(PeopleListActivity.this, BDPeopleActivity.class);
                PeopleListActivity.this.startActivity(intent);
                PeopleListActivity.this.finish();
                // From the toolbar, bdpeople 1 is stored with an empty name and number and id -1
                // instead of a row's values.
                F.bdpeople = 1;
                F.peoplename = "";
                F.peopleno = "";
                F.peopleid = -1;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleListActivity.this.finish();
            }
        });
        tvPeoplelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same minus-one offset as a tap and passes the row's server id to the
                // delete confirmation. Returning true consumes the long press, so the ordinary
                // item click does not also fire.
                deleteDialog(peopleListEntity.getUserphones().get(position - 1).getId());
                return true;
            }
        });

    }

    /**
     * Builds the toolbar through BaseActivity helpers and puts a white 20sp text label into its
     * right-hand frame; that frame's click listener is set in onCreate.
     */
    @Override
    protected void initial(){
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_12));
        setToolbarNavIcon(R.mipmap.back100);
        TextView toolbarRightText = new TextView(activity);
        toolbarRightText.setText(R.string.bd_addtruck);
        toolbarRightText.setTextSize(20.0f);
        toolbarRightText.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(toolbarRightText);
    }

    /**
     * Queries the list with the mobile and token held in F and hands the reply to parseObject. On
     * failure it shows a toast with the text VolleyErrorHelper derives from the error. Runs on
     * create, on pulls and after a successful delete.
     */
    private void ininData() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        // The blank progress dialog is dismissed from this worker thread after about 200 ms,
        // regardless of when the request finishes.
        Thread thread = new Thread() {
            @Override
            public void run() {
                //sleep一定的时间确保加载了进度窗
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();
        //创建请求队列 Create the RequestQueue, this creates a request queue for the Volley library
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        //根据url创建一个POST请求
        String url = "http://api.example:11000/QueryPhone";//查询
        // The parameter map is passed only to getRequestUrl and the request overrides no body, so
        // mobile and token travel in the assembled URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl(url, map),//拼URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(PeopleListActivity.this, VolleyErrorHelper.getMessage(error, PeopleListActivity.this.getApplicationContext()));

                    }
                });
        // Volley's DefaultRetryPolicy arguments: a 5000 ms initial timeout, at most two retries,
        // and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(5 * 1000, 2, 1.0f));
        requestQueue.add(stringRequest);//将这个请求放到请求队列中执行
    }

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, closes the pull header and, while the NUM countdown allows,
        // reloads, stamps the header with the current HH:mm time and shows a toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvPeoplelist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    // 一个获取日期的类
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String time = format.format(date);
                    tvPeoplelist.setRefreshTime(time);
                    ToastUtil.show(PeopleListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Same delayed countdown as onRefresh, but sets no refresh time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvPeoplelist.stopRefresh();
                if (NUM > 0) {
                    ininData();
                    ToastUtil.show(PeopleListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * Rows are drawn from the activity's peopleListEntity, not from the userphonesBeans field.
     */
    private class MyAdapter extends BaseAdapter {

        List<PeopleListEntity.UserphonesBean> userphonesBeans;

        /**
         * The stored list is not read elsewhere in this class; the effect that matters is
         * notifyDataSetChanged, which makes the list query getCount and getView again after each
         * parse.
         */
        public void setData(List<PeopleListEntity.UserphonesBean> userphonesBeans) {
            this.userphonesBeans = userphonesBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero while nothing has been parsed or when the reply carried no userphones.
            return (peopleListEntity != null && peopleListEntity.getUserphones() != null) ?
                    peopleListEntity.getUserphones().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Every row returns a null item and id 0; the click handlers index peopleListEntity
            // themselves instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on each call and convertView is not used.
            View view = View.inflate(PeopleListActivity.this.getApplication(), R.layout.people_item, null);
            TextView peopleName = (TextView) view.findViewById(R.id.tv_peoplename);
            TextView peopleno = (TextView) view.findViewById(R.id.tv_peopleno);
            // Here position is zero-based into userphones, whereas the click handlers subtract one
            // from the list position.
            if (peopleListEntity.getUserphones() != null) {
                peopleName.setText(getString(R.string.people_name) + " : " + peopleListEntity.getUserphones().get(position).getPhone_name());
                peopleno.setText(getString(R.string.people_no) + " : " + peopleListEntity.getUserphones().get(position).getPhone_no());
            }
            return view;
        }
    }

    /**
     * Confirms before deleting; only the positive button sends the request, and cancel just closes
     * the dialog.
     */
    private void deleteDialog(final Integer id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PeopleListActivity.this);
        builder.setMessage(R.string.dialog_message);
        builder.setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The delete request carries the row id together with the same mobile and token as
                // the query.
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put("mobile", F.phone);
                map.put("token", F.token);
                //创建请求队列 Create the RequestQueue, this creates a request queue for the Volley library
                RequestQueue requestQueue = HttpUtil.getRequestQueue(PeopleListActivity.this);
                //根据url创建一个POST请求
                String url = "http://api.example:11000/DeletePhone";//删除
                StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl(url, map),//拼URL
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseObjectdelete(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(PeopleListActivity.this, VolleyErrorHelper.getMessage(error, PeopleListActivity.this.getApplicationContext()));

                            }
                        });
                stringRequest.setRetryPolicy(new
                        DefaultRetryPolicy(5 * 1000, 2, 1.0f));
                requestQueue.add(stringRequest);//将这个请求放到请求队列中执行
            }
        });

        builder.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Parses the delete reply. Code 1 shows the server message, waits one second on the calling
     * thread, then reloads the list. Any other code only shows the message.
     */
    private void parseObjectdelete(String response) {
        Gson gson = new Gson();
        BDDeleteEntity bdDeleteEntity = gson.fromJson(response.toString(),
                BDDeleteEntity.class);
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
     * Code 1 with no entries swaps the list for the no-data text, and code 1 with entries shows
     * the list and the server message. Code 9 leads to a login dialog, and any other code shows
     * the message. In every case the adapter is then refreshed with whatever userphones arrived.
     */
    private void parseObject(String response) {
        Gson json = new Gson();
        peopleListEntity = json.fromJson(response, PeopleListEntity.class);
        if (peopleListEntity.getCode() == 1) {

            if (peopleListEntity.getUserphones().size() <= 0) {
                tvNodata2.setVisibility(View.VISIBLE);
                tvPeoplelist.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.bd_warning7));
            } else {
                tvNodata2.setVisibility(View.GONE);
                tvPeoplelist.setVisibility(View.VISIBLE);
                tvNodata2.setText("");
                ToastUtil.show(this, peopleListEntity.getMsg());
            }
        } else if (peopleListEntity.getCode() == 9) {
            // indexOf returns -1 when the message lacks the password-expired text. That case shows
            // the other-device login dialog; otherwise the expiry dialog shows the server's own
            // message.
            if (peopleListEntity.getMsg().indexOf("密码已到期") == -1) {
                showdialog(PeopleListActivity.this);
            } else {
                showdialog1(PeopleListActivity.this);
            }
        } else {
            ToastUtil.show(this, peopleListEntity.getMsg());
        }
        adapter.setData(peopleListEntity.getUserphones());
    }

    /**
     * The activity argument is used to build the dialog and the login Intent. The Intent is
     * started from this activity, which is not finished.
     */
    public void showdialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭对话框
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }

        });

        builder.create().show();
    }

    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        // Reads the message from peopleListEntity, so this must run only after parseObject has set
        // it.
        builder.setMessage(peopleListEntity.getMsg());

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭对话框
                dialog.dismiss();
                Intent intent = new Intent(activity, loginPageActivity.class);
                startActivity(intent);
            }

        });

        builder.create().show();
    }


    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every runnable still pending from onRefresh or onLoadMore, so none
        // of them calls ininData after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
