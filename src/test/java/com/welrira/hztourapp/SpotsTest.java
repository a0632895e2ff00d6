/*
 * Robolectric tests cover the ticketed-spot list and detail, the surrounding-tour list and package
 * pages, and the two order forms, checking both the screens and the order service. Screens are
 * started directly with the extras the play section would pass, built by fromPlay and tour, and
 * are polled through AppDriver. signInNewMember creates a member, and memberId reads that member's
 * id back from SharedPreferences. Submitted orders are checked by fetching the member's order list
 * over HTTP with orders(). pickDate runs the calendar screen by hand and feeds its result back
 * into the form.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.plays.MakeOrderActivity;
import com.welrira.hztourapp.activities.plays.PubSpotItemView;
import com.welrira.hztourapp.activities.plays.ScenicSpotDetailsActivity;
import com.welrira.hztourapp.activities.plays.SpotDetailActivity;
import com.welrira.hztourapp.activities.plays.SpotMakeOrderActivity;
import com.welrira.hztourapp.activities.plays.SpotsListActivity;
import com.welrira.hztourapp.activities.plays.SurroundTourDetailActivity;
import com.welrira.hztourapp.activities.plays.SurroundTourismActivity;
import com.welrira.hztourapp.beans.ProductPoint;
import com.welrira.hztourapp.view.MyCalendarActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: ticketed spots and surrounding tours, with ordering. */
@RunWith(RobolectricTestRunner.class)
public class SpotsTest {

