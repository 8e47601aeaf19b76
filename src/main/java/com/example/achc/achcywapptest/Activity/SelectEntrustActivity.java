/*
 * Lists entrust orders fetched from the server and lets the user act on them, with the screen's
 * mode taken from F.category when it is created: modes 1 and 3 load orders with state "20" into
 * MyAdapter, mode 3 also shows a toolbar action that cancels every checked order in a batch, and
 * mode 2 shows a search form whose results go to MyAdapterN. Server responses are parsed with Gson
 * into entity fields that the adapters read directly on every getCount and getView call. Row
 * clicks and the send/cancel buttons copy the chosen frame number into F.frmNo and either open
 * SendOrderDescActivity or confirm a request to the send/cancel endpoint, after which the list is
 * reloaded. A response code of 9 leads to a dialog that opens loginPageActivity.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.achc.achcywapptest.entity.ScDeleteEntrustEntry;
import com.example.achc.achcywapptest.entity.ScEntrustEntity;
import com.example.achc.achcywapptest.entity.SelectEntrustTjEntity;
import com.example.achc.achcywapptest.entity.SelectEntrustZtEntity;
import com.example.achc.achcywapptest.entity.SelectEntrustZtFilterEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered in onCreate as the XListView's item click listener and as its refresh/load listener,
 * so row clicks and any pull gestures come back to this activity.
 */
