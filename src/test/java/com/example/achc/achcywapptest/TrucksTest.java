/*
 * Exercises the truck group list, one group's truck list and BDCarActivity, which adds or edits a
 * truck, against the seeded back end with a fresh login for each test. Screens are reached by
 * tapping rows and toolbar buttons and catching the started intent. List rows are checked by their
 * label: the index, three spaces, then the name. BDCarActivity picks add or edit mode from what is
 * left in F, which truckChecks sets by hand.
 */
package com.example.achc.achcywapptest;

import static com.example.achc.achcywapptest.SettingsTest.click;
import static com.example.achc.achcywapptest.SettingsTest.confirm;
import static com.example.achc.achcywapptest.SettingsTest.list;
import static com.example.achc.achcywapptest.SettingsTest.next;
import static com.example.achc.achcywapptest.SettingsTest.open;
import static com.example.achc.achcywapptest.SettingsTest.row;
import static com.example.achc.achcywapptest.TestSupport.set;
import static com.example.achc.achcywapptest.TestSupport.text;
import static com.example.achc.achcywapptest.SettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.example.achc.achcywapptest.Activity.BDCarActivity;
import com.example.achc.achcywapptest.Activity.CarDetailListActivity;
import com.example.achc.achcywapptest.Activity.CarListActivity;
import com.example.achc.achcywapptest.utils.F;
import com.example.achc.achcywapptest.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/** Trucks: the groups, one group's trucks, add, edit and delete, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class TrucksTest {
    /**
     * The store is reset before the login, so each test sees the two seeded groups and the first
     * group's two trucks.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.session();
    }

    private static CarDetailListActivity groupA() {
        CarListActivity groups = open(CarListActivity.class);
        XListView l = list(groups, R.id.tv_carlist, 2);
        assertEquals("1   车队A", row(l, 1, R.id.tv_carname));
        assertEquals("2   车队B", row(l, 2, R.id.tv_carname));
        // Clicks list position 1 without a view; that position is the row labelled 1 checked
        // above.
        l.performItemClick(null, 1, 0);
        CarDetailListActivity trucks = next(groups, CarDetailListActivity.class);
        assertEquals("车队A", text(trucks, R.id.tv_carteam));
        return trucks;
    }

    @Test
    public void groupsThenTrucksThenAdd() {
        CarDetailListActivity trucks = groupA();
        assertEquals("2   鲁A54321", row(list(trucks, R.id.tv_cardetaillist, 2), 2, R.id.tv_cardetailname));
        // The toolbar's right button opens the add screen with the group already filled in from
        // the list being shown.
        trucks.findViewById(R.id.toolbarRightFrame).performClick();
        BDCarActivity add = next(trucks, BDCarActivity.class);
        assertEquals("车队A", text(add, R.id.truck_no));
        set(add, R.id.truck_name, "鲁A99999");
        click(add, R.id.bd_truck);
        // Saving returns to the truck list, which must reload to three rows with the new truck
        // last.
        XListView l = list(next(add, CarDetailListActivity.class), R.id.tv_cardetaillist, 3);
        assertEquals("3   鲁A99999", row(l, 3, R.id.tv_cardetailname));
    }

    @Test
    public void reloadsShareOneRequestQueue() {
        CarListActivity groups = open(CarListActivity.class);
        XListView l = list(groups, R.id.tv_carlist, 2);
        // Counts live threads whose class is in Volley's package. Each RequestQueue that is
        // started adds its own dispatcher threads, so an unchanged count after three pull reloads
        // shows that every reload reused the queue.
        long threads = volleyThreads();
        for (int i = 0; i < 3; i++) {
            TestSupport.pull(l);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            list(groups, R.id.tv_carlist, 2);
        }
        assertEquals(threads, volleyThreads());
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void pullingDownReloadsTheTrucks() throws Exception {
        CarDetailListActivity trucks = groupA();
        XListView l = list(trucks, R.id.tv_cardetaillist, 2);
        // Adds a truck through the back end directly, not through a screen, so only a reload can
        // bring it into the list. The Chinese values are URL-encoded as UTF-8.
        TestSupport.post("http://app.backend.example:11000/addTruck?mobile=" + F.phone + "&token=" + F.token
                + "&truck_no=" + URLEncoder.encode("车队A", "UTF-8") + "&truck_name=" + URLEncoder.encode("鲁A77777", "UTF-8"));
        TestSupport.pull(l);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("3   鲁A77777", row(list(trucks, R.id.tv_cardetaillist, 3), 3, R.id.tv_cardetailname));
    }

    @Test
    public void addTruckInNewGroupFromGroups() {
        CarListActivity groups = open(CarListActivity.class);
        list(groups, R.id.tv_carlist, 2);
        groups.findViewById(R.id.toolbarRightFrame).performClick();
        BDCarActivity add = next(groups, BDCarActivity.class);
        // From the group list no group is preset, so the group field starts empty, and a new group
        // name creates a third group.
        assertEquals("", text(add, R.id.truck_no));
        set(add, R.id.truck_no, "车队C");
        set(add, R.id.truck_name, "鲁C00001");
        click(add, R.id.bd_truck);
        XListView l = list(next(add, CarListActivity.class), R.id.tv_carlist, 3);
        assertEquals("3   车队C", row(l, 3, R.id.tv_carname));
    }

    @Test
    public void editTruck() {
        CarDetailListActivity trucks = groupA();
        XListView l = list(trucks, R.id.tv_cardetaillist, 2);
        // Builds the adapter's view for position 1, the first truck, and taps the edit button
        // inside it.
        l.getAdapter().getView(1, null, l).findViewById(R.id.bt_update).performClick();
        BDCarActivity edit = next(trucks, BDCarActivity.class);
        assertEquals("鲁A12345", text(edit, R.id.truck_name));
        // In edit mode the add button is hidden, and bd_updatetruck saves instead.
        assertEquals(View.GONE, edit.findViewById(R.id.bd_truck).getVisibility());
        set(edit, R.id.truck_name, "鲁A11111");
        click(edit, R.id.bd_updatetruck);
        l = list(next(edit, CarDetailListActivity.class), R.id.tv_cardetaillist, 2);
        // The edited truck keeps first place; only its name changes.
        assertEquals("1   鲁A11111", row(l, 1, R.id.tv_cardetailname));
    }

    @Test
    public void deleteTruckOnLongPress() {
        CarDetailListActivity trucks = groupA();
        XListView l = list(trucks, R.id.tv_cardetaillist, 2);
        // Fires the long-press listener directly for position 1 with no view, and confirm then
        // accepts the delete dialog.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
        confirm();
        list(trucks, R.id.tv_cardetaillist, 1);
        // The remaining truck moves up and is renumbered 1.
        assertEquals("1   鲁A54321", row(l, 1, R.id.tv_cardetailname));
    }

    @Test
    public void truckChecks() {
        // F.bdcar set to 1 with an empty F.carname opens the screen in add mode with no group
        // filled in.
        F.bdcar = 1;
        F.carname = "";
        BDCarActivity add = open(BDCarActivity.class);
        click(add, R.id.bd_truck);
        // With both fields empty the plate message comes first; the group message appears only
        // once a plate is entered.
        assertEquals("请输入车牌号", toast());
        set(add, R.id.truck_name, "鲁A99999");
        click(add, R.id.bd_truck);
        assertEquals("请输入车号", toast());
        set(add, R.id.truck_no, "车队A");
        set(add, R.id.truck_name, "鲁A12345");
        click(add, R.id.bd_truck);
        // The server refuses a plate that is already bound, so the toast comes later from a reply,
        // and no screen is started.
        TestSupport.waitFor(() -> "该车辆已绑定".equals(toast()));
        assertNull(shadowOf(add).getNextStartedActivity());
        // F.bdcar set to 0 plus this truck's values opens the screen in edit mode for that truck.
        F.bdcar = 0;
        F.carno = "鲁A12345";
        F.carname = "车队A";
        F.carid = 1;
        BDCarActivity edit = open(BDCarActivity.class);
        set(edit, R.id.truck_name, " ");
        // A plate of only a space counts as empty.
        click(edit, R.id.bd_updatetruck);
        assertEquals("请输入车牌号", toast());
    }
}
