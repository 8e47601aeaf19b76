/*
 * Shows one entrust form identified by frmNo, loaded from a server, and lets the user send or
 * cancel it. Each onResume calls initData, whose response goes through parseObject, which fills
 * the views and writes the form's state and type into static fields of F. buttoninit then uses
 * those fields, plus F.isQueryForm and F.isqueryinfo, to choose which button row and detail rows
 * stay visible. The send and cancel buttons post JSON through initDataNew, and parseObjectNew
 * closes the screen on success. The toolbar's right frame copies copytext, which parseObject
 * builds, so it stays null until a query succeeds.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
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
import com.example.achc.achcywapptest.entity.EntrustOrdereEntity;
import com.example.achc.achcywapptest.entity.ScEntrustEntity;
import com.example.achc.achcywapptest.utils.App;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendOrderDescActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.khmc)
    TextView khmc;

    @BindView(R.id.khdh)
    TextView khdh;

    @BindView(R.id.ddbh)
    TextView ddbh;

    @BindView(R.id.thry)
    EditText thry;

    @BindView(R.id.cpmc)
    TextView cpmc;

    @BindView(R.id.cpbh)
    TextView cpbh;

    @BindView(R.id.yydw)
    TextView yydw;

    @BindView(R.id.ytsl)
    EditText ytsl;

    @BindView(R.id.ytsl1)
    TextView ytsl1;

    @BindView(R.id.ktch)
    EditText ktch;

    @BindView(R.id.thch)
    TextView thch;

    @BindView(R.id.stsl)
    TextView stsl;

    @BindView(R.id.ccdh)
    TextView ccdh;

    @BindView(R.id.ccsj)
    TextView ccsj;

    @BindView(R.id.zydd)
    TextView zydd;

    @BindView(R.id.yddd)
    EditText yddd;

    @BindView(R.id.bt_back)
    Button btBack;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt1_back)
    Button bt1Back;
    @BindView(R.id.bt2_back)
    Button bt2Back;
    @BindView(R.id.bt3_back)
    Button bt3Back;
    @BindView(R.id.rl_query)
    LinearLayout rlQuery;
    @BindView(R.id.rl_send)
    LinearLayout rlSend;
    @BindView(R.id.rl_cancle)
    LinearLayout rlCancle;

    /**
     * Last parsed query response; showdialog1 reads its message when the server returns code 9.
     */
    private EntrustOrdereEntity entrustOrdereEntity;
    private ScEntrustEntity scEntrustEntity;
    /**
     * phone and frmNo are copied from F once in onCreate, so every later query and send on this
     * screen uses those values; state is set by parseObject, but buttoninit reads F.state instead.
     */
    String state, phone, frmNo;

    /**
     * Share text for the clipboard, built only when parseObject gets code 1.
     */
    String copytext;

    @BindView(R.id.l_ytsl1)
    LinearLayout lYtsl1;

    @BindView(R.id.l_stsl)
    LinearLayout lStsl;

    @BindView(R.id.l_thch)
    LinearLayout lThch;
    @BindView(R.id.l_ccdh)
    LinearLayout lCcdh;
    @BindView(R.id.l_ccsj)
    LinearLayout lCcsj;
    @BindView(R.id.lw_ytsl)
    LinearLayout lwYtsl;
    @BindView(R.id.ll_ktch)
    LinearLayout llKtch;

    /**
     * Created by initDataNew; a timer thread dismisses it after two seconds, and parseObjectNew
     * dismisses it again on success.
     */
    private ProgressDialog proDialog;

    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.spinner01)
    Spinner spinner01;
    @BindView(R.id.ydddno)
    Spinner ydddno;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sendorderdesc);
        ButterKnife.bind(this);
        phone = F.phone;
        frmNo = F.frmNo;
        // Removing the key listeners keeps these EditTexts showing their text while blocking
        // keyboard editing.
        ytsl.setKeyListener(null);
        ktch.setKeyListener(null);
        thry.setKeyListener(null);
        // These two spinners are hidden here and not used anywhere else in this class.
        spinner.setVisibility(View.GONE);
        spinner01.setVisibility(View.GONE);

        // Sets up the toolbar and its right-hand copy label before the click listeners are
        // attached below.
        initial();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // All six buttons share one handler class, and onMultiClick picks the action by the view
        // id.
        btSend.setOnClickListener(new MyOnClickLister());
        btCancel.setOnClickListener(new MyOnClickLister());
        btBack.setOnClickListener(new MyOnClickLister());
        bt1Back.setOnClickListener(new MyOnClickLister());
        bt2Back.setOnClickListener(new MyOnClickLister());
        bt3Back.setOnClickListener(new MyOnClickLister());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The detail button opens show03, which shows the current ktch text in a dialog.
        ImageButton btn_xq = (ImageButton)findViewById(R.id.btn_xq);
        btn_xq.setVisibility(View.VISIBLE);
        btn_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show03();
            }
        });

        toolbarRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts copytext on the clipboard; parseObject hides this frame unless the state is
                // "20" or "40".
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(copytext);
                ToastUtil.show(SendOrderDescActivity.this, "复制成功，可以去粘贴发送了");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(F.frmNo);
        setToolbarNavIcon(R.mipmap.back100);


        TextView toolbarRightText = new TextView(activity);
        toolbarRightText.setText(R.string.copymsg);
        toolbarRightText.setTextSize(20);
        toolbarRightText.setTextColor(Color.parseColor("#ffffff"));
        addToolbarRightFrame(toolbarRightText);
    }

    /**
     * Maps F.state to a layout category; the default is 2, "10" gives 1 and "20" gives 3, and
     * F.isQueryForm == 1 forces 2 whatever the state. For example, state "20" with isQueryForm 0
     * gives category 3, which hides the query and send rows and leaves the cancel row showing.
     * Views are only ever set to GONE here, apart from btBack, so a row hidden on one resume stays
     * hidden after later reloads.
     */
    public void buttoninit() {

        F.category = 2;

        if (F.state.equals("10")) {
            F.category = 1;
            setToolbarTitle(F.frmNo+"\n(未发送)");
        }

        if (F.state.equals("20")) {
            F.category = 3;
            setToolbarTitle(F.frmNo+"\n(已发送)");
        }

        if (F.state.equals("30")) {
            setToolbarTitle(F.frmNo+"\n(已注销)");
        }

        if (F.state.equals("40")) {
            setToolbarTitle(F.frmNo+"\n(已提)");
        }

        if (F.isQueryForm == 1) {
            F.category = 2;
        }

        if (F.category == 1) {

            rlQuery.setVisibility(View.GONE);
            rlCancle.setVisibility(View.GONE);
            lYtsl1.setVisibility(View.GONE);
            lStsl.setVisibility(View.GONE);
            lThch.setVisibility(View.GONE);
            lCcdh.setVisibility(View.GONE);
            lCcsj.setVisibility(View.GONE);

        }

        if (F.category == 2) {

            rlSend.setVisibility(View.GONE);
            rlCancle.setVisibility(View.GONE);
        }

        if (F.category == 3) {

            if (F.isqueryinfo == 1) {
                btBack.setVisibility(View.VISIBLE);
            }
            rlQuery.setVisibility(View.GONE);
            rlSend.setVisibility(View.GONE);
        }

        // Type "1C" hides the ytsl and ktch rows whatever the category.
        if (F.fwtZl.equals("1C")) {
            lwYtsl.setVisibility(View.GONE);
            llKtch.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // mobile, token and frmNo are handed with the URL to HttpUtil.getRequestUrl, which builds
        // the address that is posted.
        Map<String, Object> map = new HashMap<>();

        map.put("mobile", phone);
        map.put("token", F.token);
        map.put("frmNo", frmNo);
        RequestQueue requestQueue = HttpUtil.getRequestQueue(this);

        String url = "http://server.example:11000/queryfrmno";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUtil.getRequestUrl(url,map), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                App.e("---------", s);

                // parseObject must run before buttoninit, because buttoninit reads the F.state and
                // F.fwtZl values that parseObject writes; if the code is not 1, the values from an
                // earlier load are used.
                parseObject(s);
                buttoninit();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(SendOrderDescActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
            }
        });

        // 5000 ms timeout with 2 retries allows up to three attempts before the error toast
        // appears.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Code 1 fills the screen from the first entrustdec entry only, code 9 shows one of the two
     * re-login dialogs, and any other code just shows the server message.
     */
    private void parseObject(String s) {
        Gson gson = new Gson();
        entrustOrdereEntity = gson.fromJson(s, EntrustOrdereEntity.class);
        if (entrustOrdereEntity.getCode() == 1) {

            ToastUtil.show(SendOrderDescActivity.this, entrustOrdereEntity.getMsg());
            khmc.setText(entrustOrdereEntity.getEntrustdec().get(0).getKhname());
            khdh.setText(entrustOrdereEntity.getEntrustdec().get(0).getBzkhname());
            ddbh.setText(entrustOrdereEntity.getEntrustdec().get(0).getDdno());
            cpmc.setText(entrustOrdereEntity.getEntrustdec().get(0).getCpname());
            cpbh.setText(entrustOrdereEntity.getEntrustdec().get(0).getCpno());
            yydw.setText(entrustOrdereEntity.getEntrustdec().get(0).getName1());
            ytsl.setText(entrustOrdereEntity.getEntrustdec().get(0).getYtnum());
            ktch.setText(entrustOrdereEntity.getEntrustdec().get(0).getCno());
            // Name and phone are joined with no separator, so "A" and "123" display as "A123".
            thry.setText(entrustOrdereEntity.getEntrustdec().get(0).getThname() + entrustOrdereEntity.getEntrustdec().get(0).getThtel());
            ytsl1.setText(entrustOrdereEntity.getEntrustdec().get(0).getythnum());
            stsl.setText(entrustOrdereEntity.getEntrustdec().get(0).getStnum());
            thch.setText(entrustOrdereEntity.getEntrustdec().get(0).getStcno());
            ccdh.setText(entrustOrdereEntity.getEntrustdec().get(0).getCcno());
            ccsj.setText(entrustOrdereEntity.getEntrustdec().get(0).getCcdate());
            zydd.setText(entrustOrdereEntity.getEntrustdec().get(0).getFzyd());
            yddd.setText(entrustOrdereEntity.getEntrustdec().get(0).getYddd());

            state = entrustOrdereEntity.getEntrustdec().get(0).getState();
            // Stored in F so that buttoninit and the copy logic can read the state and type of the
            // form.
            F.state = entrustOrdereEntity.getEntrustdec().get(0).getState();
            F.fwtZl = entrustOrdereEntity.getEntrustdec().get(0).getFwtzl();

            if (!(F.state.equals("20") || F.state.equals("40"))) {
                toolbarRightFrame.setVisibility(View.GONE);
            }

            String khjc = entrustOrdereEntity.getEntrustdec().get(0).getBzkhname();
            String yxDate = entrustOrdereEntity.getEntrustdec().get(0).getYxdate();
            String url = entrustOrdereEntity.getEntrustdec().get(0).getUrl();
            String cpmc = entrustOrdereEntity.getEntrustdec().get(0).getCpname();
            String zydd = entrustOrdereEntity.getEntrustdec().get(0).getFzyd();
            copytext = "【示例企业】" + khjc + "，"  + F.fwtZl + "委托单" + frmNo + "，" + cpmc + "，" + zydd + "，至" + yxDate + "有效。链接" + url.replace("http://", "");

        } else if (entrustOrdereEntity.getCode() == 9) {
            // If the message does not contain the expiry phrase, the other-device login dialog is
            // shown; otherwise the expiry dialog shows the server's own message.
            if (entrustOrdereEntity.getMsg().indexOf("密码已到期") == -1) {
                showdialog(SendOrderDescActivity.this);
            } else {
                showdialog1(SendOrderDescActivity.this);
            }
        } else {
            ToastUtil.show(SendOrderDescActivity.this, entrustOrdereEntity.getMsg());
        }
    }

    /**
     * Looks up ktch again by id, which returns the same view as the bound field. The empty
     * positive handler only lets the button close the dialog.
     */
    private void show03() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogtitle_2));
        TextView tvResult = (TextView) findViewById(R.id.ktch);
        builder.setMessage(tvResult.getText().toString());
        builder.setPositiveButton(getString(R.string.dialogbutton_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    //登录提醒
    public void showdialog(final Activity context) {
        // Confirming opens the login page but leaves this activity on the back stack.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    //密码过期提醒
    public void showdialog1(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("密码过期提醒");
        builder.setMessage(entrustOrdereEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, loginPageActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    //点击事件跳转界面
    private class MyOnClickLister extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                // Only bt_back opens the list screen before finishing; the other three back
                // buttons only finish.
                case R.id.bt_back:
                    Intent intent3 = new Intent(SendOrderDescActivity.this, CreateOrderListActivity.class);
                    startActivity(intent3);
                    finish();
                    break;

                case R.id.bt_send:
                    // Flag "1" sends the form, and bt_cancel below uses flag "4" on the same
                    // endpoint.
                    initDataNew(frmNo, "1");
                    break;

                case R.id.bt_cancel:
                    initDataNew(frmNo, "4");
                    break;

                case R.id.bt1_back:
                    finish();
                    break;

                case R.id.bt2_back:
                    finish();
                    break;

                case R.id.bt3_back:
                    finish();
                    break;
                default:
                    break;
            }
        }

        /**
         * The frmNo parameter hides the field of the same name, but both callers pass the field,
         * so the values match. Unlike initData, mobile and token come straight from F, and the map
         * goes in a JSON body instead of through getRequestUrl.
         */
        private void initDataNew(String frmNo, String flag) {
            Map<String, Object> map = new HashMap<>();

            map.put("frmNo", frmNo);
            map.put("flag", flag);


            map.put("mobile", F.phone);
            map.put("token", F.token);
            map.put("verson", "android");

            // The progress dialog is closed after two seconds by this thread whether or not a
            // response has arrived.
            proDialog = ProgressDialog.show(SendOrderDescActivity.this, "提示", "上抛中......");
            Thread thread = new Thread() {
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
            thread.start();

            RequestQueue requestQueue = HttpUtil.getRequestQueue(getApplicationContext());

            JSONObject jsonObject = new JSONObject(map);

            String url = "http://server.example:11000/sap/ZSD_CREATE_BILL";
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseObjectNew(response.toString());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.show(SendOrderDescActivity.this, VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));

                }
            }) {
                // Sends and accepts JSON to match the JSONObject body.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            // 10 s timeout with zero retries, so Volley posts each send or cancel request only
            // once.
            jsonRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonRequest);


        }

        /**
         * On code 1 it shows the message, waits one second, closes the dialog and finishes the
         * screen. On any other code it shows the message and keeps the screen open so the user can
         * try again.
         */
        private void parseObjectNew(String s) {
            Gson gson = new Gson();
            scEntrustEntity = gson.fromJson(s, ScEntrustEntity.class);
            if (scEntrustEntity.getCode() == 1) {

                ToastUtil.show(SendOrderDescActivity.this, scEntrustEntity.getMsg());

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                proDialog.dismiss();
                finish();

            } else {

                ToastUtil.show(SendOrderDescActivity.this, scEntrustEntity.getMsg());
            }
        }

    }


}