    /**
     * Application context used to build intents and to read and write the Id preference.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void spotsListShowsAPageAndLoadMoreAppends() {
        // The list screen starts from an intent carrying only the Title bundle.
        Activity list = AppDriver.start(SpotsListActivity.class, fromPlay(SpotsListActivity.class, "景区景点"));
        ListView lv = AppDriver.view(list, "refresh_lv");
        // The first page holds ten rows. One load-more appends five more, making fifteen, so row
        // 10 is the first row of the second page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(lv).size() == 10));
        assertEquals("免费 | 西湖风景名胜区 | 西湖区龙井路1号", AppDriver.rows(lv).get(0));
        // loadMore clicks the footer view, which sits at the adapter's last position.
        loadMore(lv);
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(lv).size() == 15));
        assertEquals("免费 | 九溪烟树 | 西湖区九溪路", AppDriver.rows(lv).get(10));
    }

    @Test
    public void spotListInAnOutageStopsRefreshing() {
        Activity list = AppDriver.startInOutage(SpotsListActivity.class, fromPlay(SpotsListActivity.class, "景区景点"));
        // mPullRefreshing must be false once the failed load returns, so the list is not left in
        // its refreshing state.
        assertFalse(AppDriver.<XListView>view(list, "refresh_lv").mPullRefreshing);
    }

    @Test
    public void spotDetailInAnOutageClosesItsLoadingDialog() {
        // The detail screen takes its spot id from the "id" string extra.
        AppDriver.startInOutage(ScenicSpotDetailsActivity.class, new Intent(app, ScenicSpotDetailsActivity.class).putExtra("id", "10003"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailShowsDecodedProductsAndFavouritesOnce() {
        // Favouriting needs a signed-in member, so sign-in happens before the list opens.
        AppDriver.signInNewMember();
        // Row 2 is the third data row of the first page.
        Activity detail = openSpot(2);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "西溪国家湿地公园", "西湖区天目山路518号", "￥80.0元")));
        // Each product row reads "name | price | button label".
        assertEquals("西溪湿地门票 | ￥80.0元 | 预订", AppDriver.rows(AppDriver.view(detail, "points")).get(0));
        AppDriver.click(detail, "Collection");
        // The first favourite answers 收藏成功. The second is checked with showedToast, which matches
        // any toast shown so far, for 已收藏.
        assertTrue(AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        AppDriver.click(detail, "Collection");
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("已收藏")));
    }

    @Test
    public void ticketOrderButtonOfARowAsksSignInThenOpensTheForm() {
        Activity detail = openSpot(2);
        // Signed out, the row's order button starts LoginActivity with statu "spotorder" instead
        // of the form.
        clickInRow(detail, "points", 1, "btn_toorder");
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("spotorder", login.getBundleExtra("Bundler").getString("statu"));

        // After sign-in, the same row button opens the order form directly.
        AppDriver.signInNewMember();
        clickInRow(detail, "points", 1, "btn_toorder");
        Activity form = AppDriver.next(detail);
        assertTrue(form instanceof SpotMakeOrderActivity);
        // Row 1 is the 套票 product; its name and price are carried onto the form.
        assertEquals("门票+摇橹船套票", AppDriver.<android.widget.TextView>view(form, "order_product_tv").getText().toString());
        assertEquals("￥180.0元", AppDriver.<android.widget.TextView>view(form, "order_price_tv").getText().toString());
    }

    @Test
    public void ticketOrderedThroughTheFormIsHeldUnpaidForTheMember() {
        AppDriver.signInNewMember();
        // The product is built by hand and passed serialized as "pro" inside the "Bundle" extra,
        // without going through a detail screen.
        ProductPoint pro = new ProductPoint();
        pro.setProductName("雷峰塔门票");
        // With a price of "4000" here, the stored order below is expected to show price "40".
        pro.setPrice("4000");
        Bundle bound = new Bundle();
        bound.putSerializable("pro", pro);
        Activity form = AppDriver.start(SpotMakeOrderActivity.class,
                new Intent(app, SpotMakeOrderActivity.class).putExtra("Bundle", bound));
        String date = pickDate(form);
        // One tap on the plus button, so the stored num is expected to be "2".
        AppDriver.click(form, "order_plus_btn");
        fill(form, "王小明", "13912345678");
        AppDriver.click(form, "order_submit_btn");
        // The form finishes itself once the order is accepted.
        assertTrue(AppDriver.waitFor(form::isFinishing));

        // Orders are listed newest first, so index 0 is the order just placed; status "1" is the
        // unpaid state the test name refers to.
        JSONObject order = orders(memberId()).getJSONObject(0);
        assertEquals("雷峰塔门票", order.getString("productName"));
        assertEquals("1", order.getString("status"));
        assertEquals("2", order.getString("num"));
        assertEquals("40", order.getString("price"));
        assertEquals(date, order.getString("playTime"));
    }

    @Test
    public void formWithoutMobileIsRefusedWithTheAppsMessage() {
        AppDriver.signInNewMember();
        // The tour form gets its product from the tour bundle: pid, pname and price.
        Activity form = AppDriver.start(MakeOrderActivity.class, new Intent(app, MakeOrderActivity.class)
                .putExtra("Bundle", tour("50003", "西塘古镇一日游", "138")));
        // The date is typed straight into the field instead of through the calendar.
        AppDriver.type(form, "order_date_et", "2030-05-01");
        // An empty mobile gives 手机号不为空; the seven-digit number below gives 手机号码非法.
        fill(form, "王小明", "");
        AppDriver.click(form, "order_submit_btn");
        assertEquals("手机号不为空", ShadowToast.getTextOfLatestToast());
        fill(form, "王小明", "1391234");
        AppDriver.click(form, "order_submit_btn");
        assertEquals("手机号码非法", ShadowToast.getTextOfLatestToast());
        // settle(300) gives any stray asynchronous submission time to arrive before the checks
        // that nothing was ordered.
        AppDriver.settle(300);
        assertFalse(form.isFinishing());
        // An empty order list on the server shows that neither refused attempt reached the
        // service.
        assertEquals(0, orders(memberId()).size());
    }

    @Test
    public void surroundToursPageByPageAndARowOpensItsPackage() {
        Activity tours = AppDriver.start(SurroundTourismActivity.class, fromPlay(SurroundTourismActivity.class, "周边游"));
        ListView lv = AppDriver.view(tours, "lis_tour");
        // The first page holds ten tours and the second adds two, making twelve, so row 11 is the
        // last one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(lv).size() == 10));
        loadMore(lv);
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(lv).size() == 12));
        assertTrue(AppDriver.rows(lv).get(11).startsWith("南浔古镇一日游 | ￥118元/份"));
        AppDriver.clickRow(tours, "lis_tour", 0);
        Activity pack = AppDriver.next(tours);
        // The package page must show the tour name and its price per 份.
        assertTrue(AppDriver.texts(pack.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("千岛湖一日游", "￥199/份")));
    }

    @Test
    public void surroundToursInAnOutageCloseTheLoadingDialog() {
        AppDriver.startInOutage(SurroundTourismActivity.class, fromPlay(SurroundTourismActivity.class, "周边游"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tourOrderSignedOutGoesThroughLoginToTheFormAndIsHeld() {
        String mobile = AppDriver.signInNewMember();
        String uid = memberId();
        // Clearing Id signs the member out locally, while uid keeps the id for the order lookup at
        // the end.
        SharedPreferenceUtils.setParam(app, "Id", "");
        Bundle bundler = tour("50002", "乌镇西栅一日游", "168");
        bundler.putString("description", "<p>乌镇</p>");
        bundler.putString("bigIcon", "http://pub-web.travel.example/travel-web-new/upload/around/50002.jpg");
        // paname is set to the same name as pname.
        bundler.putString("paname", bundler.getString("pname"));
        Activity pack = AppDriver.start(SurroundTourDetailActivity.class,
                new Intent(app, SurroundTourDetailActivity.class).putExtra("Bundle", bundler));
        AppDriver.click(pack, "surr_order_btn");
        Activity login = AppDriver.next(pack);
        // statu names the screen that started the login.
        assertEquals("SurroundTourDetailActivity", login.getIntent().getBundleExtra("Bundler").getString("statu"));
        AppDriver.type(login, "phone_et", mobile);
        AppDriver.type(login, "password_et", "pw123456");
        AppDriver.click(login, "submit_btn");
        // After a successful login, the login screen finishes and starts the order form;
        // next(login) picks that form up.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        Activity form = AppDriver.next(login);
        assertTrue(form instanceof MakeOrderActivity);
        AppDriver.type(form, "order_date_et", "2030-05-01");
        fill(form, "王小明", "13912345678");
        AppDriver.click(form, "order_submit_btn");
        assertTrue(AppDriver.waitFor(form::isFinishing));
        JSONObject order = orders(uid).getJSONObject(0);
        assertEquals("乌镇西栅一日游", order.getString("productName"));
        // For a single unit, totalCost equals the tour price of 168.
        assertEquals("168", order.getString("totalCost"));
        assertEquals("1", order.getString("status"));
    }

    @Test
    public void spotDetailBuyOpensAnEmptyFormThatTheOrderServiceRefuses() {
        // PubSpotItemView started on its own must show no text at all.
        Activity dead = AppDriver.start(PubSpotItemView.class, new Intent(app, PubSpotItemView.class));
        assertTrue(AppDriver.texts(dead.getWindow().getDecorView()).isEmpty());
        AppDriver.signInNewMember();
        // Started with no extras, the spot detail's buy button opens a form without a product, and
        // the service answers 产品不存在.
        Activity spot = AppDriver.start(SpotDetailActivity.class, new Intent(app, SpotDetailActivity.class));
        AppDriver.click(spot, "goto_buy");
        Activity form = AppDriver.next(spot);
        assertTrue(form instanceof MakeOrderActivity);
        AppDriver.type(form, "order_date_et", "2030-05-01");
        fill(form, "王小明", "13912345678");
        AppDriver.click(form, "order_submit_btn");
        assertTrue(AppDriver.waitFor(() -> "产品不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());
    }

    // ---- helpers ----

    private Intent fromPlay(Class<?> cls, String title) {
        // "Title" inside a "Bundle" extra is the shape these list screens are started with.
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        return new Intent(app, cls).putExtra("Bundle", bundle);
    }

    /**
     * Package-visible so that other tests can build the same tour bundle keys.
     */
    static Bundle tour(String pid, String pname, String price) {
        Bundle bd = new Bundle();
        bd.putString("pid", pid);
        bd.putString("pname", pname);
        bd.putString("price", price);
        return bd;
    }

