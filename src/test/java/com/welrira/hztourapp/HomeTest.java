/*
 * Checks the home screen that AppDriver.launch opens: its banner page count, its entry labels, and
 * which activity each entry starts when signed out and when signed in. opened clicks an entry and
 * takes the intent it started from the Robolectric shadow, then asserts the target class, so the
 * target screens themselves never run.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vellavia.appbase.ui.views.imageswitch.ImageSwitcher;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.RootActivity;
import com.welrira.hztourapp.activities.articles.ArticleListActivity;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.plays.PlayActivity;
import com.welrira.hztourapp.activities.routes.RouteCreateActivity;
import com.welrira.hztourapp.activities.senics.ScenicActivity;
import com.welrira.hztourapp.activities.strategies.StrategyActivity;
import com.welrira.hztourapp.activities.tools.ToolActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Step 1: the launcher opens the home screen, whose entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void launcherShowsHomeWithBannerAndEntries() {
        Activity home = AppDriver.launch();
        assertTrue(home instanceof RootActivity);
        ImageSwitcher banner = AppDriver.view(home, "image_switcher");
        // The banner's pager must hold four pages; findPager looks only at the switcher's direct
        // children.
        assertEquals(4, findPager(banner).getAdapter().getCount());
        assertTrue(AppDriver.texts(home.getWindow().getDecorView())
                .containsAll(Arrays.asList("景区", "攻略", "玩转杭州", "资讯", "规划", "工具")));
        assertNotNull(AppDriver.view(home, "user_iv"));
    }

    @Test
    public void entriesOpenTheirScreensWhenSignedOut() {
        Activity home = AppDriver.launch();
        // The scenic entry passes an id inside a Bundle under "Bundler".
        assertEquals("1503312", opened(home, "scenic_tv", ScenicActivity.class).getBundleExtra("Bundler").getString("id"));
        assertNull(opened(home, "strategy_tv", StrategyActivity.class).getExtras());
        assertNull(opened(home, "play_tv", PlayActivity.class).getExtras());
        assertNull(opened(home, "information_tv", ArticleListActivity.class).getExtras());
        assertNull(opened(home, "tool_tv", ToolActivity.class).getExtras());
        // Signed out, both the planner and the user icon open login, and the statu value of
        // "route" or "main" tells them apart.
        assertEquals("route", opened(home, "plan_tv", LoginActivity.class).getBundleExtra("Bundler").getString("statu"));
        assertEquals("main", opened(home, "user_iv", LoginActivity.class).getBundleExtra("Bundler").getString("statu"));
    }

    @Test
    public void signedInUserGetsPlannerAndPersonalCentre() {
        Activity home = AppDriver.launch();
        // A stored "Id" is enough for these entries to treat the user as signed in.
        SharedPreferenceUtils.setParam(home, "Id", "1");
        opened(home, "plan_tv", RouteCreateActivity.class);
        opened(home, "user_iv", PersonCenterActivity.class);
    }

    private static Intent opened(Activity home, String entry, Class<?> screen) {
        AppDriver.click(home, entry);
        // getNextStartedActivity takes the intent off the queue, so each call sees only the intent
        // its own click started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ViewPager findPager(android.view.ViewGroup group) {
        // Returns the first direct child that is a ViewPager; the error below is thrown when there
        // is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) return (ViewPager) group.getChildAt(i);
        }
        throw new AssertionError("no pager in the banner");
    }
}
