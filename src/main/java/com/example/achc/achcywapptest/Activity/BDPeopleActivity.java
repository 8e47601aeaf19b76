/*
 * Shows a form for a person's number and name that either submits a new entry or, when F.bdpeople
 * is not 1, displays the stored entry read-only with a toolbar action to delete it. onCreate binds
 * the views and calls initial to pick the mode. It then wires the toolbar delete action, the
 * submit button and the back button. Submitting validates the input and POSTs a JSON body, while
 * deleting asks for confirmation and POSTs parameters passed through HttpUtil.getRequestUrl. Both
 * responses are parsed with Gson: a code of 1 leads to PeopleListActivity, and any other code only
 * shows the server's message.
 */
package com.example.achc.achcywapptest.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.achc.achcywapptest.entity.ChangePassWordEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.example.achc.achcywapptest.utils.OnMultiClickListener;
import com.example.achc.achcywapptest.utils.ToastUtil;
import com.example.achc.achcywapptest.utils.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BDPeopleActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbarRightFrame)
    FrameLayout toolbarRightFrame;
    @BindView(R.id.people_name)
    EditText peopleName;
    @BindView(R.id.people_no)
    EditText peopleNo;
    @BindView(R.id.bd_people)
    Button bdPeople;

    /**
     * Last parsed response of the add request, written by parseObjectNew from inside the inner
     * listener class.
     */
    private ChangePassWordEntity changePassWordEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addthpeople);
        ButterKnife.bind(this);
        initial();
        // In view mode initial puts a delete label into this frame, and a click here only opens a
        // confirmation dialog; nothing is sent until the positive button is pressed.
        toolbarRightFrame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BDPeopleActivity.this);
                builder.setMessage(R.string.dialog_message);
                builder.setTitle(R.string.dialog_title);
                builder.setPositiveButton(R.string.dialog_btnsure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The entry to delete is identified by F.peopleid, sent together with the
                        // session's F.phone and F.token; all three go to HttpUtil.getRequestUrl
                        // rather than into a JSON body.
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", F.peopleid);
                        map.put("mobile", F.phone);
                        map.put("token", F.token);
                        RequestQueue requestQueue = HttpUtil.getRequestQueue(BDPeopleActivity.this);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                HttpUtil.getRequestUrl("http://api.example:11000/DeletePhone", map),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        parseObjectdelete(response);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network failure here shows a fixed warning string,
                                        // unlike the add path, which shows the message built by
                                        // VolleyErrorHelper.
                                        ToastUtil.show(BDPeopleActivity.this, getString(R.string.ty_warning1));
                                    }
                                }
                        );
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
        });
        bdPeople.setOnClickListener(new MyOnClickListener());
        // Back explicitly opens PeopleListActivity after finishing, so the user always returns to
        // the list whatever the back stack holds.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(activity, PeopleListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initial() {
        super.initial();
        initToolbar();
        setToolbarTitle(getString(R.string.toolbartitle_10));
        setToolbarNavIcon(R.mipmap.back100);
        // F.bdpeople equal to 1 leaves the empty, editable form for adding a new entry; any other
        // value turns the screen into a read-only view of the entry in F.peoplename and
        // F.peopleno.
        if (F.bdpeople==1){}
        else{
            TextView tv = new TextView(activity);
            tv.setText(R.string.bd_deletepeople);
            tv.setTextSize(20);
            tv.setTextColor(Color.parseColor("#ffffff"));
            addToolbarRightFrame(tv);
            // Hiding the submit button and removing focusability, cursor and background from both
            // fields keeps the prefilled values from being edited or resubmitted.
            bdPeople.setVisibility(View.GONE);
            peopleName.setCursorVisible(false);
            peopleName.setFocusable(false);
            peopleName.setFocusableInTouchMode(false);
            peopleNo.setCursorVisible(false);
            peopleNo.setFocusable(false);
            peopleNo.setFocusableInTouchMode(false);
            peopleName.setBackgroundColor(Color.TRANSPARENT);
            peopleNo.setBackgroundColor(Color.TRANSPARENT);
            peopleName.setText(F.peoplename);
            peopleNo.setText(F.peopleno);
        }
    }

    /**
     * Handles only clicks from the bd_people button; the switch ignores any other view id, so
     * attaching this listener elsewhere does nothing.
     */
    private class MyOnClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View v) {
            String people_name = peopleName.getText().toString().trim();
            String people_no = peopleNo.getText().toString().trim();
            switch (v.getId()) {
                case R.id.bd_people:
                    // Checks run in a fixed order: empty number, then a trimmed length other than
                    // 11, then empty name. The first failure shows its own warning and returns
                    // before any request, e.g. a 10-character number shows bd_warning4.
                    if (TextUtils.isEmpty(people_no)) {
                        ToastUtil.show(activity, getString(R.string.bd_warning3));
                        return;
                    }
                    if (people_no.length()!=11) {
                        ToastUtil.show(activity, getString(R.string.bd_warning4));
                        return;
                    }
                    if (TextUtils.isEmpty(people_name)) {
                        ToastUtil.show(activity, getString(R.string.bd_warning5));
                        return;
                    }
                    // The JSON body carries the session's F.phone and F.token together with the
                    // trimmed number and name the user typed.
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", F.phone);
                    map.put("token", F.token);
                    map.put("phone_no", people_no);
                    map.put("phone_name", people_name);
                    //发出请求
                    RequestQueue requestQueue_people = HttpUtil.getRequestQueue(activity);
                    JSONObject jsonObject = new JSONObject(map);
                    JsonRequest<JSONObject> mJsonRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example:11000/addPhone", jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    parseObjectNew(response.toString());
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(BDPeopleActivity.this, VolleyErrorHelper.getMessage(error, getApplicationContext()));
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
                    mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
                    // With zero retries in the policy above, a request that is still unanswered
                    // after 10 seconds goes straight to the error listener and is not resent.
                    requestQueue_people.add(mJsonRequest);
                    break;
            }
        }

        /**
         * Deserializes the add response into the outer changePassWordEntity field. Code 1 shows
         * the message, waits one second, opens PeopleListActivity and finishes; any other code
         * only shows the message and keeps the form for correction.
         */
        private void parseObjectNew(String response) {
            Gson gson = new Gson();
            changePassWordEntity = gson.fromJson(response, ChangePassWordEntity.class);
            if (changePassWordEntity.getCode() == 1) {
                ToastUtil.show(activity, changePassWordEntity.getMsg());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(activity, PeopleListActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(activity, changePassWordEntity.getMsg());
            }
        }
    }

    private void parseObject(String response) {
        Gson gson = new Gson();
        ChangePassWordEntity changePassWordEntity = gson.fromJson(response.toString(), ChangePassWordEntity.class);
        if (changePassWordEntity.getCode() == 1) {
            ToastUtil.show(activity, changePassWordEntity.getMsg());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            ToastUtil.show(activity, changePassWordEntity.getMsg());
        }
    }

    /**
     * Handles the delete response with BDDeleteEntity in the same pattern. Code 1 toasts, pauses
     * one second and returns to PeopleListActivity; otherwise the screen stays open with the
     * server's message shown.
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
            Intent intent = new Intent(activity, PeopleListActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(activity, bdDeleteEntity.getMsg());
        }
    }
}
