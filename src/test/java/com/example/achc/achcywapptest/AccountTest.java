/*
 * Drives the account screens under Robolectric: login and its checks, start-up from a saved
 * session, registration with an SMS code, password reset, the contact dialog and password change.
 * Each test clicks real views, advances the main looper with idle so delayed work runs, and reads
 * started Intents with next. It then checks toasts, SharedPreferences and fields of F. SMS codes
 * come from BackendServer.outbox through lastCode, so each lastCode call must come right after the
 * message it reads.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.TestSupport.set;
import static com.example.achc.achcywapptest.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.example.achc.achcywapptest.Activity.ChangePassWordActivity;
import com.example.achc.achcywapptest.Activity.CreateActivity;
import com.example.achc.achcywapptest.Activity.FlashActivity;
import com.example.achc.achcywapptest.Activity.ForgetActivity;
import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.utils.F;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** Start with a saved login, log in, register, forgotten password, contact us, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One day in milliseconds, 86,400,000, used to age lastlogintime.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        // Runs before each test, before any activity is built.
        TestSupport.backend();
    }

    @Test
    public void loginRemembersAccountForNextStart() {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        // With an empty form, the first warning toast is lp_warning1.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.lp_warning1), ShadowToast.getTextOfLatestToast());
        // Moves main-looper time forward one second so posts due by then run before the next step.
        idle(1);
        set(login, R.id.et_name, TestSupport.PHONE);
        login.findViewById(R.id.login).performClick();
        // A phone number with no password still gives lp_warning1, the same warning as an empty
        // form.
        assertEquals(login.getString(R.string.lp_warning1), ShadowToast.getTextOfLatestToast());

        // Cleared so the wait below sees only values set by this login.
        F.pushKkd = "";
        F.Checkmessage = "";
        idle(1);
        set(login, R.id.et_pwd, TestSupport.PASSWORD);
        login.findViewById(R.id.login).performClick();
        // Polls until the login replies have filled both fields.
        TestSupport.waitFor(() -> !F.pushKkd.isEmpty() && !F.Checkmessage.isEmpty());
        assertEquals("409892.00", F.pushKkd);
        assertEquals("密码有效期还剩85天", F.Checkmessage);
        assertEquals("0", F.colour);
        assertEquals(TestSupport.PASSWORD, prefs("AccountInfo").getString("pwd", null));
        assertEquals(TestSupport.PHONE, prefs("default").getString("mobile", null));
        // The push alias is checked only after 12 seconds of looper time have passed.
        idle(12);
        assertEquals(TestSupport.PHONE, prefs("push_stub").getString("alias", null));
        assertTrue(login.isFinishing());
        // After a successful login the screen finishes and starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());

        // Cleared again to show that FlashActivity sets it during setup from the saved login.
        F.pushKkd = "";
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals("409892.00", F.pushKkd);
        idle(5);
        assertEquals(HomeActivity.class.getName(), next(flash).getComponent().getClassName());
        // A fresh login screen comes pre-filled with the saved phone and password.
        Activity again = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        assertEquals(TestSupport.PHONE, text(again, R.id.et_name));
        assertEquals(TestSupport.PASSWORD, text(again, R.id.et_pwd));
    }

    @Test
    public void startWithSavedLogin() {
        // Builds a saved session whose last login was 6 days ago and whose initdate is old.
        prefs("default").edit().putString("mobile", TestSupport.PHONE).commit();
        prefs("AccountInfo").edit().putString("isLogin", "true").putString("username", "张三")
                .putString("token", "seed-token-13800000000").putString("initdate", "20000101").putString("Checkmessage", "密码有效期还剩86天")
                .putString("lastlogintime", String.valueOf(System.currentTimeMillis() - 6 * DAY)).commit();
        F.serverVersion = 0;
        F.pushKkd = "";
        F.Checkmessage = "";
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        //the saved figures show until the day's refresh arrives
        assertEquals("密码有效期还剩86天", F.Checkmessage);
        // Waits for both the version check and the refreshed figure.
        TestSupport.waitFor(() -> F.serverVersion == 1 && !F.pushKkd.isEmpty());
        assertEquals("修复已知问题", F.updateAppContent);
        assertEquals("409892.00", F.pushKkd);
        // initdate is rewritten to today's date in yyyyMMdd form, replacing 20000101.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs("AccountInfo").getString("initdate", null));
        idle(5);
        assertEquals(HomeActivity.class.getName(), next(flash).getComponent().getClassName());
        // lastlogintime is renewed to now, so it is under a day old.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs("AccountInfo").getString("lastlogintime", "0")) < DAY);

        // At 8 days the saved login is refused: the token is emptied and the login screen opens,
        // while 6 days passed above.
        prefs("AccountInfo").edit().putString("lastlogintime", String.valueOf(System.currentTimeMillis() - 8 * DAY)).commit();
        flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals("", F.token);
        idle(2);
        assertEquals(loginPageActivity.class.getName(), next(flash).getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        // creat_count opens registration; its Intent is handed to CreateActivity's builder.
        login.findViewById(R.id.creat_count).performClick();
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, next(login)).setup().get();
        create.findViewById(R.id.et_getyam).performClick();
        // Asking for a code with no phone number gives ct_warning1.
        assertEquals(create.getString(R.string.ct_warning1), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(create, R.id.et_phone, "1390000000");
        create.findViewById(R.id.et_getyam).performClick();
        assertEquals(create.getString(R.string.ct_warning2), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(create, R.id.et_phone, "13900000000");
        create.findViewById(R.id.et_getyam).performClick();
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        set(create, R.id.et_npwd, "new123");
        set(create, R.id.et_rnpwd, "new123");
        set(create, R.id.et_username, "王五");
        // Registering without a code gives ct_warning3.
        create.findViewById(R.id.et_rigster).performClick();
        assertEquals(create.getString(R.string.ct_warning3), ShadowToast.getTextOfLatestToast());

        idle(1);
        set(create, R.id.et_yzm, lastCode("SMS 13900000000: 注册验证码 "));
        set(create, R.id.et_rnpwd, "new124");
        create.findViewById(R.id.et_rigster).performClick();
        assertEquals(create.getString(R.string.cpw_warning3), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(create, R.id.et_rnpwd, "new123");
        create.findViewById(R.id.et_rigster).performClick();
        TestSupport.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success closes the form and starts the login screen.
        assertTrue(create.isFinishing());
        loginPageActivity back = Robolectric.buildActivity(loginPageActivity.class, next(create)).setup().get();
        set(back, R.id.et_name, "13900000000");
        set(back, R.id.et_pwd, "new123");
        // Cleared so the wait proves the new account's name came from this login.
        F.usernname = "";
        F.Checkmessage = "";
        back.findViewById(R.id.login).performClick();
        //the new account has no e-mail and no customer, so the credit reply holds no row
        TestSupport.waitFor(() -> F.usernname.equals("王五") && !F.Checkmessage.isEmpty());
        assertEquals("", F.email);
        // Polled below for an entry containing CREDIT once FlashActivity starts, so it must show
        // entries that finish later.
        List<String> done = TestSupport.finished();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TestSupport.waitFor(() -> done.stream().anyMatch(u -> u.contains("CREDIT")));
        idle(5);
        assertEquals(HomeActivity.class.getName(), next(flash).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReset() {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        set(login, R.id.et_name, TestSupport.PHONE);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dialogtitle_1), shadowOf(dialog).getTitle().toString());
        // Confirming the dialog starts ForgetActivity; idle(0) runs pending posts without moving
        // time forward.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, next(login)).setup().get();
        assertEquals(TestSupport.PHONE, text(forget, R.id.et_phone));

        set(forget, R.id.et_phone, "");
        forget.findViewById(R.id.et_sure).performClick();
        assertEquals(forget.getString(R.string.fg_warning1), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(forget, R.id.et_phone, "1380000000");
        forget.findViewById(R.id.et_sure).performClick();
        assertEquals(forget.getString(R.string.fg_warning2), ShadowToast.getTextOfLatestToast());

        idle(1);
        // A saved password is planted so the test can check that a reset clears it.
        prefs("AccountInfo").edit().putString("pwd", TestSupport.PASSWORD).commit();
        set(forget, R.id.et_phone, TestSupport.PHONE);
        forget.findViewById(R.id.et_sure).performClick();
        TestSupport.waitFor(() -> "新密码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The new password arrives by SMS and is read from the outbox.
        String password = lastCode("SMS 13800000000: 新密码 ");
        assertEquals(loginPageActivity.class.getName(), next(forget).getComponent().getClassName());
        assertEquals("", prefs("AccountInfo").getString("pwd", null));
        // Logs in over HTTP directly with the sent password, and the reply must contain code 1.
        assertTrue(TestSupport.post("http://app.server.example:11000/mLogin?mobile=" + TestSupport.PHONE
                + "&password=" + password).contains("\"code\":1"));
    }

    @Test
    public void contactUsAndCompanySite() {
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class).setup().get();
        login.findViewById(R.id.tv_lxwm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dialogtitle_7), shadowOf(dialog).getTitle().toString());
        // Each of the three phone icons must start an ACTION_CALL with its own number.
        int[] ids = {R.id.telimg01, R.id.telimg02, R.id.telimg03};
        String[] numbers = {"tel:0000-0000001", "tel:000-00000002", "tel:000-00000003"};
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(ids[i]).performClick();
            Intent call = next(login);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(numbers[i], call.getDataString());
        }
        // The company-site link opens jtgwurl in an ACTION_VIEW Intent.
        login.findViewById(R.id.tv_jtgw).performClick();
        Intent site = next(login);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(login.getString(R.string.jtgwurl), site.getDataString());
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        // Sets up a signed-in session before HomeActivity starts.
        TestSupport.session();
        F.serverVersion = 0;
        prefs("AccountInfo").edit().putString("isLogin", "true").putString("pwd", TestSupport.PASSWORD).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the settings tab; idle(0) lets the fragment appear before its row is
        // clicked.
        home.findViewById(R.id.rb_setting).performClick();
        idle(0);
        home.findViewById(R.id.tv_changepwd).performClick();
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class, next(home)).setup().get();
        // The phone number comes pre-filled from the session.
        assertEquals(TestSupport.PHONE, text(change, R.id.et_phone));

        // The checks run in order: no code gives cpw_warning1, a code without a new password gives
        // cpw_warning2, and a mismatch gives cpw_warning3.
        change.findViewById(R.id.change).performClick();
        assertEquals(change.getString(R.string.cpw_warning1), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(change, R.id.et_yzm, "123456");
        change.findViewById(R.id.change).performClick();
        assertEquals(change.getString(R.string.cpw_warning2), ShadowToast.getTextOfLatestToast());
        idle(1);
        set(change, R.id.new_password, "xyz789");
        set(change, R.id.check_new_password, "xyz788");
        change.findViewById(R.id.change).performClick();
        assertEquals(change.getString(R.string.cpw_warning3), ShadowToast.getTextOfLatestToast());

        // Only now is a real code requested; the earlier 123456 was never sent.
        change.findViewById(R.id.et_getyam).performClick();
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        idle(1);
        set(change, R.id.et_yzm, lastCode("SMS 13800000000: 修改密码验证码 "));
        set(change, R.id.check_new_password, "xyz789");
        change.findViewById(R.id.change).performClick();
        TestSupport.waitFor(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Success clears the saved login flag and password, so the next start needs a login.
        assertEquals("", prefs("AccountInfo").getString("isLogin", ""));
        assertEquals("", prefs("AccountInfo").getString("pwd", ""));
        loginPageActivity login = Robolectric.buildActivity(loginPageActivity.class, next(change)).setup().get();
        set(login, R.id.et_name, TestSupport.PHONE);
        set(login, R.id.et_pwd, "xyz789");
        // Cleared so the wait proves a token came from logging in with xyz789.
        F.token = "";
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(() -> !F.token.isEmpty());
    }

    private static void idle(int seconds) {
        // Runs main-looper tasks due within the given seconds of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent next(Activity a) {
        // Robolectric removes the Intent it returns, so each call gives the next started activity
        // in order.
        return shadowOf(a).getNextStartedActivity();
    }

    private static SharedPreferences prefs(String name) {
        // Reads the same preference files the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Requires the newest outbox message to start with prefix and returns the rest, e.g. prefix
     * "SMS 13800000000: 新密码 " on that prefix plus "a1b2c3" returns "a1b2c3".
     */
    private static String lastCode(String prefix) {
        List<String> out = BackendServer.outbox();
        // An empty outbox makes get(-1) throw IndexOutOfBoundsException.
        String last = out.get(out.size() - 1);
        assertTrue(last, last.startsWith(prefix));
        return last.substring(prefix.length());
    }
}
