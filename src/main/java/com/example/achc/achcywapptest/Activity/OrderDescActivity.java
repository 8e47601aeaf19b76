/*
 * Drives the screen that creates a delivery commission from one sales order: onCreate loads the
 * order header and, in parallel, the user's trucks, phone contacts and arrival places through
 * Volley POST requests, each parsed with Gson into an entity. The list responses fill the arrays
 * that the selection dialogs (show, show02, show04) offer, and choices land in the read-only text
 * fields and in shared values on F. The submit button validates the form according to F.fwtZl,
 * builds a JSON body from the fields, the first order and F, and posts it. A success reply opens
 * show01, which routes the user onward.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.example.achc.achcywapptest.entity.CarDetailListEntity;
import com.example.achc.achcywapptest.entity.CarListEntity;
import com.example.achc.achcywapptest.entity.CreateOrderDescEntry;
import com.example.achc.achcywapptest.entity.DeliveryEntity;
import com.example.achc.achcywapptest.entity.OrderListEntry;
import com.example.achc.achcywapptest.entity.PeopleListEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for one order, keyed by F.vbeln. Form state is split between the bound views, the fields
 * below and static values on F, and the submit handler reads all three.
 */
public class OrderDescActivity extends BaseActivity {
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.btn_xzyddd)
    Button btnXzyddd;
    @BindView(R.id.yydw)
    TextView yydw;
    @BindView(R.id.ddbh)
    TextView ddbh;
    @BindView(R.id.khmc)
    TextView khmc;
    @BindView(R.id.khdh)
    TextView khdh;
    @BindView(R.id.cpmc)
    TextView cpmc;
    @BindView(R.id.cpbh)
    TextView cpbh;
    @BindView(R.id.yddd)
    EditText yddd;
    @BindView(R.id.ydddno)
    Spinner ydddno;
    @BindView(R.id.zydd)
    TextView zydd;
    @BindView(R.id.lw_copysl)
    LinearLayout lwCopysl;
    @BindView(R.id.lw_ytsl)
    LinearLayout lwYtsl;
    @BindView(R.id.ktch)
    EditText ktch;
    @BindView(R.id.ytsl)
    EditText ytsl;
    @BindView(R.id.thry)
    EditText thry;
    @BindView(R.id.beizhu)
    EditText beizhu;
    @BindView(R.id.klwtd)
    Button klwtd;
    @BindView(R.id.copysl)
    EditText copysl;
    @BindView(R.id.ll_ktch)
    LinearLayout llKtch;
    /**
     * One ProgressDialog reference is reused by the load, the truck-detail lookups and the submit,
     * so each new show replaces the one a pending dismiss will close.
     */
    private ProgressDialog proDialog;
    private CarListEntity carListEntity;
    private OrderListEntry orderListEntry;
    private PeopleListEntity peopleListEntity;
    private DeliveryEntity deliveryEntity;
    private CreateOrderDescEntry createOrderDescEntry;
    private CarDetailListEntity carDetailListEntity;
    String ytyddd;
    String ytNum;
    String cNo;
    String thName;
    String khName;
    String cpName;
    String copyNum;
    /**
     * Accumulates "truckNo(names)" segments from parseObjectdetail011 and is sent as cNo; it is
     * reset to empty before each new truck selection is looked up.
     */
    String ktchDetail = "";
    List<String> list;
    List<String> list01;
    List<String> list02;
    /**
     * Truck numbers offered by show(), with flags as the parallel checked state; both are rebuilt
     * by parseObject011 and must stay the same length.
     */
    String[] items = null;
    boolean flags[] = null;
    /**
     * items1 holds "name/phone" entries for show02 and items2 holds arrival places for show04;
     * both stay null until their request succeeds.
     */
    String[] items1 = null;
    String[] items2 = null;
    /**
     * results[0] is the comma-joined list of checked trucks, rebuilt on every tick in show().
     */
    String[] results = {""};
    String results1 = "";
    String results2 = "";
    Integer successNum;
    Integer i;

    /**
     * Order matters here: ButterKnife.bind must run before any bound view is touched, and the list
     * requests are fired once so their arrays are ready before the user opens a dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdesc);
        ButterKnife.bind(this);
        // ktch and yddd can't be typed into; they are filled only by the selection dialogs and
        // spinners.
        ktch.setCursorVisible(false);
        ktch.setFocusable(false);
        ktch.setFocusableInTouchMode(false);
        yddd.setCursorVisible(false);
        yddd.setFocusable(false);
        yddd.setFocusableInTouchMode(false);
        // The hint appends F.ddNum, the same value the submit check uses as the upper limit for
        // ytsl.
        ytsl.setHint(getString(R.string.zdsrsl) + F.ddNum);
        ininData();
        initial();
        getbdcarno01();
        getbdphoneno01();
        getCopysl();
        getbdydddno01();
        // The extra is looked up under the current value of F.yddd, which is then replaced by the
        // extra's value and shown in the yddd field.
        TextView tvResult = (TextView) findViewById(R.id.yddd);
        Intent intent = getIntent();
        F.yddd = intent.getStringExtra(F.yddd);
        tvResult.setText(F.yddd);
        ImageButton btnXz = (ImageButton) findViewById(R.id.btn_xz);
        btnXz.setVisibility(View.VISIBLE);
        btnXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDescActivity.this.show();
            }
        });
        ImageButton btnXz1 = (ImageButton) findViewById(R.id.btn_xz1);
        btnXz1.setVisibility(View.VISIBLE);
        btnXz1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDescActivity.this.show02();
            }
        });
        ImageButton btnXq = (ImageButton) findViewById(R.id.btn_xq);
        btnXq.setVisibility(View.VISIBLE);
        btnXq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDescActivity.this.show03();
            }
        });
        ImageButton btnXz3 = (ImageButton) findViewById(R.id.btn_xz3);
        btnXz3.setVisibility(View.VISIBLE);
        btnXz3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseObject003 sets bdexpectedplace to 2 when the user has no arrival places, so
                // this button then leaves for BDDeliveryActivity instead of opening the place
                // list.
                if (F.bdexpectedplace == 2) {
                    Intent intent = new Intent(OrderDescActivity.this, BDDeliveryActivity.class);
                    startActivity(intent);
                    OrderDescActivity.this.finish();
                } else {
                    OrderDescActivity.this.show04();
                }
            }
        });
        OrderDescActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Limits ytsl to a non-negative decimal with at most three fractional digits. Each setText
        // call fires this watcher again, and the rewritten text then passes all checks.
        ytsl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过3位后的数据
                if (s.toString().contains(".")) {
                    // Example: "12.34567" has its dot at index 2, so 8 - 1 - 2 = 5 digits follow;
                    // 5 > 3, so the text is cut to subSequence(0, 6) = "12.345".
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 4);
                        ytsl.setText(s);
                        ytsl.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ytsl.setText(s);
                    ytsl.setSelection(2);
                }

                //如果起始位置为0切第二位不为“.”时，默认自动删除第二位数值
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ytsl.setText(s.subSequence(0, 1));
                        ytsl.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //加载事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDescActivity.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDescActivity.this.finish();
            }
        });
        klwtd.setOnClickListener(new MyOnClickLister());


    }

    /**
     * Order type "1C" uses a copy count instead of a quantity and trucks, so it hides the ytsl and
     * ktch rows; every other type hides the copy-count row. The submit validation follows the same
     * split.
     */
    @Override
    protected void initial() {
        //按照公共view修改toolbar效果
        super.initial();
        initToolbar();//初始化
        setToolbarNavIcon(R.mipmap.back100);//设置导航栏图标
        setToolbarTitle("创建" + F.fwtZl + "委托单");//设置toolbar标题
        if (F.fwtZl.equals("1C")) {
            lwYtsl.setVisibility(View.GONE);
            llKtch.setVisibility(View.GONE);
        } else {
            lwCopysl.setVisibility(View.GONE);
        }

    }

    //根据id获取该订单的详细信息
    private void ininData() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order", F.vbeln);
        params.put("mobile", F.phone);
        params.put("token", F.token);
        // The progress dialog is closed by this one-second thread whether or not the response has
        // arrived.
        proDialog = ProgressDialog.show(OrderDescActivity.this, "", "");
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                OrderDescActivity.this.proDialog.dismiss();
            }
        };
        thread.start();
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/sap/ZWTSD_GET_ORDERS_KUNNR", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        });
        // Timeout of 20 s per attempt, with up to two retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Fills the header labels from the first order when code is 1. Code 9 shows a login dialog:
     * showdialog1 when the message contains the fixed phrase, showdialog otherwise. Any other code
     * only shows the server message. The submit handler later reads orderListEntry again for
     * vkorg, kunnr and name1.
     */
    private void parseObject(String object) {
        Gson gson = new Gson();
        orderListEntry = gson.fromJson(object, OrderListEntry.class);
        if (orderListEntry.getCode() == 1) {
            ToastUtil.show(this, orderListEntry.getMsg());
            ddbh.setText(orderListEntry.getOrders().get(0).getVbeln());
            yydw.setText(orderListEntry.getOrders().get(0).getName1());
            khmc.setText(orderListEntry.getOrders().get(0).getName());
            // khdh shows the logged-in customer name from F, not a value from the order.
            khdh.setText(F.khname);
            cpmc.setText(orderListEntry.getOrders().get(0).getMaktx());
            cpbh.setText(orderListEntry.getOrders().get(0).getMatnr());
            zydd.setText(orderListEntry.getOrders().get(0).getVtext());

        } else if (orderListEntry.getCode() == 9) {
            if (orderListEntry.getMsg().indexOf("密码已到期") == -1) {
                showdialog(this);
            } else {
                showdialog1(this);
            }
        } else {
            ToastUtil.show(this, orderListEntry.getMsg());
        }
    }

    /**
     * Variant of the truck query that feeds the R.id.spinner drop-down through parseObject01
     * instead of the selection dialog.
     */
    private void getbdcarno() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/QueryTruck", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject01(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the truck-number list for the spinner on code 1. Picking an entry copies that number
     * into ktch, replacing any text the multi-choice dialog wrote there.
     */
    private void parseObject01(String object) {
        Gson gson = new Gson();
        carListEntity = gson.fromJson(object, CarListEntity.class);
        list = new ArrayList<String>();
        if (carListEntity.getCode() == 1) {
            for (int j = 0; j < carListEntity.getUsertrucks().size(); j++) {
                list.add(carListEntity.getUsertrucks().get(j).getTruck_no());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner sp = (Spinner) findViewById(R.id.spinner);
            sp.setAdapter(adapter);
            //添加事件Spinner事件监听
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvResult = (TextView) findViewById(R.id.ktch);
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
                    tvResult.setText(adapter.getItem(position));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Sends truck_no as a JSON body, unlike the URL-parameter requests, and passes carName through
     * to the parser so each response is labelled with the truck it was asked for.
     */
    private void getbdcarnodetail01(String carName) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        params.put("truck_no", carName);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        JSONObject jsonObject = new JSONObject(params);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://app.orders.example:11000/QueryTruckDetail", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {//这里传回的是JsonObject对象
                        //解析JsonObject
                        parseObjectdetail011(response.toString(), carName);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        }) {
            //添加默认的请求头信息
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);

    }

    /**
     * Joins the detail names with "," and appends "carNo(names)" to ktchDetail, using "、" between
     * trucks. Example: truck A with names x and y, then B with z, gives "A(x,y)、B(z)". Segments
     * follow the order responses arrive, which may differ from the order they were requested in.
     * Both branches dismiss proDialog.
     */
    private void parseObjectdetail011(String object, String carNo) {
        Gson gson = new Gson();
        carDetailListEntity = gson.fromJson(object, CarDetailListEntity.class);
        String carno = "";
        if (carDetailListEntity.getCode() == 1) {
            for (int j = 0; j < carDetailListEntity.getUsertrucks().size(); j++) {
                if (carno.equals("")) {
                    carno = carDetailListEntity.getUsertrucks().get(j).getTruck_name();
                } else {
                    carno = carno + "," + carDetailListEntity.getUsertrucks().get(j).getTruck_name();
                }
            }

            if (ktchDetail.equals("")) {
                ktchDetail = carNo + "(" + carno + ")";
            } else {
                ktchDetail = ktchDetail + "、" + carNo + "(" + carno + ")";
            }
            proDialog.dismiss();
            ktch.setText(ktchDetail);

        } else {
            proDialog.dismiss();
        }


    }

    /**
     * Loads the user's trucks for the multi-choice dialog; parseObject011 stores them in items and
     * flags.
     */
    private void getbdcarno01() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/QueryTruck", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject011(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * On code 1, resizes items and flags to the truck count and clears every check, so any earlier
     * selection in show() is dropped. On another code the arrays keep their previous contents.
     */
    private void parseObject011(String object) {
        Gson gson = new Gson();
        carListEntity = gson.fromJson(object, CarListEntity.class);
        list = new ArrayList<String>();
        if (carListEntity.getCode() == 1) {
            //用java中的数组这里先设置项目的长度
            items = new String[carListEntity.getUsertrucks().size()];
            //设置记住按钮的选择情况
            flags = new boolean[carListEntity.getUsertrucks().size()];
            for (int j = 0; j < carListEntity.getUsertrucks().size(); j++) {
                list.add(carListEntity.getUsertrucks().get(j).getTruck_no());
                items[j] = carListEntity.getUsertrucks().get(j).getTruck_no();
                flags[j] = false;
            }
        }

    }

    /**
     * Fills the copy-count spinner with "1" to "5" (num + 1 for num 0..4) and mirrors the choice
     * into copysl, which is what the "1C" submit sends as number.
     */
    private void getCopysl() {
        final String[] copyslList;
        copyslList = new String[5];
        for (int num = 0; num < copyslList.length; num++) {
            copyslList[num] = Integer.toString(num + 1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, copyslList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner sp = (Spinner) findViewById(R.id.copy_spinner);
        sp.setAdapter(adapter);
        //添加事件Spinner事件监听
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tvResult = (TextView) findViewById(R.id.copysl);
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
                tvResult.setText(adapter.getItem(position));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Multi-choice truck picker. Ticks update flags in place, so reopening the dialog shows the
     * previous ticks until parseObject011 resets them.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_5));
        final TextView tvResult = (TextView) findViewById(R.id.ktch);
        builder.setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // results[0] is rebuilt from every checked flag in items order, not in click
                // order. Example: items {A, B, C}, tick C then A, gives "A,C".
                flags[which] = isChecked;
                results[0] = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        if (results[0].equals("")) {
                            results[0] = (items[i]);
                        } else {
                            results[0] = results[0] + "," + (items[i]);
                        }
                    }
                }
            }
        });
        builder.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrderDescActivity.this.proDialog = ProgressDialog.show(OrderDescActivity.this, "", "");
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        OrderDescActivity.this.proDialog.dismiss();
                    }
                };
                thread.start();
                // ktchDetail is cleared before the lookups so each confirm starts a fresh list.
                // One detail request is sent per selected truck, and parseObjectdetail011 writes
                // the joined text into ktch as each reply arrives.
                ktchDetail = "";
                // String.split on an empty results[0] yields one empty element, so confirming with
                // nothing ticked still sends a single request with an empty truck_no.
                String[] truckNos = results[0].split(",");
                for (int i = 0; i < truckNos.length; i++) {
                    getbdcarnodetail01(truckNos[i]);
                }
                tvResult.setText(ktchDetail);


            }
        });


        builder.create().show();
    }

    /**
     * Shown after a successful submit. The positive button just closes the screen, the neutral one
     * opens HomeActivity with id 1, and the negative one opens SelectEntrustActivity after setting
     * the F flags that screen reads.
     */
    private void show01() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_4));
        builder.setMessage(getString(R.string.dialogmessage_2));
        builder.setPositiveButton(getString(R.string.dialogbutton_5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrderDescActivity.this.finish();

            }
        });
        builder.setNeutralButton(getString(R.string.dialogbutton_6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(OrderDescActivity.this, HomeActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                OrderDescActivity.this.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.dialogbutton_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(OrderDescActivity.this, SelectEntrustActivity.class);

                startActivity(intent);
                F.category = 1;
                F.isQueryForm = 0;
                F.isqueryinfo = 1;
                OrderDescActivity.this.finish();

            }
        });
        builder.create().show();
    }

    /**
     * Single-choice contact picker over items1. F.thrtel is cleared first, so confirming without a
     * pick empties thry.
     */
    private void show02() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        F.thrtel = "";
        builder.setTitle(getString(R.string.dialogtitle_3));
        final TextView tvResult01 = (TextView) findViewById(R.id.thry);
        //设置一个下拉的列表选择项
        builder.setSingleChoiceItems(items1, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which >= 0) {

                    results1 = items1[which];
                    // Entries are "name/phone": the first part becomes F.thrname and the last part
                    // F.thrtel. Example: "A/12345678901" gives name "A" and tel "12345678901".
                    // Only the phone goes into thry, which the submit checks for 11 characters.
                    String[] nameAndTel = results1.split("/");
                    F.thrtel = nameAndTel[nameAndTel.length - 1];
                    F.thrname = nameAndTel[0];
                    tvResult01.setText(F.thrtel);

                }
            }
        });
        builder.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvResult01.setText(F.thrtel);
            }
        });
        builder.create().show();
    }

    /**
     * Read-only view of the current ktch text, so the full truck list can be read when it is too
     * long for the field.
     */
    private void show03() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_2));
        final TextView tvResult01 = (TextView) findViewById(R.id.ktch);
        builder.setMessage(tvResult01.getText().toString());
        builder.setPositiveButton(getString(R.string.dialogbutton_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();


    }

    /**
     * Single-choice arrival-place picker over items2. It clears F.yddd on open, so confirming
     * without a pick empties the yddd field.
     */
    private void show04() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        F.yddd = "";
        builder.setTitle(getString(R.string.dialogtitle_9));
        final TextView tvResult01 = (TextView) findViewById(R.id.yddd);
        //设置一个下拉的列表选择项
        builder.setSingleChoiceItems(items2, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which >= 0) {

                    results2 = items2[which];
                    F.yddd = results2;
                    tvResult01.setText(F.yddd);

                }
            }
        });
        builder.setPositiveButton(getString(R.string.dialogbutton_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvResult01.setText(F.yddd);
            }
        });


        builder.create().show();
    }

    /**
     * Variant of the contact query that feeds the R.id.spinner01 drop-down through parseObject02.
     * It keeps Volley's default retry policy, and its error listener does nothing.
     */
    private void getbdphoneno() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/QueryPhone", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject02(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds "name/phone" strings for the spinner. A selection splits them the same way show02
     * does, but writes the whole "name/phone" string into thry rather than only the phone.
     */
    private void parseObject02(String object) {
        Gson gson = new Gson();
        peopleListEntity = gson.fromJson(object, PeopleListEntity.class);
        list01 = new ArrayList<String>();
        if (peopleListEntity.getCode() == 1) {
            for (int j = 0; j < peopleListEntity.getUserphones().size(); j++) {
                String phoneName = peopleListEntity.getUserphones().get(j).getPhone_name();
                String phone_no = peopleListEntity.getUserphones().get(j).getPhone_no();
                list01.add(phoneName + "/" + phone_no);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list01);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner sp = (Spinner) findViewById(R.id.spinner01);
            sp.setAdapter(adapter);
            //添加事件Spinner事件监听
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView tvResult = (TextView) findViewById(R.id.thry);
                    ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
                    String[] nameAndTel = adapter.getItem(position).split("/");
                    F.thrtel = nameAndTel[nameAndTel.length - 1];
                    F.thrname = nameAndTel[0];
                    tvResult.setText(adapter.getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }
            });
        }
    }

    /**
     * Loads the user's contacts for show02; parseObject022 turns them into items1.
     */
    private void getbdphoneno01() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/QueryPhone", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject022(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * On code 1, rebuilds items1 with one "name/phone" entry per contact, in server order.
     */
    private void parseObject022(String object) {
        Gson gson = new Gson();
        peopleListEntity = gson.fromJson(object, PeopleListEntity.class);
        list01 = new ArrayList<String>();
        if (peopleListEntity.getCode() == 1) {
            //用java中的数组这里先设置项目的长度
            items1 = new String[peopleListEntity.getUserphones().size()];
            for (int j = 0; j < peopleListEntity.getUserphones().size(); j++) {
                String phoneName = peopleListEntity.getUserphones().get(j).getPhone_name();
                String phone_no = peopleListEntity.getUserphones().get(j).getPhone_no();
                list01.add(phoneName + "/" + phone_no);
                items1[j] = phoneName + "/" + phone_no;
            }
        }
    }

    /**
     * Loads the user's expected arrival places; parseObject003 decides whether btn_xz3 opens the
     * picker or the BDDeliveryActivity screen.
     */
    private void getbdydddno01() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", F.phone);
        params.put("token", F.token);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);
        String url = HttpUtil.getRequestUrl("http://app.orders.example:11000/Queryarriveplace", params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseObject003(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * On code 1, an empty place list sets F.bdexpectedplace to 2 and clears F.expectedplace with
     * id -1. A non-empty list fills items2 and sets bdexpectedplace to 0. On any other code the F
     * values stay as they were.
     */
    private void parseObject003(String object) {
        Gson gson = new Gson();
        deliveryEntity = gson.fromJson(object, DeliveryEntity.class);
        list02 = new ArrayList<String>();
        if (deliveryEntity.getCode() == 1) {
            items2 = new String[deliveryEntity.getExpectedaplace().size()];
            if (deliveryEntity.getExpectedaplace().size() <= 0) {
                F.bdexpectedplace = 2;
                F.expectedplace = "";
                F.expectedplaceid = -1;
            } else {
                for (int j = 0; j < deliveryEntity.getExpectedaplace().size(); j++) {
                    String place = deliveryEntity.getExpectedaplace().get(j).getExpectedplace();
                    list02.add(place);
                    items2[j] = place;
                    F.bdexpectedplace = 0;
                }
            }
        }
    }

    /**
     * Used for code 9 replies. Confirming opens loginPageActivity on top; this screen is not
     * finished.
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
     * Shows the server message held in orderListEntry, so it only works after parseObject has
     * stored a response.
     */
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(orderListEntry.getMsg());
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
     * Submit handler attached to klwtd. It snapshots every field first, then validates and posts
     * in the klwtd case.
     */
    private class MyOnClickLister extends OnMultiClickListener {
        @Override
        public void onMultiClick(View v) {
            ytyddd = yddd.getText().toString().trim();
            ytNum = ytsl.getText().toString().trim();
            cNo = ktch.getText().toString().trim();
            thName = thry.getText().toString().trim();
            khName = khmc.getText().toString().trim();
            cpName = cpmc.getText().toString().trim();
            copyNum = copysl.getText().toString().trim();
            switch (v.getId()) {
                //点击提交按钮
                case R.id.klwtd:
                    // For "1C" the required values are the contact text and copy count; for other
                    // types they are arrival place, quantity, trucks and contact. In both cases
                    // thry must be exactly 11 characters, which fits the phone-only text show02
                    // writes there.
                    if (F.fwtZl.equals("1C")) {
                        if (TextUtils.isEmpty(thName)) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning1));
                            break;
                        }
                        if (TextUtils.isEmpty(copyNum)) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning2));
                            break;
                        }

                        if (thName.length() != 11) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning3));
                            break;
                        }

                    } else {

                        if (TextUtils.isEmpty(ytyddd) || TextUtils.isEmpty(ytNum) || TextUtils.isEmpty(cNo) || TextUtils.isEmpty(thName)) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning4));
                            break;
                        }
                        // The quantity may not exceed F.ddNum, compared as floats: with ddNum
                        // "30", "30.000" passes and "30.001" is refused.
                        if (Float.parseFloat(ytNum) > Float.parseFloat(F.ddNum)) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning5));
                            break;
                        }

                        if (thName.length() != 11) {
                            ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning3));
                            break;
                        }
                        // Non-"1C" commissions always go out as a single copy.
                        copyNum = "1";
                    }
                    //订单信息没有取到时无法提交
                    if (orderListEntry == null || orderListEntry.getOrders() == null || orderListEntry.getOrders().isEmpty()) {
                        ToastUtil.show(OrderDescActivity.this, getString(R.string.odesc_warning6));
                        break;
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("ytNum", ytsl.getText().toString().trim());//预提数量
                    // cNo is ktchDetail, the "truck(names)" text, rather than the plain ktch text
                    // read into cNo above.
                    params.put("cNo", ktchDetail);//空头车号
                    // thName carries the contact name from F.thrname, while thTel carries the thry
                    // text.
                    params.put("thName", F.thrname);//提货人
                    params.put("thTel", thName);//提货人联系电话
                    params.put("deptNo", orderListEntry.getOrders().get(0).getVkorg());//部门编号
                    params.put("khNo", orderListEntry.getOrders().get(0).getKunnr());//客户编号
                    params.put("khName", khmc.getText().toString().trim());//客户名称
                    params.put("bzKhName", F.khname);//以登录人名称为准
                    params.put("userid", F.phone);//登陆人手机号
                    params.put("cpNo", cpbh.getText().toString().trim());//产品编号
                    params.put("cpName", cpmc.getText().toString().trim());//产品名称
                    params.put("ddNo", F.vbeln);//订单号
                    params.put("yddd", yddd.getText().toString().trim());//预定到达地点
                    params.put("fzyd", zydd.getText().toString().trim());//发站/站台名称
                    params.put("fwtZl", F.fwtZl);//服务单种类
                    params.put("number", copyNum);//份数
                    params.put("name1", orderListEntry.getOrders().get(0).getName1());//营业单位名称
                    params.put("mobile", F.phone);
                    params.put("token", F.token);
                    params.put("verson", "android");
                    // The dialog is closed by the 20-second thread, by the error listener or by
                    // parseObjectNew, whichever comes first.
                    proDialog = ProgressDialog.show(OrderDescActivity.this, "", "正在创建" + "委托单" + Integer.parseInt(copyNum));


                    Thread thread = new Thread() {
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
                    RequestQueue requestQueue = HttpUtil.getRequestQueue(OrderDescActivity.this);
                    JSONObject jsonObject = new JSONObject(params);
                    JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://app.orders.example:11000/notes/notescreate", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    parseObjectNew(response.toString());

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            proDialog.dismiss();
                            ToastUtil.show(OrderDescActivity.this, VolleyErrorHelper.getMessage(error, OrderDescActivity.this.getApplicationContext()));
                        }
                    }) {
                        //添加默认的请求头信息
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    // 40 s timeout with zero retries, so a slow create is never sent a second time
                    // by Volley.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(jsonRequest);
                    break;
                //点击返回按钮
                case R.id.back:
                    OrderDescActivity.this.finish();
                    F.category = 1;
                    break;
                //点击取消按钮
                case R.id.cancel:
                    OrderDescActivity.this.finish();
                    F.category = 1;
                    break;

            }
        }


        /**
         * On code 1 it shows the message and then show01 for the next step. Otherwise it shows the
         * server message and leaves the form filled so the user can try again.
         */
        private void parseObjectNew(String object) {
            Gson gson = new Gson();
            createOrderDescEntry = gson.fromJson(object, CreateOrderDescEntry.class);
            if (createOrderDescEntry.getCode() == 1) {
                ToastUtil.show(OrderDescActivity.this, createOrderDescEntry.getMsg());
                proDialog.dismiss();
                show01();
            } else {
                proDialog.dismiss();
                ToastUtil.show(OrderDescActivity.this, createOrderDescEntry.getMsg());
            }
        }

    }
}
