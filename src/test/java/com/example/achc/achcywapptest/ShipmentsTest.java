/*
 * Drives the shipment screens end to end through Robolectric against the seeded back end. It
 * starts from the home tile that opens QueryFhListActivity and follows the intents each tap starts
 * into the per-customer yesterday, truck, month and history screens. Helpers find rows by their
 * exact visible text and read the figure in the same row, so the seeded loads decide every
 * expected number. Each test resets the store and logs in first. The session test instead puts a
 * stale and then an expired-password token into F to check the dialogs that send the user back to
 * the login page.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.achc.achcywapptest.Activity.HistoryFhListActivity;
import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.MonthFhListActivity;
import com.example.achc.achcywapptest.Activity.QueryFhListActivity;
import com.example.achc.achcywapptest.Activity.YesterdayCarFhListActivity;
import com.example.achc.achcywapptest.Activity.YesterdayFhListActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.F;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Shipments from the home tile down to one truck's loads, the month and the history. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentsTest {
    /**
     * Matches the dates the screens print: slashes, with zero-padded month and day.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /**
     * The store is reset before the login, so every test starts with the seeded rows and a fresh
     * token in F.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
    }

    /**
     * Starts the home screen and idles the main looper so its setup work finishes. Then it taps
     * the tile with this id and returns the intent that tap started, or null if none was started.
     */
    static Intent tile(int id) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Fails at once if the intent targets another screen, then builds the screen from that intent
     * so its extras reach onCreate.
     */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string. The
     * first match in child order wins, and null means the text is not shown yet, which the wait
     * loops rely on.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The right-hand figure of the expandable-list row titled so, once it is shown. */
    static String right(View list, String title) {
        // Waits because rows come from Volley replies delivered on the main looper. The figure is
        // read through the title's parent row, so the title and tvright must sit in the same row
        // layout.
        TestSupport.waitFor(() -> find(list, title) != null);
        return ((TextView) ((View) find(list, title).getParent()).findViewById(R.id.tvright)).getText().toString();
    }

    /** Taps the group row titled so, as a user opens it. */
    static void tap(ExpandableListView lv, String title) {
        TestSupport.waitFor(() -> find(lv, title) != null);
        // The list item is the title's parent, and its flat position is what performItemClick
        // needs to expand or collapse the group.
        View row = (View) find(lv, title).getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // Idling lets the list lay out the children it just revealed, so a following right or find
        // can see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private QueryFhListActivity totals() {
        QueryFhListActivity totals = open(tile(R.id.tv_chfhl), QueryFhListActivity.class);
        // Waiting for the first seeded customer row ensures the totals reply has been shown before
        // any test reads figures.
        TestSupport.waitFor(() -> find(totals.findViewById(R.id.tv_listview), "东方建材") != null);
        return totals;
    }

    private static View row(QueryFhListActivity totals, String customer) {
        // Each customer row holds the name and its tappable figures side by side, so the name's
        // parent is the whole row.
        return (View) find(totals.findViewById(R.id.tv_listview), customer).getParent();
    }

    @Test
    public void yesterdayByProductThenOneTruck() {
        QueryFhListActivity totals = totals();
        //seed lines of yesterday: 东方建材 35.5 + 31.2 + 28.0, 北方商砼 38.6
        assertEquals("133.3 吨", text(totals, R.id.tv_yesfh));
        View dongfang = row(totals, "东方建材");
        // The yesterday cell ends in " >" as a link; 94.7 is 35.5 + 31.2 + 28.0, the first
        // customer's three loads.
        assertEquals("94.7 >", ((TextView) dongfang.findViewById(R.id.tv_customyesfh)).getText().toString());
        dongfang.findViewById(R.id.tv_customyesfh).performClick();
        YesterdayFhListActivity yesterday = open(shadowOf(totals).getNextStartedActivity(), YesterdayFhListActivity.class);
        assertEquals("东方建材", text(yesterday, R.id.tv_customname));
        assertEquals("94.7 吨", text(yesterday, R.id.tv_yesterdayfhnum));
        ExpandableListView lv = yesterday.findViewById(R.id.lv);
        // Group rows carry five trailing spaces and child rows carry none. 66.7 is 35.5 + 31.2,
        // the two P.O42.5 loads on two trucks.
        assertEquals("66.7     ", right(lv, "P.O42.5水泥"));
        assertEquals("28.0     ", right(lv, "P.C32.5水泥"));
        tap(lv, "P.O42.5水泥");
        // Truck child rows are titled with the plate plus "  > ", so the lookup string must
        // include that suffix.
        assertEquals("35.5", right(lv, "鲁A12345  > "));
        assertEquals("31.2", right(lv, "鲁A54321  > "));
        ((View) find(lv, "鲁A12345  > ").getParent()).performClick();

        // The truck screen fills its header from a reply, so the plate is waited for before the
        // total is read. 63.5 is this truck's 35.5 + 28.0.
        YesterdayCarFhListActivity truck = open(shadowOf(yesterday).getNextStartedActivity(), YesterdayCarFhListActivity.class);
        TestSupport.waitFor(() -> text(truck, R.id.tv_yesterdayfhdate).equals("鲁A12345"));
        assertEquals("63.5 吨", text(truck, R.id.tv_yesterdayfhnum));
        ExpandableListView loads = truck.findViewById(R.id.lv);
        assertEquals("35.5     ", right(loads, "P.O42.5水泥"));
        assertEquals("28.0     ", right(loads, "P.C32.5水泥"));
        tap(loads, "P.C32.5水泥");
        // Load rows are titled with yesterday's date and the load time, so the expected title
        // follows the test machine's clock through LocalDate.now.
        assertEquals("28.0", right(loads, LocalDate.now().minusDays(1).format(DAY) + " 16:40"));
        //back with the device's key: the next truck still opens
        truck.onBackPressed();
        ((View) find(lv, "鲁A54321  > ").getParent()).performClick();
        // Building the second truck's screen asserts that the yesterday screen still starts
        // YesterdayCarFhListActivity after the first truck screen handled the back key.
        open(shadowOf(yesterday).getNextStartedActivity(), YesterdayCarFhListActivity.class);
    }

    @Test
    public void monthByDay() {
        QueryFhListActivity totals = totals();
        row(totals, "西城物流").findViewById(R.id.tv_custommonthfh).performClick();
        MonthFhListActivity month = open(shadowOf(totals).getNextStartedActivity(), MonthFhListActivity.class);
        assertEquals("西城物流", text(month, R.id.tv_customname));
        LocalDate today = LocalDate.now();
        // The month row is titled with the range from the first of this month to today, both in
        // the slash form.
        String first = today.withDayOfMonth(1).format(DAY) + "-" + today.format(DAY);
        // The customer's one seeded load is two days before today, so it falls in this month only
        // from the third day on. On the second, today minus two is the last day of the previous
        // month, and the total is 0.0.
        boolean shipped = today.getDayOfMonth() > 2;
        assertEquals(shipped ? "25.0 吨" : "0.0 吨", right(month.findViewById(R.id.lv), first));
        if (shipped) {
            // The per-day rows live in tv_listview, a separate view from the month summary list.
            assertEquals("25.0", right(month.findViewById(R.id.tv_listview), today.minusDays(2).format(DAY)));
        }
    }

    @Test
    public void historyByCustomerDateAndProduct() {
        QueryFhListActivity totals = totals();
        totals.findViewById(R.id.tv_historyfh).performClick();
        HistoryFhListActivity history = open(shadowOf(totals).getNextStartedActivity(), HistoryFhListActivity.class);
        ExpandableListView lv = history.findViewById(R.id.lv);
        // A customer group row shows only the unit on its right, with no figure.
        assertEquals("吨", right(lv, "北方商砼"));
        tap(lv, "东方建材");
        String yesterday = LocalDate.now().minusDays(1).format(DAY);
        // Expanding the first customer shows its day rows; yesterday's row sums to 94.7, as on the
        // totals screen.
        assertEquals("94.7", right(lv, yesterday));
        // Each day row sits in its own nested ExpandableListView. The text's parent is the row and
        // the row's parent is that inner list, which is the list that must be tapped to reveal
        // products.
        ExpandableListView day = (ExpandableListView) find(lv, yesterday).getParent().getParent();
        tap(day, yesterday);
        TestSupport.waitFor(() -> find(day, "P.C32.5水泥") != null);
        // Product rows hold their figure as the second child rather than in tvright, so the lookup
        // goes by child index.
        assertEquals("28.0", ((TextView) ((ViewGroup) find(day, "P.C32.5水泥").getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void pullingDownOrTappingMoreReloadsTheTotals() {
        QueryFhListActivity totals = totals();
        ListView list = totals.findViewById(R.id.tv_listview);
        TestSupport.waitFor(() -> find(list, "点击加载更多") != null);
        find(list, "点击加载更多").performClick();
        // The footer label switches as soon as it is tapped, before any reply arrives.
        assertNotNull(find(list, "正在加载..."));
        // Moves the main looper's clock two seconds ahead so work the list posted with a delay can
        // run. The toast counts below are running totals since the test began, including earlier
        // loads.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> ShadowToast.showedToast("刷新成功") && ShadowToast.shownToastCount() == 3);
        assertNotNull(find(list, "点击加载更多"));

        // Sends nine events for y from 10 to 410: one down and then eight moves. This 400-pixel
        // drag is enough for the header to offer release-to-refresh.
        for (int y = 10; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertNotNull(find(list, "松开刷新"));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 410, 0));
        assertNotNull(find(list, "正在刷新..."));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The pull's reload raises the running toast count from 3 to 5.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 5);
    }

    @Test
    public void sessionEndsOnEveryShipmentScreen() {
        // Gives values to the F fields the screens send, so that every screen makes its request
        // and meets the stale token.
        F.querykhdh = "12345";
        F.carnumber = "鲁A12345";
        F.token = "stale";
        for (Class<? extends Activity> screen : Arrays.asList(QueryFhListActivity.class, YesterdayFhListActivity.class,
                YesterdayCarFhListActivity.class, MonthFhListActivity.class, HistoryFhListActivity.class)) {
            // Screens are built without an intent and read only F. Each one must show the
            // signed-in-elsewhere dialog and leave no progress dialog open.
            confirmDialog(Robolectric.buildActivity(screen).setup().get(), "异地登录提醒", "账号在其他设备登录，请重新登录！");
            assertEquals(0, TestSupport.progressShowing());
        }
        // Puts in a real token for the expired-password user, so the next screens get the
        // expired-password reply instead.
        expiredSession();
        for (Class<? extends Activity> screen : Arrays.asList(YesterdayFhListActivity.class,
                YesterdayCarFhListActivity.class, MonthFhListActivity.class, HistoryFhListActivity.class)) {
            confirmDialog(Robolectric.buildActivity(screen).setup().get(), "密码过期提醒", "密码已到期，请修改密码");
            assertEquals(0, TestSupport.progressShowing());
        }
    }

    @Test
    public void leavingWhileLoadingClosesTheProgressDialog() {
        // Only create runs, so the request is still in flight and its progress dialog is showing.
        ActivityController<HistoryFhListActivity> history = Robolectric.buildActivity(HistoryFhListActivity.class).create();
        assertEquals(1, TestSupport.progressShowing());
        // Destroying the screen before the reply must dismiss that dialog.
        history.destroy();
        assertEquals(0, TestSupport.progressShowing());
    }

    /** Logs in the user whose password is 120 days old. */
    static void expiredSession() {
        // This phone differs from the one session logs in with, so F.phone and the token belong to
        // another seeded user.
        F.phone = "13800000001";
        F.token = new Gson().fromJson(TestSupport.post("http://app.server.example:11000/mLogin?mobile=" + F.phone
                + "&password=" + TestSupport.PASSWORD), CreateCountEntity.class).getUserinfo().getToken();
    }

    /** Waits for the dialog, checks it and confirms it: the login page opens. */
    static void confirmDialog(Activity screen, String title, String message) {
        // Waits on the title, not just on any dialog, so a different dialog shown first does not
        // match.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginPageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Clears the latest dialog, because every screen in a loop shows the same title. Without
        // this, the next call would match the dialog just confirmed.
        ShadowAlertDialog.reset();
    }
}
