// Stand-in for the push SDK's PushManager (com.igexin.sdk): no push server is reached; the client id is
// made once per install and kept in SharedPreferences, the alias is only kept locally.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> service) {
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        context.startService(new Intent(context, service));
    }

    public String getClientid(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", id).apply();
        }
        return id;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        prefs(context).edit().remove("alias").apply();
        return true;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    }
}
