/*
 * Checks the favourites screen with its three pager tabs, and the orders screen, both opened from
 * PersonCenterActivity and both backed by StubServer. Favourites are created by pressing
 * Collection on detail screens and waiting for the success toast. Lists are then read through
 * AppDriver.rows, and row buttons are pressed after a forced layout, because a ListView has no row
 * views until it is laid out. A tab's list is found among the activity's fragments by class, so
 * that tab must already have been created. Toasts are reset before each tap, so the waits that
 * follow can only match the message that tap caused.
 */
package com.welrira.hztourapp;

import static com.welrira.hztourapp.AppDriver.click;
import static com.welrira.hztourapp.AppDriver.rows;
import static com.welrira.hztourapp.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welrira.hztourapp.activities.plays.MakeOrderActivity;
import com.welrira.hztourapp.activities.plays.PubDelicious2FamousListDetail;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.beans.OrderMesg;
import com.welrira.hztourapp.fragments.MyDeliciousFoodListFragment;
import com.welrira.hztourapp.fragments.MyEntertainmentListFragment;
import com.welrira.hztourapp.fragments.MyGoShopiingListFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issues 12 and 19: my favourites (我的收藏) and my orders (我的订单) with their row buttons, opened from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

    /**
     * Runs before every test, so each test begins from AppDriver.boot's state.
     */
    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void favouritesSavedFromDetailsAreListedPerTabOpenAndDelete() {
        AppDriver.signInNewMember();
        // Saves one food favourite, then one entertainment and one shopping favourite through the
        // shared detail screen.
        saveFood("10301", "楼外楼");
        saveFromDetail("10701");
        saveFromDetail("10601");

        Activity favs = fromCentre("myhide");
        ListView food = list(favs, MyDeliciousFoodListFragment.class);
        // Each tab lists only its own category, so the food tab holds just the one food favourite.
        assertTrue(waitFor(() -> rows(food).equals(Collections.singletonList("楼外楼"))));
        AppDriver.clickRow(favs, "listView", 0);
        Intent detail = shadowOf(favs).getNextStartedActivity();
        assertEquals(PubDelicious2FamousListDetail.class.getName(), detail.getComponent().getClassName());
        // Row 0 opens the food detail with the saved id in its "Bundle" extra.
        assertEquals("10301", detail.getBundleExtra("Bundle").getString("id"));

        tab(favs, "购物");
        ListView shopping = list(favs, MyGoShopiingListFragment.class);
        // Shopping and entertainment rows join the name and a placeholder detail text with " | ",
        // as AppDriver.rows renders them.
        assertTrue(waitFor(() -> rows(shopping).equals(Collections.singletonList("河坊街 | 暂无信息"))));
        tab(favs, "娱乐");
        ListView fun = list(favs, MyEntertainmentListFragment.class);
        assertTrue(waitFor(() -> rows(fun).equals(Collections.singletonList("宋城千古情 | 暂无信息"))));

        tapInRow(fun, 0, "btn_delete");
        assertTrue(waitFor(() -> rows(fun).isEmpty()));
        // The toast is read right after the row empties; tapInRow reset the toasts, so this
        // message comes from this delete.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        saveFromDetail("10701"); // saved anew (not "已收藏"): the server no longer holds it
    }

    @Test
    public void failedDeleteKeepsListAndRowsOpeningTheirOwnEntry() {
        AppDriver.signInNewMember();
        saveFood("10301", "楼外楼");
        saveFood("10302", "知味观");
        // Two separate favourites screens load the same two items, so the first keeps a stale list
        // after the second deletes from it.
        Activity first = fromCentre("myhide");
        Activity second = fromCentre("myhide");
        ListView firstList = list(first, MyDeliciousFoodListFragment.class);
        ListView secondList = list(second, MyDeliciousFoodListFragment.class);
        assertTrue(waitFor(() -> rows(firstList).size() == 2 && rows(secondList).size() == 2));

        // Row 0 is 知味观, the later save, and deleting it leaves only 楼外楼 in the second list.
        tapInRow(secondList, 0, "btn_delete");
        assertTrue(waitFor(() -> rows(secondList).equals(Collections.singletonList("楼外楼"))));
        // The first screen still shows 知味观, and deleting it again fails because the server no
        // longer holds it.
        tapInRow(firstList, 0, "btn_delete");
        assertTrue(waitFor(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The failed delete leaves the stale list untouched, in the same order as before.
        assertEquals(Arrays.asList("知味观", "楼外楼"), rows(firstList));
        AppDriver.clickRow(first, "listView", 0);
        // Row 0 still opens its own entry, 10302, not its neighbour's.
        assertEquals("10302", shadowOf(first).getNextStartedActivity().getBundleExtra("Bundle").getString("id"));
    }

    @Test
    public void favouritesFailingOnTheNetworkCloseTheDialogWithAMessagePerTab() {
        AppDriver.signInNewMember();
        // Every tab's request fails while the server is down. The finally block brings the server
        // back for later tests.
        StubServer.setDown(true);
        try {
            Activity favs = fromCentre("myhide");
            failedWithMessage();
            tab(favs, "购物");
            failedWithMessage();
            tab(favs, "娱乐");
            failedWithMessage();
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void ordersShowPerTabWithStatusAndOnlyTheMembersOwn() {
        // A member whose orders already exist on the server, known by mobile and password.
        AppDriver.signIn("13800000000", "123456");
        Activity orders = fromCentre("makeorder");
        ListView list = AppDriver.view(orders, "listView");
        assertTrue(waitFor(() -> rows(list).size() > 0));
        String tours = String.join("\n", rows(list));
        // The default tab lists tours only. Another member's tours and all tickets are left out.
        assertTrue(tours, tours.contains("HZ20250501001 | 未支付 | 千岛湖一日游 | 2 | 2025-05-01 09:12:30 | ￥199"));
        assertFalse(tours, tours.contains("乌镇西栅一日游"));
        assertFalse(tours, tours.contains("西溪湿地门票"));

        // rd2 switches to tickets and rd3 to hotels. Each switch reloads the list, so the list
        // view is looked up again.
        click(orders, "rd2");
        assertTrue(waitFor(() -> String.join("\n", rows(AppDriver.view(orders, "listView"))).contains("西溪湿地门票")));
        String tickets = String.join("\n", rows(AppDriver.view(orders, "listView")));
        assertTrue(tickets, tickets.contains("HZ20250420002 | 已支付 | 西溪湿地门票 | 1 | 2025-04-26 | ￥80"));
        assertTrue(tickets, tickets.contains("HZ20250405003 | 已退款 | 雷峰塔门票"));
        assertFalse(tickets, tickets.contains("千岛湖一日游"));

        click(orders, "rd3");
        assertTrue(waitFor(() -> String.join("\n", rows(AppDriver.view(orders, "listView"))).contains("QH60001-3315")));
        String hotels = String.join("\n", rows(AppDriver.view(orders, "listView")));
        // The hotel list must start with this order, so it is the first row.
        assertTrue(hotels, hotels.startsWith("QH60001-3315 | 待付款 | 杭州湖畔花园酒店 高级大床房 | 1 | 2025-03-22 | ￥1198"));
        assertFalse(hotels, hotels.contains("西溪湿地门票"));
    }

    @Test
    public void newOrderCancelledFromItsRowShowsItsClosedText() {
        AppDriver.signInNewMember();
        placeTour();
        Activity orders = fromCentre("makeorder");
        ListView list = AppDriver.view(orders, "listView");
        // A new unpaid row ends with the texts of its two buttons: pay and cancel.
        assertTrue(waitFor(() -> rows(list).size() == 1 && rows(list).get(0).matches(".* \\| 未支付 \\| 莫干山两日游 \\| 2 \\| .* \\| ￥499 \\| 去付款 \\| 取消订单")));
        tapInRow(list, 0, "btn_qxdd");
        // After cancelling, the status reads 关闭 and the row has no button texts left.
        assertTrue(waitFor(() -> rows(list).get(0).matches(".* \\| 关闭 \\| 莫干山两日游 \\| 2 \\| .* \\| ￥499")));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderAsksForARefundAndShowsRefunding() {
        AppDriver.signInNewMember();
        placeTour();
        Activity orders = fromCentre("makeorder");
        ListView list = AppDriver.view(orders, "listView");
        assertTrue(waitFor(() -> rows(list).size() == 1));
        // The order is marked paid on the server directly. The screen is then opened again so it
        // reloads with the paid status.
        assertTrue(StubServer.markOrderPaid(((OrderMesg) list.getAdapter().getItem(0)).getOrderID()));
        orders = fromCentre("makeorder");
        ListView paid = AppDriver.view(orders, "listView");
        assertTrue(waitFor(() -> rows(paid).size() == 1 && rows(paid).get(0).contains("已支付 | 莫干山两日游")));
        tapInRow(paid, 0, "requestMoney");
        // Asking for a refund changes the same row's status to 退款中.
        assertTrue(waitFor(() -> rows(paid).get(0).contains("退款中 | 莫干山两日游")));
    }

    @Test
    public void payLeavesTheHotelOrderUnpaidWithTheAppsMessage() {
        AppDriver.signIn("13800000000", "123456");
        Activity orders = fromCentre("makeorder");
        click(orders, "rd3");
        assertTrue(waitFor(() -> rows(AppDriver.view(orders, "listView")).size() > 0));
        ListView list = AppDriver.view(orders, "listView");
        assertTrue(rows(list).get(0).startsWith("QH60001-3315 | 待付款 |"));
        // qxord is pressed on the hotel row, and this action answers with the payment-failed
        // toast.
        tapInRow(list, 0, "qxord");
        assertTrue(waitFor(() -> "支付失败，订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        // Gives pending work time to run before the row is checked again, so a late status change
        // would still be seen.
        AppDriver.settle(300);
        assertTrue(rows(list).get(0).startsWith("QH60001-3315 | 待付款 |"));
    }

    /** Orders the tour 莫干山两日游 ×2 through its order form, as the package's 立即预订 opens it. */
    private static void placeTour() {
        // A date well ahead of today is typed in, and one press of plus gives the quantity of 2
        // that the order rows show.
        Activity form = AppDriver.start(MakeOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MakeOrderActivity.class)
                .putExtra("Bundle", SpotsTest.tour("50004", "莫干山两日游", "499")));
        AppDriver.type(form, "order_date_et", "2030-05-01");
        click(form, "order_plus_btn");
        SpotsTest.fill(form, "王小明", "13912345678");
        click(form, "order_submit_btn");
        assertTrue(waitFor(form::isFinishing));
    }

    /** Opens an entry of the personal centre, as RootActivity's user icon opens the centre. */
    private static Activity fromCentre(String entry) {
        // Each call starts a new centre, so two calls give two independent screens.
        Activity centre = AppDriver.start(PersonCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
        click(centre, entry);
        return AppDriver.next(centre);
    }

    private static void saveFood(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        // Opens the food detail with id, title and statu "0" in its "Bundle" extra, then saves it
        // as a favourite.
        bundle.putString("statu", "0");
        heart(AppDriver.start(PubDelicious2FamousListDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), PubDelicious2FamousListDetail.class).putExtra("Bundle", bundle)));
    }

    private static void saveFromDetail(String id) {
        heart(AppDriver.start(EntertainmentAndShoppingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EntertainmentAndShoppingDetailsActivity.class).putExtra("id", id)));
    }

    private static void heart(Activity detail) {
        // Resets toasts first, so an older 收藏成功 cannot satisfy the wait.
        ShadowToast.reset();
        click(detail, "Collection");
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static ListView list(Activity favs, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) favs).getSupportFragmentManager().getFragments()) {
            // Returns the fragment's root view cast to ListView. If no fragment of that class
            // exists yet, an AssertionError is thrown.
            if (tab.isInstance(f)) return (ListView) f.getView();
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The tab's list request failed: its loading dialog is closed and 网络异常 shown. */
    private static void failedWithMessage() {
        // The dialog must be closed as well as the toast shown, so a spinner left open fails the
        // wait.
        assertTrue(waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing()));
        // Resets toasts afterwards, so the next tab's check needs a toast of its own.
        ShadowToast.reset();
    }

    /** Taps a tab title of the pager's indicator. */
    private static void tab(Activity favs, String title) {
        // Child 0 of the indicator holds the tab title views. Every child whose text matches is
        // clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.view(favs, "indicator")).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        AppDriver.idle();
    }

    /** Taps a button of a shown row, laying the list out first as a frame would. */
    private static void tapInRow(ListView list, int row, String button) {
        // Measuring and laying out at an exact 480 by 800 creates the row views. row is a child
        // index, so it must be among the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Resets toasts so the waits after this tap see only the message it caused.
        ShadowToast.reset();
        list.getChildAt(row).findViewById(AppDriver.id(button)).performClick();
        AppDriver.idle();
    }
}
