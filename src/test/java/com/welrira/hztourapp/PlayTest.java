/*
 * Drives the app's play screens under Robolectric and checks each one against what the stub server
 * returns for the same call. Each test boots the app through AppDriver and moves between screens
 * by clicking views found by resource id name. It then compares list rows, texts, toasts and
 * started intents with JSON that api fetches over the same HTTP endpoint. seasonTopic maps the
 * current month to one of topics 5 to 8, so the expected tab and hotspot list follow the calendar.
 * Tests that take the server down restore it in a finally block.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.plays.PlayActivity;
import com.welrira.hztourapp.activities.plays.PlayDetailActivity;
import com.welrira.hztourapp.activities.plays.SeasonRecommendActivity;
import com.welrira.hztourapp.activities.seasondetailes.SeasonDetailesActivity;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.beans.Season;
import com.welrira.hztourapp.fragments.SeasonFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 5: the Play Hangzhou hub, seasonal recommendations and hotspot details. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The application context is used for the package manager, shared preferences and building
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        // Runs before every test, so each one starts from AppDriver's booted state.
        AppDriver.boot();
    }

    /** Job 1: home → 玩转杭州 lists this season's hotspots; a row opens its detail by id, a header row nothing. */
    @Test
    public void playListsTheSeasonsHotspotsAndOpensOne() {
        Activity home = AppDriver.launch();
        AppDriver.click(home, "play_tv");
        Activity play = AppDriver.next(home);
        ListView list = AppDriver.view(play, "refresh_lv");
        // Expected rows come from the server's topic for the current season; order matters because
        // the rows are compared with equals.
        JSONArray hotspots = api("topic!getOne.action?id=" + seasonTopic()).getJSONObject("topic").getJSONArray("hotspotList");
        List<String> names = values(hotspots, "hotspotName");
        // Guards against a pass with nothing in it, since two empty lists would also compare
        // equal.
        assertFalse(names.isEmpty());
        // waitFor polls because the list fills after an asynchronous load.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).equals(names)));

        // A raw item click at list position 1 must start no screen, while AppDriver.clickRow with
        // row 1 below opens hotspot 1, so the two count rows differently.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertNull(shadowOf(play).getNextStartedActivity());
        AppDriver.clickRow(play, "refresh_lv", 1);
        Intent detail = shadowOf(play).getNextStartedActivity();
        assertEquals(EntertainmentAndShoppingDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra is compared as a string with the id of hotspot 1 in the same JSON array.
        assertEquals(hotspots.getJSONObject(1).getString("id"), detail.getStringExtra("id"));
    }

    /** Job 2: the detail shows the hotspot and hands an AMap route to the system (or says AMap is missing). */
    @Test
    public void detailShowsTheHotspotAndNavigates() {
        // Hotspot 10001 is read from the server first, so the screen's texts can be checked
        // against it.
        JSONObject h = api("hotspot!view.action?hotId=10001").getJSONObject("hotspot");
        Activity detail = openDetail("10001");
        // containsAll ignores order and extra texts, so only these four fields must appear
        // somewhere in the decor view.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(List.of(
                h.getString("name"), h.getString("address"), h.getString("linkTel"), h.getString("intro"))));

        // With no map package installed yet, tapping the address must start nothing and only show
        // a toast.
        AppDriver.click(detail, "addres");
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());

        // Registering a PackageInfo with the shadow package manager makes the app's installed
        // check pass on the second tap.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        AppDriver.click(detail, "addres");
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // dlat must equal the hotspot's lag field and dlon its lng field.
        assertEquals("androidamap", route.getData().getScheme());
        assertEquals(h.getString("lag"), route.getData().getQueryParameter("dlat"));
        assertEquals(h.getString("lng"), route.getData().getQueryParameter("dlon"));
    }

    /** Job 2: signed out, the heart sends to login; signed in there, it saves the favourite on the server, once. */
    @Test
    public void heartSendsToLoginThenSavesTheFavourite() {
        // Registration signs a member in and stores that member's id in shared preferences under
        // Id, so the id is captured here before being cleared.
        String mobile = AppDriver.signInNewMember();
        String memberId = "" + SharedPreferenceUtils.getParam(app, "Id", "");
        // Empties the application's queue of started activities, so AppDriver.next later sees only
        // what the detail screen starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that registration started, not the detail's
        }
        // Blanking Id makes the app treat the user as signed out, while the account still exists
        // for the login below.
        SharedPreferenceUtils.setParam(app, "Id", "");
        Activity detail = openDetail("10005");

        AppDriver.click(detail, "Collection");
        // With no Id stored, the heart opens the login screen instead of saving.
        Activity login = AppDriver.next(detail);
        assertTrue(login instanceof LoginActivity);
        AppDriver.type(login, "phone_et", mobile);
        AppDriver.type(login, "password_et", "pw123456");
        AppDriver.click(login, "submit_btn");
        // Login finishing without starting anything of its own shows it returns to the detail
        // screen.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertNull(shadowOf(login).getNextStartedActivity());

        AppDriver.click(detail, "Collection");
        // The favourite is checked on the server: favType 1 for this member must list exactly
        // target 10005.
        assertTrue(AppDriver.waitFor(() -> values(api("member!newFav.action?favType=1&id=" + memberId)
                .getJSONArray("favList"), "targetId").equals(List.of("10005"))));
        assertTrue(AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // A second tap must not add a duplicate; the toast changes and the server still holds
        // exactly one favourite.
        AppDriver.click(detail, "Collection");
        assertTrue(AppDriver.waitFor(() -> "已收藏，".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, api("member!newFav.action?favType=1&id=" + memberId).getJSONArray("favList").size());
    }

    /** Job 3: 应季推荐 opens on this season's tab; each of the four tabs lists its season's travel lines. */
    @Test
    public void seasonTabsListTheirTravelLines() {
        // PlayActivity is started directly, without going through home.
        PlayActivity play = AppDriver.start(PlayActivity.class, new Intent(app, PlayActivity.class));
        AppDriver.click(play, "seson_recom_tv");
        Activity seasons = AppDriver.next(play);
        assertTrue(seasons instanceof SeasonRecommendActivity);
        String[] tabs = {"one", "two", "three", "four"};
        // Tabs one to four map to topics 5 to 8, so index seasonTopic() - 5 is this month's tab;
        // in July, for example, topic 6 gives tabs[1].
        assertTrue(((RadioButton) AppDriver.view(seasons, tabs[seasonTopic() - 5])).isChecked());
        for (int topic = 5; topic <= 8; topic++) {
            AppDriver.click(seasons, tabs[topic - 5]);
            JSONArray lines = api("topic!getOne.action?id=" + topic).getJSONObject("topic").getJSONArray("travelLineList");
            assertFalse(lines.isEmpty());
            // Rows must equal the line names of the topic that the clicked tab loads, in the
            // server's order.
            assertTrue(AppDriver.waitFor(() -> AppDriver.rows(AppDriver.view(seasons, "listView")).equals(values(lines, "lineName"))));
            AppDriver.clickRow(seasons, "listView", 0);
            // The line screen receives its data in a Bundle extra named Bundle: actionId is the
            // line id, titleN its name and statu empty.
            Bundle sent = shadowOf(seasons).getNextStartedActivity().getBundleExtra("Bundle");
            assertEquals(lines.getJSONObject(0).getIntValue("id"), sent.getInt("actionId"));
            assertEquals(lines.getJSONObject(0).getString("lineName"), sent.getString("titleN"));
            assertEquals("", sent.getString("statu"));
        }
    }

    /** Job 3 under an outage: each season tab closes its loading dialog and says so. */
    @Test
    public void seasonTabsUnderAnOutageCloseTheirDialogAndSaySo() {
        // setDown makes stub calls fail, and the finally block turns the server back on even when
        // an assertion throws.
        StubServer.setDown(true);
        try {
            PlayActivity play = AppDriver.start(PlayActivity.class, new Intent(app, PlayActivity.class));
            AppDriver.click(play, "seson_recom_tv");
            Activity seasons = AppDriver.next(play);
            String[] tabs = {"one", "two", "three", "four"};
            // Five passes: i = 0 checks the tab opened on entry, and i = 1 to 4 click the tabs in
            // turn starting after this month's; with topic 7, for example, the clicks go to
            // indices 3, 0, 1 and 2, ending on the first tab again.
            for (int i = 0; i <= 4; i++) {
                if (i > 0) AppDriver.click(seasons, tabs[(seasonTopic() - 5 + i) % 4]);
                // The failure toast and the dismissed loading dialog must both hold;
                // getLatestDialog is the most recent dialog shown.
                assertTrue(AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())
                        && !ShadowDialog.getLatestDialog().isShowing()));
                // Resetting the toasts stops the previous pass's message from satisfying the next
                // wait.
                ShadowToast.reset();
            }
        } finally {
            StubServer.setDown(false);
        }
    }

    /** Job 4: a travel line's itinerary by day; a hotspot row opens its detail. */
    @Test
    public void travelLineShowsItsDaysAndOpensAHotspot() {
        JSONObject line = api("travel_line!viewLine1.action?id=20003").getJSONObject("travelLine");
        List<String> expected = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Object d : line.getJSONArray("dayMapList")) {
            JSONArray items = ((JSONObject) d).getJSONArray("ahotspotDayDetails");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Only the first item of each day carries the day prefix; a day with two items
                // gives one row of day prefix, name and intro, then one row of name and intro
                // only.
                expected.add((i == 0 ? "第" + ((JSONObject) d).getIntValue("dayOrder") + "天 | " : "")
                        + item.getString("hotspotName") + " | " + item.getString("hotspotIntro"));
                // ids runs parallel to expected, so the last id belongs to the last row.
                ids.add(item.getString("hotspotId"));
            }
        }
        // The bundle has the same keys the season list sends, so the screen opens as if from a
        // line row.
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 20003);
        bundle.putString("titleN", line.getString("lineName"));
        bundle.putString("statu", "");
        Activity detail = AppDriver.start(SeasonDetailesActivity.class, new Intent(app, SeasonDetailesActivity.class).putExtra("Bundle", bundle));
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(AppDriver.view(detail, "lis_daydetail")).equals(expected)));
        assertEquals(line.getString("lineName"), ((TextView) AppDriver.view(detail, "lable")).getText().toString());

        // Clicking the last row must open that row's hotspot by its id.
        AppDriver.clickRow(detail, "lis_daydetail", ids.size() - 1);
        Intent spot = shadowOf(detail).getNextStartedActivity();
        assertEquals(EntertainmentAndShoppingDetailsActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals(ids.get(ids.size() - 1), spot.getStringExtra("id"));
    }

    /** Job 5: the screens nothing starts open with what they read, and show nothing of their own. */
    @Test
    public void unstartedScreensOpenEmpty() {
        // Season 20001 is passed inside a Bundle extra named Bundle.
        Season season = new Season();
        season.setId(20001);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Season", season);
        BaseActivity detail = AppDriver.start(PlayDetailActivity.class, new Intent(app, PlayDetailActivity.class).putExtra("Bundle", bundle));
        // The screen must stay open and add no content view of its own.
        assertFalse(detail.isFinishing());
        assertEquals(0, ((ViewGroup) detail.findViewById(android.R.id.content)).getChildCount());

        SeasonFragment fragment = new SeasonFragment();
        // commitNow attaches the fragment synchronously, so getView is available immediately
        // after.
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A refresh with an empty bundle and a null second argument must still leave the
        // fragment's root view with no children.
        fragment.onFragmentRefresh(new Bundle(), null);
        assertEquals(0, ((ViewGroup) fragment.getView()).getChildCount());
    }

    /**
     * Opens the hotspot detail directly with an id extra and returns once num_name has text, which
     * marks the load as done.
     */
    private Activity openDetail(String id) {
        Activity detail = AppDriver.start(EntertainmentAndShoppingDetailsActivity.class,
                new Intent(app, EntertainmentAndShoppingDetailsActivity.class).putExtra("id", id));
        assertTrue(AppDriver.waitFor(() -> ((TextView) AppDriver.view(detail, "num_name")).getText().length() > 0));
        return detail;
    }

    /** The topic of this month's season: 3–5 spring (5), 6–8 summer (6), 9–11 autumn (7), 12–2 winter (8). */
    private static int seasonTopic() {
        // Calendar.MONTH counts from zero, hence the + 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // October, for example, gives 5 + (10 - 3) / 3 = 5 + 2 = 7; months 12, 1 and 2 fall
        // outside 3..11 and give 8.
        return month >= 3 && month <= 11 ? 5 + (month - 3) / 3 : 8;
    }

    /** The stub server's {@code data} for an api/v2 call, read over HTTP as the app reads it. */
    static JSONObject api(String call) {
        // try-with-resources closes the stream even when reading or parsing fails.
        try (InputStream in = new URL("http://api.example/app/api/v2/" + call).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError carrying the call, so the test
            // reports a failure that names the request.
            throw new AssertionError(call, e);
        }
    }

    /**
     * Collects one string field from each object of the array, in order, so that server arrays can
     * be compared with list rows by equals.
     */
    static List<String> values(JSONArray rows, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) out.add(rows.getJSONObject(i).getString(key));
        return out;
    }
}
