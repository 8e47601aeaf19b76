/*
 * Builds the home screen. onCreateView inflates and binds the layout, then fills the greeting,
 * date, weekday, reminder and four formatted figures from static fields of F. It also wires one
 * click-listener class to the menu entries and the send button. Menu taps start other activities,
 * and some also write static flags on F that those screens can read. The send button posts the
 * trimmed feedback text plus device details as JSON through a Volley queue, and parseObjectNew
 * either toasts the server message or opens a dialog that leads to the login screen. Views are
 * bound in onCreateView and released in onDestroyView, so the network callbacks check getView()
 * before touching them.
 */
package com.example.achc.achcywapptest.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.example.achc.achcywapptest.Activity.CustomJcListActivity;
import com.example.achc.achcywapptest.Activity.CustomListActivity;
import com.example.achc.achcywapptest.Activity.DuizhangdanActivity;
import com.example.achc.achcywapptest.Activity.QueryFhListActivity;
import com.example.achc.achcywapptest.Activity.SelectEntrustActivity;
import com.example.achc.achcywapptest.Activity.WanglaimingxiActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.entity.YijianEntity;
import com.example.achc.achcywapptest.utils.EquipmentUtil;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.push_image)
    ImageView pushImage;
    @BindView(R.id.push_text)
    TextView pushText;
    @BindView(R.id.push)
    LinearLayout push;
    @BindView(R.id.push_date)
    TextView pushDate;
    @BindView(R.id.push1)
    LinearLayout push1;
    @BindView(R.id.push_kkd)
    TextView pushKkd;
    @BindView(R.id.push_zrfh)
    TextView pushZrfh;
    @BindView(R.id.push_ykwt)
    TextView pushYkwt;
    @BindView(R.id.push_byfh)
    TextView pushByfh;
    @BindView(R.id.tv_createentrust)
    TextView tvCreateentrust;
    @BindView(R.id.tv_sendentrust)
    TextView tvSendentrust;
    @BindView(R.id.tv_cancelentrust)
    TextView tvCancelentrust;
    @BindView(R.id.tv_queryentrust)
    TextView tvQueryentrust;
    @BindView(R.id.tv_chfhl)
    TextView tvChfhl;
    @BindView(R.id.tv_cxjcl)
    TextView tvCxjcl;
    @BindView(R.id.push_remind)
    TextView pushRemind;
    @BindView(R.id.push2)
    LinearLayout push2;
    @BindView(R.id.tv_dzd)
    TextView tvDzd;
    @BindView(R.id.tv_hyd)
    TextView tvHyd;
    @BindView(R.id.tv_wlmx)
    TextView tvWlmx;
    @BindView(R.id.et_yijian)
    EditText etYijian;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.rl_yijian)
    RelativeLayout rlYijian;
    @BindView(R.id.bt_fasong)
    Button btFasong;
    /**
     * Set once the feedback text reaches 44 characters and never reset in this class, so every
     * later return to 45 characters shows the limit toast.
     */
    private Boolean islMaxCount = false;
    private ProgressDialog proDialog;
    private Handler handler;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; calling unbind a
     * second time throws IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * Last reply parsed by parseObjectNew; showdialog1 reads its message, so it is only meaningful
     * after a parse.
     */
    private YijianEntity yijianEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container are applied; this same
        // view is bound below and returned.
        View view = View.inflate(getContext(), R.layout.activity_main ,null);
        // Binding must happen before any bound field is touched below, since ButterKnife fills the
        // @BindView fields from this view.
        unbinder = ButterKnife.bind(this, view);
        handler = new Handler();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
        //将系统时间转换称指定格式
        Date nowDate = new Date(System.currentTimeMillis());
        pushText.setText(getString(R.string.pushtext)+" "+F.usernname);
        // The date uses the device's default time zone in the pattern year/month/day, followed by
        // two spaces and the weekday from StringDataweek.
        pushDate.setText(format.format(nowDate) + "  " + StringDataweek());

        //消息提醒，不同的内容变成不同的颜色
        if("0".equals(F.colour))
        {
            // Blue only when F.colour is exactly "0"; any other value, null included, takes the
            // red branch because equals is called on the literal.
            pushRemind.setText(Html.fromHtml("<font color=blue>"+F.Checkmessage+"</font>"));
        }
        else
        {
            pushRemind.setText(Html.fromHtml("<font color=red>"+F.Checkmessage+"</font>"));
        }
        // Groups thousands and keeps one decimal, e.g. 1234.56 becomes "1,234.6" and 0 becomes
        // "0.0".
        DecimalFormat decimalFormat = new DecimalFormat(",##0.0");//千分位分隔，保留一位小数
        // Blank values are replaced with "0.0" in F itself, because Double.parseDouble throws
        // NumberFormatException on an empty string; non-blank values are parsed as they are.
        if(F.pushKkd.trim().equals("")){F.pushKkd = "0.0";}
        if(F.pushZrfh.trim().equals("")){F.pushZrfh = "0.0";}
        if(F.pushYkwt.trim().equals("")){F.pushYkwt = "0.0";}
        if(F.pushByfh.trim().equals("")){F.pushByfh = "0.0";}

        // Amounts in 元 and weights in 吨 share one format; e.g. F.pushZrfh "2500" is shown as
        // "2,500.0 吨".
        pushKkd.setText(decimalFormat.format(Double.parseDouble(F.pushKkd)) + " 元");
        pushZrfh.setText(decimalFormat.format(Double.parseDouble(F.pushZrfh)) + " 吨");
        pushYkwt.setText(decimalFormat.format(Double.parseDouble(F.pushYkwt)) + " 元");
        pushByfh.setText(decimalFormat.format(Double.parseDouble(F.pushByfh)) + " 吨");
        // The anonymous subclass only defers to TextChange.afterTextChanged, so the counter logic
        // lives there.
        TextWatcher textWatcher = new TextChange(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        };
        etYijian.addTextChangedListener(textWatcher);

        toolbarTitle.setText(getString(R.string.toolbartitle_5));
        // Each view gets its own MyOnClickLister, but the class has no fields and dispatches on
        // the clicked view's id, so the instances behave alike.
        tvCreateentrust.setOnClickListener(new MyOnClickLister());
        tvSendentrust.setOnClickListener(new MyOnClickLister());
        tvQueryentrust.setOnClickListener(new MyOnClickLister());
        tvCancelentrust.setOnClickListener(new MyOnClickLister());
        tvChfhl.setOnClickListener(new MyOnClickLister());
        tvCxjcl.setOnClickListener(new MyOnClickLister());
        tvDzd.setOnClickListener(new MyOnClickLister());
        tvWlmx.setOnClickListener(new MyOnClickLister());
        btFasong.setOnClickListener(new MyOnClickLister());
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field after the base teardown; from then on getView() is null,
        // which the Volley callbacks test before touching views.
        unbinder.unbind();
    }

    //首页按钮点击事件监听
    private class MyOnClickLister implements View.OnClickListener{
        /**
         * Menu entries start an activity, and some also set static flags on F; bt_fasong sends
         * feedback, and unknown ids do nothing.
         */
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_createentrust:
                    intent = new Intent(getContext(), CustomListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.bt_fasong:
                    // An empty or whitespace-only text shows a warning and returns from onClick,
                    // so no dialog appears and no request is sent.
                    if (TextUtils.isEmpty(etYijian.getText().toString().trim())) {
                        ToastUtil.show(getContext(),getString(R.string.bd_warning21));
                        return;
                    }
                    // Every entry becomes a field of the JSON body; the text is trimmed again
                    // here, so leading and trailing spaces are not sent.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    map.put("yijian", etYijian.getText().toString().trim());
                    map.put("PhoneAppType", "Android");
                    map.put("PhoneDeviceBrand", EquipmentUtil.getDeviceBrand());//手机品牌
                    map.put("PhoneSystemModel", EquipmentUtil.getSystemModel());//手机型号
                    map.put("PhoneSystemDevice", EquipmentUtil.getSystemDevice());//手机设备
                    map.put("PhoneSystemVersion", EquipmentUtil.getSystemVersion());//手机系统版本
                    //进度条
                    final ProgressDialog proDialog = ProgressDialog.show(getContext(), "",
                            "数据加载中");
                    // This thread closes the progress dialog after a fixed 5-second sleep, whether
                    // or not the request has answered; an interrupt cuts the sleep short and still
                    // dismisses it.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(5 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            proDialog.dismiss(); //关闭ProgressDialog
                        }
                    }.start();
                    /**
                     * 向服务器发送意见
                     * */
                    RequestQueue mQueue = HttpUtil.getRequestQueue(getContext());
                    // The map is turned into the POST body by JSONObject.
                    final JSONObject jsonObject = new JSONObject(map);
                    JsonRequest jr = new JsonObjectRequest(Request.Method.POST, "http://app.example:11000/sendemailyewu", jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // After onDestroyView the bound views are null, so a late reply is
                            // dropped rather than parsed.
                            if (getView() == null) return;//已离开首页
                            parseObjectNew(response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Same guard as the success path; the toast text comes from
                            // VolleyErrorHelper, using the application context.
                            if (getView() == null) return;//已离开首页
                            ToastUtil.show(getContext(),VolleyErrorHelper.getMessage(error, getApplicationContext()));
                        }
                    }){
                        @Override
                        public Map<String, String> getHeaders() {
                            // Declares a UTF-8 JSON body and asks for a JSON reply.
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Accept", "application/json");
                            headers.put("Content-Type", "application/json; charset=UTF-8");
                            return headers;
                        }
                    };
                    // 5-second initial timeout with at most two retries, so the request is tried
                    // at most three times before the error listener runs.
                    jr.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, 1.0f));
                    mQueue.add(jr);
                    break;
                case R.id.tv_sendentrust:
                    intent = new Intent(getContext(), CustomJcListActivity.class);
                    startActivity(intent);
                    // These statics are written after startActivity returns, but the new activity
                    // is created later on the main thread, so its lifecycle callbacks already see
                    // category 1, isQueryForm 0 and clickpage 2.
                    F.category = 1;
                    F.isQueryForm = 0;
                    F.clickpage = 2;
                    break;
                case R.id.tv_queryentrust:
                    intent = new Intent(getContext(), SelectEntrustActivity.class);
                    startActivity(intent);
                    // clickpage keeps whatever value an earlier tap set.
                    F.category = 2;
                    F.isQueryForm = 0;
                    break;
                case R.id.tv_cancelentrust:
                    // Same activity as tv_sendentrust, but with category 3, and isqueryinfo is
                    // also cleared.
                    intent = new Intent(getContext(), CustomJcListActivity.class);
                    startActivity(intent);
                    F.category = 3;
                    F.clickpage = 2;
                    F.isQueryForm = 0;
                    F.isqueryinfo = 0;
                    break;
                case R.id.tv_chfhl:
                    intent = new Intent(getContext(), QueryFhListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_cxjcl:
                    intent = new Intent(getContext(), CustomJcListActivity.class);
                    startActivity(intent);
                    // Only clickpage changes here; category and isQueryForm keep the values from
                    // earlier taps.
                    F.clickpage = 1;
                    break;
                case R.id.tv_dzd:
                    intent = new Intent(getContext(), DuizhangdanActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_wlmx:
                    intent = new Intent(getContext(), WanglaimingxiActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Base watcher with empty before and on hooks; afterTextChanged redraws the counter as
     * "length/45", e.g. 12 characters show "12/45".
     */
    abstract class TextChange implements TextWatcher{
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start,int before, int count) {
        }
        public void afterTextChanged(Editable s) {
            // Typing the 44th character arms islMaxCount, and once it is armed any change that
            // leaves exactly 45 characters shows the toast; deleting below 45 does not clear the
            // flag.
            int detailLength = etYijian.length();
            idEditorDetailFontCount.setText(detailLength + "/45");
            if(detailLength == 44)
            {
                islMaxCount = true;
            }
            if(detailLength == 45 && islMaxCount)
            {
                ToastUtil.show(getContext() ,"已达到上限字数");
                return;
            }
        }
    }

    /**
     * Maps the reply onto YijianEntity with Gson and keeps it in yijianEntity. Code "1" and any
     * code other than "9" just toast the server message. Code "9" opens a dialog: showdialog1 when
     * the message contains 密码已到期, otherwise showdialog.
     */
    private void parseObjectNew(String save_response) {
        Gson gson = new Gson();
        yijianEntity = gson.fromJson(save_response, YijianEntity.class);
        if ("1".equals(yijianEntity.getCode())) {
            ToastUtil.show(getContext(),yijianEntity.getMsg());
        } else if ("9".equals(yijianEntity.getCode())) {
            if(yijianEntity.getMsg().indexOf("密码已到期")==-1){
                showdialog(getActivity()).show();
            }else {
                showdialog1(getActivity()).show();
            }
        } else {
            ToastUtil.show(getContext(),yijianEntity.getMsg());
        }
    }
    /**
     * Builds but does not show a dialog with fixed text; its confirm button closes it and starts
     * loginPageActivity, and the caller calls show().
     */
    public AlertDialog showdialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("异地登录提醒");
        builder.setMessage("账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity,loginPageActivity.class);
                startActivity(intent);
            }
        });
        return builder.create();
    }
    /**
     * Works like showdialog, but the message is the server text from yijianEntity, so it must be
     * built after parseObjectNew has stored a reply.
     */
    public AlertDialog showdialog1(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("密码过期提醒");
        builder.setMessage(yijianEntity.getMsg());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity,loginPageActivity.class);
                startActivity(intent);
            }
        });
        return builder.create();
    }
    /*
    获取当前星期
    */
    public static String StringDataweek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is read in a fixed GMT+8 zone
        // rather than the device zone; e.g. 2 becomes "星期一" and 1 becomes "星期天".
        Calendar c = Calendar.getInstance();
        //设置为东八区时区
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String  mWay =String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if("1".equals(mWay)){
            mWay ="天";
        }else if("2".equals(mWay)){
            mWay ="一";
        }else if("3".equals(mWay)){
            mWay ="二";
        }else if("4".equals(mWay)){
            mWay ="三";
        }else if("5".equals(mWay)){
            mWay ="四";
        }else if("6".equals(mWay)){
            mWay ="五";
        }else if("7".equals(mWay)){
            mWay ="六";
        }

        return "星期"+mWay;
    }


    /**
     * Returns null while the fragment has no context, instead of throwing; the error listener
     * passes this result to VolleyErrorHelper.
     */
    public Context getApplicationContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }
}
