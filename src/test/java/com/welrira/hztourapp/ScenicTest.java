/*
 * Robolectric tests drive the app from its home screen into the scenic section and check the list
 * rows, channel pages and image pagers against what the server answers. boot() launches a fresh
 * home screen before each test. openScenic waits until the root list holds its seven channels, and
 * the rows, text, pageUrl and shown helpers turn screen contents into strings that the assertions
 * compare. Two tests cover failure: an outage must close the loading dialogs, and an unreachable
 * host must leave the earlier rows in place. The host change is undone in finally so that later
 * tests use the usual host.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.http.RequestManager;
import com.android.volley.toolbox.NetworkImageView;
import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.views.imagebrowse.PictureViewActivity;
import com.welrira.hztourapp.activities.senics.ScenicActivity;
import com.welrira.hztourapp.activities.senics.ScenicDetailActivity;
import com.welrira.hztourapp.activities.senics.ScenicViePagActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: scenic channel lists, channel pages and the photo gallery, from home → 景区. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTest {

    /**
     * Resource id name of the channel list; every row read and row click in this class goes
     * through it.
     */
    private static final String LIST = "hz_scenic_listview";
    /**
     * Prefix of the gallery image URLs: page n (one-based) is expected at IMG + n + ".jpg", so the
     * fifth page is .../gallery/5.jpg.
     */
    private static final String IMG = "http://api.example/app/upload/gallery/";

    /**
     * The freshly launched home screen; openScenic and the outage test click its scenic_tv.
     */
    private Activity home;

    @Before
    public void boot() {
        // The app is booted before launch, and every test starts from the home screen this
        // returns.
        AppDriver.boot();
        home = AppDriver.launch();
    }

    @Test
    public void parentChannelListsItsChannelsAndASubChannelOpensItsOwnList() {
        Activity scenic = openScenic();
        assertEquals("西湖风景名胜区 | 【淡妆浓抹总相宜】", rows(scenic).get(0));
        assertTrue(rows(scenic).contains("宋城 | 【给我一天 还你千年】"));

        // Row 0 is the 西湖 parent channel asserted above; opening it starts another ScenicActivity,
        // not a detail page.
        AppDriver.clickRow(scenic, LIST, 0);
        Activity child = AppDriver.next(scenic);
        assertTrue(child instanceof ScenicActivity);
        // The child screen receives the channel id under "id" inside the "Bundler" bundle extra.
        assertEquals("1503320", child.getIntent().getBundleExtra("Bundler").getString("id"));
        List<String> expected = Arrays.asList("断桥残雪 | 【白蛇传说 情定断桥】", "苏堤春晓 | 【西湖十景之首】",
                "三潭印月 | 【湖中有岛 岛中有湖】", "雷峰夕照 | 【雷峰塔】");
        // The child loads its rows asynchronously, so the test polls until they equal exactly
        // these four, in this order.
        assertTrue(AppDriver.waitFor(() -> rows(child).equals(expected)));
    }

    @Test
    public void channelPageShowsTitleSubtitleAndTheDocBody() {
        Activity scenic = openScenic();
        // indexOf finds the row by its "title | subtitle" text; a missing row would give -1.
        AppDriver.clickRow(scenic, LIST, rows(scenic).indexOf("灵隐飞来峰 | 【千年古刹 江南名山】"));
        Activity page = AppDriver.next(scenic);
        assertTrue(page instanceof ScenicDetailActivity);
        WebView web = AppDriver.view(page, "webview");
        // The title and body checks run only after the WebView has been handed its HTML through
        // loadDataWithBaseURL.
        assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("灵隐飞来峰", text(page, "scenic_detail_title_tv"));
        assertEquals("千年古刹 江南名山", text(page, "scenic_detail_subtitle_tv"));
        // The body must hold the doc image as an img tag built from the doc upload path and the
        // page id, plus the article text.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src='http://api.example/app/upload/doc/1503330.jpg'/>"));
        assertTrue(html, html.contains("灵隐寺始建于东晋"));
    }

    @Test
    public void galleryChannelPagesThroughTheServersImages() {
        Activity scenic = openScenic();
        AppDriver.clickRow(scenic, LIST, rows(scenic).indexOf("图片欣赏 | 【杭州美景图集】"));
        // The click does not start the gallery at once, so the test waits until Robolectric
        // records a started activity.
        assertTrue(AppDriver.waitFor(() -> shadowOf(scenic).peekNextStartedActivity() != null));
        PictureViewActivity gallery = (PictureViewActivity) AppDriver.next(scenic);
        ViewPager pager = AppDriver.view(gallery, "viewpager");
        assertEquals(6, pager.getAdapter().getCount());
        // tv_num shows position + 1 over the count, so item 0 of 6 reads "1/6".
        assertEquals("1/6", text(gallery, "tv_num"));
        // A caption from the gallery data must appear somewhere among the window's texts.
        assertTrue(AppDriver.texts(gallery.getWindow().getDecorView()).contains("美食鉴赏"));
        assertEquals(IMG + "1.jpg", pageUrl(gallery, pager.getCurrentItem()));

        // Item 4 is zero-based, so it is the fifth page: the counter becomes 5/6 and the URL
        // 5.jpg. idle() lets the page-change callbacks run before the reads.
        pager.setCurrentItem(4);
        AppDriver.idle();
        assertEquals("5/6", text(gallery, "tv_num"));
        assertEquals(IMG + "5.jpg", pageUrl(gallery, pager.getCurrentItem()));
    }

    @Test
    public void imagePagerShowsTheGalleryWithNames() {
        // The image pager screen is started directly with a bare intent, not through the home
        // flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicViePagActivity.class);
        Activity pagerScreen = AppDriver.start(ScenicViePagActivity.class, intent);
        ViewPager pager = AppDriver.view(pagerScreen, "list_vp_lunbo");
        // shown() reads only the page views the pager holds, so the test waits until the adapter
        // is set and at least one page exists.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
        assertEquals(6, pager.getAdapter().getCount());
        // A ViewPager holds only pages near the current one, so the check is contains rather than
        // equality.
        assertTrue(shown(pager).contains("断桥残雪 " + IMG + "1.jpg"));

        // Item 3 is the fourth image: name 雷峰夕照, URL 4.jpg.
        pager.setCurrentItem(3);
        AppDriver.idle();
        assertTrue(shown(pager).contains("雷峰夕照 " + IMG + "4.jpg"));
    }

    @Test
    public void channelListAndImagePagerInAnOutageCloseTheirLoadingDialogs() {
        AppDriver.click(home, "scenic_tv");
        // getNextStartedActivity takes the intent that the home click queued, and the list screen
        // is then built with the server unreachable.
        AppDriver.startInOutage(ScenicActivity.class, shadowOf(home).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Toasts left by the first screen are cleared before the image pager starts.
        ShadowToast.reset();
        AppDriver.startInOutage(ScenicViePagActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScenicViePagActivity.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverErrorLeavesTheCachedListShown() {
        // The first successful open supplies the rows that must still be shown after the failing
        // load.
        List<String> cached = rows(openScenic());
        SharedPreferences hostInfo = hostInfo();
        // commit() writes synchronously, so the next screen's request already reads the
        // unreachable host.
        hostInfo.edit().putString("Host", "http://unreachable.example/app/").commit();
        try {
            AtomicBoolean answered = new AtomicBoolean();
            // The listener fires when any queued request finishes, with success or error, so
            // answered shows that the failing load has completed before the rows are compared.
            RequestManager.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered.set(true));
            AppDriver.click(home, "scenic_tv");
            Activity scenic = AppDriver.next(home);
            assertTrue(AppDriver.waitFor(answered::get));
            assertEquals(cached, rows(scenic));
        } finally {
            // Removing Host restores the default for later tests, even when an assertion above
            // fails.
            hostInfo.edit().remove("Host").commit();
        }
    }

    /** The host setting BaseConfig reads (it keeps the application it first saw). */
    private static SharedPreferences hostInfo() {
        // app is a static field, so get(null) reads it; any reflection failure is turned into an
        // AssertionError that fails the test.
        try {
            Field app = BaseConfig.class.getDeclaredField("app");
            app.setAccessible(true);
            return ((BaseApplication) app.get(null)).getHostInfoPreference();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Home → 景区, once the list holds the root's channels. */
    private Activity openScenic() {
        AppDriver.click(home, "scenic_tv");
        Activity scenic = AppDriver.next(home);
        // Seven rows are the root's channels; returning sooner would let callers' row lookups see
        // a partial or empty list.
        assertTrue(AppDriver.waitFor(() -> rows(scenic).size() == 7));
        return scenic;
    }

    private static List<String> rows(Activity a) {
        ListView list = AppDriver.view(a, LIST);
        return AppDriver.rows(list);
    }

    private static String text(Activity a, String id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) AppDriver.view(a, id)).getText().toString();
    }

    /** The image URL of the gallery page at a position. */
    private static String pageUrl(PictureViewActivity gallery, int position) {
        // Each gallery page is a fragment whose arguments carry POSITION and IMAGE_URL. The first
        // match wins, and null comes back when no fragment for that position is attached.
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("POSITION") == position) {
                return f.getArguments().getString("IMAGE_URL");
            }
        }
        return null;
    }

    /** "name url" of each page the pager holds. */
    private static List<String> shown(ViewGroup pager) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page layout must contain impress_item_iv and name; if either is missing,
            // findViewById yields null and the line throws.
            NetworkImageView image = page.findViewById(AppDriver.id("impress_item_iv"));
            out.add(((TextView) page.findViewById(AppDriver.id("name"))).getText() + " " + image.getImageURL());
        }
        return out;
    }
}
