/*
 * Lists the entries returned for the team named in F.carname and lets the user refresh the list
 * and add, edit or delete entries. ininData posts the query, and parseObject stores the parsed
 * CarDetailListEntity in a field. MyAdapter reads that field directly for counts and rows, and
 * parseObject calls setData to redraw. Pull-to-refresh and load-more both re-run the query after a
 * 2-second delay through the shared handler, and onDestroy clears any pending ones. Adding and
 * editing open BDCarActivity after writing F fields (F.bdcar 1 or 0). Deleting confirms in a
 * dialog, posts, and re-queries on success.
 */
package com.example.achc.achcywapptest.Activity;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.BDDeleteEntity;
import com.example.achc.achcywapptest.entity.CarDetailListEntity;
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

import org.json.JSONObject;

public class CarDetailListActivity extends BaseActivity implements XListView.IXListViewListener{
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.tv_carteam)
    TextView tvCarteam;
    @BindView(R.id.tv_cardetaillist)
    XListView tvCardetaillist;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;

    /**
     * Created in onCreate before any refresh can be posted; it queues the delayed refresh and
     * load-more runnables and is emptied in onDestroy.
     */
    private Handler handler;
    /**
     * Counter shared by refresh and load-more: each delayed callback decrements it and re-queries
     * only while it stays above 0. Starting at 20, the first 19 callbacks re-query and every later
     * one only stops the indicator.
     */
    private int NUM = 20;
    private MyAdapter adapter;
    /**
     * Null until the first response is parsed. The adapter and the long-click handler both read
     * it, so the list shows 0 rows before data arrives.
     */
    private CarDetailListEntity carDetailListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_cardetaillist);
        ButterKnife.bind(this);
        // The adapter is attached before any data exists; getCount returns 0 until parseObject
        // fills carDetailListEntity.
        adapter = new MyAdapter();
        tvCardetaillist.setAdapter(adapter);
        tvCarteam.setText(F.carname);
        // The query runs asynchronously, so starting it before initial sets up the toolbar does
        // not block the screen.
        ininData();
        initial();
        tvCardetaillist.setPullRefreshEnable(true);
        tvCardetaillist.setPullLoadEnable(true);
        tvCardetaillist.setXListViewListener(this);
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens BDCarActivity in add mode: F.bdcar 1, an empty F.carno, F.carid -1 and
                // F.inpageid 2 tell the next screen there is no existing entry.
                Intent intent = new Intent(activity, BDCarActivity.class);
                startActivity(intent);
                finish();
                F.bdcar=1;
                F.carno="";
                F.carid=-1;
                F.inpageid=2;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CarListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvCardetaillist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // Subtracts 1 from the list position to index usertrucks, so position 1 selects
                // element 0. The long press opens the same delete dialog as the row's delete
                // button.
                deleteDialog(carDetailListEntity.getUsertrucks().get(position-1).getId());
                return true;
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_11));
        setToolbarNavIcon(R.mipmap.back100);

        TextView tv = new TextView(activity);
        tv.setText(R.string.bd_addtruck);
        tv.setTextSize(20);
        tv.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(tv);

    }


    private void ininData(){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", F.phone);
        map.put("token", F.token);
        map.put("truck_no", F.carname);
        // The progress dialog has an empty title and message and is dismissed by a background
        // thread after 500 ms, independent of when the response arrives.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();
        //发出请求
        RequestQueue requestQueue_car = HttpUtil.getRequestQueue(this);
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> mJsonRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example:11000/QueryTruckDetail", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseObject(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(CarDetailListActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Accept", "application/json");
                headerMap.put("Content-Type", "application/json; charset=UTF-8");
                return headerMap;
            }
        };
        //设置超时时间、出错重连
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1.0f));
        // Policy above: a 5-second initial timeout with 2 retries, giving up to three attempts.
        // Volley's multiplier of 1.0 doubles the timeout each retry, so the attempts wait 5, 10
        // and then 20 seconds.
        requestQueue_car.add(mJsonRequest);
    }

    @Override
    public void onRefresh() {
        // Runs 2000 ms after the pull. It re-queries while NUM allows and stamps the refresh time
        // as hours and minutes, e.g. 14:05.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NUM--;
                tvCardetaillist.stopRefresh();
                if (NUM > 0){
                    ininData();
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String time = format.format(date);
                    tvCardetaillist.setRefreshTime(time);
                    ToastUtil.show(CarDetailListActivity.this, getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shares NUM with onRefresh, so load-more and refresh draw from the same budget of
                // re-queries.
                NUM--;
                tvCardetaillist.stopRefresh();
                if (NUM > 0){
                    ininData();
                    ToastUtil.show(CarDetailListActivity.this,getString(R.string.ty_warning2));
                }
            }
        }, 2000);
    }

    /**
     * Keeps the list given to setData, but getCount and getView read carDetailListEntity directly,
     * so setData's main effect is notifyDataSetChanged. getItem and getItemId return fixed
     * placeholders.
     */
    private class MyAdapter extends BaseAdapter{
        List<CarDetailListEntity.UsertrucksBean> UsertrucksBean;
        public void setData(List<CarDetailListEntity.UsertrucksBean> UsertrucksBean){
            this.UsertrucksBean = UsertrucksBean;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            if (carDetailListEntity != null && carDetailListEntity.getUsertrucks() != null){
                return carDetailListEntity.getUsertrucks().size();
            } else {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing the recycled view, so each row
            // gets fresh click listeners bound to its own index i.
            View v = View.inflate(getApplication(), R.layout.cardetail_item, null);
            TextView tvname = (TextView) v.findViewById(R.id.tv_cardetailname);
            TextView tvno = (TextView) v.findViewById(R.id.tv_cardetailno);
            TextView tvupdate = (TextView) v.findViewById(R.id.bt_update);
            TextView tvdelete = (TextView) v.findViewById(R.id.bt_delete);
            if (carDetailListEntity.getUsertrucks() != null){
                tvno.setText(getString(R.string.truck_no)+" : "+carDetailListEntity.getUsertrucks().get(i).getTruck_no());
                // Rows are numbered from 1 before the name, e.g. index 0 shows "1" followed by
                // three spaces and the entry's name.
                tvname.setText((i+1)+"   "+carDetailListEntity.getUsertrucks().get(i).getTruck_name());
            }
            tvupdate.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(activity, BDCarActivity.class);
                    startActivity(intent);
                    finish();
                    // Edit mode for BDCarActivity: F.bdcar 0 together with the selected entry's id
                    // in F.carid, and F.inpageid 2 as in the add path.
                    F.bdcar=0;
                    F.carno=carDetailListEntity.getUsertrucks().get(i).getTruck_name();
                    F.carname=carDetailListEntity.getUsertrucks().get(i).getTruck_no();
                    F.carid=carDetailListEntity.getUsertrucks().get(i).getId();
                    F.inpageid=2;
                }
            });
            tvdelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    deleteDialog(carDetailListEntity.getUsertrucks().get(i).getId());
                }
            });
            return v;
        }
    }

    /**
     * carid is final so the dialog's inner listener can capture it. On confirm, the id and the
     * session's phone and token go through HttpUtil.getRequestUrl, and the reply goes to
     * parseObjectdelete.
     */
    private void deleteDialog(final Integer carid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_message);
        builder.setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("id", carid);
                map.put("mobile", F.phone);
                map.put("token", F.token);
                RequestQueue requestQueue = HttpUtil.getRequestQueue(activity);
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        HttpUtil.getRequestUrl("http://api.example:11000/DeleteTruck", map),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseObjectdelete(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(CarDetailListActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                            }
                        }
                );
                //设置超时时间 出错重连
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1.0f));
                requestQueue.add(stringRequest);
            }
        });
        builder.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On code 1 it shows the message, pauses one second and calls ininData so the list reloads
     * without the deleted entry; other codes only show the message.
     */
    private void parseObjectdelete(String response) {
        Gson gson = new Gson();
        BDDeleteEntity bdDeleteEntity = gson.fromJson(response.toString(), BDDeleteEntity.class);
        if (bdDeleteEntity.getCode() == 1) {
            ToastUtil.show(activity, bdDeleteEntity.getMsg());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ininData();
        } else {
            ToastUtil.show(activity, bdDeleteEntity.getMsg());
        }
    }

    /**
     * Code 1 shows the list and hides the no-data text; any other code shows bd_warning6 in place
     * of the list. setData runs in both cases, so a null usertrucks list leaves the adapter at 0
     * rows.
     */
    private void parseObject(String response){
        Gson json = new Gson();
        carDetailListEntity = json.fromJson(response,CarDetailListEntity.class);
        if (carDetailListEntity.getCode() == 1){
            tvNodata2.setVisibility(View.GONE);
            tvCardetaillist.setVisibility(View.VISIBLE);
            tvNodata2.setText("");
            ToastUtil.show(CarDetailListActivity.this, carDetailListEntity.getMsg());
        }else {
            tvNodata2.setVisibility(View.VISIBLE);
            tvCardetaillist.setVisibility(View.GONE);
            tvNodata2.setText(getString(R.string.bd_warning6));
        }
        adapter.setData(carDetailListEntity.getUsertrucks());
    }

    //离开页面时取消延时的刷新
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null as the token removes every runnable still queued on the handler, including
        // refreshes posted less than 2 seconds earlier.
        handler.removeCallbacksAndMessages(null);
    }
}
