// Stand-in for the push SDK's GTIntentService (com.igexin.sdk): when started it hands the locally made
// client id to onReceiveClientId; no push server is reached and no message ever arrives.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onReceiveClientId(this, PushManager.getInstance().getClientid(this));
    }

    public abstract void onReceiveClientId(Context context, String clientid);
}
