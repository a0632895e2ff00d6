/*
 * Robolectric tests cover the strategy section: topic lines and 大话杭州 articles with paging and
 * refresh, writing a strategy with gallery photos and crops, and a member's own strategies with
 * resubmit and delete. strategies() registers a Volley finished-request listener that records
 * request URLs in asked, so pages() can check the page parameters that were sent. The Gallery
 * content provider, registered under "media" in setUp, answers picked-image queries with file
 * paths from Gallery.PATHS. addPhoto writes those files, answers the pick and crop intents and
 * writes the crop output. StubServer.setDown forces failures and is reset in every finally. Server
 * state is checked through mineOnServer and fetch.
 */
package com.welrira.hztourapp;

import static com.welrira.hztourapp.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.volley.RequestQueue;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.seasondetailes.ZhuantiStrategyDetailesActivity;
import com.welrira.hztourapp.activities.strategies.DahuaDetailActivity;
import com.welrira.hztourapp.activities.strategies.StrategyActivity;
import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;
import com.welrira.hztourapp.activities.strategies.ZhuantiDetailesActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 9: topic strategies, 大话杭州, writing a strategy, my strategies. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

    /** URLs of the app's requests (Volley) answered since strategies() opened the screen. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        AppDriver.boot();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @Test
    public void topicStrategiesComePageByPageAndOpenTheLineItinerary() {
        StrategyActivity home = strategies();
        XListView list = view(home, "refresh_lv");
        // Five rows with refreshing finished means the first page is complete.
        await(() -> rows(list).size() == 5 && !list.mPullRefreshing);
        loadMore(list);
        // The second page adds three rows, making eight. The third load-more is checked through
        // its page parameter rather than rows, giving pages 0, 1 and 2.
        await(() -> rows(list).size() == 8);
        loadMore(list);
        await(() -> pages("lineList").size() == 3);
        assertEquals(Arrays.asList("0", "1", "2"), pages("lineList"));
        // Row 6 lies on the second page.
        assertEquals("冬日孤山探梅游", rows(list).get(6));

        clickRow(home, "refresh_lv", 6);
        Activity line = next(home);
        assertTrue(line instanceof ZhuantiStrategyDetailesActivity);
        // The itinerary has five rows; row 0 starts day 1 and row 3 starts day 2.
        await(() -> rows(view(line, "lis_daydetail")).size() == 5);
        List<String> spots = rows(view(line, "lis_daydetail"));
        assertTrue(spots.get(0).startsWith("第1天 | "));
        assertTrue(spots.get(3).startsWith("第2天 | "));
        assertTrue(texts(line.getWindow().getDecorView()).contains("冬日孤山探梅游"));
        // The line page must show the first child of the right-hand title bar.
        assertEquals(View.VISIBLE, ((BaseActivity) line).rightParent.getChildAt(0).getVisibility());
    }

    @Test
    public void dahuaArticlesPageRefreshAndOpen() {
        StrategyActivity home = strategies();
        // Tab "two" switches the same refresh_lv to the 大话杭州 articles.
        click(home, "two");
        XListView list = view(home, "refresh_lv");
        await(() -> rows(list).size() == 5 && !list.mPullRefreshing);
        loadMore(list);
        // The second page adds four, making 5 + 4 = 9.
        await(() -> rows(list).size() == 9);
        // Refresh reloads page 0 and replaces the rows with the first five, so the pages sent are
        // 0, 1 and then 0 again.
        list.autoRefresh();
        await(() -> rows(list).size() == 5 && !list.mPullRefreshing);
        assertEquals(Arrays.asList("0", "1", "0"), pages("trendsList"));

        clickRow(home, "refresh_lv", 1);
        Activity article = next(home);
        assertTrue(article instanceof DahuaDetailActivity);
        // mes_state holds the article title and mes_title holds the section name.
        TextView title = view(article, "mes_state");
        await(() -> "苏东坡与杭州的不解之缘".equals(title.getText().toString()));
        assertEquals("大话杭州", ((TextView) view(article, "mes_title")).getText().toString());
        assertTrue(html(view(article, "mes_content")).contains("苏东坡两度在杭州为官"));
    }

    @Test
    public void dahuaUnderAnOutageStopsItsLoadingAndSaysSo() {
        StrategyActivity home = strategies();
        click(home, "two");
        XListView list = view(home, "refresh_lv");
        await(() -> rows(list).size() == 5 && !list.mPullRefreshing);
        // Requests fail until setDown(false) runs in finally, even when an assertion throws.
        StubServer.setDown(true);
        try {
            loadMore(list);
            // After the failure, the footer must show 点击加载更多 again so that another tap can retry.
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && texts(list.getAdapter()
                    .getView(list.getAdapter().getCount() - 1, null, list)).equals(Arrays.asList("点击加载更多")));
            list.autoRefresh();
            // A refresh that fails must also end its refreshing state.
            await(() -> !list.mPullRefreshing);
        } finally {
            StubServer.setDown(false);
        }
    }

    @Test
    public void strategyWrittenWithTwoPhotosIsListedWithBothImagesAndCaptions() throws Exception {
        String mobile = signInNewMember();
        // Clearing Id signs out locally, so add_stragy must go through login with statu
        // "strategy".
        SharedPreferenceUtils.setParam(RuntimeEnvironment.getApplication(), "Id", "");
        StrategyActivity home = strategies();
        click(home, "add_stragy");
        Activity login = next(home);
        assertEquals("strategy", login.getIntent().getBundleExtra("Bundler").getString("statu"));
        type(login, "phone_et", mobile);
        type(login, "password_et", "pw123456");
        click(login, "submit_btn");
        await(login::isFinishing);
        StrategyEditActivity edit = (StrategyEditActivity) next(login);
        // Now signed in, a second tap opens the editor directly.
        click(home, "add_stragy");
        assertEquals(StrategyEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        fill(edit, "孤山赏梅记");
        // Three photos are added, then child 1 (photo 2) is deleted, leaving photos 1 and 3 to
        // take the two captions.
        for (int n = 1; n <= 3; n++) addPhoto(edit, n, Activity.RESULT_OK);
        ListView photos = view(edit, "show_newStragy");
        photos.getChildAt(1).findViewById(id("btns_delet")).performClick();
        await(() -> photos.getChildCount() == 2);
        ((EditText) photos.getChildAt(0).findViewById(id("strategy_edit_et"))).setText("断桥边的梅花");
        ((EditText) photos.getChildAt(1).findViewById(id("strategy_edit_et"))).setText("孤山的雪");
        click(edit, "startegy_add_submit");
        await(edit::isFinishing);

        Activity mine = myStrategies();
        XListView list = view(mine, "refresh_lv");
        // The new member has only this one strategy.
        await(() -> rows(list).equals(Collections.singletonList("孤山赏梅记 | 自驾游")));
        clickRow(mine, "refresh_lv", 0);
        Activity detail = next(mine);
        assertTrue(detail instanceof ZhuantiDetailesActivity);
        WebView body = view(detail, "webloadmes");
        await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = html(body);
        // Each match captures an image URL and the caption after it. Two matches are expected in
        // order, and a third find must fail.
        Matcher img = Pattern.compile("<img src='([^']+)'/><br/>([^<]*)").matcher(html);
        assertTrue(img.find());
        // The served file holds the crop's text, not the picked photo's, so the crop is what was
        // uploaded.
        assertEquals("crop 1", fetch(img.group(1)));
        assertEquals("断桥边的梅花", img.group(2));
        assertTrue(img.find());
        assertEquals("crop 3", fetch(img.group(1)));
        assertEquals("孤山的雪", img.group(2));
        assertFalse(img.find());
        // The crops went to files of their own: the gallery's photos are as they were.
        assertEquals("photo 1", new String(Files.readAllBytes(picked(1).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void myStrategiesOpenResubmitARejectedOneAndDelete() throws Exception {
        // A seeded account that owns two strategies on the server.
        signIn("13800000000", "123456");
        Activity mine = myStrategies();
        XListView list = view(mine, "refresh_lv");
        await(() -> rows(list).equals(Arrays.asList("运河古镇一日 | 古镇游", "西湖边的春天 | 休闲游")));
        clickRow(mine, "refresh_lv", 0);
        Activity detail = next(mine);
        TextView warn = view(detail, "warn");
        // warn becomes visible for the first strategy, whose text says it failed review.
        await(() -> warn.getVisibility() == View.VISIBLE);
        assertTrue(warn.getText().toString().contains("审核不通过"));

        click(detail, "edit_Stragy");
        StrategyEditActivity edit = (StrategyEditActivity) next(detail);
        EditText title = view(edit, "strategy_add_title_et");
        assertEquals("运河古镇一日", title.getText().toString());
        // The editor is filled from the rejected strategy, with the start date followed by 开始.
        assertEquals("2025-05-01开始", ((TextView) view(edit, "strategy_start_time_tv")).getText().toString());
        title.setText("运河古镇一日游");
        addPhoto(edit, 4, Activity.RESULT_OK);
        click(edit, "startegy_add_submit");
        // A successful resubmit starts a new my-strategies list from the editor and shows 上传成功.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Activity again = next(edit);
        XListView list2 = view(again, "refresh_lv");
        await(() -> rows(list2).equals(Arrays.asList("运河古镇一日游 | 古镇游", "西湖边的春天 | 休闲游")));

        // The row is found by its text among the shown children; row stays null if no child
        // matches, and the click below would then throw.
        View row = null;
        for (int i = 0; i < list2.getChildCount(); i++) {
            if (texts(list2.getChildAt(i)).contains("西湖边的春天")) row = list2.getChildAt(i);
        }
        // Deleting must remove the row from the list and from the server, leaving one strategy.
        row.findViewById(id("delet_id")).performClick();
        await(() -> rows(list2).equals(Collections.singletonList("运河古镇一日游 | 古镇游")));
        assertEquals(1, mineOnServer().size());
    }

    @Test
    public void editorTellsItsOwnMistakesAndAFailedUpload() throws Exception {
        signInNewMember();
        StrategyActivity home = strategies();
        click(home, "add_stragy");
        StrategyEditActivity edit = (StrategyEditActivity) next(home);
        // An empty title is refused with 请输入攻略标题; once there is a title, the missing photo is
        // refused with 请添加图片.
        click(edit, "startegy_add_submit");
        assertEquals("请输入攻略标题", ShadowToast.getTextOfLatestToast());
        fill(edit, "没有图片的攻略");
        click(edit, "startegy_add_submit");
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // A cancelled crop must add nothing to the photo list.
        addPhoto(edit, 5, Activity.RESULT_CANCELED);
        assertEquals(0, ((ListView) view(edit, "show_newStragy")).getAdapter().getCount());
        // a photo app whose answer names no file: the crop takes the picked content itself
        click(edit, "strategy_add_btn");
        // Id 0 has no entry in PATHS, so Gallery answers without a _data column and the crop
        // intent must carry the picked URI itself.
        Uri noPath = Uri.parse("content://media/external/images/media/0");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(noPath));
        assertEquals(noPath, shadowOf(edit).getNextStartedActivity().getData());
        // Deleting crop 6 before submit makes the upload fail: the toast says 网络异常, the dialog
        // closes, the editor stays open and the server has nothing.
        File crop = addPhoto(edit, 6, Activity.RESULT_OK);
        assertTrue(crop.delete());
        click(edit, "startegy_add_submit");
        await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        assertTrue(mineOnServer().isEmpty());

        // the upload goes through, the save does not (Volley holds it until the server is down)
        Files.write(crop.toPath(), "crop 6".getBytes(StandardCharsets.UTF_8));
        // Stopping the queue keeps the save request waiting after the upload has gone through.
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        queue.stop();
        ShadowToast.reset();
        try {
            click(edit, "startegy_add_submit");
            // held becomes true once any queued request's URL contains saveStrage. The filter
            // returns false, so cancelAll only inspects and cancels nothing.
            boolean[] held = {false};
            await(() -> {
                queue.cancelAll((RequestQueue.RequestFilter) r -> {
                    held[0] |= r.getUrl().contains("saveStrage");
                    return false;
                });
                return held[0];
            });
            // The server goes down before the queue restarts, so the held save fails.
            StubServer.setDown(true);
            queue.start();
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.setDown(false);
            // The queue is restarted in finally as well, so later tests never find it stopped.
            queue.start();
        }
        assertFalse(edit.isFinishing());
    }

    @Test
    public void myStrategiesRefreshFailingStopsWithAMessage() {
        signIn("13800000000", "123456");
        XListView list = view(myStrategies(), "refresh_lv");
        await(() -> !rows(list).isEmpty());
        StubServer.setDown(true);
        try {
            list.autoRefresh();
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(list.mPullRefreshing);
        } finally {
            StubServer.setDown(false);
        }
    }

    // ---- helpers ----

    private static void await(BooleanSupplier condition) {
        // Fails the test when waitFor gives up on the condition.
        assertTrue(waitFor(condition));
    }

    /** Home → 攻略 (StrategyActivity), recording the requests the app makes from then on. */
    private StrategyActivity strategies() {
        Activity root = launch();
        RequestManager.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) r -> asked.add(r.getUrl()));
        click(root, "strategy_tv");
        return (StrategyActivity) next(root);
    }

    /** Home → user icon (signed in: PersonCenterActivity) → 我的攻略. */
    private static Activity myStrategies() {
        Activity root = launch();
        click(root, "user_iv");
        Activity centre = next(root);
        click(centre, "mystrategy");
        return next(centre);
    }

    /** The page params of the answered requests to an endpoint, in order. */
    private List<String> pages(String endpoint) {
        List<String> out = new ArrayList<>();
        // Iterating a synchronizedList needs its lock, even though each add is synchronized.
        synchronized (asked) {
            for (String url : asked) {
                // Only URLs containing the endpoint count; the first page=digits parameter gives
                // the value.
                Matcher m = Pattern.compile("[?&]page=(\\d+)").matcher(url);
                if (url.contains(endpoint) && m.find()) out.add(m.group(1));
            }
        }
        return out;
    }

    /** Taps the list's "点击加载更多" footer. */
    private static void loadMore(XListView list) {
        ListAdapter a = list.getAdapter();
        // The footer sits at the adapter's last position; clicking a freshly built footer view
        // starts the next page.
        a.getView(a.getCount() - 1, null, list).performClick();
    }

    /** Title, both dates (today, from the picker) and the type 自驾游 (from StrategyTypeSelectedActivity). */
    private static void fill(StrategyEditActivity edit, String title) {
        type(edit, "strategy_add_title_et", title);
        // Each date field opens a dialog, and commit_tv accepts the day it offers.
        for (String field : new String[]{"strategy_start_time_tv", "strategy_end_time_tv"}) {
            click(edit, field);
            ShadowDialog.getLatestDialog().findViewById(id("commit_tv")).performClick();
        }
        click(edit, "strategy_type");
        Activity types = next(edit);
        // Row 1 is the type that the asserted list rows show as 自驾游.
        clickRow(types, "type_listview", 1);
        click(types, "type_ok");
        // The type screen's result is delivered back to the editor as its activity result.
        shadowOf(edit).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    private static File picked(int n) {
        // Cache file photoN.jpg holds the picked photo's contents, the text "photo n".
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + n + ".jpg");
    }

    /** Adds a photo as the gallery and the crop app (with cropResult) would answer; returns the crop's file. */
    private static File addPhoto(Activity edit, int n, int cropResult) throws IOException {
        Files.write(picked(n).toPath(), ("photo " + n).getBytes(StandardCharsets.UTF_8));
        // Maps media id n to that file, so Gallery's query returns it in _data.
        Gallery.PATHS.put(String.valueOf(n), picked(n).getPath());
        click(edit, "strategy_add_btn");
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop's output path comes from EXTRA_OUTPUT. It is written only for RESULT_OK, so a
        // cancelled crop leaves no file.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (cropResult == Activity.RESULT_OK) {
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), ("crop " + n).getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(edit).receiveResult(crop, cropResult, null);
        ListView photos = view(edit, "show_newStragy");
        // Waits until the list has created a view for every adapter item, so callers can index
        // children directly.
        await(() -> photos.getChildCount() == photos.getAdapter().getCount());
        return out;
    }

    private static String html(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String fetch(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The signed-in member's strategies as the server holds them. */
    private static List<Object> mineOnServer() throws IOException {
        String id = SharedPreferenceUtils.getParam(RuntimeEnvironment.getApplication(), "Id", "").toString();
        // The member's strategies sit in data.strageList of the answer.
        String answer = fetch("http://api.example/app/api/v2/travel_line!queryMyStrage.action?memberId=" + id);
        return JSON.parseObject(answer).getJSONObject("data").getJSONArray("strageList");
    }

    /** The device's media store as a gallery pick needs it: the file (_data) behind a picked image. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared across tests; keys are the last path segment of the picked URI.
         */
        static final Map<String, String> PATHS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // a photo app's own content (no path known) comes without the file path column
            String path = PATHS.get(uri.getLastPathSegment());
            // A known path comes back in the _data column; otherwise the cursor holds only
            // _display_name with the value "photo.jpg".
            MatrixCursor c = new MatrixCursor(new String[]{path != null ? MediaStore.Images.Media.DATA : "_display_name"});
            c.addRow(new Object[]{path != null ? path : "photo.jpg"});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * The provider only answers queries: insert returns null and delete returns 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
