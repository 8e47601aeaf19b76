/*
 * Receives the push SDK's client-id callback and stores the id in the shared static F.sn,
 * overwriting any earlier value, so other code reads it from there.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Context;
import android.util.Log;

import com.example.achc.achcywapptest.utils.F;
import com.igexin.sdk.GTIntentService;

/**
 * 个推消息接收服务
 */
public class DemoIntentService extends GTIntentService {

    public DemoIntentService() {
    }

    //收到个推的clientid，作为绑定别名时的sn
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("DemoIntentService", "clientid = " + clientid);
        F.sn = clientid;
    }
}
