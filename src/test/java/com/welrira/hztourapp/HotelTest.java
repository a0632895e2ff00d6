/*
 * Exercises the lodging list, its filters and search, the hotel detail and room booking, checking
 * each screen against fixed data held by the server. names reads list rows through AppDriver.rows
 * and takes the second " | " field as the name. pick opens a filter column's popup and taps an
 * item in its right-hand list. Booking runs from a rate row on the detail, through a sign-in
 * redirect and the order form, to the member's orders, which are read back with SpotsTest helpers.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.welrira.hztourapp.activities.LiveViewPagerActivity;
import com.welrira.hztourapp.activities.ShareActivity;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.plays.HotalDetailActivity;
import com.welrira.hztourapp.activities.plays.HotelMakeOrderActivity;
import com.welrira.hztourapp.activities.plays.LiveActivity;
import com.welrira.hztourapp.activities.plays.LiveDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: hotels and homestays, hotel detail, room booking. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    /**
     * Application context used to build the intents that start each screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void liveShowsHomestaysFirstAndSwitchesToHotels() {
        Activity live = AppDriver.start(LiveActivity.class, new Intent(app, LiveActivity.class));
        // Before any tab is clicked, the list shows the two homestays.
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("满觉陇桂语民宿", "龙井山居民宿"))));
        AppDriver.click(live, "radio3");
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("西湖国宾馆", "北山街湖景饭店", "杭州湖畔花园酒店", "湖滨青年旅舍"))));
        AppDriver.click(live, "radio1");
        // Going back to radio1 shows the two homestays again.
        assertTrue(AppDriver.waitFor(() -> names(live).size() == 2));
        AppDriver.clickRow(live, "refresh_lv", 0);
        Intent detail = shadowOf(live).getNextStartedActivity();
        assertEquals(HotalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's id and cost reach the detail as string extras.
        assertEquals("10106", detail.getStringExtra("id"));
        assertEquals("398", detail.getStringExtra("cost"));
    }

    @Test
    public void filtersAndSearchReachTheServerAndEachKeepsTheOthers() {
        Activity live = AppDriver.start(LiveActivity.class, new Intent(app, LiveActivity.class));
        AppDriver.click(live, "radio3");
        assertTrue(AppDriver.waitFor(() -> names(live).size() == 4));
        // Filters apply together: each pick narrows or widens the server query while the other
        // columns keep their choice.
        pick(live, "filtrate_btn1", 4); // 星级
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("西湖国宾馆", "杭州湖畔花园酒店"))));
        pick(live, "filtrate_btn2", 13); // 西湖区
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("西湖国宾馆"))));
        // Item 0 clears the type filter but leaves the district, so both of that district's hotels
        // come back.
        pick(live, "filtrate_btn1", 0); // 全部类型: the district stays
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("西湖国宾馆", "北山街湖景饭店"))));
        pick(live, "filtrate_btn3", 2); // 由低到高
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("北山街湖景饭店", "西湖国宾馆"))));
        EditText search = AppDriver.view(live, "search_tv2");
        // The field has focus, and IME_ACTION_SEARCH fires the search as the keyboard would; the
        // result still lies within the chosen district.
        shadowOf(live).setCurrentFocus(search);
        search.setText("国宾");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> names(live).equals(Arrays.asList("西湖国宾馆"))));
    }

    @Test
    public void hotelDetailShowsTheServersRatePlans() {
        Activity detail = openHotel();
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "1/3", "杭州湖畔花园酒店", "四星级", "上城区湖滨路28号", "0571-87000701", "查看更多房型")));
        ListView points = AppDriver.view(detail, "points");
        // Row 1 ends with its facilities, its price and the booking label.
        assertTrue(AppDriver.rows(points).get(1).endsWith("有WIFI/有窗/大床/30㎡ | ￥529 | 预订"));
        // Warn_mes expands the rate list from the three rows shown at first to all four.
        AppDriver.click(detail, "Warn_mes");
        assertEquals(4, AppDriver.rows(points).size());
        assertTrue(AppDriver.rows(points).get(3).startsWith("湖景套房(湖景套房（含双早）)"));
    }

    @Test
    public void hotelDetailInAnOutageClosesItsLoadingDialog() {
        AppDriver.startInOutage(HotalDetailActivity.class, new Intent(app, HotalDetailActivity.class)
                .putExtra("id", "10104").putExtra("cost", "529"));
        // The loading dialog must be closed after the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roomBookedSignedInIsHeldAsAnUnpaidHotelOrder() {
        Activity detail = openHotel();
        // The first tap, while signed out, starts login with statu "hotelorder" instead of the
        // order form.
        SpotsTest.clickInRow(detail, "points", 1, "goto_buy");
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("hotelorder", login.getBundleExtra("Bundler").getString("statu"));

        AppDriver.signInNewMember();
        SpotsTest.clickInRow(detail, "points", 1, "goto_buy");
        Activity form = AppDriver.next(detail);
        assertTrue(form instanceof HotelMakeOrderActivity);
        // The form receives RoomTypeID "11" for rate row 1.
        assertEquals("11", form.getIntent().getStringExtra("RoomTypeID"));
        // pickDate returns the chosen date, which must match the order's arrivalDate.
        String date = SpotsTest.pickDate(form);
        // One tap on plus raises the rooms to 2, so totalCost is 2 × 529 = 1058.
        AppDriver.click(form, "order_plus_btn");
        SpotsTest.fill(form, "李华", "13812345678");
        AppDriver.click(form, "order_submit_btn");
        // The form finishes once the order is submitted.
        assertTrue(AppDriver.waitFor(form::isFinishing));

        // The member is new, so the order at index 0 is the one just made.
        JSONObject order = SpotsTest.orders(SpotsTest.memberId()).getJSONObject(0);
        assertEquals("杭州湖畔花园酒店 高级大床房（无早）", order.getString("productName"));
        // Status "1" is the unpaid state the test name expects.
        assertEquals("1", order.getString("orderStatus"));
        assertEquals("2", order.getString("numberOfRooms"));
        assertEquals("1058", order.getString("totalCost"));
        assertEquals(date, order.getString("arrivalDate"));
        // The confirmation id begins with "QH" followed by the hotel id 10104 and a dash.
        assertTrue(order.getString("affiliateConfirmationId").startsWith("QH10104-"));
    }

    @Test
    public void liveDetailSharesAndTheBasePagerShowsNoPages() {
        Activity detail = AppDriver.start(LiveDetailActivity.class, new Intent(app, LiveDetailActivity.class));
        AppDriver.click(detail, "share_iv");
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Activity pager = AppDriver.start(LiveViewPagerActivity.class, new Intent(app, LiveViewPagerActivity.class));
        // Started with no extras, the pager has no pages and its indicator is hidden.
        assertEquals(0, AppDriver.<ViewPager>view(pager, "viewpager").getAdapter().getCount());
        assertEquals(View.GONE, AppDriver.view(pager, "indicator_layout").getVisibility());
    }

    // ---- helpers ----

    /** The detail of 杭州湖畔花园酒店 as the hotel list opens it, loaded. */
    private Activity openHotel() {
        Activity detail = AppDriver.start(HotalDetailActivity.class, new Intent(app, HotalDetailActivity.class)
                .putExtra("id", "10104").putExtra("cost", "529"));
        ListView points = AppDriver.view(detail, "points");
        // Waits until the three rate rows shown before expansion are laid out.
        assertTrue(AppDriver.waitFor(() -> points.getChildCount() == 3));
        return detail;
    }

    private static List<String> names(Activity live) {
        List<String> out = new ArrayList<>();
        for (String row : AppDriver.rows(AppDriver.view(live, "refresh_lv"))) {
            // Index 1 is the name field, so every row must contain at least one " | ".
            out.add(row.split(" \\| ")[1]);
        }
        return out;
    }

    /** Picks item {@code item} of a FiltrateLayout column. */
    private static void pick(Activity live, String column, int item) {
        AppDriver.click(live, column);
        // The popup is the latest one recorded by the application's shadow, which is the one the
        // column click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView right = pop.getContentView().findViewById(AppDriver.id("pupwin_lv_right"));
        // Position and id are both item; idle then runs the queued main-thread work so the
        // filtered request goes out.
        right.performItemClick(null, item, item);
        AppDriver.idle();
    }
}
