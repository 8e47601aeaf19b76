package com.example.achc.achcywapptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.utils.HttpUtil;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the tests: the back-end stand-in, waiting for Volley's replies, and a logged-in session. */
public final class TestSupport {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123";

    private TestSupport() {
    }

    /** Starts the back-end stand-in once and gives each test the seeded store. */
    public static void backend() {
        BackendServer.start();
        BackendServer.reset();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded user in and leaves F as the login page does. */
    public static void session() {
        CreateCountEntity login = new Gson().fromJson(post("http://app.server.example:11000/mLogin?mobile=" + PHONE
                + "&password=" + PASSWORD), CreateCountEntity.class);
        F.phone = PHONE;
        F.usernname = login.getUserinfo().getUsername();
        F.token = login.getUserinfo().getToken();
        F.email = login.getUserinfo().getEmail();
        RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit().putString("mobile", PHONE).commit();
    }

    /** The text of a view on a screen or in a row. */
    public static String text(Object screenOrView, int id) {
        View v = screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id)
                : ((View) screenOrView).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static void set(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Pulls the list down far enough to refresh and lets go. */
    public static void pull(ListView list) {
        for (int y = 10; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** The progress dialogs that are still showing. */
    public static long progressShowing() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count();
    }

    /** Collects the URL of each request whose reply the app has handled from now on. */
    public static List<String> finished() {
        List<String> done = new CopyOnWriteArrayList<>();
        HttpUtil.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) done.add(request.getUrl());
        });
        return done;
    }

    /** A POST with no body, as the app's requests are. */
    public static String post(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
