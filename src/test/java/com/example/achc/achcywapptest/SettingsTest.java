/*
 * Tests the settings tab and the people, delivery-place and customer-name screens against the stub
 * backend, each with the logged-in session from setUp. Flows cross screens one activity at a time:
 * an action starts the next screen, next() follows that intent into a freshly built activity, and
 * list() waits for an XListView's rows before they are read or clicked. Validation tests check the
 * toast for each bad input and that no screen was started. The static helpers keep no fields;
 * shared state lives in F and in the backend.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.TestSupport.set;
import static com.example.achc.achcywapptest.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.example.achc.achcywapptest.Activity.BDDeliveryActivity;
import com.example.achc.achcywapptest.Activity.BDPeopleActivity;
import com.example.achc.achcywapptest.Activity.CarListActivity;
import com.example.achc.achcywapptest.Activity.ChangePassWordActivity;
import com.example.achc.achcywapptest.Activity.CustnameListActivity;
import com.example.achc.achcywapptest.Activity.DeliveryActivity;
import com.example.achc.achcywapptest.Activity.HomeActivity;
import com.example.achc.achcywapptest.Activity.PeopleListActivity;
import com.example.achc.achcywapptest.Activity.UpdateCustnameActivity;
import com.example.achc.achcywapptest.Activity.UpdateDeliveryActivity;
import com.example.achc.achcywapptest.Activity.loginPageActivity;
import com.example.achc.achcywapptest.entity.CreateCountEntity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.view.XListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings tab and the user's own pick-up people, delivery places and customer names, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
    }

    /**
     * Builds through create, start and resume with no intent extras. Tests that need a mode or a
     * prefilled value set F fields before calling it.
     */
    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Waits for the screen to start the next one, checks which, and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Peeks first so waiting does not consume the intent, then takes it, so a later call sees
        // only a screen started after this one. The new activity gets the same intent and so its
        // extras.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return (T) Robolectric.buildActivity(c, i).setup().get();
    }

    static XListView list(Activity a, int id, int rows) {
        // Counts on the wrapped adapter, which leaves out the XListView's header and footer views,
        // and returns the list once the count matches.
        XListView l = a.findViewById(id);
        TestSupport.waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == rows);
        return l;
    }

    /** The text of a field in a list row; rows count from 1 (the header is 0), as the screens' clicks do. */
    static String row(XListView l, int pos, int id) {
        // Builds a fresh row view with nothing to recycle; after two seeded rows grow to three,
        // the new entry is row 3.
        return text(l.getAdapter().getView(pos, null, l), id);
    }

    /** Clicks, past the one-second guard against double clicks. */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    static String toast() {
        // Null when no toast has been shown yet, otherwise the toast text as a String.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    static AlertDialog dialog() {
        // A ProgressDialog is an AlertDialog, so it is skipped to avoid taking a loading spinner
        // for the question. The isShowing check keeps a dismissed earlier dialog from passing.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        // Presses the positive button of the next showing non-progress dialog; the tests use it to
        // accept delete questions.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void longPress(XListView l, int pos) {
        // Calls the long-click listener directly with a null view and id 0, standing in for a long
        // press on row pos.
        l.getOnItemLongClickListener().onItemLongClick(l, null, pos, 0);
    }

    @Test
    public void settingsTabOpensEachEntry() {
        HomeActivity home = open(HomeActivity.class);
        // After the tab switch the toolbar must show toolbartitle_7, and each entry must start its
        // matching screen. getNextStartedActivity removes each intent it returns.
        home.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.toolbartitle_7), text(home, R.id.toolbarTitle));
        int[] ids = {R.id.tv_changepwd, R.id.tv_car, R.id.tv_people, R.id.tv_delivery, R.id.tv_custname};
        Class<?>[] targets = {ChangePassWordActivity.class, CarListActivity.class, PeopleListActivity.class,
                DeliveryActivity.class, CustnameListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(targets[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addPickUpPerson() {
        PeopleListActivity people = open(PeopleListActivity.class);
        // There are two seeded people; saving 赵六 returns to a fresh list of three with the new
        // person last.
        list(people, R.id.tv_peoplelist, 2);
        people.findViewById(R.id.toolbarRightFrame).performClick();
        BDPeopleActivity add = next(people, BDPeopleActivity.class);
        set(add, R.id.people_no, "13900000009");
        set(add, R.id.people_name, "赵六");
        click(add, R.id.bd_people);
        XListView l = list(next(add, PeopleListActivity.class), R.id.tv_peoplelist, 3);
        assertEquals("提货人 : 赵六", row(l, 3, R.id.tv_peoplename));
    }

    @Test
    public void deletePickUpPeopleFromListAndDetail() {
        PeopleListActivity people = open(PeopleListActivity.class);
        // Long-pressing row 2 and confirming leaves one person, 李四. Opening that row shows the
        // detail without the bind button. Deleting from its toolbar leaves an empty list here and
        // an empty userphones array on the server.
        longPress(list(people, R.id.tv_peoplelist, 2), 2);
        confirm();
        XListView l = list(people, R.id.tv_peoplelist, 1);
        l.performItemClick(null, 1, 0);
        BDPeopleActivity detail = next(people, BDPeopleActivity.class);
        assertEquals("李四", text(detail, R.id.people_name));
        assertEquals(View.GONE, detail.findViewById(R.id.bd_people).getVisibility());
        click(detail, R.id.toolbarRightFrame);
        confirm();
        PeopleListActivity after = next(detail, PeopleListActivity.class);
        TestSupport.waitFor(() -> "暂无提货人".equals(text(after, R.id.tv_nodata2)));
        assertTrue(TestSupport.post("http://api.example:11000/QueryPhone?mobile=" + F.phone + "&token=" + F.token)
                .contains("\"userphones\":[]"));
    }

    @Test
    public void pickUpPersonChecks() {
        // Bad input is tried in order: no phone, a ten-digit phone, then no name, and each toast
        // appears at once. The last try, an already bound phone, needs the server, so its toast is
        // awaited; no screen is started.
        F.bdpeople = 1;
        BDPeopleActivity add = open(BDPeopleActivity.class);
        set(add, R.id.people_name, "赵六");
        click(add, R.id.bd_people);
        assertEquals("请输入提货人手机号", toast());
        set(add, R.id.people_no, "1390000000");
        click(add, R.id.bd_people);
        assertEquals("请输入11位手机号", toast());
        set(add, R.id.people_no, "13900000002");
        set(add, R.id.people_name, "");
        click(add, R.id.bd_people);
        assertEquals("请输入提货人姓名", toast());
        set(add, R.id.people_name, "赵六");
        click(add, R.id.bd_people);
        TestSupport.waitFor(() -> "该提货人已绑定".equals(toast()));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addDeliveryPlace() {
        DeliveryActivity places = open(DeliveryActivity.class);
        // The add screen hides et_bonus1, and the saved place is appended as row 3.
        list(places, R.id.tv_deliverylist, 2);
        places.findViewById(R.id.toolbarRightFrame).performClick();
        BDDeliveryActivity add = next(places, BDDeliveryActivity.class);
        assertEquals(View.GONE, add.findViewById(R.id.et_bonus1).getVisibility());
        set(add, R.id.et_place, "潍坊北站");
        click(add, R.id.bd_expectedplace);
        XListView l = list(next(add, DeliveryActivity.class), R.id.tv_deliverylist, 3);
        assertEquals("潍坊北站", row(l, 3, R.id.tv_place));
    }

    @Test
    public void changeDeliveryPlace() {
        DeliveryActivity places = open(DeliveryActivity.class);
        // Row 2 is 青岛港; after editing, the list still has two rows and row 2 carries the new name.
        list(places, R.id.tv_deliverylist, 2).performItemClick(null, 2, 0);
        UpdateDeliveryActivity edit = next(places, UpdateDeliveryActivity.class);
        assertEquals("青岛港", text(edit, R.id.et_place));
        set(edit, R.id.et_place, "青岛港八号码头");
        click(edit, R.id.bd_expectedplace);
        XListView l = list(next(edit, DeliveryActivity.class), R.id.tv_deliverylist, 2);
        assertEquals("青岛港八号码头", row(l, 2, R.id.tv_place));
    }

    @Test
    public void deleteDeliveryPlacesFromListAndEditScreen() {
        DeliveryActivity places = open(DeliveryActivity.class);
        // Long-pressing row 1 removes the first place, so 青岛港 moves up to row 1. Deleting it from
        // the edit screen leaves the empty-list text.
        longPress(list(places, R.id.tv_deliverylist, 2), 1);
        confirm();
        XListView l = list(places, R.id.tv_deliverylist, 1);
        assertEquals("青岛港", row(l, 1, R.id.tv_place));
        l.performItemClick(null, 1, 0);
        UpdateDeliveryActivity edit = next(places, UpdateDeliveryActivity.class);
        click(edit, R.id.toolbarRightFrame);
        confirm();
        DeliveryActivity after = next(edit, DeliveryActivity.class);
        TestSupport.waitFor(() -> "暂无到达地点".equals(text(after, R.id.tv_nodata2)));
    }

    @Test
    public void deliveryPlaceChecks() {
        // The add and edit screens share the same checks: empty input, then nine characters
        // against an eight-character limit. Neither screen starts another, and the server's list
        // still contains 济南东站.
        F.bdexpectedplace = 1;
        F.expectedplace = "";
        F.expectedplaceid = 31;
        for (Activity a : new Activity[]{open(BDDeliveryActivity.class), open(UpdateDeliveryActivity.class)}) {
            click(a, R.id.bd_expectedplace);
            assertEquals("请输入到达地点", toast());
            set(a, R.id.et_place, "一二三四五六七八九");
            click(a, R.id.bd_expectedplace);
            assertEquals("到达地点不能超过8个字", toast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        assertTrue(TestSupport.post("http://api.example:11000/Queryarriveplace?mobile=" + F.phone + "&token="
                + F.token).contains("济南东站"));
    }

    @Test
    public void renameCustomer() {
        CustnameListActivity names = open(CustnameListActivity.class);
        // Row 2 opens with its customer number and name; after the rename the list keeps three
        // rows and row 2 shows 北方砼.
        list(names, R.id.tv_custnamelist, 3).performItemClick(null, 2, 0);
        UpdateCustnameActivity edit = next(names, UpdateCustnameActivity.class);
        assertEquals("0000023456", text(edit, R.id.pernr_name));
        assertEquals("北方商砼", text(edit, R.id.cust_name));
        set(edit, R.id.cust_name, "北方砼");
        click(edit, R.id.up_custname);
        XListView l = list(next(edit, CustnameListActivity.class), R.id.tv_custnamelist, 3);
        assertEquals("客户名称 : 北方砼", row(l, 2, R.id.tv_custname));
    }

    @Test
    public void leavingDuringAPullLoadsNothingMore() {
        ActivityController<CustnameListActivity> names = Robolectric.buildActivity(CustnameListActivity.class).setup();
        // Pulls, presses back and destroys the screen, then idles two seconds. The count of shown
        // dialogs must not grow, so no late reply opens a dialog for the destroyed screen.
        TestSupport.pull(list(names.get(), R.id.tv_custnamelist, 3));
        names.get().findViewById(R.id.back).performClick();
        names.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void customerNameChecks() {
        // An empty name, then seven characters against a six-character limit, are refused with
        // toasts and start no screen.
        F.custname = "";
        UpdateCustnameActivity edit = open(UpdateCustnameActivity.class);
        click(edit, R.id.up_custname);
        assertEquals("请输入客户名称", toast());
        set(edit, R.id.cust_name, "一二三四五六七");
        click(edit, R.id.up_custname);
        assertEquals("名称不能超过6个字", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** Each list answers a stale session with the logged-elsewhere dialog and an expired password with its own. */
    @Test
    public void listsHandleCode9() {
        Class<?>[] lists = {CarListActivity.class, PeopleListActivity.class, DeliveryActivity.class,
                CustnameListActivity.class};
        // With a stale token each list shows the logged-elsewhere message. Dismissing it lets the
        // next dialog() call wait for the following list's own dialog.
        F.token = "stale";
        for (Class<?> c : lists) {
            open(c.asSubclass(Activity.class));
            assertEquals("账号在其他设备登录，请重新登录！", shadowOf(dialog()).getMessage().toString());
            dialog().dismiss();
        }
        // Logged in as 13800000001, each list shows the password-expired dialog, whose positive
        // button must start loginPageActivity.
        CreateCountEntity login = new Gson().fromJson(TestSupport.post(
                "http://app.server.example:11000/mLogin?mobile=13800000001&password=abc123"), CreateCountEntity.class);
        F.phone = "13800000001";
        F.token = login.getUserinfo().getToken();
        for (Class<?> c : lists) {
            Activity a = open(c.asSubclass(Activity.class));
            AlertDialog d = dialog();
            assertEquals("密码过期提醒", shadowOf(d).getTitle().toString());
            assertTrue(shadowOf(d).getMessage().toString().contains("密码已到期"));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            next(a, loginPageActivity.class);
        }
    }
}
