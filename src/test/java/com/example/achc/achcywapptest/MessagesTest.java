/*
 * Tests the messages tab of HomeActivity. setUp logs in, opens the tab and keeps its ListView, and
 * each test waits on the row count before reading rows. Row reads, taps, raw API calls and dialog
 * waits come from EntrustTest's static helpers. In listSearchAndOpen, a row's text colour and the
 * backend's flag for its message are checked together: opening message 56 turns its row from red
 * to #a1a1a1 and its flag from 0 to 1.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.EntrustTest.api;
import static com.example.achc.achcywapptest.EntrustTest.row;
import static com.example.achc.achcywapptest.EntrustTest.rows;
import static com.example.achc.achcywapptest.EntrustTest.tap;
import static com.example.achc.achcywapptest.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.SendOrderDescActivity;
import com.example.achc.achcywapptest.utils.F;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The messages tab lists the user's entrust messages, searches, opens them and reloads on a pull. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private ActivityController<HomeActivity> home;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The looper is idled after the tab click so the tab's views exist when tv_messagelist is
        // looked up.
        home.get().findViewById(R.id.message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = home.get().findViewById(R.id.tv_messagelist);
    }

    /**
     * Reads the content text colour, which the tests compare against red and #a1a1a1.
     */
    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.tv_messagecontent)).getCurrentTextColor();
    }

    /**
     * Scans the Queryedithistoryfrmno reply for the message with this id and returns its flag as a
     * string, or null when no message has that id.
     */
    private static String flag(int id) {
        for (JsonElement m : api("Queryedithistoryfrmno").getAsJsonArray("edithistory")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("id").getAsInt() == id) return o.get("flag").getAsString();
        }
        return null;
    }

    @Test
    public void listSearchAndOpen() {
        // The seeded backend gives seven messages; row 1 is expected red and row 3 #a1a1a1.
        TestSupport.waitFor(() -> rows(list) == 7);
        assertEquals("WTS0000004 提货成功 委托单WTS0000004提货20吨，未提完", text(row(list, 0), R.id.tv_messagetitle) + " "
                + text(row(list, 0), R.id.tv_messagestate) + " " + text(row(list, 0), R.id.tv_messagecontent));
        assertEquals(Color.parseColor("#ff0000"), color(row(list, 1)));
        assertEquals(Color.parseColor("#a1a1a1"), color(row(list, 3)));

        ((TextView) home.get().findViewById(R.id.ms_search)).setText("WTS0000005");
        // Searching WTS0000005 narrows the list to 3 rows. Tapping its deposit notice only shows a
        // toast, starts no screen and leaves message 55's flag at 0.
        home.get().findViewById(R.id.btnsearch).performClick();
        TestSupport.waitFor(() -> rows(list) == 3);
        assertEquals("入账成功", text(row(list, 0), R.id.tv_messagestate));
        tap(list, 0);
        assertEquals("该消息为入账通知，无详情可查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertEquals("0", flag(55));

        ((TextView) home.get().findViewById(R.id.ms_search)).setText("");
        // An empty search brings back all 7 rows. Tapping WTS0000002 opens SendOrderDescActivity
        // in its query layout and sets message 56's flag to 1. The row turns grey only after the
        // activity is paused and resumed.
        home.get().findViewById(R.id.btnsearch).performClick();
        TestSupport.waitFor(() -> rows(list) == 7);
        assertEquals("WTS0000002", text(row(list, 1), R.id.tv_messagetitle));
        tap(list, 1);
        SendOrderDescActivity detail = EntrustTest.next(home.get(), SendOrderDescActivity.class);
        TestSupport.waitFor(() -> text(detail, R.id.khmc).equals("东方建材有限公司"));
        assertEquals("0010000123", text(detail, R.id.ddbh));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_query).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_send).getVisibility());
        TestSupport.waitFor(() -> "1".equals(flag(56)));
        home.pause().resume();
        TestSupport.waitFor(() -> color(row(list, 1)) == Color.parseColor("#a1a1a1"));
    }

    @Test
    public void leavingTheTabBeforeItsListArrives() {
        // Taken before the search so the request can be seen to complete after the settings tab
        // has replaced the messages tab; nothing else is asserted.
        List<String> done = TestSupport.finished();
        ((TextView) home.get().findViewById(R.id.ms_search)).setText("WTS0000005");
        home.get().findViewById(R.id.btnsearch).performClick();
        home.get().findViewById(R.id.rb_setting).performClick();
        TestSupport.waitFor(() -> done.stream().anyMatch(u -> u.contains("frmno=WTS0000005")));
    }

    @Test
    public void pullDownReloads() {
        TestSupport.waitFor(() -> rows(list) == 7);
        // Creates a bill for WTS0000001 on the backend so a reload has an eighth message to show.
        api("sap/ZSD_CREATE_BILL?frmNo=WTS0000001&flag=1");
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 410 in 50-pixel steps (eight MOVE events, 60 to 410) pulls the list
        // down. The two idle seconds let the refresh run before the new top row is checked.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 410, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> rows(list) == 8);
        assertEquals("WTS0000001 发送成功", text(row(list, 0), R.id.tv_messagetitle) + " "
                + text(row(list, 0), R.id.tv_messagestate));
        assertEquals(Color.parseColor("#ff0000"), color(row(list, 0)));
    }

    @Test
    public void sessionEndedOrPasswordExpired() {
        TestSupport.waitFor(() -> rows(list) == 7);
        // Logging the same phone in again outside the app makes the next search answer with the
        // logged-elsewhere dialog; the 13800000001 account then gets the password-expired one.
        TestSupport.post("http://app.server.example:11000/mLogin?mobile=" + TestSupport.PHONE + "&password=abc123");
        home.get().findViewById(R.id.btnsearch).performClick();
        EntrustTest.waitDialog("异地登录提醒");

        JsonObject login = JsonParser.parseString(TestSupport.post(
                "http://app.server.example:11000/mLogin?mobile=13800000001&password=abc123")).getAsJsonObject();
        F.phone = "13800000001";
        F.token = login.getAsJsonObject("userinfo").get("token").getAsString();
        home.get().findViewById(R.id.btnsearch).performClick();
        EntrustTest.waitDialog("密码过期提醒");
        assertEquals("密码已到期，请修改密码", shadowOf(EntrustTest.dialog()).getMessage().toString());
    }
}
