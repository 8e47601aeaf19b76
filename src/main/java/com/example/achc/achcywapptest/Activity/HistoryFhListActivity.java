/*
 * Shows a three-level expandable report: customers, then dates with a formatted total, then
 * per-project amounts. onCreate sends a Volley POST through ininData and builds the empty adapter.
 * The response is delivered on the main thread only after onCreate has returned, so parseObject
 * can rely on mListData and mAdapter existing. parseObject decodes the JSON into historyFhEntity,
 * which initDate walks to fill mListData before notifying the adapter; error codes lead instead to
 * a toast or one of two re-login dialogs. proDialog is shared by the request callbacks, a
 * 30-second timer thread and onDestroy, and each of them dismisses it.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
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
import com.example.achc.achcywapptest.entity.HistoryFhEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFhListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lv)
    ExpandableListView lv;

    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;

    private ExpandableListView mLv;
    private ExpandListViewAdapter mAdapter;
    /**
     * Top level of the tree: each FirstModel holds its own SecondModel list, and each SecondModel
     * holds a ThirdModel list. The adapter gets this same list instance, so adding to it and
     * calling notifyDataSetChanged is enough to redraw.
     */
    List<FirstModel> mListData;
    /**
     * Reassigned for every customer in initDate, so it points only at the latest customer's date
     * list; earlier lists stay reachable through their FirstModel.
     */
    List<SecondModel> listSecondModel;
    private HistoryFhEntity historyFhEntity;
    private String Phone;
    private ProgressDialog proDialog;
    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyfh);
        ButterKnife.bind(this);
        // Runs before mListData and mAdapter are created, which works because the Volley callback
        // cannot run until onCreate returns and frees the main thread.
        ininData();
        initial();

