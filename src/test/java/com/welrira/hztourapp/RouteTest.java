/*
 * Exercises the itinerary planner end to end under Robolectric. A newly signed-in member fills the
 * create form, the route opens in the edit screen, spots are picked for each day, the days are
 * saved, and the result is read back through the personal centre's list. The helpers chain these
 * screens: fill and create produce the edit screen, forResult hands results back between screens
 * by hand, save waits for one toast per day, and myItineraries with open reopens a saved route.
 * Dates fall in next year, so both ends lie after today. Outage tests take the stub server down
 * and restore it in finally.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrira.hztourapp.activities.routes.RouteEditActivity;
import com.welrira.hztourapp.activities.routes.RouteSpotSelectedActivity;
import com.welrira.hztourapp.beans.Spot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 13: the itinerary planner (create, spots per day, save, my itineraries). */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Next year keeps 30 January and 2 February in the future whatever today's date is, so the
     * form's past-date reset does not touch them.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void routeFromJanuary30ToFebruary2HasFourDays() {
        // Both ends are counted, so 30 January to 2 February gives 4 days: 30, 31, 1 and 2.
        Activity form = fill("四日游");
        assertEquals("4", ((TextView) AppDriver.view(form, "total_day_tv")).getText().toString());
        Activity edit = create(form);
        // The edit screen is started with a parcelable list extra named hostslist, one entry per
        // day.
        assertEquals(4, edit.getIntent().getParcelableArrayListExtra("hostslist").size());
        assertEquals(4, days(edit).getGroupCount());
        ListView list = AppDriver.view(edit, "expandable_listview");
        // The first row of the edit list shows the route name, the two chosen types joined by &,
        // and the date span.
        assertEquals(Arrays.asList("四日游", "亲子游&自驾游", YEAR + "年01月30日出发  " + YEAR + "年02月02日结束"),
                AppDriver.texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void searchShowsTheSpotsNamed() {
        // Tapping group 0 starts the spot picker.
        Activity edit = create(fill("搜索"));
        tapDay(edit, 0);
        Activity picker = AppDriver.next(edit);
        ListView list = AppDriver.view(picker, "refresh_lv");
        // The first page holds 10 spots.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 10));
        EditText search = AppDriver.view(picker, "search_et");
        search.setText("西湖");
        shadowOf(picker).setCurrentFocus(search);
        // The search is fired as the keyboard's search action on the field, not by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query yields 9 rows, each starting with the query text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 9));
        for (String row : AppDriver.rows(list)) assertTrue(row, row.startsWith("西湖"));
    }

    @Test
    public void spotsPickedForDayTwoAreShownAgainFromMyItineraries() {
        Activity edit = create(fill("西湖一线"));
        List<String> picked = Arrays.asList("宋城", "拱宸桥");
        // The returned names must be the two spots in the order they were picked.
        assertEquals(picked, pickForDay(edit, 1, 3, 12)); // row 12 is on the second page
        assertEquals(picked, day(edit, 1));
        // Four days are saved, so four toasts are awaited.
        save(edit, 4);
        // Each fill signs in a new member, so row 0 is this member's only route.
        Activity opened = open(myItineraries(), 0);
        assertEquals(4, days(opened).getGroupCount());
        assertEquals(picked, day(opened, 1));
        // Nothing was picked for day 0, so it must reload empty.
        assertEquals(0, days(opened).getChildrenCount(0));
    }

    @Test
    public void savedSpotRemovedAndDaySavedAgainKeepsTheRest() {
        Activity edit = create(fill("删景点"));
        pickForDay(edit, 1, 3, 12);
        save(edit, 4);
        Activity opened = open(myItineraries(), 0);
        // Deleting the first spot of day 1 goes to the server; the wait covers the asynchronous
        // reply.
        childView(opened, 1, 0).findViewById(AppDriver.id("img_delete")).performClick();
        assertTrue(AppDriver.waitFor(() -> days(opened).getChildrenCount(1) == 1));
        // Saving again after the delete must keep only the remaining spot.
        save(opened, 4);
        assertEquals(Arrays.asList("拱宸桥"), day(open(myItineraries(), 0), 1));
    }

    @Test
    public void saveOfARouteDeletedMeanwhileToastsTheServersReason() {
        Activity edit = create(fill("已删除"));
        // Opening my itineraries while the edit screen is still alive lets the route be deleted
        // behind it.
        Activity my = myItineraries();
        // Child 1 of the visible list carries the route's delete button.
        AppDriver.<ListView>view(my, "refresh_lv").getChildAt(1).findViewById(AppDriver.id("btn_delete")).performClick();
        // The empty-list toast confirms the route is gone.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("暂无数据")));
        int toasts = ShadowToast.shownToastCount();
        last(AppDriver.view(edit, "expandable_listview")).findViewById(AppDriver.id("over_commit")).performClick();
        // As in save, one toast is awaited per day, four in all, counted from the total before the
        // click.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4));
        assertEquals("行程日不存在", ShadowToast.getTextOfLatestToast());
        // Unlike a successful save, the refused save leaves the edit screen open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void outageEndsTheSavedSpotsDeleteAndThePickersLoadMore() {
        Activity edit = create(fill("断网"));
        // Only row 3 is picked, so day 1 has exactly one saved spot.
        pickForDay(edit, 1, 3);
        save(edit, 4);
        Activity opened = open(myItineraries(), 0);
        StubServer.setDown(true);
        try {
            // With the server down, the delete must show the network toast, hide its dialog and
            // leave the spot in place.
            childView(opened, 1, 0).findViewById(AppDriver.id("img_delete")).performClick();
            assertTrue(AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, days(opened).getChildrenCount(1));
            // The picker is then opened from the reopened route to check load-more during the
            // outage.
            tapDay(opened, 0);
            ListView list = AppDriver.view(AppDriver.next(opened), "refresh_lv");
            // Clicking the footer asks for the next page; the failure must put the footer back to
            // its load-more label.
            last(list).performClick();
            assertTrue(AppDriver.waitFor(() -> AppDriver.texts(last(list)).equals(Arrays.asList("点击加载更多"))));
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void deletedRouteIsGone() {
        create(fill("要删的"));
        // fill(Activity, String) does not sign in again, so both routes belong to the same member.
        create(fill(createScreen(), "留下的"));
        Activity my = myItineraries();
        ListView list = AppDriver.view(my, "refresh_lv");
        assertTrue(AppDriver.rows(list).get(1).startsWith("要删的"));
        // The item at position 1 is kept by reference; a reload replaces it, which is what the
        // wait below detects.
        Object kept = list.getItemAtPosition(1);
        // getChildAt takes an index among the visible children, so adapter position 2 is shifted
        // by getFirstVisiblePosition.
        list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(AppDriver.id("btn_delete")).performClick();
        // the list is read again from the server once the delete is answered
        assertTrue(AppDriver.waitFor(() -> list.getItemAtPosition(1) != kept));
        // After the reload only the other route remains.
        assertEquals(1, AppDriver.rows(list).size());
        assertTrue(AppDriver.rows(list).get(0).startsWith("留下的"));
    }

    @Test
    public void moreItinerariesAfterTheFirstPageRepeatNone() {
        create(fill("行程一"));
        // Four routes for one member; only the first call signs in.
        for (String name : new String[]{"行程二", "行程三", "行程四"}) create(fill(createScreen(), name));
        ListView list = AppDriver.view(myItineraries(), "refresh_lv");
        // All four fit on the first page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 4));
        // Asking for more must add nothing: the footer returns to its load-more label and the
        // count stays at 4.
        last(list).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(last(list)).contains("点击加载更多")));
        assertEquals(4, AppDriver.rows(list).size());
    }

    @Test
    public void formShowsItsOwnMessagesAndTheServerRefusal() {
        // The missing fields are reported one at a time in order: name, then type, then transport,
        // each click stopping at the first gap.
        AppDriver.signInNewMember();
        Activity form = createScreen();
        AppDriver.click(form, "create_route_tv");
        assertEquals("请正确填写行程信息", ShadowToast.getTextOfLatestToast());
        AppDriver.type(form, "route_name_et", "缺项");
        AppDriver.click(form, "create_route_tv");
        assertEquals("请正确填写行程类型", ShadowToast.getTextOfLatestToast());
        AppDriver.click(form, "route_type_tv");
        forResult(form, p -> pickRows(p, 0));
        AppDriver.click(form, "create_route_tv");
        assertEquals("请正确填写交通方式", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        AppDriver.click(form, "route_tool_tv");
        forResult(form, p -> pickRows(p, 0));
        // A start of 2 February and an end of 30 January pass the form's own checks; the form
        // closes and the server's refusal shows as the latest toast.
        date(form, "route_start_time_tv", 1, 2);
        date(form, "route_end_time_tv", 0, 30);
        AppDriver.click(form, "create_route_tv");
        assertTrue(AppDriver.waitFor(form::isFinishing));
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateBeforeTodayGoesBackToToday() {
        AppDriver.signInNewMember();
        Activity form = createScreen();
        Calendar lastYear = Calendar.getInstance();
        // A date one year back is set in the dialog; after commit the field must show today's date
        // in yyyy-MM-dd form.
        lastYear.add(Calendar.YEAR, -1);
        AppDriver.click(form, "route_start_time_tv");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(AppDriver.id("datePicker")))
                .updateDate(lastYear.get(Calendar.YEAR), lastYear.get(Calendar.MONTH), lastYear.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(AppDriver.id("commit_tv")).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) AppDriver.view(form, "route_start_time_tv")).getText().toString());
    }

    // ---- the screens as the app joins them ----

    /** RouteCreateActivity as home's 规划 opens it for the member signed in. */
    private static Activity createScreen() {
        // Launches home afresh and taps the plan entry; next returns the screen that home started.
        Activity home = AppDriver.launch();
        AppDriver.click(home, "plan_tv");
        return AppDriver.next(home);
    }

    /** The form of a member just signed in, filled: name, 30 January to 2 February of next year, 亲子游 and 自驾游, 飞机. */
    private static Activity fill(String name) {
        // Each call signs in a new member, so routes made by separate calls never share a list.
        AppDriver.signInNewMember();
        return fill(createScreen(), name);
    }

    private static Activity fill(Activity form, String name) {
        AppDriver.type(form, "route_name_et", name);
        // DatePicker months count from zero: 0 is January and 1 is February.
        date(form, "route_start_time_tv", 0, 30);
        date(form, "route_end_time_tv", 1, 2);
        AppDriver.click(form, "route_type_tv");
        // Type rows 0 and 2 are picked, then transport row 1.
        forResult(form, p -> pickRows(p, 0, 2));
        AppDriver.click(form, "route_tool_tv");
        forResult(form, p -> pickRows(p, 1));
        return form;
    }

    /** Creates the route; the form closes and opens RouteEditActivity. */
    private static Activity create(Activity form) {
        AppDriver.click(form, "create_route_tv");
        // Creation is asynchronous; the form finishing marks the reply.
        assertTrue(AppDriver.waitFor(form::isFinishing));
        return AppDriver.next(form);
    }

    /** Picks through the date dialog the field opens. */
    private static void date(Activity form, String field, int month, int day) {
        AppDriver.click(form, field);
        // The date picker is a dialog, found as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(AppDriver.id("datePicker"))).updateDate(YEAR, month, day);
        dialog.findViewById(AppDriver.id("commit_tv")).performClick();
    }

    private static void pickRows(Activity picker, int... rows) {
        // Rows are toggled one by one, then type_ok confirms and closes the picker.
        for (int row : rows) AppDriver.clickRow(picker, "type_listview", row);
        AppDriver.click(picker, "type_ok");
    }

    /** Follows the screen the caller started for a result, acts there, and hands the result back. */
    private static void forResult(Activity caller, Consumer<Activity> act) {
        // peek leaves the started intent queued for AppDriver.next, and the request intent is kept
        // so the result can be paired with it.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity started = AppDriver.next(caller);
        act.accept(started);
        // The picker screen must have finished itself before its result is read.
        assertTrue(started.isFinishing());
        // receiveResult calls the caller's onActivityResult with the started screen's result code
        // and intent.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Taps a day, loads the next page (the scenic spots only), picks the rows and confirms; returns their names. */
    private static List<String> pickForDay(Activity edit, int group, int... rows) {
        tapDay(edit, group);
        List<String> names = new ArrayList<>();
        forResult(edit, picker -> {
            assertTrue(picker instanceof RouteSpotSelectedActivity);
            ListView list = AppDriver.view(picker, "refresh_lv");
            // Waits for the first page of 10 before asking for the next one.
            assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 10));
            last(list).performClick();
            // The second page adds 5 rows, giving 15.
            assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 15));
            for (int row : rows) {
                AppDriver.clickRow(picker, "refresh_lv", row);
                // clickRow's row index and the list position differ by one, so the name is read at
                // row + 1; row 12, for example, reads position 13.
                names.add(((Spot) list.getItemAtPosition(row + 1)).getName());
            }
            // Confirming finishes the picker with its result, which forResult then hands back.
            AppDriver.click(picker, "route_spot_select_ok");
        });
        return names;
    }

    /** Saves every day and waits for each day's reply (each shows 上传成功). */
    private static void save(Activity edit, int dayCount) {
        // Taking the count before the save lets the wait require exactly dayCount new toasts.
        int toasts = ShadowToast.shownToastCount();
        // The save button sits in the footer, which is the adapter's last item.
        last(AppDriver.view(edit, "expandable_listview")).findViewById(AppDriver.id("over_commit")).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts + dayCount));
        // A successful save closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    /** 我的行程 as the personal centre opens it from home, with its first page shown. */
    private static Activity myItineraries() {
        Activity home = AppDriver.launch();
        AppDriver.click(home, "user_iv");
        Activity centre = AppDriver.next(home);
        AppDriver.click(centre, "travalline");
        Activity my = AppDriver.next(centre);
        // Waits for the first page, so callers can read the rows straight away.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(AppDriver.view(my, "refresh_lv")).size() > 0));
        return my;
    }

    /** Opens a row of 我的行程: the route is read from the server, then RouteEditActivity opens. */
    private static Activity open(Activity my, int row) {
        AppDriver.clickRow(my, "refresh_lv", row);
        // Opening needs a server read first, so this waits until the next started screen is the
        // edit screen, peeking so that next can still take it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(my).peekNextStartedActivity() != null
                && RouteEditActivity.class.getName().equals(shadowOf(my).peekNextStartedActivity().getComponent().getClassName())));
        return AppDriver.next(my);
    }

    private static void tapDay(Activity edit, int group) {
        ExpandableListView list = AppDriver.view(edit, "expandable_listview");
        // Group indexes differ from list positions once groups are expanded, so the group is
        // converted to its flat position first.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // The group index is passed as the id argument.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, group);
    }

    private static ExpandableListAdapter days(Activity edit) {
        return ((ExpandableListView) AppDriver.view(edit, "expandable_listview")).getExpandableListAdapter();
    }

    private static View childView(Activity edit, int group, int child) {
        // Builds the child view fresh from the adapter with no view to reuse, so it reflects
        // current data even when it is not on screen.
        return days(edit).getChildView(group, child, false, null, AppDriver.view(edit, "expandable_listview"));
    }

    /** The spot names shown under a day. */
    private static List<String> day(Activity edit, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < days(edit).getChildrenCount(group); i++) {
            // Each name is read from v_name in the freshly built child view.
            names.add(((TextView) childView(edit, group, i).findViewById(AppDriver.id("v_name"))).getText().toString());
        }
        return names;
    }

    /** The list's last footer: XListView's load-more row, or RouteEditActivity's save footer. */
    private static View last(ListView list) {
        // getView builds the footer, the adapter's last item, directly with no recycled view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
