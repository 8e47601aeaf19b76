/*
 * Robolectric tests of HomeActivity against the stub backend that setUp starts through
 * TestSupport.backend(). Most tests set up state by writing static fields of F or calling
 * TestSupport.session(), then build HomeActivity, click views and assert on view text, toasts,
 * dialogs and the next started activity. Results that depend on a backend reply are awaited with
 * TestSupport.waitFor, and the main looper is idled so work posted to it runs before the
 * assertions. F.serverVersion and the backend.seed property are static state shared with other
 * tests, so setUp and tearDown reset them.
 */
package com.example.achc.achcywapptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.achc.achcywapptest.Activity.CustomJcListActivity;
import com.example.achc.achcywapptest.Activity.CustomListActivity;
import com.example.achc.achcywapptest.Activity.DuizhangdanActivity;
import com.example.achc.achcywapptest.Activity.FlashActivity;
import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.QueryFhListActivity;
import com.example.achc.achcywapptest.Activity.SelectEntrustActivity;
import com.example.achc.achcywapptest.Activity.WanglaimingxiActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.fragment.NotifyFragment;
import com.example.achc.achcywapptest.utils.F;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import backend.BackendServer;

/** The update dialog, the home tab (figures, reminder, tiles), feedback, and being signed out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Holds the activity under test for the text and remindColour helpers, so any test that uses
     * them must assign it first.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Starts from 0 so the update test can tell when FlashActivity has stored the seeded
        // version 2.
        F.serverVersion = 0;
    }

    @After
    public void tearDown() {
        // Drops the seed override set by newerServerVersionShowsUpdateDialog so no later test
        // starts with it.
        System.clearProperty("backend.seed");
        F.serverVersion = 0;
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        // Copies stubs/server/seed.json with version.v_number raised to 2 and v_meno set to the
        // release note the dialog must show.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("version").addProperty("v_number", 2);
        seed.getAsJsonObject("version").addProperty("v_meno", "新增对账单");
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property points at the temporary copy before BackendServer.reset() is called, and
        // the test then expects version 2 to be served.
        System.setProperty("backend.seed", file.getPath());
        BackendServer.reset();

        // FlashActivity is built only to fetch the version. Waiting until F.serverVersion reads 2
        // means HomeActivity is built after the newer version is known, and the dialog it shows is
        // read as the latest AlertDialog.
        Robolectric.buildActivity(FlashActivity.class).setup();
        TestSupport.waitFor(() -> F.serverVersion == 2);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.appupdate_dialogtitle), shadowOf(dialog).getTitle().toString());
        assertEquals("新增对账单", shadowOf(dialog).getMessage().toString());
        // The negative button is expected to finish HomeActivity once the looper has run the work
        // the click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backToTheHomeTabOnlyOnOpening() {
        TestSupport.session();
        // The screen opens with extra id = 1 and switches to the messages tab, then is paused and
        // resumed. The fragment in fl_content must still be NotifyFragment, so the resume must not
        // re-apply the tab chosen at opening.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("id", 1)).setup();
        c.get().findViewById(R.id.message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof NotifyFragment);
    }

    @Test
    public void homeTabShowsGreetingFiguresAndTiles() {
        // F is filled before setup so HomeActivity finds the figures as it builds. Each figure is
        // shown with grouping and one decimal: 1234567.84 becomes 1,234,567.8, 7 becomes 7.0, and
        // the empty pushYkwt is expected as 0.0.
        F.usernname = "张三";
        F.Checkmessage = "密码有效期还剩85天";
        F.colour = "0";
        F.pushKkd = "1234567.84";
        F.pushZrfh = "133.3";
        F.pushYkwt = "";
        F.pushByfh = "7";
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("您好， 张三", text(R.id.push_text));
        // The weekday is taken at UTC+8 and indexes the seven characters from Monday: getValue() 1
        // (Monday) gives index 0, and 7 (Sunday) gives index 6, the last character.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(8));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "  星期"
                + "一二三四五六天".charAt(now.getDayOfWeek().getValue() - 1), text(R.id.push_date));
        assertEquals("1,234,567.8 元", text(R.id.push_kkd));
        assertEquals("133.3 吨", text(R.id.push_zrfh));
        assertEquals("0.0 元", text(R.id.push_ykwt));
        assertEquals("7.0 吨", text(R.id.push_byfh));
        assertEquals("密码有效期还剩85天", text(R.id.push_remind));
        // F.colour "0" must tint the reminder's first ForegroundColorSpan opaque blue.
        assertEquals(0xFF0000FF, remindColour());

        // These are parallel arrays: clicking tiles[i] must start screens[i] and leave F.category
        // and F.clickpage at category[i] and clickpage[i]. For example, tv_sendentrust starts
        // CustomJcListActivity with 1 and 2.
        int[] tiles = {R.id.tv_createentrust, R.id.tv_sendentrust, R.id.tv_cancelentrust, R.id.tv_queryentrust,
                R.id.tv_chfhl, R.id.tv_cxjcl, R.id.tv_dzd, R.id.tv_wlmx};
        Class<?>[] screens = {CustomListActivity.class, CustomJcListActivity.class, CustomJcListActivity.class,
                SelectEntrustActivity.class, QueryFhListActivity.class, CustomJcListActivity.class,
                DuizhangdanActivity.class, WanglaimingxiActivity.class};
        int[] category = {0, 1, 3, 2, 2, 2, 2, 2};
        int[] clickpage = {0, 2, 2, 2, 2, 1, 1, 1};
        F.category = 0;
        F.clickpage = 0;
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(category[i], F.category);
            assertEquals(clickpage[i], F.clickpage);
        }
    }

    @Test
    public void expiringPasswordReminderIsRed() {
        F.Checkmessage = "密码将于3天后到期，请及时修改";
        // Colour "1" must turn the same span opaque red.
        F.colour = "1";
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(0xFFFF0000, remindColour());
    }

    @Test
    public void feedbackReachesServer() {
        TestSupport.session();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Sending with an empty field must only raise the bd_warning21 toast.
        home.findViewById(R.id.bt_fasong).performClick();
        assertEquals(home.getString(R.string.bd_warning21), ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_yijian)).setText(new String(new char[50]).replace('\0', '慢'));
        // The fifty characters just set are cut to the field's 45-character limit, which the
        // counter shows as 45/45; six characters then read 6/45.
        assertEquals("45/45", text(R.id.id_editor_detail_font_count));
        ((EditText) home.findViewById(R.id.et_yijian)).setText("发货再快一点");
        assertEquals("6/45", text(R.id.id_editor_detail_font_count));
        home.findViewById(R.id.bt_fasong).performClick();
        // The success toast follows the server reply, so it is awaited. The newest outbox entry is
        // then the mail this send produced.
        TestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String mail = BackendServer.outbox().get(BackendServer.outbox().size() - 1);
        // Only the prefix with the phone and the ending with the text are fixed; whatever sits
        // between "(Android " and "):" is not checked.
        assertTrue(mail, mail.startsWith("MAIL 业务部: 意见反馈 13800000000 (Android ") && mail.endsWith("): 发货再快一点"));
    }

    @Test
    public void signedOutElsewhereOrPasswordExpired() {
        TestSupport.session();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh login for the same phone, made outside the app, is answered on the next send by
        // the logged-elsewhere dialog, whose positive button leads to loginPageActivity.
        TestSupport.post("http://app.server.example:11000/mLogin?mobile=" + TestSupport.PHONE + "&password=" + TestSupport.PASSWORD);
        ((EditText) home.findViewById(R.id.et_yijian)).setText("你好");
        home.findViewById(R.id.bt_fasong).performClick();
        AlertDialog dialog = dialog("异地登录提醒");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Switching F to the 13800000001 account and its new token makes the next send end in the
        // password-expired dialog, which also leads to loginPageActivity.
        F.phone = "13800000001";
        F.token = JsonParser.parseString(TestSupport.post("http://app.server.example:11000/mLogin?mobile=13800000001&password="
                + TestSupport.PASSWORD)).getAsJsonObject().getAsJsonObject("userinfo").get("token").getAsString();
        home.findViewById(R.id.bt_fasong).performClick();
        dialog = dialog("密码过期提醒");
        assertEquals("密码已到期，请修改密码", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private AlertDialog dialog(String title) {
        // Waits until the latest dialog exists and has this title. String.valueOf turns a missing
        // title into "null" instead of throwing.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int remindColour() {
        Spanned s = (Spanned) ((TextView) home.findViewById(R.id.push_remind)).getText();
        // Reads the first ForegroundColorSpan over the whole text; if the reminder carries none,
        // the array index throws.
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
