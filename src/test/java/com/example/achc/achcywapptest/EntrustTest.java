/*
 * Creates, sends, cancels, deletes and searches entrusts by clicking through the app's activities
 * under Robolectric, then checks the results by calling the backend API directly with the
 * session's phone and token. Static helpers wrap that API (api, entrust, openTons), the hand-off
 * from one activity to the next (start, next), list rows that sit behind an extra row at position
 * 0 (rows, row, shown, tap) and dialogs (dialog, ok, waitDialog, choose). setUp resets the
 * backend, the session and the F globals the screens read, then builds the home screen most tests
 * start from. Loads are asynchronous, so views are read only after TestSupport.waitFor, and
 * repeated submits first pass the one-second guard with later().
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.TestSupport.set;
import static com.example.achc.achcywapptest.TestSupport.text;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.achc.achcywapptest.Activity.BDDeliveryActivity;
import com.example.achc.achcywapptest.Activity.CreateOrderListActivity;
import com.example.achc.achcywapptest.Activity.CustomJcListActivity;
import com.example.achc.achcywapptest.Activity.CustomListActivity;
import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.OrderDescActivity;
import com.example.achc.achcywapptest.Activity.SelectEntrustActivity;
import com.example.achc.achcywapptest.Activity.SendOrderDescActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.utils.F;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Entrusts created, sent, cancelled or deleted, and searched through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class EntrustTest {
    /**
     * The home screen built in setUp; its tiles start the create, send, cancel and query flows.
     */
    private HomeActivity home;
    /** Toasts shown before the entrust page opened; each of its loads shows one more. */
    private int toastsBefore;

    /**
     * F.flag and F.bdexpectedplace are static and changed by the screens (queryEntrusts sees flag
     * become "*", newDeliveryPlaceAndCopies waits for bdexpectedplace to reach 2), so both are
     * reset before each test to keep one test from leaking into the next.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
        F.flag = "";
        F.bdexpectedplace = 0;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Adds the session's mobile and token to the path, joined by '&' when the path already has a
     * query and by '?' otherwise: "queryfrmno?frmNo=X" gains "&mobile=…&token=…", while
     * "Queryarriveplace" gains "?mobile=…". The reply must parse as a JSON object, or parsing
     * throws.
     */
    static JsonObject api(String path) {
        return JsonParser.parseString(TestSupport.post("http://app.server.example:11000/" + path
                + (path.contains("?") ? "&" : "?") + "mobile=" + TestSupport.PHONE + "&token=" + F.token)).getAsJsonObject();
    }

    /**
     * A code of 1 means the entrust was found, and the field is read from the first entry of
     * entrustdec; any other code gives null, which lets a deleted entrust be asserted as null.
     */
    static String entrust(String frmNo, String key) {
        JsonObject r = api("queryfrmno?frmNo=" + frmNo);
        return r.get("code").getAsInt() == 1 ? r.getAsJsonArray("entrustdec").get(0).getAsJsonObject().get(key).getAsString() : null;
    }

    /**
     * The open tons (fkimg1) of the row-th order of a customer, as the backend prints it; order 0
     * reads "300.000" before a 20-ton entrust and "280.000" after.
     */
    static String openTons(String khdh, int row) {
        return api("sap/ZWTSD_GET_KUNNR_ORDERS?khdh=" + khdh).getAsJsonArray("orders").get(row).getAsJsonObject()
                .get("fkimg1").getAsString();
    }

    /**
     * Takes the intent the source activity started last, checks it targets cls, and builds that
     * activity from it so its extras arrive. getNextStartedActivity hands each intent out once,
     * and if nothing was started the null intent makes getComponent throw.
     */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(from, cls).get();
    }

    /**
     * The adapter counts two rows beyond the entrusts or customers, so an empty list gives 0.
     */
    static int rows(ListView lv) {
        return lv.getAdapter().getCount() - 2;
    }

    static View row(ListView lv, int i) {
        // Data row i sits at adapter position i + 1. The adapter builds a fresh view rather than
        // returning the one on screen; shown() returns the laid-out child.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    /** The row as the list has laid it out (recycled views included). */
    static View shown(ListView lv, int i) {
        // Idling 50 ms lets the list lay out after a data change; the adapter position i + 1 minus
        // the first visible position gives the child index, so with the list at its top, row 0 is
        // child 1. A row scrolled out of view gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
    }

    static void tap(ListView lv, int i) {
        // Clicks at adapter position i + 1 so the click lines up with row().
        lv.performItemClick(row(lv, i), i + 1, 0);
    }

    static AlertDialog dialog() {
        // Returns the dialog shown last in the test, even one already closed, so with no new
        // dialog it returns the same instance again; cancelSentAndDeleteUnsent relies on this with
        // assertSame.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(BUTTON_POSITIVE).performClick();
        // Idling after the click runs the work the button's handler posts, such as starting the
        // request or finishing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitDialog(String title) {
        // Polls until the latest dialog has this title; String.valueOf turns a missing title into
        // "null" rather than throwing.
        TestSupport.waitFor(() -> title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
    }

    /** Lets the one-second double-click guard of the submit buttons pass. */
    static void later() {
        // 1100 ms keeps Robolectric's clock just past the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Opens a choice dialog of the form once its list has arrived and picks an item. */
    static void choose(Activity a, int button, int item) {
        // Each poll clicks the button, which opens a new dialog; an empty one is dismissed so the
        // next poll's dialog becomes the latest.
        TestSupport.waitFor(() -> {
            a.findViewById(button).performClick();
            if (dialog().getListView() != null && dialog().getListView().getCount() > 0) return true;
            dialog().dismiss();
            return false;
        });
        AlertDialog d = dialog();
        // Ticks one item and confirms through ok(), which idles the looper so the form can fill
        // the fields that depend on the pick.
        shadowOf(d).clickOnItem(item);
        ok(d);
    }

    /**
     * Opens the customer list from the given tile, waits for its three customers, taps the first
     * and returns the controller of the entrust page it starts, so tests can pause and resume it
     * to reload.
     */
    private ActivityController<SelectEntrustActivity> entrustsOfFirstCustomer(int tile) {
        home.findViewById(tile).performClick();
        CustomJcListActivity customers = next(home, CustomJcListActivity.class);
        ListView lv = customers.findViewById(R.id.tv_listview);
        TestSupport.waitFor(() -> rows(lv) == 3);
        tap(lv, 0);
        // Counted before the entrust page is built, so the toasts of its loads can be told apart
        // from earlier ones.
        toastsBefore = ShadowToast.shownToastCount();
        return start(customers, SelectEntrustActivity.class);
    }

    @Test
    public void createEntrust() {
        home.findViewById(R.id.tv_createentrust).performClick();
        CustomListActivity customers = next(home, CustomListActivity.class);
        ListView cl = customers.findViewById(R.id.tv_listview);
        // The customer list loads by request; three rows means the full reply has arrived.
        TestSupport.waitFor(() -> rows(cl) == 3);
        assertEquals("东方建材   0000012345", text(row(cl, 0), R.id.tv_custom));
        tap(cl, 0);
        CreateOrderListActivity orders = next(customers, CreateOrderListActivity.class);
        ListView ol = orders.findViewById(R.id.tv_orderlist);
        TestSupport.waitFor(() -> rows(ol) == 2);
        // The first order still has 300.0 tons open before any entrust is made.
        assertEquals("可开：   300.0 吨 ", text(row(ol, 0), R.id.tv_zydd));
        tap(ol, 0);
        // Tapping the order shows a confirming dialog; accepting it starts the entrust form.
        ok(dialog());
        OrderDescActivity form = next(orders, OrderDescActivity.class);
        // The form fills the order number from a request, so reading fields earlier would see
        // blanks.
        TestSupport.waitFor(() -> text(form, R.id.ddbh).equals("0010000123"));
        assertEquals("东方建材有限公司", text(form, R.id.khmc));
        choose(form, R.id.btn_xz, 0);
        // Picking the first fleet fills the plates field from a second request, so the test waits
        // for it before the next pick.
        TestSupport.waitFor(() -> text(form, R.id.ktch).equals("车队A(鲁A12345,鲁A54321)"));
        choose(form, R.id.btn_xz1, 1);
        choose(form, R.id.btn_xz3, 1);
        set(form, R.id.ytsl, "20");
        form.findViewById(R.id.klwtd).performClick();
        waitDialog("创建成功");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托单创建成功：WT"));

        // The newest unsent entrust (state 10) of the customer is taken to be the one just
        // created.
        String frmNo = api("queryother?state=10&khNo=0000012345").getAsJsonArray("entrustdec").get(0).getAsJsonObject()
                .get("frmno").getAsString();
        JsonObject made = api("queryfrmno?frmNo=" + frmNo).getAsJsonArray("entrustdec").get(0).getAsJsonObject();
        // Each pair is compared as "key=value" against the same key with the stored value, so a
        // failed check names the field that differs.
        for (String kv : new String[]{"state=10", "fwtzl=1A", "ytnum=20", "cno=车队A(鲁A12345,鲁A54321)", "thname=王五",
                "thtel=13900000003", "yddd=青岛港"}) {
            assertEquals(kv, kv.split("=")[0] + "=" + made.get(kv.split("=")[0]).getAsString());
        }
        // Reserving 20 tons leaves 300 - 20 = 280.000 open on the order.
        assertEquals("280.000", openTons("0000012345", 0));
    }

    @Test
    public void customerListLeavesRefreshAfterItsTwentiethPull() {
        home.findViewById(R.id.tv_createentrust).performClick();
        CustomListActivity customers = next(home, CustomListActivity.class);
        ListView cl = customers.findViewById(R.id.tv_listview);
        TestSupport.waitFor(() -> rows(cl) == 3);
        // Twenty pull-to-refresh gestures, each followed by two seconds of idling so that refresh
        // finishes before the next pull.
        for (int i = 0; i < 20; i++) {
            TestSupport.pull(cl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        //the header, as the list holds it
        assertNull(ShipmentsTest.find(cl.getAdapter().getView(0, null, cl), "正在刷新..."));
    }

    /** The entrust form for one of 东方建材's orders, as the order list opens it. */
    private static OrderDescActivity form(String vbeln, String ddNum, String fwtZl) {
        // The form reads customer, order number, open tons and entrust type from these F globals,
        // so they are set before it is built.
        F.khname = "东方建材";
        F.vbeln = vbeln;
        F.ddNum = ddNum;
        F.fwtZl = fwtZl;
        return Robolectric.buildActivity(OrderDescActivity.class).setup().get();
    }

    @Test
    public void submitWithoutTheOrderSendsNothing() {
        // An order number the backend has no order for; the form shows the not-found toast while
        // loading.
        OrderDescActivity form = form("0019999999", "150.000", "1C");
        TestSupport.waitFor(() -> ShadowToast.showedToast("订单不存在"));
        set(form, R.id.thry, "13900000002");
        set(form, R.id.copysl, "1");
        // later() makes sure the submit click is not swallowed by the guard.
        later();
        form.findViewById(R.id.klwtd).performClick();
        assertEquals(form.getString(R.string.odesc_warning6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDeliveryPlaceAndCopies() {
        // Removes two saved delivery places; with them gone, the place added below must come first
        // in the backend's list.
        api("Deletearriveplace?id=31");
        api("Deletearriveplace?id=32");
        OrderDescActivity form = form("0010000124", "150.000", "1C");
        // Waits until F.bdexpectedplace reaches 2 and the order number is filled before pressing
        // the place button.
        TestSupport.waitFor(() -> F.bdexpectedplace == 2 && text(form, R.id.ddbh).length() > 0);
        form.findViewById(R.id.btn_xz3).performClick();
        BDDeliveryActivity add = next(form, BDDeliveryActivity.class);
        // Opening the add-place screen finishes the form; after saving, a new form is started in
        // its place.
        assertTrue(form.isFinishing());
        set(add, R.id.et_place, "烟台港");
        add.findViewById(R.id.bd_expectedplace).performClick();
        // Saving goes through a request, so the test waits until the add screen has started the
        // next activity.
        TestSupport.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        OrderDescActivity again = next(add, OrderDescActivity.class);
        assertEquals("烟台港", text(again, R.id.yddd));
        assertEquals("烟台港", api("Queryarriveplace").getAsJsonArray("expectedaplace").get(0).getAsJsonObject()
                .get("expectedplace").getAsString());

        Spinner copies = again.findViewById(R.id.copy_spinner);
        copies.setSelection(1);
        // Spinner index 1 sets the copies field to "2".
        TestSupport.waitFor(() -> text(again, R.id.copysl).equals("2"));
        choose(again, R.id.btn_xz1, 0);
        // Picking the first pickup person fills that person's phone field.
        assertEquals("13900000002", text(again, R.id.thry));
        again.findViewById(R.id.klwtd).performClick();
        waitDialog("创建成功");
        // After the submit the backend lists four entrusts in state 20 for this customer.
        assertEquals(4, api("queryother?state=20&khNo=0000012345").getAsJsonArray("entrustdec").size());
        JsonObject made = api("queryother?state=10&khNo=0000012345").getAsJsonArray("entrustdec").get(0).getAsJsonObject();
        assertEquals("1C", made.get("fwtzl").getAsString());
        assertEquals("烟台港", entrust(made.get("frmno").getAsString(), "yddd"));
        // The second order's open tons read 150.000 after this 1C submit, the same as the tons
        // given to the form.
        assertEquals("150.000", openTons("0000012345", 1));
    }

    @Test
    public void formChecks() {
        OrderDescActivity form = form("0010000123", "300.000", "1A");
        TestSupport.waitFor(() -> text(form, R.id.ddbh).length() > 0);
        // The tons hint shows the open tons passed in through F.ddNum.
        assertEquals("最多可输入：300.000", ((TextView) form.findViewById(R.id.ytsl)).getHint().toString());
        form.findViewById(R.id.klwtd).performClick();
        // An empty form is rejected before any request.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        set(form, R.id.ytsl, "0.12345");
        // Input is cut to three decimals: "0.12345" becomes "0.123".
        assertEquals("0.123", text(form, R.id.ytsl));
        set(form, R.id.ytsl, "05");
        // A leading zero stops further digits: "05" is left as "0".
        assertEquals("0", text(form, R.id.ytsl));
        choose(form, R.id.btn_xz, 1);
        TestSupport.waitFor(() -> text(form, R.id.ktch).equals("车队B(鲁B67890)"));
        choose(form, R.id.btn_xz3, 0);
        set(form, R.id.thry, "1390000000");
        set(form, R.id.ytsl, "300.5");
        later();
        form.findViewById(R.id.klwtd).performClick();
        assertEquals("预提数量不能超过可开数量", ShadowToast.getTextOfLatestToast());
        set(form, R.id.ytsl, "300");
        later();
        form.findViewById(R.id.klwtd).performClick();
        // With tons at 300 the next rule to fail is the 11-digit phone length.
        assertEquals("提货人手机号应为11位", ShadowToast.getTextOfLatestToast());
        // No rejected submit reserved any tons.
        assertEquals("300.000", openTons("0000012345", 0));

        F.fwtZl = "1C";
        OrderDescActivity copies = Robolectric.buildActivity(OrderDescActivity.class).setup().get();
        // For type 1C the tons row is hidden, so the first missing field reported is the pickup
        // person.
        assertEquals(View.GONE, copies.findViewById(R.id.lw_ytsl).getVisibility());
        copies.findViewById(R.id.klwtd).performClick();
        assertEquals("请选择提货人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendEntrusts() {
        // Creates one more unsent entrust through the API so the page lists three.
        api("notes/notescreate?ddNo=0010000124&fwtZl=1C&number=1");
        ActivityController<SelectEntrustActivity> page = entrustsOfFirstCustomer(R.id.tv_sendentrust);
        SelectEntrustActivity list = page.get();
        ListView lv = list.findViewById(R.id.tv_selview);
        TestSupport.waitFor(() -> rows(lv) == 3);
        assertEquals("发送委托单", text(list, R.id.toolbarTitle));
        // The send page hides the row checkboxes.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.chb_select_way_point).getVisibility());
        // Rows 2 and 0 are the unsent ones; each is opened, sent and checked in turn.
        for (int i : new int[]{2, 0}) {
            assertEquals("未发送", text(row(lv, i), R.id.etl_issend));
            row(lv, i).findViewById(R.id.ll_selectview).performClick();
            SendOrderDescActivity detail = next(list, SendOrderDescActivity.class);
            TestSupport.waitFor(() -> text(detail, R.id.toolbarTitle).endsWith("(未发送)"));
            assertEquals(View.GONE, detail.findViewById(R.id.rl_cancle).getVisibility());
            detail.findViewById(R.id.bt_send).performClick();
            // The detail screen finishes once the send reply arrives.
            TestSupport.waitFor(detail::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("发送成功"));
            // Pausing and resuming reloads the list, so the row's status can change to sent.
            page.pause().resume();
            TestSupport.waitFor(() -> text(row(lv, i), R.id.etl_issend).equals("已发送"));
        }
        // Sending moves the entrust to state 20, and its history records state 20 with flag 0.
        assertEquals("20", entrust("WTS0000001", "state"));
        JsonObject msg = api("Queryedithistoryfrmno?frmno=WTS0000001").getAsJsonArray("edithistory").get(0).getAsJsonObject();
        assertEquals("20 0", msg.get("state").getAsString() + " " + msg.get("flag").getAsString());
        // No unsent entrust of the customer remains.
        assertEquals(0, api("queryother?state=10&khNo=0000012345").getAsJsonArray("entrustdec").size());
    }

    @Test
    public void sendPageStaysTheSendPageAfterOpeningASentEntrust() {
        api("notes/notescreate?ddNo=0010000124&fwtZl=1C&number=1");
        ActivityController<SelectEntrustActivity> page = entrustsOfFirstCustomer(R.id.tv_sendentrust);
        SelectEntrustActivity list = page.get();
        ListView lv = list.findViewById(R.id.tv_selview);
        TestSupport.waitFor(() -> rows(lv) == 3);
        // Row 1 is an entrust already sent before the test, so its detail opens in the sent state.
        assertEquals("已发送", text(row(lv, 1), R.id.etl_issend));
        row(lv, 1).findViewById(R.id.ll_selectview).performClick();
        SendOrderDescActivity detail = next(list, SendOrderDescActivity.class);
        TestSupport.waitFor(() -> text(detail, R.id.toolbarTitle).endsWith("(已发送)"));
        page.pause().resume();
        //back on the customers, the next customer's page is a send page again
        assertEquals("发送委托单", text(Robolectric.buildActivity(SelectEntrustActivity.class).setup().get(), R.id.toolbarTitle));
    }

    @Test
    public void cancelSentAndDeleteUnsent() {
        // Adds an unsent entrust so the cancel page starts with three rows.
        api("notes/notescreate?ddNo=0010000124&fwtZl=1C&number=1");
        SelectEntrustActivity list = entrustsOfFirstCustomer(R.id.tv_cancelentrust).get();
        ListView lv = list.findViewById(R.id.tv_selview);
        TestSupport.waitFor(() -> rows(lv) == 3);
        assertEquals("注销委托单", text(list, R.id.toolbarTitle));
        // An unsent row has no cancel link; a long press asks to delete it instead.
        assertEquals(View.GONE, shown(lv, 0).findViewById(R.id.etl_fszx).getVisibility());
        shown(lv, 0).findViewById(R.id.ll_selectview).performLongClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("确定要删除此单吗？\n委托单号：WT"));
        ok(dialog());
        TestSupport.waitFor(() -> rows(lv) == 2);

        // A long press on a sent row shows no dialog, so the latest dialog is still the earlier
        // one.
        AlertDialog before = dialog();
        shown(lv, 0).findViewById(R.id.ll_selectview).performLongClick();
        assertSame(before, dialog());
        // The sent row shows the cancel link, with its label set as a hint.
        View sent = shown(lv, 0).findViewById(R.id.etl_fszx);
        assertEquals(View.VISIBLE, sent.getVisibility());
        assertEquals("注销", ((TextView) sent).getHint().toString());
        sent.performClick();
        assertEquals("确定要注销此单吗？\n委托单号：WTS0000002", shadowOf(dialog()).getMessage().toString());
        ok(dialog());
        TestSupport.waitFor(() -> rows(lv) == 1);
        // Cancelling moves the entrust to state 30 and takes it off the page.
        assertEquals("30", entrust("WTS0000002", "state"));
        assertEquals("325.000", openTons("0000012345", 0));

        shown(lv, 0).findViewById(R.id.ll_selectview).performLongClick();
        assertEquals("确定要删除此单吗？\n委托单号：WTS0000001", shadowOf(dialog()).getMessage().toString());
        ok(dialog());
        TestSupport.waitFor(() -> rows(lv) == 0);
        assertNull(entrust("WTS0000001", "state"));
        // Deleting WTS0000001 returns 30 tons to the order: 325.000 becomes 355.000, and the
        // deleted entrust is no longer found.
        assertEquals("355.000", openTons("0000012345", 0));
        // The cancel is recorded in the edit history with state 30.
        assertEquals("30", api("Queryedithistoryfrmno?frmno=WTS0000002").getAsJsonArray("edithistory").get(0)
                .getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void cancelSeveralChecked() {
        // Calls the bill endpoint for WTS0000001 before the page opens; the cancel page then lists
        // two entrusts.
        api("sap/ZSD_CREATE_BILL?frmNo=WTS0000001&flag=1");
        SelectEntrustActivity list = entrustsOfFirstCustomer(R.id.tv_cancelentrust).get();
        ListView lv = list.findViewById(R.id.tv_selview);
        // The page loads in onCreate and again in onResume; a late reply would clear the ticks.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toastsBefore + 2);
        assertEquals(2, rows(lv));
        View zhuxiao = list.findViewById(R.id.toolbarRightFrame);
        zhuxiao.performClick();
        // Cancelling with nothing ticked only shows a toast.
        assertEquals("您还没有选中任何数据！", ShadowToast.getTextOfLatestToast());
        // Ticks are clicked on the laid-out rows, the views whose state the list keeps.
        shown(lv, 0).findViewById(R.id.chb_select_way_point).performClick();
        shown(lv, 1).findViewById(R.id.chb_select_way_point).performClick();
        zhuxiao.performClick();
        // The confirm message lists the ticked numbers in row order, each followed by two spaces.
        assertEquals("确定要注销此单吗？\n委托单号：WTS0000002  WTS0000001  ", shadowOf(dialog()).getMessage().toString());
        ok(dialog());
        // Both cancelled entrusts leave the page and end in state 30.
        TestSupport.waitFor(() -> rows(lv) == 0);
        assertEquals("30", entrust("WTS0000001", "state"));
        assertEquals("30", entrust("WTS0000002", "state"));
    }

    @Test
    public void queryEntrusts() {
        home.findViewById(R.id.tv_queryentrust).performClick();
        SelectEntrustActivity q = next(home, SelectEntrustActivity.class);
        assertEquals("查询委托单", text(q, R.id.toolbarTitle));
        ListView lv = q.findViewById(R.id.tv_selview);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // Each pair holds a date button and a number of days back: the start is yesterday and the
        // end today.
        for (int[] pick : new int[][]{{R.id.btnstartdate, 1}, {R.id.btnenddate, 0}}) {
            q.findViewById(pick[0]).performClick();
            LocalDate d = today.minusDays(pick[1]);
            DatePickerDialog picker = (DatePickerDialog) dialog();
            picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            ok(picker);
        }
        // The start field shows the ISO date with '-' replaced by '/'.
        assertEquals(yesterday.toString().replace('-', '/'), text(q, R.id.et_startdate));
        set(q, R.id.et_khdh, "0000012345");
        q.findViewById(R.id.bt_query).performClick();
        TestSupport.waitFor(() -> rows(lv) == 2);
        assertEquals("*0002 已发送 *0001 未发送", text(row(lv, 0), R.id.etl_frmno) + " " + text(row(lv, 0), R.id.etl_issend)
                + " " + text(row(lv, 1), R.id.etl_frmno) + " " + text(row(lv, 1), R.id.etl_issend));

        set(q, R.id.et_startdate, "");
        set(q, R.id.et_enddate, "");
        set(q, R.id.et_khdh, "");
        set(q, R.id.et_cpmc, "北方");
        // The query button has the same one-second guard as the submit buttons.
        later();
        q.findViewById(R.id.bt_query).performClick();
        TestSupport.waitFor(() -> rows(lv) == 1 && text(row(lv, 0), R.id.etl_frmno).equals("*0004"));
        assertEquals("未提完", text(row(lv, 0), R.id.etl_isth));

        set(q, R.id.et_cpmc, "");
        set(q, R.id.et_searchfrmno, "0003");
        later();
        q.findViewById(R.id.bt_query).performClick();
        TestSupport.waitFor(() -> rows(lv) == 1 && text(row(lv, 0), R.id.etl_frmno).equals("*0003"));
        ((RadioButton) q.findViewById(R.id.yxqflag)).setChecked(true);
        assertEquals("*", F.flag);
        later();
        q.findViewById(R.id.bt_query).performClick();
        TestSupport.waitFor(() -> rows(lv) == 0);
        //opened again, the page shows 全部 and queries all
        SelectEntrustActivity again = Robolectric.buildActivity(SelectEntrustActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.allflag)).isChecked());
        set(again, R.id.et_searchfrmno, "0003");
        later();
        again.findViewById(R.id.bt_query).performClick();
        ListView all = again.findViewById(R.id.tv_selview);
        TestSupport.waitFor(() -> rows(all) == 1);

        ((RadioButton) q.findViewById(R.id.allflag)).setChecked(true);
        set(q, R.id.et_searchfrmno, "0002");
        later();
        q.findViewById(R.id.bt_query).performClick();
        TestSupport.waitFor(() -> rows(lv) == 1);
        tap(lv, 0);
        SendOrderDescActivity detail = next(q, SendOrderDescActivity.class);
        TestSupport.waitFor(() -> text(detail, R.id.khmc).equals("东方建材有限公司"));
        assertTrue(text(detail, R.id.toolbarTitle).endsWith("(已发送)"));
        // Opened from the query page, the detail shows the query controls and hides the send ones.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_query).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_send).getVisibility());
    }

    @Test
    public void sessionEndedOrPasswordExpired() {
        // Category 1 and a customer number make the page load entrusts as soon as it is built, and
        // the unknown token makes that load end in the remote-login dialog.
        F.category = 1;
        F.khdh = "0000012345";
        F.token = "stale";
        SelectEntrustActivity list = Robolectric.buildActivity(SelectEntrustActivity.class).setup().get();
        waitDialog("异地登录提醒");
        ok(dialog());
        // Confirming that dialog starts the login screen.
        assertEquals(loginPageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Logs in a second account through the API; its fresh token leads to the password-expired
        // dialog on the next load.
        JsonObject login = JsonParser.parseString(TestSupport.post(
                "http://app.server.example:11000/mLogin?mobile=13800000001&password=abc123")).getAsJsonObject();
        F.phone = "13800000001";
        F.token = login.getAsJsonObject("userinfo").get("token").getAsString();
        Robolectric.buildActivity(SelectEntrustActivity.class).setup();
        waitDialog("密码过期提醒");
        assertEquals("密码已到期，请修改密码", shadowOf(dialog()).getMessage().toString());
    }
}
