/*
 * Drives the payments-by-customer list, the ledger mail screen and the statement mail screen under
 * Robolectric, against the backend and logged-in session that setUp prepares. Each test opens a
 * screen from a home tile or builds it directly, fills its customer chooser and date pickers
 * through choose, pick and send, then checks the reply toast and the one mail in BackendServer's
 * outbox. The helpers read the latest dialog Robolectric recorded and run the shared main looper,
 * so each must run right after the click that shows its dialog. The last two tests check the input
 * rules and the two forced-logout dialogs, and that neither mails anything.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.ShipmentsTest.confirmDialog;
import static com.example.achc.achcywapptest.ShipmentsTest.expiredSession;
import static com.example.achc.achcywapptest.ShipmentsTest.find;
import static com.example.achc.achcywapptest.ShipmentsTest.open;
import static com.example.achc.achcywapptest.ShipmentsTest.right;
import static com.example.achc.achcywapptest.ShipmentsTest.tap;
import static com.example.achc.achcywapptest.TestSupport.text;
import static com.example.achc.achcywapptest.ShipmentsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.achc.achcywapptest.Activity.CustomJcDetailListActivity;
import com.example.achc.achcywapptest.Activity.CustomJcListActivity;
import com.example.achc.achcywapptest.Activity.DuizhangdanActivity;
import com.example.achc.achcywapptest.Activity.FlashActivity;
import com.example.achc.achcywapptest.Activity.WanglaimingxiActivity;
import com.example.achc.achcywapptest.utils.F;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Payments by customer, the ledger and the account statement sent by mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Zero-padded year/month/day joined by slashes, the form the payments list and the mails
     * print; the 5th of March prints as YYYY/03/05.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /**
     * Read once when the class loads; every expected date below is an offset from it, so the
     * checks do not depend on which day the tests run.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Runs before each test so every test starts from the backend and session that TestSupport
     * prepares; mail() counts on the outbox holding only that test's mail.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
    }

    @Test
    public void paymentsOfOneCustomerByDate() {
        // Opens the payments list from its home tile.
        CustomJcListActivity customers = open(tile(R.id.tv_cxjcl), CustomJcListActivity.class);
        ListView list = customers.findViewById(R.id.tv_listview);
        // The customer rows arrive by request, so the test polls until the customer's name is in
        // the list.
        TestSupport.waitFor(() -> find(list, "东方建材") != null);
        // find returns the name's text view; its parent is the row view that getPositionForView
        // and performItemClick need.
        View row = (View) find(list, "东方建材").getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The item click only records an intent; open builds the detail screen from that intent.
        CustomJcDetailListActivity payments = open(shadowOf(customers).getNextStartedActivity(), CustomJcDetailListActivity.class);
        assertEquals("东方建材", text(payments, R.id.tv_jccustomname));
        // The totals are shown with grouping commas and one decimal.
        assertEquals("226,038.0", text(payments, R.id.tv_kkd));
        assertEquals("23,100.0", text(payments, R.id.tv_ykwt));
        ExpandableListView lv = payments.findViewById(R.id.lv);
        String day = TODAY.minusDays(2).format(DAY);
        // right() reads the amount on a day's group row; this day's 50,000.0 is the sum of its two
        // children checked below, 30,000 + 20,000.
        assertEquals("50,000.0 元", right(lv, day));
        assertEquals("40,000.0 元", right(lv, TODAY.minusDays(12).format(DAY)));
        // Tapping the day's group expands it, so its payment-type child rows exist before right()
        // looks for them.
        tap(lv, day);
        assertEquals("30,000.0", right(lv, "银行转账"));
        assertEquals("20,000.0", right(lv, "承兑汇票"));
    }

    /** Picks the customers in the chooser once they have arrived, and confirms. */
    private static void choose(Activity screen, int... picks) {
        // The chooser's list is filled by a request; until it holds all three customers the
        // half-filled dialog is dismissed and the button clicked again on the next poll, so the
        // picks never land on a short list.
        TestSupport.waitFor(() -> {
            screen.findViewById(R.id.btn_xz1).performClick();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            if (chooser.getListView() != null && chooser.getListView().getCount() == 3) {
                return true;
            }
            chooser.dismiss();
            return false;
        });
        // Fetched again outside the lambda; the latest dialog is the one that passed the
        // three-item check.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        for (int i : picks) {
            // Each index ticks one customer; picks 0 and 2 give the first and third customer
            // numbers, joined by a comma in the field.
            shadowOf(chooser).clickOnItem(i);
        }
        // Confirming and then idling the main looper lets the screen's listener write the chosen
        // numbers before the caller reads the field.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the date picker behind the given button and sets the date on it.
     */
    private static void pick(Activity screen, int button, LocalDate date) {
        screen.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so March (3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps send a second after the last tap (the button ignores quicker taps). */
    private static void send(Activity screen) {
        // Moving the looper clock a second forward lets two send() calls in a row both get through
        // the button's guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.bt_fasong).performClick();
    }

    /**
     * Waits for the given reply toast, then requires exactly one mail in the outbox and returns
     * it; a second mail fails the size check.
     */
    private static String mail(String reply) {
        TestSupport.waitFor(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        List<String> outbox = BackendServer.outbox();
        assertEquals(1, outbox.size());
        return outbox.get(0);
    }

    @Test
    public void ledgerByMail() {
        WanglaimingxiActivity ledger = open(tile(R.id.tv_wlmx), WanglaimingxiActivity.class);
        // The mail field is filled from the session's address.
        assertEquals("zhangsan@example.com", text(ledger, R.id.et_mail));
        choose(ledger, 0, 2);
        assertEquals("0000012345,0000034567", text(ledger, R.id.et_customN));
        //a tick in the chooser that is closed without confirming changes nothing
        ledger.findViewById(R.id.btn_xz1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Ten days back to yesterday, inside the 30-day limit the screen enforces.
        pick(ledger, R.id.btnstartdate, TODAY.minusDays(10));
        pick(ledger, R.id.btnenddate, TODAY.minusDays(1));
        send(ledger);
        // A second tap at once falls inside the one-second guard; mail() then proves only one mail
        // went out.
        ledger.findViewById(R.id.bt_fasong).performClick();
        String mail = mail("已发送9条往来明细至邮箱 zhangsan@example.com");
        // The progress dialog must be closed once the reply has come.
        assertEquals(0, TestSupport.progressShowing());
        // The mail opens with the recipient, the ledger title and the start date of the chosen
        // range.
        assertTrue(mail, mail.startsWith("MAIL zhangsan@example.com: 往来明细 " + TODAY.minusDays(10).format(DAY)));
        assertTrue(mail, mail.contains("\n" + TODAY.minusDays(8).format(DAY) + " 发货 P.C32.5水泥 鲁A12345 30吨 -10800.00"));
        assertTrue(mail, mail.contains("\n" + TODAY.minusDays(2).format(DAY) + " 发货 熟料 鲁C11111 25吨 -7500.00"));
        assertTrue(mail, mail.contains("\n" + TODAY.minusDays(10).format(DAY) + " 回款 现金 +20000.00"));
        assertTrue(mail, !mail.contains("北方"));
    }

    @Test
    public void statementByMail() {
        // The app is started again the day after the login: the saved address comes back with the saved login.
        RuntimeEnvironment.getApplication().getSharedPreferences("AccountInfo", 0).edit().putString("isLogin", "true")
                .putString("token", F.token).putString("email", F.email)
                .putString("initdate", TODAY.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)).commit();
        // Clearing the address in memory leaves the saved preferences as its only source, so the
        // prefilled field below shows that FlashActivity restored it.
        F.email = "";
        Robolectric.buildActivity(FlashActivity.class).setup();
        DuizhangdanActivity statement = open(tile(R.id.tv_dzd), DuizhangdanActivity.class);
        assertEquals("zhangsan@example.com", text(statement, R.id.et_mail));
        // Only the third customer is chosen, so the statement covers that one customer.
        choose(statement, 2);
        pick(statement, R.id.btnstartdate, TODAY.minusDays(20));
        pick(statement, R.id.btnenddate, TODAY.minusDays(1));
        send(statement);
        String mail = mail("对账单已发送至邮箱 zhangsan@example.com");
        assertTrue(mail, mail.contains("客户 0000034567 西城物流有限公司\n期初余额 2200.00\n"));
        // The running balance after a 20,000 cash payment: opening 2200.00 + 20000.00 = 22200.00.
        assertTrue(mail, mail.contains(" 回款 现金 +20000.00 余额 22200.00\n"));
        // The statement ends with the closing balance and no trailing newline.
        assertTrue(mail, mail.endsWith("\n期末余额 14700.00"));
    }

    @Test
    public void screenChecksBeforeSending() {
        // Both mail screens keep the same order of checks: customer, start date, end date, start
        // not after end, span of at most 30 days.
        for (Class<? extends Activity> type : Arrays.asList(WanglaimingxiActivity.class, DuizhangdanActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            send(screen);
            assertEquals("请选择客户编号", ShadowToast.getTextOfLatestToast());
            choose(screen, 1);
            send(screen);
            assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
            pick(screen, R.id.btnstartdate, TODAY.minusDays(5));
            send(screen);
            assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
            // An end six days back lies before the start five days back, which trips the order
            // check.
            pick(screen, R.id.btnenddate, TODAY.minusDays(6));
            send(screen);
            assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
            // A start 37 days back and an end 6 days back give a 31-day span, one over the limit.
            pick(screen, R.id.btnstartdate, TODAY.minusDays(37));
            send(screen);
            assertEquals("查询时间跨度不能超过30天", ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected sends may reach the backend.
        assertEquals(0, BackendServer.outbox().size());
    }

    @Test
    public void sessionEnds() {
        for (Class<? extends Activity> type : Arrays.asList(WanglaimingxiActivity.class, DuizhangdanActivity.class)) {
            TestSupport.session();
            Activity screen = Robolectric.buildActivity(type).setup().get();
            choose(screen, 0);
            pick(screen, R.id.btnstartdate, TODAY.minusDays(3));
            pick(screen, R.id.btnenddate, TODAY);
            // A second session is started and the first one's token put back into F, so the send
            // carries a token the backend no longer takes, and the remote-login dialog follows.
            String token = F.token;
            TestSupport.session();
            F.token = token;
            send(screen);
            confirmDialog(screen, "异地登录提醒", "账号在其他设备登录，请重新登录！");
            // After expiredSession the same send gets the password-expired dialog instead.
            expiredSession();
            send(screen);
            confirmDialog(screen, "密码过期提醒", "密码已到期，请修改密码");
        }
        F.clickpage = 1;
        // The payments list shows the password-expired dialog when it loads.
        confirmDialog(Robolectric.buildActivity(CustomJcListActivity.class).setup().get(), "密码过期提醒", "密码已到期，请修改密码");
        // A token the backend does not know makes the payment detail screen show the remote-login
        // dialog.
        F.token = "stale";
        confirmDialog(Robolectric.buildActivity(CustomJcDetailListActivity.class).setup().get(), "异地登录提醒", "账号在其他设备登录，请重新登录！");
        // No session error may send mail.
        assertEquals(0, BackendServer.outbox().size());
    }
}