public class SelectEntrustActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.et_khdh)
    EditText etKhdh;
    @BindView(R.id.et_cpmc)
    EditText etCpmc;
    @BindView(R.id.tv_startdate)
    TextView tvStartdate;
    @BindView(R.id.et_startdate)
    EditText etStartdate;
    @BindView(R.id.btnstartdate)
    ImageButton btnstartdate;
    @BindView(R.id.tv_enddate)
    TextView tvEnddate;
    @BindView(R.id.et_enddate)
    EditText etEnddate;
    @BindView(R.id.btnenddate)
    ImageButton btnenddate;
    @BindView(R.id.bt_query)
    Button btQuery;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    /**
     * Shared by both adapters; onItemClick subtracts one from the clicked position before indexing
     * the data, so position 1 is taken as the first data row.
     */
    @BindView(R.id.tv_selview)
    XListView tvSelview;
    @BindView(R.id.bt_quanbuxuan)
    Button btQuanbuxuan;
    @BindView(R.id.bt_zhuxiao)
    Button btZhuxiao;
    @BindView(R.id.bt_fanxuan)
    Button btFanxuan;
    @BindView(R.id.bt_quanxuan)
    Button btQuanxuan;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    /**
     * Search form container; hidden in modes 1 and 3 and left visible in mode 2, where the query
     * button posts its fields.
     */
    @BindView(R.id.tv_select)
    LinearLayout tvSelect;
    @BindView(R.id.et_searchfrmno)
    EditText etSearchfrmno;

    /**
     * Result of the last search in mode 2; MyAdapterN and the row click paths in mode 2 read frame
     * numbers from it.
     */
    private SelectEntrustTjEntity selectEntrustTjEntity;
    /**
     * Result of the last state query in modes 1 and 3; MyAdapter reads rows from here directly,
     * not from its own entrusts list, so replacing this field changes what the list shows.
     */
    private SelectEntrustZtEntity selectEntrustZtEntity;
    private SelectEntrustZtFilterEntity selectEntrustZtFilterEntity;
    /**
     * Progress dialog shared by the single send/cancel request, the batch cancel and their
     * response handlers; each new show replaces the reference, so later dismiss calls act on the
     * most recent dialog.
     */
    private ProgressDialog proDialog;
    /**
     * Last parsed reply from the send/cancel endpoint, written by both parseObjectNew01 and
     * parseObjectNew02.
     */
    private ScEntrustEntity scEntrustEntity;
    /**
     * Created first in onCreate; used only to delay the refresh and load callbacks by 2000 ms.
     */
    private Handler handler;
    private MyAdapter adapter;
    private MyAdapterN adapterN;
    //发送委托单状态
    String state;
    /**
     * True only in mode 1; MyAdapter then hides the send/cancel button and the checkbox on every
     * row.
     */
    Boolean issendpage = false;
    /**
     * Frame numbers of checked rows in the order they were checked; each appears at most once
     * because the checkbox listener removes a number before adding it, and delete() sends and
     * removes them from the front.
     */
    private List<String> mCheckedData = new ArrayList<>();//储存多选的数据链表
    /**
     * Holds a reference taken in the refresh and load callbacks before the delayed runnable runs.
     */
    private List<String> newmCheckedData = new ArrayList<>();
    //创建一个SparseBooleanArray对象
    private SparseBooleanArray stateCheckedMap = new SparseBooleanArray();
    /**
     * Each delayed refresh or load callback lowers this by one; from the twentieth callback on,
     * NUM is no longer above zero and the callback only stops the refresh indicator.
     */
    private int NUM=20;//刷新20次结束
    @BindView(R.id.allflag)
    RadioButton allflag;
    @BindView(R.id.yxqflag)
    RadioButton yxqflag;
    @BindView(R.id.radioGroupflag)
    RadioGroup radioGroupflag;

    /**
     * Copied from F.phone in onCreate and sent as "mobile" by initData; the other requests read
     * F.phone directly.
     */
    String phone;
    //本页的种类；详情页会改写F.category
    private int category;

    /**
     * Fixes the mode for the lifetime of this screen, binds views, then sets up the list, adapters
     * and listeners for that mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler=new Handler();
        phone=F.phone;
        category = F.category;
        setContentView(R.layout.activity_selectentrust1);
        // Views must be bound before initial() runs, because initial() hides the bound
        // toolbarRightFrame.
        ButterKnife.bind(this);
        initial();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Mode 1: read-only list of state "20" orders. initData is called before the adapter
        // exists, which works because Volley delivers the response later on the main thread, after
        // onCreate returns. onResume also calls initData, so first opening sends the query twice.
        if (F.category == 1) {
            state = "20";
            issendpage = true;
            initData();
            toolbarTitle.setText(R.string.main_2);
            tvSelect.setVisibility(View.GONE);
            adapter = new MyAdapter();
            tvSelview.setAdapter(adapter);
            tvSelview.setOnItemClickListener(this);
        } else if (F.category == 2) {
            toolbarTitle.setText(R.string.main_3);
            adapterN = new MyAdapterN();
            tvSelview.setAdapter(adapterN);
            tvSelview.setOnItemClickListener(this);
            F.isQueryForm = 1;
            // Resets the filter sent as "flag" by the search, matching the radio button that
            // starts checked.
            F.flag = "";//页面打开时选中的是“全部”

            // Maps the radio choice to F.flag: the yxqflag button gives "*" and any other choice
            // gives "", which MyOnClickLister then sends with the search.
            radioGroupflag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton checkRadioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                    if (checkRadioButton == yxqflag) {
                        F.flag = "*";
                        ToastUtil.show(SelectEntrustActivity.this, "选择了有效期内委托单");
                    } else {
                        F.flag = "";
                        ToastUtil.show(SelectEntrustActivity.this, "选择了全部委托单");
                    }
                }
            });
        } else if (F.category == 3) {
            state = "20";
            issendpage = false;
            toolbarTitle.setText(R.string.main_4);
            initData();
            tvSelect.setVisibility(View.GONE);
            adapter = new MyAdapter();
            tvSelview.setAdapter(adapter);
            tvSelview.setOnItemClickListener(this);
            toolbarRightFrame.setVisibility(View.VISIBLE);
            toolbarRightFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete();
                }
            });
        }

        // Both pull gestures are turned off, so the refresh and load callbacks only run if
        // XListView calls the listener some other way; the listener is still registered.
        tvSelview.setPullRefreshEnable(false);//下拉刷新功能
        tvSelview.setPullLoadEnable(false);//底部自动加载
        tvSelview.setXListViewListener(this);//加载数据的回调接口

        back.setImageResource(R.mipmap.back100);
        // Only the bt_query id is handled by this listener; OnMultiClickListener's own behaviour
        // is not shown.
        btQuery.setOnClickListener(new MyOnClickLister());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectEntrustActivity.this.finish();
            }
        });




        // The calendar is read once, so both date pickers always open at the day the activity was
        // created, not at the date last picked.
        final Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH); // 获取当前月份
        int mDay = ca.get(Calendar.DAY_OF_MONTH);// 获取当日期
        btnstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SelectEntrustActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; a picked month index of 2 with
                        // day 7 is written as year/03/07, which the search sends as date1.
                        etStartdate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }

                }
                        // 设置初始日期
                        , mYear, mMonth, mDay).show();

            }
        });
        btnenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SelectEntrustActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same format as the start date; the text is sent as date2 by the search.
                        etEnddate.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
                    }

                }
                        // 设置初始日期
                        , mYear, mMonth, mDay).show();

            }
        });

    }

    /**
     * Reloads modes 1 and 3 whenever the screen returns to the front, so sends, cancels or deletes
     * made elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Writes the saved mode back first, because initData, the row click paths and MyAdapter
        // branch on the global F.category.
        F.category = category;
        if (F.category == 1 || F.category == 3) {
            initData();
        }
    }

    @Override
    protected void initial() {
        // Toolbar setup from BaseActivity; the title set here from F.frmNo is replaced in onCreate
        // for modes 1, 2 and 3.
        super.initial();
        initToolbar();
        setToolbarTitle(F.frmNo);
        setToolbarNavIcon(R.mipmap.back100);
        // Builds the white text action for the toolbar's right side; it starts hidden and only
        // mode 3 shows it and attaches delete().
        TextView t=new TextView(activity);
        t.setText(R.string.zhuxiao);
        t.setTextSize(20);
        t.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(t);
        toolbarRightFrame.setVisibility(View.GONE);

    }




    //刷新加载
    @Override
    public void onRefresh() {
        // After 2000 ms lowers NUM, stops the refresh indicator and, while NUM is still positive,
        // stamps the refresh time. newmCheckedData is the same list object as mCheckedData, so the
        // clear below empties the checked frame numbers and the reassignment keeps pointing at
        // that now empty list.
        newmCheckedData = mCheckedData;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                NUM--;
                tvSelview.stopRefresh();
                if (NUM > 0) {
                    Date date=new Date(System.currentTimeMillis());
                    // Only hour and minute are shown as the last refresh time, for example 09:05.
                    SimpleDateFormat format=new SimpleDateFormat("HH:mm");
                    String time=format.format(date);
                    tvSelview.setRefreshTime(time);
                    mCheckedData.clear();
                    mCheckedData=newmCheckedData;
                    ToastUtil.show(SelectEntrustActivity.this,getString(R.string.ty_warning2));

                }

            }
        }, 2000);
    }

    /**
     * Same delayed steps as onRefresh without the time stamp; it also stops the refresh indicator
     * and empties the shared checked list while NUM is positive.
     */
    @Override
    public void onLoadMore() {
        newmCheckedData = mCheckedData;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                NUM--;
                tvSelview.stopRefresh();
                if (NUM > 0) {
                    mCheckedData.clear();
                    mCheckedData=newmCheckedData;
                    ToastUtil.show(SelectEntrustActivity.this,getString(R.string.ty_warning2));
                }

            }
        }, 2000);
    }

    /**
     * Batch cancel for mode 3. With nothing checked it only shows a toast; otherwise it asks for
     * confirmation listing every checked frame number, then sends one cancel request with flag "4"
     * per number.
     */
    private void delete() {
        if (mCheckedData.size() == 0) {
            ToastUtil.show(this, "您还没有选中任何数据！");
        } else {
            // Numbers are joined with two trailing spaces each, so checked "A1" and "B2" give "A1
            // B2  " in the dialog message.
            String frmnos = "";
            for (int k = 0; k < mCheckedData.size(); k++) {
                frmnos = frmnos + mCheckedData.get(k) + "  ";
            }
            String dialogmessage = "确定要注销此单吗？\n" + "委托单号：" + frmnos;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(dialogmessage);
            builder.setTitle(R.string.dialogtitle_8);
            builder.setPositiveButton(R.string.dialogbutton_1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The background thread dismisses this dialog after 20 seconds whatever
                    // happens; parseObjectNew02 and the error listener in initDataNew02 can
                    // dismiss it sooner.
                    proDialog = ProgressDialog.show(SelectEntrustActivity.this, "提示", "注销中......");
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(20000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            proDialog.dismiss();
                        }
                    };
                    thread.start();
                    // Sends and removes from the front until the list is empty. All requests are
                    // queued before any reply is handled, so mCheckedData is already empty when
                    // parseObjectNew02 handles the first reply, and that reply closes the dialog
                    // and reloads the list.
                    while (mCheckedData.size() > 0) {
                        initDataNew02(mCheckedData.get(0), "4");
                        mCheckedData.remove(0);
                    }
                }
            });
            builder.setNegativeButton(R.string.dialogbutton_2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void beSureDelete() {
        mCheckedData.clear();
        adapter.notifyDataSetChanged();

        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the detail screen for the clicked row. F.frmNo is set after startActivity but before
     * the new activity is created, because the launch is processed only after this handler
     * returns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view , int position, long id) {

        Intent instent = new Intent(SelectEntrustActivity.this, SendOrderDescActivity.class);
        startActivity(instent);
        if (F.category == 1 || F.category == 3) {
            // Modes 1 and 3 take the frame number from the state query result and mode 2 from the
            // search result; the position minus one maps the first data row at position 1 to index
            // 0.
            F.frmNo = selectEntrustZtEntity.getEntrustdec().get(position - 1).getFrmno();
        } else {
            F.frmNo = selectEntrustTjEntity.getEntrustdec().get(position - 1).getFrmno();
        }


    }

    /**
     * Posts the state query with mobile, token, state and customer number as parameters passed to
     * HttpUtil.getRequestUrl, and hands the reply text to parseObject.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("token", F.token);
        map.put("state", state);
        map.put("khNo", F.khdh);

        // This local dialog hides the field of the same name; the thread below closes it after 2
        // seconds whether or not the reply has arrived.
        final ProgressDialog proDialog = ProgressDialog.show(this, "", "");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    //模拟耗时操作
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();

        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/queryother", map),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseObject(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(SelectEntrustActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));

            }
        });

        // Timeout 5000 ms, two retries, multiplier 1.0: Volley adds timeout times multiplier after
        // each failure, so the attempts wait 5000, 10000 and 20000 ms, up to 35 seconds in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Stores the reply in selectEntrustZtEntity, which MyAdapter reads directly. Code 1 shows the
     * list, code 9 shows a login dialog, and any other code shows the no-data text.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        selectEntrustZtEntity = gson.fromJson(s, SelectEntrustZtEntity.class);
        if (selectEntrustZtEntity.getCode() == 1) {
            tvNodata2.setVisibility(View.GONE);//设置组建是否显示
            tvSelview.setVisibility(View.VISIBLE);
            tvNodata2.setText("");
            ToastUtil.show(this, selectEntrustZtEntity.getMsg());
            // A null list shows the no-data text, but an empty list keeps the list view visible
            // with zero rows and the no-data text hidden.
            if (selectEntrustZtEntity.getEntrustdec() != null) {
                // Every checkbox state is reset to unchecked for the new rows, so recycled row
                // views do not carry ticks over from the last load; mCheckedData itself is not
                // cleared here.
                for (int i = 0; i < selectEntrustZtEntity.getEntrustdec().size(); i++) {
                    stateCheckedMap.put(i, false);
                }
                adapter.setData(selectEntrustZtEntity.getEntrustdec());
            } else {
                tvNodata2.setVisibility(View.VISIBLE);//设置组建是否显示
                tvSelview.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.se_warning1));
            }
        } else if (selectEntrustZtEntity.getCode() == 9) {
            // If the message does not contain the password-expired phrase, the generic dialog
            // about a login on another device is shown; otherwise the server's own message is
            // shown in the password-expired dialog.
            if(selectEntrustZtEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog(SelectEntrustActivity.this);
            }else{
                showdialog1(SelectEntrustActivity.this, selectEntrustZtEntity.getMsg());
            }
        } else {
            tvNodata2.setVisibility(View.VISIBLE);//设置组建是否显示
            tvSelview.setVisibility(View.GONE);
            tvNodata2.setText(getString(R.string.se_warning1));
        }
    }

    /**
     * Only reached by a long press on a state "10" row. On confirm it posts the row id with
     * mobile, token and client type to the delete endpoint and passes the reply text to
     * parseObjectdelete.
     */
    private void deleteDialog(final Integer id, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //提示框内容
        builder.setMessage(message);
        //提示框的标题
        builder.setTitle(R.string.dialog_title);
        //提示框的两个按钮
        builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put("mobile", F.phone);
                map.put("token", F.token);
                map.put("verson", "android");
                RequestQueue requestQueue = HttpUtil.getRequestQueue(SelectEntrustActivity.this);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl("http://server.example:11000/notes/DeleteEntrustdec", map),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                parseObjectdelete(s);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show(SelectEntrustActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
                    }
                });
                // Timeout 10000 ms with zero retries, so the delete is tried once.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                requestQueue.add(stringRequest);
            }
        });

        builder.setNegativeButton(R.string.dialog_btncancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Code 1 reloads the list through initData; every other code, including 9, only shows the
     * server message.
     */
    private void parseObjectdelete(String s) {
        Gson gson = new Gson();
        ScDeleteEntrustEntry scDeleteEntrustEntry = gson.fromJson(s.toString(), ScDeleteEntrustEntry.class);
        if (scDeleteEntrustEntry.getCode() == 1) {
            ToastUtil.show(this, scDeleteEntrustEntry.getMsg());
            initData();
        } else {
            ToastUtil.show(this, scDeleteEntrustEntry.getMsg());
        }
    }

    /**
     * Row adapter for modes 1 and 3. It reads rows from selectEntrustZtEntity rather than from
     * entrusts, so setData only triggers a redraw, and it acts as the click listener for each
     * row's button and body.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        ViewHolder holder;
        List<SelectEntrustZtEntity.EntrustdecBean> entrusts;
        private Context mContext;
        private boolean isShowCheckBox = false; //是否显示checkbox
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        public void setData(List<SelectEntrustZtEntity.EntrustdecBean> entrusts) {
            this.entrusts = entrusts;
            notifyDataSetChanged();
        }

        /**
         * Returns 0 while no reply has been parsed or the reply has no list, which keeps getView
         * from being called on missing data.
         */
        @Override
        public int getCount() {
            return (selectEntrustZtEntity == null || selectEntrustZtEntity.getEntrustdec() == null) ? 0 : selectEntrustZtEntity.getEntrustdec().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one row, reusing a recycled view through its ViewHolder, then reinstalls listeners
         * and restores the checkbox from stateCheckedMap.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            /**
             * static public View inflate (Context context, int resource, ViewGroup root)使用内容界面的上下文，添加视图的视图组，以及视图的资源ID，将XML描述转换为相应的视图对象。
             Parameters context 内容界面的上下文环境 resource 一个XML文件， 用以描述视图的结构。 root 可选择的视图根，膨胀视图将被附属于它。
             */
            if (convertView == null) {
                // The view ids are found once per new row view and kept in the holder set as the
                // view's tag, which recycled views return.
                holder = new ViewHolder();

                convertView = View.inflate(getApplicationContext(), R.layout.entrustlist_item1, null);
                //查找
                holder.orderType = (TextView) convertView.findViewById(R.id.etl_ordertype);
                holder.issend = (TextView) convertView.findViewById(R.id.etl_issend);
                holder.isth = (TextView) convertView.findViewById(R.id.etl_isth);
                holder.frmno = (TextView) convertView.findViewById(R.id.etl_frmno);
                holder.kddate = (TextView) convertView.findViewById(R.id.etl_kddate);
                holder.khdh = (TextView) convertView.findViewById(R.id.etl_khdh);
                holder.cpmc = (TextView) convertView.findViewById(R.id.etl_cpmc);
                holder.tv1a1c = (TextView) convertView.findViewById(R.id.etl_1a1c);
                holder.zydd = (TextView) convertView.findViewById(R.id.etl_zydd);
                holder.fszx = (Button) convertView.findViewById(R.id.etl_fszx);
                holder.check = (CheckBox) convertView.findViewById(R.id.chb_select_way_point);
                holder.llselectview = (LinearLayout) convertView.findViewById(R.id.ll_selectview);

                // Each position is stored under its view id so the shared onClick and the
                // long-click handler can find the row; recycled views get the tag again because
                // their position changes.
                holder.fszx.setTag(R.id.etl_fszx, position);
                holder.llselectview.setTag(R.id.ll_selectview, position);
                holder.check.setTag(R.id.chb_select_way_point, position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.fszx.setTag(R.id.etl_fszx, position);
                holder.llselectview.setTag(R.id.ll_selectview, position);
                holder.check.setTag(R.id.chb_select_way_point, position);
            }
            //赋值
            if (selectEntrustZtEntity.getEntrustdec() != null) {
                holder.orderType.setText(selectEntrustZtEntity.getEntrustdec().get(position).getFwtzl());
                // Button and checkbox start visible and are then hidden by the rules below; in
                // mode 3 a state "20" row keeps both, with the button text set to empty.
                holder.fszx.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.VISIBLE);
                if (issendpage) {//待发送界面
                    holder.fszx.setVisibility(View.GONE);
                    holder.check.setVisibility(View.GONE);
                }
                // Send state and pick-up state are separate chains: "10" and "20" set the send
                // text, while "99", "40" or anything else sets the pick-up text.
                if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("10")) {//未发送
                    holder.issend.setText("未发送");
                    holder.fszx.setText("发送");
                    holder.fszx.setVisibility(View.GONE);
                    holder.check.setVisibility(View.GONE);
                } else if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("20")) {//已发送
                    holder.issend.setText("已发送");
                    holder.fszx.setText("");

                }
                if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("99")) {//已提
                    holder.isth.setText("已提");
                } else if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("40")) {
                    holder.isth.setText("未提完");
                } else {
                    holder.isth.setText("");
                }
                // Shows "*" plus the last four characters, so frame number "W0012345" becomes
                // "*2345"; the value needs at least four characters for the substring.
                String sfr = selectEntrustZtEntity.getEntrustdec().get(position).getFrmno().toString();
                holder.frmno.setText("*" + sfr.substring(sfr.length() - 4, sfr.length()));
                // Shows the last five characters of the apply date; the value needs at least five
                // characters.
                String sad = selectEntrustZtEntity.getEntrustdec().get(position).getApplydate().toString();
                holder.kddate.setText(sad.substring(sad.length() - 5, sad.length()));
                // Shows the last five characters of the customer number, so "K000123456" becomes
                // "23456".
                String skhdh = selectEntrustZtEntity.getEntrustdec().get(position).getKhno().toString();
                holder.khdh.setText(skhdh.substring(skhdh.length() - 5, skhdh.length()));
                holder.cpmc.setText(selectEntrustZtEntity.getEntrustdec().get(position).getCpname());
                // The extra text is set only for type "1A" rows, as the type followed by a space
                // and the ytnum value.
                if (selectEntrustZtEntity.getEntrustdec().get(position).getFwtzl().equals("1A")) {
                    holder.tv1a1c.setText(selectEntrustZtEntity.getEntrustdec().get(position).getFwtzl() + " " + selectEntrustZtEntity.getEntrustdec().get(position).getYtnum());
                }
                holder.zydd.setText(selectEntrustZtEntity.getEntrustdec().get(position).getFzyd());
            }


            holder.fszx.setTag(R.id.etl_fszx, position);
            holder.llselectview.setTag(R.id.ll_selectview, position);
            holder.check.setTag(R.id.chb_select_way_point, position);
            holder.fszx.setOnClickListener(this);
            holder.llselectview.setOnClickListener(this);
            // A new listener is attached on every bind so it captures this row's position; it
            // records the tick in stateCheckedMap and keeps the row's frame number in mCheckedData
            // while checked.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    stateCheckedMap.put(position, b);
                    if (b) {
                        // Removing before adding keeps one copy of the number and moves it to the
                        // end of the list.
                        mCheckedData.remove(selectEntrustZtEntity.getEntrustdec().get(position).getFrmno().toString());
                        mCheckedData.add(selectEntrustZtEntity.getEntrustdec().get(position).getFrmno().toString());
                    } else {
                        mCheckedData.remove(selectEntrustZtEntity.getEntrustdec().get(position).getFrmno().toString());
                    }
                }
            });
            // Cleared first because a recycled view may still hold the long-press handler from a
            // state "10" row.
            holder.llselectview.setOnLongClickListener(null);
            if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("10")) {
                holder.llselectview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The row index is read from the tag when the press happens, not from the
                        // captured position.
                        int t = (int) view.getTag(R.id.ll_selectview);
                        String message = "确定要删除此单吗？\n" + "委托单号：" + selectEntrustZtEntity.getEntrustdec().get(t).getFrmno();
                        deleteDialog(selectEntrustZtEntity.getEntrustdec().get(t).getId(), message);

                        return true;
                    }

                });
            }

            // Runs after the new listener is attached, so restoring the state also fires it; an
            // unknown position reads as false.
            holder.check.setChecked(stateCheckedMap.get(position));
            return convertView;
        }

        /**
         * Button click: state "10" asks to send with flag "1" and state "20" asks to cancel with
         * flag "4"; other states do nothing. Row body click sets F.frmNo and opens the detail
         * screen.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.etl_fszx:
                    int position = (int) view.getTag(R.id.etl_fszx);
                    String message;
                    // F.frmNo is set before the dialog and passed as the frame number to send or
                    // cancel.
                    if (F.category == 1 || F.category == 3) {
                        F.frmNo = selectEntrustZtEntity.getEntrustdec().get(position).getFrmno();
                    } else {
                        F.frmNo = selectEntrustTjEntity.getEntrustdec().get(position).getFrmno();
                    }
                    if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("10")) {
                        message = "确定要发送此单吗？\n" + "委托单号：" + selectEntrustZtEntity.getEntrustdec().get(position).getFrmno();
                        fszxDialog(F.frmNo, "1", message);


                    } else if (selectEntrustZtEntity.getEntrustdec().get(position).getState().equals("20")) {
                        message = "确定要注销此单吗？\n" + "委托单号：" + selectEntrustZtEntity.getEntrustdec().get(position).getFrmno();
                        fszxDialog(F.frmNo, "4", message);
                    }
                    break;
                // Same detail launch as onItemClick, but the tag holds the data index, so no minus
                // one is needed.
                case R.id.ll_selectview:
                    int t = (int) view.getTag(R.id.ll_selectview);
                    Intent instent = new Intent(SelectEntrustActivity.this, SendOrderDescActivity.class);
                    startActivity(instent);

                    if (F.category == 1 || F.category == 3) {
                        F.frmNo = selectEntrustZtEntity.getEntrustdec().get(t).getFrmno();
                    } else {
                        F.frmNo = selectEntrustTjEntity.getEntrustdec().get(t).getFrmno();
                    }

                    break;
            }
        }

        public boolean isShowCheckBox() {
            return isShowCheckBox;
        }

        public void setShowCheckBox(boolean showCheckBox) {
            isShowCheckBox = showCheckBox;
        }

        public class ViewHolder {
            public TextView orderType;
            public TextView frmno;
            public TextView kddate;
            public TextView khdh;
            public TextView cpmc;
            public TextView issend;
            public TextView isth;

            public TextView tv1a1c;
            public TextView zydd;
            public Button fszx;
            public CheckBox check;
            public LinearLayout llselectview;

        }
    }

    /**
     * Search for mode 2: sends the form fields and F.flag as a JSON body and passes the reply to
     * parseObjectNew.
     */
    private class MyOnClickLister extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.bt_query:
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    map.put("khNo", etKhdh.getText().toString().trim());
                    // Prefixing "" turns the text into a plain string before trimming; an empty
                    // field sends an empty date.
                    map.put("date1", ("" + etStartdate.getText().toString()).trim());
                    map.put("date2", ("" + etEnddate.getText().toString()).trim());
                    map.put("bzKhName", etCpmc.getText().toString().trim());
                    map.put("frmNo", etSearchfrmno.getText().toString().trim());
                    map.put("flag", F.flag);

                    RequestQueue requestQueue = HttpUtil.getRequestQueue(SelectEntrustActivity.this);
                    JSONObject jsonObject = new JSONObject(map);
                    JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                            "http://server.example:11000/query", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    parseObjectNew(response.toString());

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(SelectEntrustActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                        }
                    }) {
                        // Sets JSON Accept and Content-Type headers on the request.
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    // Same policy as initData: attempts of 5000, 10000 and 20000 ms.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                            2,
                            1.0f));
                    requestQueue.add(jsonRequest);
                    break;
            }
        }

        /**
         * Stores the search reply for MyAdapterN and the row click paths. Code 1 shows the list,
         * code 9 shows a login dialog, and other codes show the no-data text.
         */
        private void parseObjectNew(String s) {
            Gson gson = new Gson();
            selectEntrustTjEntity = gson.fromJson(s, SelectEntrustTjEntity.class);
            if (selectEntrustTjEntity.getCode() == 1) {
                tvNodata2.setVisibility(View.GONE);//设置组建是否显示
                tvSelview.setVisibility(View.VISIBLE);
                tvNodata2.setText("");
                ToastUtil.show(SelectEntrustActivity.this, selectEntrustTjEntity.getMsg());
            } else if (selectEntrustTjEntity.getCode() == 9) {
                if(selectEntrustTjEntity.getMsg().indexOf("密码已到期")==-1){
                    showdialog(SelectEntrustActivity.this);
                }else{
                    showdialog1(SelectEntrustActivity.this, selectEntrustTjEntity.getMsg());
                }
            } else {
                tvNodata2.setVisibility(View.VISIBLE);//设置组建是否显示
                tvSelview.setVisibility(View.GONE);
                tvNodata2.setText(getString(R.string.se_warning1));
            }
            // Called for every code; MyAdapterN's count stays 0 unless the code is 1, so a failed
            // search shows no rows.
            adapterN.setDataN(selectEntrustTjEntity.getEntrustdec());
        }
    }

    /**
     * Read-only row adapter for search results: it inflates a new row each time without recycling
     * and always hides the button and checkbox.
     */
    private class MyAdapterN extends BaseAdapter {
        List<SelectEntrustTjEntity.EntrustdecBean> entrusts;

        public void setDataN(List<SelectEntrustTjEntity.EntrustdecBean> entrusts) {
            this.entrusts = entrusts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 until a search has returned code 1; after that the count is the size of
            // the result list.
            return (selectEntrustTjEntity == null || selectEntrustTjEntity.getCode() != 1) ? 0 : selectEntrustTjEntity.getEntrustdec().size();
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
            //1.查找控件
            /**
             * static public View inflate (Context context, int resource, ViewGroup root)使用内容界面的上下文，添加视图的视图组，以及视图的资源ID，将XML描述转换为相应的视图对象。
             Parameters context 内容界面的上下文环境 resource 一个XML文件， 用以描述视图的结构。 root 可选择的视图根，膨胀视图将被附属于它。
             */
            View view = View.inflate(getApplicationContext(), R.layout.entrustlist_item1, null);
            TextView orderType = (TextView) view.findViewById(R.id.etl_ordertype);
            TextView issend = (TextView) view.findViewById(R.id.etl_issend);
            TextView isth = (TextView) view.findViewById(R.id.etl_isth);
            TextView frmno = (TextView) view.findViewById(R.id.etl_frmno);
            TextView kddate = (TextView) view.findViewById(R.id.etl_kddate);
            TextView khdh = (TextView) view.findViewById(R.id.etl_khdh);
            TextView cpmc = (TextView) view.findViewById(R.id.etl_cpmc);

            TextView tv1a1c = (TextView) view.findViewById(R.id.etl_1a1c);
            TextView zydd = (TextView) view.findViewById(R.id.etl_zydd);
            Button fszx = (Button) view.findViewById(R.id.etl_fszx);
            CheckBox check = (CheckBox) view.findViewById(R.id.chb_select_way_point);

            fszx.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            // Fills the same fields as MyAdapter with the same rules, but reads from the search
            // result instead.
            if (selectEntrustTjEntity != null) {
                orderType.setText(selectEntrustTjEntity.getEntrustdec().get(position).getFwtzl());

                if (selectEntrustTjEntity.getEntrustdec().get(position).getState().equals("10")) {//未发送
                    issend.setText("未发送");
                } else if (selectEntrustTjEntity.getEntrustdec().get(position).getState().equals("20")) {//已发送
                    issend.setText("已发送");
                }
                if (selectEntrustTjEntity.getEntrustdec().get(position).getState().equals("99")) {//已提
                    isth.setText("已提");
                } else if (selectEntrustTjEntity.getEntrustdec().get(position).getState().equals("40")) {
                    isth.setText("未提完");
                } else {
                    isth.setText("");
                }
                // Same suffix rules as MyAdapter: "*" plus the last four characters of the frame
                // number, and the last five characters of date and customer number.
                String sfr = selectEntrustTjEntity.getEntrustdec().get(position).getFrmno().toString();
                frmno.setText("*" + sfr.substring(sfr.length() - 4, sfr.length()));
                String sad = selectEntrustTjEntity.getEntrustdec().get(position).getApplydate().toString();
                kddate.setText(sad.substring(sad.length() - 5, sad.length()));
                String skhdh = selectEntrustTjEntity.getEntrustdec().get(position).getKhno().toString();
                khdh.setText(skhdh.substring(skhdh.length() - 5, skhdh.length()));
                cpmc.setText(selectEntrustTjEntity.getEntrustdec().get(position).getCpname());
                if (selectEntrustTjEntity.getEntrustdec().get(position).getFwtzl().equals("1A")) {
                    tv1a1c.setText(selectEntrustTjEntity.getEntrustdec().get(position).getFwtzl() + " " + selectEntrustTjEntity.getEntrustdec().get(position).getYtnum());
                }
                zydd.setText(selectEntrustTjEntity.getEntrustdec().get(position).getFzyd());
            }


            return view;
        }

    }

    /**
     * Confirmation before a single send or cancel; only the positive button sends, by calling
     * initDataNew with the given frame number and flag.
     */
    private void fszxDialog(final String frmno, final String flag, String dialogmessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //提示框内容
        builder.setMessage(dialogmessage);
        //提示框的标题
        builder.setTitle(R.string.dialogtitle_8);
        //提示框的两个按钮
        builder.setPositiveButton(R.string.dialogbutton_1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                initDataNew(frmno, flag);
            }
        });

        builder.setNegativeButton(R.string.dialogbutton_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts one frame number with its flag, "1" to send or "4" to cancel, as JSON to the bill
     * endpoint and passes the reply to parseObjectNew01.
     */
    private void initDataNew(String frmNo, String flag) {
        Map<String, Object> map = new HashMap<>();
        map.put("frmNo", frmNo);//委托单号
        map.put("flag", flag);//发送标志
        map.put("mobile", F.phone);
        map.put("token", F.token);
        map.put("verson", "android");

        // The message is the same for both flags; the thread below closes the dialog after 10
        // seconds, and a code 1 reply closes it sooner.
        proDialog = ProgressDialog.show(this, "提示", "注销中......");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    //模拟耗时操作
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                proDialog.dismiss();
            }
        };
        thread.start();
        RequestQueue requestQueue = HttpUtil.getRequestQueue(getApplicationContext());
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://server.example:11000/sap/ZSD_CREATE_BILL",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObjectNew01(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(SelectEntrustActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Timeout 10000 ms with zero retries, so the send or cancel is tried once.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                1.0f));
        requestQueue.add(jsonRequest);

    }

    /**
     * Code 1 shows the message, waits one second, closes the progress dialog and reloads the list;
     * code 9 opens a login dialog; other codes only show the message and leave the dialog to the
     * 10 second thread.
     */
    private void parseObjectNew01(String s) {
        Gson gson = new Gson();
        scEntrustEntity = gson.fromJson(s, ScEntrustEntity.class);
        if (scEntrustEntity.getCode() == 1) {
            ToastUtil.show(this, scEntrustEntity.getMsg());
            // The one-second pause runs on the thread that delivers Volley responses, which is the
            // main thread by default.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            proDialog.dismiss();
            initData();
        } else if (scEntrustEntity.getCode() == 9) {
            if(scEntrustEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog(SelectEntrustActivity.this);
            }else{
                showdialog1(SelectEntrustActivity.this, scEntrustEntity.getMsg());
            }

        } else {
            ToastUtil.show(this, scEntrustEntity.getMsg());
        }
    }


    /**
     * Batch version of initDataNew used by delete(): same request and body, but it opens no dialog
     * of its own and relies on the one opened in delete().
     */
    private void initDataNew02(String frmNo, String flag) {
        //批量注销，执行多次后停止进度条
        Map<String, Object> map = new HashMap<>();
        map.put("frmNo", frmNo);//委托单号
        map.put("flag", flag);//发送标志
        map.put("mobile", F.phone);
        map.put("token", F.token);
        map.put("verson", "android");

        RequestQueue requestQueue = HttpUtil.getRequestQueue(getApplicationContext());
        JSONObject jsonObject = new JSONObject(map);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://server.example:11000/sap/ZSD_CREATE_BILL",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseObjectNew02(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(SelectEntrustActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
                // A failed request closes the shared progress dialog at once, even while other
                // cancels are still pending.
                proDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                1.0f));
        requestQueue.add(jsonRequest);

    }

    /**
     * Handles each batch cancel reply. Code 9 closes the dialog before showing a login dialog;
     * every reply then checks whether the checked list is empty.
     */
    private void parseObjectNew02(String s) {
        Gson gson = new Gson();
        scEntrustEntity = gson.fromJson(s, ScEntrustEntity.class);
        if (scEntrustEntity.getCode() == 1) {
            ToastUtil.show(this, scEntrustEntity.getMsg());
        } else if (scEntrustEntity.getCode() == 9) {
            proDialog.dismiss();
            if(scEntrustEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog(SelectEntrustActivity.this);
            }else{
                showdialog1(SelectEntrustActivity.this, scEntrustEntity.getMsg());
            }

        } else {
            ToastUtil.show(this, scEntrustEntity.getMsg());
        }
        // An empty list closes the dialog and reloads the orders, which happens for each reply
        // handled after delete() has emptied the list.
        if (mCheckedData.size() == 0) {
            proDialog.dismiss();
            initData();
        }

    }

    /**
     * Tells the user the account is logged in on another device; confirming opens
     * loginPageActivity, and this activity is not finished.
     */
    public void showdialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");


        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context,loginPageActivity.class);
                startActivity(intent);

            }

        });

        builder.create().show();
    }

    /**
     * Shows the server's password-expired message; confirming opens loginPageActivity, and this
     * activity is not finished.
     */
    public void showdialog1(final Activity context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("密码过期提醒");
        builder.setMessage(msg);


        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context,loginPageActivity.class);
                startActivity(intent);

            }

        });

        builder.create().show();
    }

}
