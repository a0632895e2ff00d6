/*
 * Drives the local-food screens through the UI under Robolectric and checks what each one shows
 * against what the server answers when asked directly through get. Each test reaches the food
 * screen with openFood, switches tabs by clicking radio views, and uses AppDriver.waitFor to wait
 * for asynchronous loads. shownNames reduces list rows to the text before the first " | ", which
 * is compared with the names from hotspot!newGetHotspotsByTypeAndArea. Outage tests turn the
 * server off with StubServer.setDown inside try/finally. Detail tests compare the detail views
 * with hotspot!view for the tapped row's id.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.plays.FoodStrageActivity;
import com.welrira.hztourapp.activities.plays.PubDelicious2FamousListDetail;
import com.welrira.hztourapp.activities.tools.FoodDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 7: local food (home → 玩转杭州 → 当地美食), its four tabs and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    /**
     * Runs before every test; each test then reaches its screens itself, through openFood or
     * AppDriver.start.
     */
    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void eachTabListsItsOwnFoodType() {
        Activity food = openFood();
        // Tab ids are indexed by foodType - 1, so radio1 is checked against foodType 1 and radio4
        // against foodType 4.
        String[] tabs = {"radio1", "radio2", "radio3", "radio4"};
        for (int foodType = 1; foodType <= 4; foodType++) {
            AppDriver.click(food, tabs[foodType - 1]);
            // The fourth tab fills a view with id listView, while the first three share
            // refresh_lv.
            String list = foodType == 4 ? "listView" : "refresh_lv";
            List<String> all = names(hotspots("type=3&areaId=81&foodType=" + foodType));
            // Caps the expected first page at 20 rows: with 35 server rows the first 20 are
            // expected, and with 7 rows all 7 are expected.
            List<String> expected = all.subList(0, Math.min(20, all.size()));
            // waitFor keeps checking until the shown names match or it gives up, and assertTrue
            // fails on a give-up.
            assertTrue(AppDriver.waitFor(() -> expected.equals(shownNames(food, list))));
        }
        // the famous restaurants show their address and price per person
        AppDriver.click(food, "radio2");
        // Waits for the restaurant tab's first page before row 0 is read below.
        AppDriver.waitFor(() -> !shownNames(food, "refresh_lv").isEmpty());
        JSONObject first = hotspots("type=3&areaId=81&foodType=2").getJSONObject(0);
        // A restaurant row joins name, address and "￥" + price + "起/人" with " | ", the separator
        // shownNames splits on; a price of 120 gives "￥120起/人".
        assertEquals(first.getString("name") + " | " + first.getString("address") + " | ￥" + first.getString("price") + "起/人",
                AppDriver.rows(AppDriver.view(food, "refresh_lv")).get(0));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilEmptyAndRefreshResets() {
        Activity food = openFood();
        XListView list = AppDriver.view(food, "refresh_lv");
        // After one load-more the list must equal all, so all must be the first 20 rows plus
        // exactly one further non-empty page.
        List<String> all = names(hotspots("type=3&areaId=81&foodType=1"));
        assertTrue(AppDriver.waitFor(() -> shownNames(food, "refresh_lv").size() == 20));
        footer(list).performClick();
        assertTrue(AppDriver.waitFor(() -> all.equals(shownNames(food, "refresh_lv"))));
        // After a non-empty page the footer still shows its load-more label.
        assertEquals(Arrays.asList("点击加载更多"), AppDriver.texts(footer(list)));
        // the next page is empty: load-more ends
        footer(list).performClick();
        // The second click fetches an empty page, after which the footer shows no text at all.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(footer(list)).isEmpty()));
        assertEquals(all, shownNames(food, "refresh_lv"));
        // pull-to-refresh goes back to the first page and closes the header
        list.autoRefresh();
        assertTrue(AppDriver.waitFor(() -> shownNames(food, "refresh_lv").size() == 20 && !list.mPullRefreshing));
        assertEquals(Arrays.asList("点击加载更多"), AppDriver.texts(footer(list)));
    }

    @Test
    public void anOutageStopsEachTabsLoadingAndSaysSo() {
        Activity food = openFood();
        // With the server down, requests fail; the finally block turns it back on even when an
        // assertion fails, so later tests find it up.
        StubServer.setDown(true);
        try {
            for (String tab : new String[]{"radio1", "radio2", "radio3"}) {
                AppDriver.click(food, tab);
                XListView list = AppDriver.view(food, "refresh_lv");
                // Reset for each tab, so the toast matched below must come from this tab's
                // requests and not from the previous tab.
                ShadowToast.reset();
                // Both a refresh and a load-more are fired while down; the wait needs the error
                // toast, a closed refresh header and the footer back to its label.
                list.autoRefresh();
                footer(list).performClick();
                // The tab id is the assertion message, naming the tab that failed.
                assertTrue(tab, AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())
                        && !list.mPullRefreshing && AppDriver.texts(footer(list)).equals(Arrays.asList("点击加载更多"))));
            }
            ShadowToast.reset();
            // Selecting the fourth tab loads it at once, so the click alone sends the failing
            // request; its loading dialog must then be closed.
            AppDriver.click(food, "radio4");
            assertTrue(AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())
                    && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void aDishOpensItsDetail() {
        Activity food = openFood();
        AppDriver.waitFor(() -> !shownNames(food, "refresh_lv").isEmpty());
        // Taps row index 1, the second row, which matches getJSONObject(1) below.
        AppDriver.clickRow(food, "refresh_lv", 1);
        Activity detail = AppDriver.next(food);
        assertTrue(detail instanceof FoodDetailActivity);
        JSONObject row = hotspots("type=3&areaId=81&foodType=1").getJSONObject(1);
        JSONObject spot = view(row.getString("id"));
        assertTrue(AppDriver.waitFor(() -> spot.getString("name").equals(text(detail, "title_tv"))));
        assertEquals(spot.getString("intro"), text(detail, "tv_content"));
        // The activity title is also set to the dish name.
        assertEquals(spot.getString("name"), detail.getTitle());
    }

    @Test
    public void aDishDetailThatFailsClosesItsDialogAndSaysSo() {
        Activity food = openFood();
        AppDriver.waitFor(() -> !shownNames(food, "refresh_lv").isEmpty());
        StubServer.setDown(true);
        try {
            AppDriver.clickRow(food, "refresh_lv", 1);
            // The detail screen is started so that its request runs while the server is down; the
            // returned activity is not needed.
            AppDriver.next(food);
            assertTrue(AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void restaurantDetailAndItsFavouriteForTheMember() {
        // A newly signed-in member has no favourites yet, which is what lets favs below hold
        // exactly one entry.
        AppDriver.signInNewMember();
        Activity food = openFood();
        AppDriver.click(food, "radio2");
        AppDriver.waitFor(() -> !shownNames(food, "refresh_lv").isEmpty());
        AppDriver.clickRow(food, "refresh_lv", 0);
        Activity detail = AppDriver.next(food);
        assertTrue(detail instanceof PubDelicious2FamousListDetail);
        String id = hotspots("type=3&areaId=81&foodType=2").getJSONObject(0).getString("id");
        JSONObject spot = view(id);
        assertTrue(AppDriver.waitFor(() -> spot.getString("name").equals(text(detail, "num_name"))));
        assertEquals(spot.getString("address"), text(detail, "addres"));
        assertEquals(spot.getString("linkTel"), text(detail, "phone2"));
        // rl3 is hidden on a restaurant detail but shown on a food-street detail.
        assertEquals(View.GONE, AppDriver.view(detail, "rl3").getVisibility());

        AppDriver.click(detail, "Collection");
        assertTrue(AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The member id is stored under "Id"; prefixing "" turns the stored Object into a String.
        String member = "" + SharedPreferenceUtils.getParam(detail, "Id", "");
        // Reads the member's favourites straight from the server, so the check is on what the
        // server stored, not on the screen.
        JSONArray favs = get("member!newFav", "id=" + member + "&hotType=3&favType=1&appId=129").getJSONArray("favList");
        assertEquals(1, favs.size());
        assertEquals(id, favs.getJSONObject(0).getString("targetId"));
        // a second tap: the server already holds it
        AppDriver.click(detail, "Collection");
        assertTrue(AppDriver.waitFor(() -> "已收藏，请到个人中心查看收藏列表".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void restaurantDetailInAnOutageClosesItsLoadingDialog() {
        // Extras go in a Bundle under the key "Bundle"; startInOutage starts the screen with the
        // server down.
        Bundle bundle = new Bundle();
        bundle.putString("id", "10301");
        bundle.putString("title", "楼外楼");
        bundle.putString("statu", "1");
        AppDriver.startInOutage(PubDelicious2FamousListDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                PubDelicious2FamousListDetail.class).putExtra("Bundle", bundle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void foodStreetDetailShowsEveryRowAndAsksToSignInForTheHeart() {
        Activity food = openFood();
        AppDriver.click(food, "radio3");
        AppDriver.waitFor(() -> !shownNames(food, "refresh_lv").isEmpty());
        AppDriver.clickRow(food, "refresh_lv", 0);
        Activity detail = AppDriver.next(food);
        JSONObject spot = view(hotspots("type=3&areaId=81&foodType=3").getJSONObject(0).getString("id"));
        assertTrue(AppDriver.waitFor(() -> spot.getString("name").equals(text(detail, "num_name"))));
        assertEquals(spot.getString("intro"), text(detail, "intruduce_contents"));
        assertEquals(View.VISIBLE, AppDriver.view(detail, "rl3").getVisibility());
        AppDriver.click(detail, "Collection");
        // No member is signed in here, so the heart only shows the sign-in toast, and it is
        // checked right away without waiting.
        assertEquals("亲，您还没登陆！去登陆吧。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialCuisineOpensItsArticleWithItsCover() {
        Activity food = openFood();
        AppDriver.click(food, "radio4");
        AppDriver.waitFor(() -> !shownNames(food, "listView").isEmpty());
        AppDriver.clickRow(food, "listView", 0);
        Activity article = AppDriver.next(food);
        assertTrue(article instanceof FoodStrageActivity);
        JSONObject spot = view(hotspots("type=3&areaId=81&foodType=4").getJSONObject(0).getString("id"));
        WebView web = AppDriver.view(article, "webview");
        // Waits until the WebView has received loadDataWithBaseURL; its data must include the
        // server's content field.
        assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(spot.getString("content")));
        // The cover is looked up in ImageLoader's memory cache by image host + pic; a cache key
        // for that URI shows the cover was loaded.
        String cover = BaseConfig.getImgHost() + spot.getString("pic");
        assertTrue(AppDriver.waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri(cover, ImageLoader.getInstance().getMemoryCache()).isEmpty()));
    }

    /** Home → 玩转杭州 → 当地美食, as the user goes there. */
    private static Activity openFood() {
        // Goes home, then to the play screen, then to food, taking each started activity with
        // AppDriver.next.
        Activity home = AppDriver.launch();
        AppDriver.click(home, "play_tv");
        Activity play = AppDriver.next(home);
        AppDriver.click(play, "play_food_rl");
        return AppDriver.next(play);
    }

    private static List<String> shownNames(Activity a, String list) {
        List<String> out = new ArrayList<>();
        // Keeps the text before the first " | " of each row; a row without that separator is kept
        // whole.
        for (String row : AppDriver.rows(AppDriver.view(a, list))) out.add(row.split(" \\| ")[0]);
        return out;
    }

    private static View footer(ListView list) {
        // Builds the view at the adapter's last position with no view to reuse; the load-more
        // footer must be the adapter's last item.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppDriver.view(a, id)).getText().toString();
    }

    private static JSONArray hotspots(String query) {
        // Returns the ahotList array from the list action for the given type, area and foodType
        // query.
        return get("hotspot!newGetHotspotsByTypeAndArea", query).getJSONArray("ahotList");
    }

    private static JSONObject view(String id) {
        // Returns the full hotspot record for one id, with the fields the detail screens show.
        return get("hotspot!view", "hotId=" + id).getJSONObject("hotspot");
    }

    private static List<String> names(JSONArray rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) out.add(rows.getJSONObject(i).getString("name"));
        return out;
    }

    /** What the server answers (its data object), asked directly. */
    static JSONObject get(String action, String query) {
        // openStream reads the raw response; a Scanner with delimiter \A returns the whole stream
        // as one token, which is parsed and reduced to its data object.
        try (InputStream in = new URL(BaseConfig.getURL(action) + "?" + query).openStream()) {
            return JSON.parseObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getJSONObject("data");
        } catch (Exception e) {
            // Any failure, such as an I/O error, an empty body or JSON that does not parse,
            // becomes an AssertionError carrying the cause, so the calling test fails.
            throw new AssertionError(e);
        }
    }
}
