package com.welrira.hztourapp;

import static com.welrira.hztourapp.PlayTest.api;
import static com.welrira.hztourapp.PlayTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.welrira.hztourapp.activities.tools.EntertainmentActivity;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.activities.tools.ShoppingAcitivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 15: entertainment and shopping lists with district and tag filters, search and details. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        AppDriver.boot();
    }

    /** Job 1: a district and a tag chosen in the filter list only matching places; 类别 "全部" keeps the district, load more too. */
    @Test
    public void entertainmentFiltersByDistrictAndTagAndLoadMoreKeepsThem() {
        Activity fun = open(EntertainmentActivity.class, "type=5");
        choose(fun, "filtrate_btn1", "上城区");
        List<String> district = names("type=5&areaId=82");
        assertShows(fun, district);
        choose(fun, "filtrate_btn2", "夜游");
        List<String> matching = names("type=5&areaId=82&tagId=203");
        assertFalse(matching.isEmpty() || matching.equals(district));
        assertShows(fun, matching);
        choose(fun, "filtrate_btn2", "全部");
        assertShows(fun, district);
        loadMore(fun);
        assertEquals(district, names(fun));
    }

    /** A pull to refresh keeps the district and tag chosen. */
    @Test
    public void refreshKeepsTheFilter() {
        Activity fun = open(EntertainmentActivity.class, "type=5");
        choose(fun, "filtrate_btn1", "上城区");
        assertShows(fun, names("type=5&areaId=82")); // its answer first, so it can't land after the tag's
        choose(fun, "filtrate_btn2", "夜游");
        List<String> matching = names("type=5&areaId=82&tagId=203");
        assertShows(fun, matching);
        XListView list = AppDriver.view(fun, "refresh_lv");
        list.autoRefresh();
        assertTrue(AppDriver.waitFor(() -> !list.mPullRefreshing));
        assertEquals(matching, names(fun));
    }

    /** A refresh that fails closes the header and says so. */
    @Test
    public void failedRefreshEndsAndSaysSo() {
        Activity fun = open(EntertainmentActivity.class, "type=5");
        XListView list = AppDriver.view(fun, "refresh_lv");
        StubServer.setDown(true);
        try {
            list.autoRefresh();
            assertTrue(AppDriver.waitFor(() -> !list.mPullRefreshing));
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.setDown(false);
        }
    }

    /** Job 2: shopping places searched by name; refresh and load more keep the search. */
    @Test
    public void shoppingSearchByNameListsOnlyMatchingPlaces() {
        Activity shops = open(ShoppingAcitivity.class, "type=4");
        List<String> matching = names("type=4&hotspotName=" + URLEncoder.encode("街", StandardCharsets.UTF_8));
        assertTrue(matching.size() > 1 && matching.size() < 10);
        EditText search = AppDriver.view(shops, "search_tv");
        shadowOf(shops).setCurrentFocus(search); // the user's tap in the field
        search.setText("街");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(shops, matching);
        XListView list = AppDriver.view(shops, "refresh_lv");
        list.autoRefresh();
        assertTrue(AppDriver.waitFor(() -> !list.mPullRefreshing));
        loadMore(shops);
        assertEquals(matching, names(shops));
    }

    /** Job 3: a row opens the detail of that place. */
    @Test
    public void shoppingRowOpensItsPlace() {
        Activity shops = open(ShoppingAcitivity.class, "type=4");
        choose(shops, "filtrate_btn1", "拱墅区");
        List<String> district = names("type=4&areaId=83");
        assertShows(shops, district);
        AppDriver.clickRow(shops, "refresh_lv", 1);
        Activity detail = AppDriver.next(shops);
        assertTrue(detail instanceof EntertainmentAndShoppingDetailsActivity);
        assertTrue(AppDriver.waitFor(() -> district.get(1).equals(((TextView) AppDriver.view(detail, "num_name")).getText().toString())));
    }

    /** Opens the screen as the tools grid does and waits for its first page (the server's answer to {@code first}) and filter bar. */
    private Activity open(Class<? extends Activity> screen, String first) {
        Activity a = AppDriver.start(screen, new Intent(app, screen));
        List<String> page = names(first + "&page=0&num=10");
        XListView list = AppDriver.view(a, "refresh_lv");
        // the cached page shows first: wait for the server's own answer to the refresh too
        assertTrue(AppDriver.waitFor(() -> names(a).equals(page) && !list.mPullRefreshing
                && AppDriver.view(a, "filtrate_btn2").getVisibility() == View.VISIBLE));
        return a;
    }

    /** Opens a column of the filter bar and taps the item with that text. */
    private static void choose(Activity a, String column, String item) {
        AppDriver.click(a, column);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(AppDriver.id("pupwin_lv_right"));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " under " + column);
    }

    /** Taps the list's footer and waits for the next page to be added. */
    private static void loadMore(Activity a) {
        XListView list = AppDriver.view(a, "refresh_lv");
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        TextView hint = (TextView) footer.getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> "点击加载更多".equals(hint.getText().toString())));
    }

    private static void assertShows(Activity a, List<String> expected) {
        assertTrue(expected + " != " + names(a), AppDriver.waitFor(() -> names(a).equals(expected)));
    }

    /** The place names the list shows. */
    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (String row : AppDriver.rows(AppDriver.view(a, "refresh_lv"))) out.add(row.split(" \\| ")[0]);
        return out;
    }

    /** The names of the places the server lists for these parameters. */
    private static List<String> names(String query) {
        return values(api("hotspot!newGetHotspotsByTypeAndArea.action?" + query).getJSONArray("ahotList"), "name");
    }
}