//初始化多选
        mListData = new ArrayList<>();
        mAdapter = new ExpandListViewAdapter(mListData, this);
        lv.setAdapter(mAdapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_17));
        setToolbarNavIcon(R.mipmap.back100);
    }

    private void ininData(){
        //i_sign 发货状态
        final String url = "http://app.server.example:11000/sap/ZWTSD_GET_LIKP_TOTAL";
        Map<String, Object> postParams = new HashMap<>();


        postParams.put("mobile", F.phone);
        postParams.put("token",F.token);
        postParams.put("i_sign","2");

        // Shown with empty title and message; it is closed by whichever comes first of the success
        // path, the error callback or the timer thread below.
        proDialog = ProgressDialog.show(this, "","");
        // Fallback that dismisses the dialog after 30 seconds even if neither request callback has
        // run.
        Thread timeThread=new Thread() {
            @Override
            public void run() {
                try {
                    sleep(30000);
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
                        proDialog.dismiss();
                        ToastUtil.show(HistoryFhListActivity.this,
                                VolleyErrorHelper.getMessage(volleyError, getApplicationContext()));
                    }
                });
        // 5000 ms initial timeout, two retries, backoff multiplier 1.0; Volley adds timeout times
        // multiplier after each failure, so the three attempts wait 5 s, 10 s and 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        requestQueue.add(stringRequest);
    }
    private void parseObject(String response) {
        final  Gson json = new Gson();
        // 解析json数据
        historyFhEntity = json.fromJson(response, HistoryFhEntity.class);
        // Code 1 is success. Code 9 picks a re-login dialog by whether the message contains the
        // password-expired text, and any other code only toasts the server message.
        if (historyFhEntity.getCode() == 1) {
            // The tree is built before the dialog closes and the server message is toasted.
            initDate();
            proDialog.dismiss();
            ToastUtil.show(HistoryFhListActivity.this, historyFhEntity.getMsg());
        }else if(historyFhEntity.getCode() == 9){
            proDialog.dismiss();
            if(historyFhEntity.getMsg().indexOf("密码已到期") != -1){
                showdialog1(HistoryFhListActivity.this);
            }else{
                showdialog(HistoryFhListActivity.this);
            }

        } else {
            proDialog.dismiss();
            ToastUtil.show(HistoryFhListActivity.this, historyFhEntity.getMsg());
        }

    }
    /**
     * Notice that the account was signed in elsewhere; its only button closes the dialog and opens
     * loginPageActivity, leaving this activity on the back stack.
     */
    public void showdialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent1 = new Intent(activity, loginPageActivity.class);
                startActivity(intent1);
            }
        });

        builder.create().show();
    }
    /**
     * Same flow as showdialog, but titled as a password-expiry notice and showing the server
     * message, so it must only run after parseObject has set historyFhEntity.
     */
    public void showdialog1(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(historyFhEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent1 = new Intent(activity, loginPageActivity.class);
                startActivity(intent1);
            }
        });

        builder.create().show();
    }
    /**
     * 初始化集合数据
     */
    private void initDate() {
        if (historyFhEntity != null) {
            // Pattern ",##0.0" groups thousands and keeps exactly one decimal: 1234.56 becomes
            // "1,234.6" and 5 becomes "5.0".
            DecimalFormat decimalFormat = new DecimalFormat(",##0.0");
            // Each customer in details becomes one first-level row whose right-hand text is the
            // fixed unit label rather than a number.
            for (int i = 0; i < historyFhEntity.getDetails().size(); i++) {
                FirstModel firstModel = new FirstModel();
                listSecondModel = new ArrayList<>();
                firstModel.setCheck(false);
                firstModel.setTitle(historyFhEntity.getDetails().get(i).getCust_name());
                firstModel.setRightdata("吨");
                // The empty list is attached now and filled by the inner loop; this works because
                // the FirstModel holds the same reference.
                firstModel.setListSecondModel(listSecondModel);
                mListData.add(firstModel);
                System.out.println("subdatesize = "+i+" = "+historyFhEntity.getDetails().get(i).getSubdate().size());
                for (int j = 0; j < historyFhEntity.getDetails().get(i).getSubdate().size(); j++) {
                    SecondModel secondModel = new SecondModel();
                    List<ThirdModel> listThirdModel = new ArrayList<>();
                    secondModel.setCheck(false);
                    // The date becomes the title, and its getFkimg string is parsed and formatted
                    // as the total. Double.parseDouble throws on null or non-numeric text, which
                    // would stop the build before the adapter is notified.
                    secondModel.setTitle(historyFhEntity.getDetails().get(i).getSubdate().get(j).getDates());
                    //保留一位小数并带千位分隔符
                    String subdata_number = decimalFormat.format(Double.parseDouble(historyFhEntity.getDetails().get(i).getSubdate().get(j).getFkimg()));
                    secondModel.setRightdata(subdata_number);
                    secondModel.setListThirdModel(listThirdModel);
                    listSecondModel.add(secondModel);
                    // Each subproject becomes a third-level row with its subtitle and its subdata,
                    // parsed and formatted the same way.
                    for (int k = 0; k < historyFhEntity.getDetails().get(i).getSubdate().get(j).getSubproject().size(); k++) {
                        ThirdModel thirdModel = new ThirdModel();
                        thirdModel.setCheck(false);
                        thirdModel.setTitle(historyFhEntity.getDetails().get(i).getSubdate().get(j).getSubproject().get(k).getSubtitle());
                        String subdata_number1 = decimalFormat.format(Double.parseDouble(historyFhEntity.getDetails().get(i).getSubdate().get(j).getSubproject().get(k).getSubdata()));
                        thirdModel.setRightdata(subdata_number1);
                        listThirdModel.add(thirdModel);
                    }
                }

            }
            // One notification, sent after all three levels are built.
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 收集选中的三级项位置并输出到日志
     */
    public void btnOnclick(View view) {
        // Every third-level row gets an index string, but only checked rows are kept; for example,
        // a checked row under customer 0, date 1, project 2 gives "一级：0,二级：1,三级：2||".
        List<String> selectResult = new ArrayList<>();
        for (int position1 = 0; position1 < mListData.size(); position1++) {
            // This local shadows the field of the same name and reads the list stored on each
            // FirstModel.
            List<SecondModel> listSecondModel = mListData.get(position1).getListSecondModel();
            for (int position2 = 0; position2 < listSecondModel.size(); position2++) {
                List<ThirdModel> listThirdModel = listSecondModel.get(position2).getListThirdModel();
                for (int position3 = 0; position3 < listThirdModel.size(); position3++) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("一级：").append(position1).append(",");
                    builder.append("二级：").append(position2).append(",");
                    builder.append("三级：").append(position3).append("||");
                    //是否选中
                    if (listThirdModel.get(position3).isCheck()) {
                        selectResult.add(builder.toString());
                    }
                }
            }
        }

        Log.d("bigname", "btnOnclick: " + selectResult);
    }

    //离开页面时关闭加载框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // proDialog is always assigned, because ininData runs in onCreate, so this covers a dialog
        // still showing when the page is left.
        proDialog.dismiss();
    }
}