    /** Opens data row {@code row} of the spot list, its detail loaded with its products. */
    private Activity openSpot(int row) {
        Activity list = AppDriver.start(SpotsListActivity.class, fromPlay(SpotsListActivity.class, "景区景点"));
        // clickRow works by index, so the first page of ten must be loaded before the click.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(AppDriver.view(list, "refresh_lv")).size() == 10));
        AppDriver.clickRow(list, "refresh_lv", row);
        Activity detail = AppDriver.next(list);
        assertTrue(detail instanceof ScenicSpotDetailsActivity);
        ListView points = AppDriver.view(detail, "points");
        // The product list must have at least one row view before callers click into it.
        assertTrue(AppDriver.waitFor(() -> points.getChildCount() > 0));
        return detail;
    }

    static void loadMore(ListView lv) {
        // The footer is the adapter's last position. getView with a null convertView builds a
        // footer view whose click triggers the next page.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
    }

    /** Clicks the view {@code id} inside the shown row {@code row} of a list. */
    static void clickInRow(Activity activity, String listId, int row, String id) {
        ListView lv = AppDriver.view(activity, listId);
        // getChildAt counts only the views on screen, so the index adds the header count and
        // subtracts the first visible position. For example, row 1 with one header and first
        // visible 0 is child 2.
        lv.getChildAt(row + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(AppDriver.id(id)).performClick();
        // idle() runs the tasks the click posted before the caller's next check.
        AppDriver.idle();
    }

    /** Picks the first day the form's calendar offers; returns it as the form shows it. */
    static String pickDate(Activity form) {
        AppDriver.click(form, "order_date_et");
        // The form asks for the calendar with startActivityForResult; the test starts the calendar
        // itself with that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Activity cal = AppDriver.start(MyCalendarActivity.class, asked.intent);
        View day = firstOpenDay(AppDriver.view(cal, "listView"));
        day.performClick();
        assertTrue(cal.isFinishing());
        // The calendar's result code and intent are delivered back to the form as its activity
        // result.
        shadowOf(form).receiveResult(asked.intent, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
        String date = AppDriver.<android.widget.TextView>view(form, "order_date_et").getText().toString();
        // The form must show the picked day as yyyy-MM-dd.
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
        return date;
    }

    private static View firstOpenDay(View v) {
        // Depth-first search: only layout_day cells with a click listener count, so days without
        // one are passed over. Null means no open day exists.
        if (v.getId() == AppDriver.id("layout_day") && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View d = firstOpenDay(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    static void fill(Activity form, String name, String mobile) {
        AppDriver.type(form, "order_name_et", name);
        AppDriver.type(form, "order_phone_et", mobile);
    }

    static String memberId() {
        // Prefixing with "" turns any stored type into a String; with no Id saved, the result is
        // "".
        return "" + SharedPreferenceUtils.getParam(RuntimeEnvironment.getApplication(), "Id", "");
    }

    /** The member's orders as the order service lists them for My Orders, newest first. */
    static JSONArray orders(String uid) {
        // A page size of 50 returns all of a new member's orders in one page.
        try (InputStream in = new URL("http://api.example/fruits-service/hzlw/user/queryOrder/t/" + uid
                + "?page=1&pageSize=50").openStream()) {
            // The \A delimiter makes the whole body a single token, and the orders are read from
            // its "data" array.
            return JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getJSONArray("data");
        } catch (java.io.IOException e) {
            // A failed fetch fails the test instead of returning an empty list.
            throw new AssertionError(e);
        }
    }
}
