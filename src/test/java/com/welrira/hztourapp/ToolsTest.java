/*
 * Drives the app from the home screen into the tools hub and checks that each tool screen opens
 * and shows its content under Robolectric. The setup method opens the hub before every test and
 * keeps it in a field; each test then taps grid tiles through openTool, which returns the started
 * screen after letting the main looper run. The page helper finds a view pager tab's fragment by
 * its tag, and assertWebPage follows a tile to a web page and checks its title and HTML. The
 * weather test changes the JVM default time zone and restores it before returning.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavia.appbase.ui.activities.BaseWebActivity;
import com.welrira.hztourapp.activities.tools.PreferentialInfoActivity;
import com.welrira.hztourapp.activities.tools.TrafficWebViewActivity;
import com.welrira.hztourapp.adapters.TFoodAdapter;
import com.welrira.hztourapp.fragments.T_FoodFragment;
import com.welrira.hztourapp.utils.DataUtils;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the tools hub and its screens (home → 工具). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * The tools hub activity, opened again for each test by openTools and shared by every helper
     * that taps a tile.
     */
    private Activity tools;

    @Before
    public void openTools() {
        // Boots the app, launches home, taps the tool_tv entry and keeps the activity that tap
        // starts.
        AppDriver.boot();
        Activity home = AppDriver.launch();
        AppDriver.click(home, "tool_tv");
        tools = AppDriver.next(home);
    }

    @Test
    public void gridTilesOpenTheirScreens() {
        // Both lists are in grid order, so index i names the tile at position i and the screen it
        // must start; the names are compared as written, including their spelling.
        String pkg = "com.welrira.hztourapp.activities.tools.";
        List<String> screens = Arrays.asList("perimeters.PerimeterActivity", "AppRecommendActivity", "WeatherActivity",
                "ConvenienceInfoActivity", "ConsultCenterActivity", "TrafficActivity", "EntertainmentActivity",
                "ShoppingAcitivity", "OfficialWeixinActivity", "OfficialWeiboActivity");
        assertEquals(Arrays.asList("周边查询", "APP推荐", "天气", "便民信息", "咨询点", "交通", "娱乐", "购物", "官方微信", "官方微博"),
                AppDriver.rows((AdapterView<?>) AppDriver.view(tools, "gridview")));
        // getNextStartedActivity takes the intent out of the queue, so each pass reads only the
        // activity started by its own click.
        for (int i = 0; i < screens.size(); i++) {
            AppDriver.clickRow(tools, "gridview", i);
            assertEquals(pkg + screens.get(i), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void weatherShowsTodayAndTheComingDaysAtNightToo() {
        // The default zone is changed for this test only, and the finally block puts it back so
        // later tests run in the usual zone.
        TimeZone saved = TimeZone.getDefault();
        Time utc = new Time("UTC");
        utc.setToNow();
        // Picks the whole-hour offset that makes local time 02:00. For example, at 20:00 UTC (2 −
        // 20) % 24 is −18, plus 24 gives 6, and 6 % 24 is 6, so the time becomes 02:00 the next
        // day.
        int offset = ((2 - utc.hour) % 24 + 24) % 24;   // 02:00 local time
        // The result is folded into the range −9..14. At 05:00 UTC the first step gives 21, which
        // is above 14 and becomes −3, so the local time is again 02:00.
        if (offset > 14) offset -= 24;
        // Etc zone names invert the sign: an offset of 6 becomes Etc/GMT-6, which is UTC+6, and −3
        // becomes Etc/GMT+3.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset >= 0 ? "-" + offset : "+" + -offset)));
        try {
            Activity weather = openTool(2);
            assertTrue(AppDriver.waitFor(() -> text(weather, "w_temp2").contains("~")));
            List<String> week = Arrays.asList("多云", "晴", "小雨", "阴", "晴", "多云", "中雨");
            // getValue counts Monday as 1, so this is a Monday-first index from 0 to 6 into week.
            // The (today + n) % 7 lookups below wrap from Sunday back to Monday.
            int today = LocalDate.now().getDayOfWeek().getValue() - 1;
            assertEquals("（" + DataUtils.getCurrentDayOfWeek() + ")", text(weather, "w_day21"));
            assertEquals(week.get(today), text(weather, "w_info1"));
            assertEquals(week.get(today), text(weather, "w_info2"));
            assertEquals(week.get((today + 1) % 7), text(weather, "w_info3"));
            assertEquals(week.get((today + 2) % 7), text(weather, "w_info4"));
            assertFalse(text(weather, "w_wp4").isEmpty());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void convenienceTabsShowTheirChannelsPages() {
        FragmentActivity info = (FragmentActivity) openTool(3);
        // Each tab's WebView must have loaded HTML that begins with the heading at the same index.
        List<String> pages = Arrays.asList("<h3>杭州旅游集散中心</h3>", "<h3>常用电话</h3>", "<h3>邮局</h3>", "<h3>医院</h3>", "<h3>药店</h3>", "<h3>银行</h3>");
        for (int tab = 0; tab < pages.size(); tab++) {
            WebView web = page(info, tab).getView().findViewById(AppDriver.id("wv1"));
            // The load can finish after the tab is created, so the test polls until HTML has been
            // set.
            assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith(pages.get(tab)));
        }
    }

    @Test
    public void consultPointsListAndRouteToAPointInTheMapApp() {
        Activity consult = openTool(4);
        ListView list = AppDriver.view(consult, "listView");
        // The list fills after the screen's request completes, so the test waits for all five rows
        // before checking the first.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).size() == 5));
        assertEquals("湖滨旅游咨询点 | 上城区湖滨路与平海路交叉口 | 0571-87000001 | 到这去", AppDriver.rows(list).get(0));

        // Builds the first row's view through the adapter and keeps its 到这去 button, which is
        // clicked twice.
        View route = list.getAdapter().getView(0, null, list).findViewById(AppDriver.id("to_where_tv"));
        route.performClick();
        AppDriver.idle();
        // With no map app installed, the click starts nothing and shows a toast instead.
        assertNull(shadowOf(consult).getNextStartedActivity());
        assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());

        // Registers the map app's package with the shadow package manager, so the same click now
        // sends a VIEW intent to that package. The route URI carries the point's coordinates and
        // address.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(consult.getPackageManager()).installPackage(amap);
        route.performClick();
        Intent intent = shadowOf(consult).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.autonavi.minimap", intent.getPackage());
        assertEquals("androidamap://route?sourceApplication=softname&dlat=30.2580&dlon=120.1612&dname=上城区湖滨路与平海路交叉口&dev=0&m=0&t=4",
                intent.getDataString());
    }

    @Test
    public void trafficGuidesAndTransportOpenTheirPages() {
        Activity traffic = openTool(5);
        String[] guides = {"出行指南", "如何来杭", "如何离杭"};
        for (int i = 0; i < guides.length; i++) {
            assertWebPage(traffic, "traffic_indicator_gv", i, guides[i], "<h3>" + guides[i] + "</h3>");
        }
        String[] ways = {"飞机", "火车", "地铁", "公交", "出租车", "公共自行车", "水上巴士"};
        // The loop runs over indices 2 to 6; index 0 is checked below, where its page loads a URL
        // rather than HTML.
        for (int i = 2; i < ways.length; i++) {
            assertWebPage(traffic, "traffic_way_gv", i, ways[i], "<h3>" + ways[i] + "</h3>");
        }
        AppDriver.clickRow(traffic, "traffic_way_gv", 0);
        WebView flights = AppDriver.view(AppDriver.next(traffic), "content_wv");
        assertEquals("http://m.ctrip.com/webapp/flight/", shadowOf(flights).getLastLoadedUrl());

        // a channel answer without content opens an empty page
        BaseWebActivity.loadWeb(traffic, "地铁", null);
        // Passing null as content still opens the page, and its loaded data is an empty string.
        WebView empty = AppDriver.view(AppDriver.next(traffic), "content_wv");
        assertEquals("", shadowOf(empty).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void recommendedAppsByTabAndARowOpensItsDownload() {
        FragmentActivity apps = (FragmentActivity) openTool(1);
        String[] first = {"杭州旅游指南 | （4） | 吃住行游购娱一站式查询", "杭州公交 | （4） | 实时公交到站查询",
                "灵隐寺导览 | （4） | 景区地图与开放时间", "杭州住宿通 | （4） | 西湖周边酒店预订"};
        for (int tab = 0; tab < first.length; tab++) {
            ListView list = (ListView) page(apps, tab).getView();
            String row = first[tab];
            // Each tab loads its list separately, so the test waits until the expected row appears
            // in that tab.
            assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).contains(row)));
        }
        ListView destinations = (ListView) page(apps, 0).getView();
        // Clicking the first row of tab 0 starts a VIEW intent on that app's download page.
        destinations.performItemClick(null, 0, 0);
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://files.example/web-new/download/hz-guide.html", intent.getDataString());
    }

    @Test
    public void officialWeixinAndWeiboPages() {
        Activity weixin = openTool(8);
        assertEquals("官方微信", weixin.getTitle().toString());
        assertTrue(AppDriver.texts(weixin.getWindow().getDecorView()).contains("打开微信，搜索并关注我们的官方公众号，即可获取最新旅游资讯。"));
        WebView weibo = AppDriver.view(openTool(9), "content_wv");
        assertEquals("http://weibo.com/hangzhoutourism", shadowOf(weibo).getLastLoadedUrl());
    }

    @Test
    public void screensNothingStartsOpenWithWhatTheyRead() {
        // These two screens are started directly with an explicit intent, not through a tile.
        WebView trains = AppDriver.view(AppDriver.start(TrafficWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficWebViewActivity.class)), "traffic_webview");
        assertEquals("http://m.ctrip.com/webapp/trains/", shadowOf(trains).getLastLoadedUrl());

        FragmentActivity offers = AppDriver.start(PreferentialInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreferentialInfoActivity.class));
        assertTrue(AppDriver.texts(offers.getWindow().getDecorView()).containsAll(Arrays.asList("美食", "住宿", "门票", "购物", "娱乐", "其他")));
        for (int tab = 0; tab < 6; tab++) {
            Fragment page = page(offers, tab);
            assertTrue(page instanceof T_FoodFragment);
            // All six tabs use the same fragment and adapter classes and differ only in the
            // TabPosition argument, which must equal the tab index.
            assertEquals(tab, page.getArguments().getInt("TabPosition"));
            assertTrue(((ListView) page.getView()).getAdapter() instanceof TFoodAdapter);
        }
    }

    /** Taps a tool tile and follows it to its screen; lets the screen's fragments ask their server. */
    private Activity openTool(int position) {
        AppDriver.clickRow(tools, "gridview", position);
        Activity screen = AppDriver.next(tools);
        // Advances the main looper by 300 ms, which runs the work the new screen posts while it
        // loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    /** The fragment of a view pager's tab. */
    private static Fragment page(FragmentActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // View pager fragments carry tags ending in ":" plus their position, so the suffix
            // identifies the tab. A tag without that suffix is skipped.
            if (f.getTag() != null && f.getTag().endsWith(":" + tab)) return f;
        }
        // Fails the calling test when no fragment has been created for that tab.
        throw new AssertionError("no page " + tab);
    }

    private static void assertWebPage(Activity traffic, String grid, int row, String title, String html) {
        AppDriver.clickRow(traffic, grid, row);
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so the
        // next step can still read it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(traffic).peekNextStartedActivity() != null));
        Activity page = AppDriver.next(traffic);
        assertEquals(title, page.getTitle().toString());
        String data = shadowOf((WebView) AppDriver.view(page, "content_wv")).getLastLoadDataWithBaseURL().data;
        // The failure message is the loaded HTML, so a failed check shows what was loaded.
        assertTrue(data, data.startsWith(html));
    }

    /**
     * Reads the text shown in the TextView with the given id name.
     */
    private static String text(Activity a, String id) {
        return ((TextView) AppDriver.view(a, id)).getText().toString();
    }
}
