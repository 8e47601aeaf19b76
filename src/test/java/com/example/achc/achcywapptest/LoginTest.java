/*
 * Drives loginPageActivity against the stub backend. A wrong password must only raise the error
 * toast, and the right one must start HomeActivity. The home screen built from that same intent
 * must show the greeting and the seeded figures.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.utils.F;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;

/** Logging in on the login page leads to the home screen with the user's name and the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void loginShowsHomeWithServerFigures() {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(TestSupport.PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong1");
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the wait below can tell when the successful login's reply has filled it.
        // Idling one second keeps the two login clicks a second apart, as SettingsTest.click does
        // to get past its double-click guard.
        F.pushByfh = "";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> !F.pushByfh.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent so any extras the login screen passed reach HomeActivity.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("您好， 张三", text(home, R.id.push_text));
        assertEquals("409,892.0 元", text(home, R.id.push_kkd));
        assertEquals("133.3 吨", text(home, R.id.push_zrfh));
        assertEquals("31,500.0 元", text(home, R.id.push_ykwt));
        // The arrays hold the delivery days and tonnages the test expects from the seed. A
        // delivery counts toward this month only if its days-ago value is below today's day of
        // month. On the 5th, days 0 to 3 count: 72.5 + 133.3 + 25 + 33 = 263.8, shown as "263.8
        // 吨". A day-0 delivery always counts.
        int[] daysAgo = {0, 1, 2, 3, 6, 8, 15, 20, 24, 30};
        double[] tons = {72.5, 133.3, 25, 33, 39.2, 30, 34.8, 41, 29.6, 26};
        double month = 0;
        for (int i = 0; i < daysAgo.length; i++) {
            month += daysAgo[i] < LocalDate.now().getDayOfMonth() ? tons[i] : 0;
        }
        assertEquals(new DecimalFormat(",##0.0").format(month) + " 吨", text(home, R.id.push_byfh));
    }

}
