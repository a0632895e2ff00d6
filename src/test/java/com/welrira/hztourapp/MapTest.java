/*
 * Drives the nearby map screen (PerimeterActivity) under Robolectric and checks its markers
 * against the answers FoodTest.get returns for the same hotspot queries. The device position is
 * planted as the shadow LocationManager's last known GPS location, so setFix must run before
 * openMap or AppDriver.start opens the screen. Markers are read as the clickable TextView children
 * of map_view, in child order. markers, tapMarker and assertCategory all depend on that layout.
 * assertCategory builds its expected lists around AppDriver.LAT and AppDriver.LNG, so it assumes
 * that position rather than one set by setFix.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.activities.tools.perimeters.PerimeterActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: the nearby map (home → 工具 → 周边) with its category tabs and public toilets. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Title of the marker for the device's own position. It must be the last marker on the first
     * load, and assertCategory adds it to every expected list.
     */
    private static final String HERE = "当前位置";

    /**
     * Runs before every test, so each test starts from AppDriver.boot's state before it changes
     * the location or the server.
     */
    @Before
    public void boot() {
        AppDriver.boot();
    }

    /**
     * Puts the position on the first hotspot matched by name, so that hotspot has to be the first
     * marker drawn. Every other marker is compared, as a set, with a num=100 query around the same
     * point.
     */
    @Test
    public void mapShowsTheFixAndTheHotspotsNearestToIt() throws Exception {
        // the fix: at 塘栖古镇美食街, far north of the city
        JSONArray far = FoodTest.get("hotspot!newGetHotspotsByTypeAndArea", "hotspotName=" + URLEncoder.encode("塘栖古镇", "UTF-8")).getJSONArray("ahotList");
        // The hotspot rows carry latitude in "lag" and longitude in "lng". setFix takes them in
        // that order: latitude first.
        setFix(far.getJSONObject(0).getDoubleValue("lag"), far.getJSONObject(0).getDoubleValue("lng"));
        Activity map = openMap();
        // The same coordinates are sent back as lon/lat, so the expected names are the server's
        // hotspots nearest that point.
        List<String> all = names(FoodTest.get("hotspot!newGetHotspotsByTypeAndArea",
                "lon=" + far.getJSONObject(0).getString("lng") + "&lat=" + far.getJSONObject(0).getString("lag") + "&num=100").getJSONArray("ahotList"));
        List<String> shown = markers(map);
        assertEquals("塘栖古镇美食街", shown.get(0));
        // subList(0, size - 1) drops the trailing position marker. Comparing as sets ignores
        // order, so only the first marker's place is checked strictly.
        assertEquals(new HashSet<>(all), new HashSet<>(shown.subList(0, shown.size() - 1)));
        assertEquals(Arrays.asList(HERE), shown.subList(shown.size() - 1, shown.size()));
        // The position dot is found by its content description, not by a marker title, and exactly
        // one must exist.
        ArrayList<View> dot = new ArrayList<>();
        AppDriver.view(map, "map_view").findViewsWithText(dot, "我的位置", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, dot.size());
    }

    @Test
    public void eachTabShowsOnlyItsCategoryAndReloadsKeepTheTab() {
        Activity map = openMap();
        // tabs[type - 1] maps the category numbers 1 to 5 onto these ids. For example, type 3
        // selects tab_fourth.
        String[] tabs = {"tab_second", "tab_third", "tab_fourth", "tab_fifth", "tab_sixth"};
        for (int type = 1; type <= 5; type++) {
            AppDriver.click(map, tabs[type - 1]);
            assertCategory(map, type);
        }
        // "all" reloads: each hotspot once; the food tab then shows each of its own once
        int all = markers(map).size();
        AppDriver.click(map, "tab_first");
        // assertCategory compares sizes as well as sets, so a hotspot drawn twice after the reload
        // fails the check.
        assertTrue(AppDriver.waitFor(() -> markers(map).size() != all));
        assertCategory(map, 0);
        AppDriver.click(map, "tab_fourth");
        assertCategory(map, 3);
        // leaving the screen and coming back: a new fix reloads, the food tab stays
        View before = ((ViewGroup) AppDriver.view(map, "map_view")).getChildAt(1);
        // Pausing and then resuming the activity stands for leaving the screen and coming back to
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        assertTrue(AppDriver.waitFor(() -> ((ViewGroup) AppDriver.view(map, "map_view")).getChildAt(1) != before));
        // The checked tab must survive the reload, and the markers must still be the food category
        // (type 3).
        assertTrue(((RadioButton) AppDriver.view(map, "tab_fourth")).isChecked());
        assertCategory(map, 3);
    }

    /**
     * The expected toilets are a fixed list, not a server query, so they depend on the server data
     * around the default position.
     */
    @Test
    public void toiletTabShowsTheToiletsWithin8km() {
        Activity map = openMap();
        AppDriver.click(map, "tab_seventh");
        assertTrue(AppDriver.waitFor(() -> markers(map).size() > 1));
        assertEquals(new HashSet<>(Arrays.asList(HERE, "断桥公厕", "湖滨公园公厕", "柳浪闻莺公厕", "苏堤压堤桥公厕",
                "武林广场公厕", "河坊街公厕", "灵隐景区公厕")), new HashSet<>(markers(map)));
        // Toilet markers have no detail screen, so the detail link only shows a toast.
        tapMarker(map, "断桥公厕");
        AppDriver.click(map, "see_detail_tv");
        assertEquals("暂无详情", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noToiletAroundTheFixSaysSo() {
        // A position far from the listed toilets, so a toilet search around it returns nothing.
        setFix(30.75, 119.60);
        Activity map = AppDriver.start(PerimeterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerimeterActivity.class));
        // Waiting for more than the position marker makes sure the first load has finished before
        // the tab switch.
        assertTrue(AppDriver.waitFor(() -> markers(map).size() > 1));
        AppDriver.click(map, "tab_seventh");
        assertTrue(AppDriver.waitFor(() -> "暂无结果！".equals(ShadowToast.getTextOfLatestToast())));
        // After the empty toilet result even the position marker is removed, so the list is empty
        // rather than just the position marker.
        assertEquals(Arrays.asList(), markers(map));
    }

    /** A failed fix (no location) is no position: no dot put at 0,0, nothing searched there. */
    @Test
    public void failedFixIsNotTakenAsThePosition() {
        // Both providers are cleared below, so neither can supply a last known location.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        Activity map = AppDriver.start(PerimeterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerimeterActivity.class));
        ArrayList<View> dot = new ArrayList<>();
        AppDriver.view(map, "map_view").findViewsWithText(dot, "我的位置", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Without a location no position dot is drawn at all.
        assertEquals(0, dot.size());
    }

    @Test
    public void infoWindowOpensTheHotspotsDetail() throws Exception {
        Activity map = openMap();
        AppDriver.click(map, "tab_second");
        // Fetches the spot's row by name so the window's address and the detail intent's id can be
        // checked against the server.
        JSONArray spot = FoodTest.get("hotspot!newGetHotspotsByTypeAndArea", "hotspotName=" + URLEncoder.encode("断桥残雪", "UTF-8")).getJSONArray("ahotList");
        tapMarker(map, "断桥残雪");
        TextView distance = AppDriver.view(map, "tv_marker_distance");
        // The window's texts in child order: title, address, distance and two action labels. The
        // distance is compared with itself, so this line only checks its place; its format is
        // checked next.
        assertEquals(Arrays.asList("断桥残雪", spot.getJSONObject(0).getString("address"), distance.getText().toString(), "查看详情", "到这里去"),
                AppDriver.texts(((View) distance.getParent())));
        // The distance must be "0." followed by exactly one digit, such as "0.8". The spot is
        // under one unit from the default position.
        assertTrue(distance.getText().toString().matches("0\\.\\d"));
        AppDriver.click(map, "see_detail_tv");
        // getNextStartedActivity removes the intent it returns, so a later check will not see this
        // one again.
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(EntertainmentAndShoppingDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(spot.getJSONObject(0).getString("id"), detail.getStringExtra("id"));
        // the fix's own marker opens a window with its title; a tap on the map closes it
        tapMarker(map, HERE);
        // The position marker's window has no detail link, but its title appears among the map's
        // texts.
        assertEquals(null, AppDriver.view(map, "see_detail_tv"));
        assertTrue(AppDriver.texts(AppDriver.view(map, "map_view")).contains(HERE));
        // Clicking the map closes the window, so the map's texts shrink back to exactly the marker
        // titles.
        AppDriver.click(map, "map_view");
        assertEquals(markers(map), AppDriver.texts(AppDriver.view(map, "map_view")));
    }

    /** Home → 工具 → 周边, as the user goes there; returns once its markers are shown. */
    private static Activity openMap() {
        Activity home = AppDriver.launch();
        AppDriver.click(home, "tool_tv");
        Activity tools = AppDriver.next(home);
        // Row 0 of the tools grid opens the nearby map.
        AppDriver.clickRow(tools, "gridview", 0);
        Activity map = AppDriver.next(tools);
        // More than one marker means at least one hotspot has been drawn beside the position
        // marker.
        assertTrue(AppDriver.waitFor(() -> markers(map).size() > 1));
        return map;
    }

    /**
     * Only the GPS provider gets the location. Whatever NETWORK_PROVIDER holds is left unchanged.
     */
    private static void setFix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The markers on the map (their titles), in the order they were put there. */
    private static List<String> markers(Activity map) {
        // Only clickable TextView children count as markers. Views that are not clickable or not
        // text are skipped, and an empty map gives an empty list.
        ViewGroup mapView = AppDriver.view(map, "map_view");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View v = mapView.getChildAt(i);
            if (v.isClickable() && v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Clicks the first marker with this exact title and lets pending work run through
     * AppDriver.idle. If no marker has the title, it throws an AssertionError.
     */
    private static void tapMarker(Activity map, String title) {
        ViewGroup mapView = AppDriver.view(map, "map_view");
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View v = mapView.getChildAt(i);
            if (v.isClickable() && v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                v.performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * Type 0 leaves out the type parameter and queries every category; type 3, for example,
     * appends "&type=3". The size check catches duplicates that a set comparison alone would hide.
     */
    private static void assertCategory(Activity map, int type) {
        List<String> expected = names(FoodTest.get("hotspot!newGetHotspotsByTypeAndArea",
                "lon=" + AppDriver.LNG + "&lat=" + AppDriver.LAT + "&num=100" + (type > 0 ? "&type=" + type : "")).getJSONArray("ahotList"));
        expected.add(0, HERE);
        List<String> shown = markers(map);
        assertEquals(expected.size(), shown.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(shown));
    }

    /**
     * Collects each row's name in order. An empty array gives an empty list.
     */
    private static List<String> names(JSONArray rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) out.add(rows.getJSONObject(i).getString("name"));
        return out;
    }
}
