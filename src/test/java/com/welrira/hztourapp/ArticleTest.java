/*
 * Checks the news list that the home screen's information_tv opens: the first page of five rows,
 * the load-more footer appending a sixth, pull-to-refresh and a server outage, a row opening the
 * article page, and sharing to four platforms. openNews runs before each test, and rows() and
 * footer() look the list up again on every call, so waits see current data.
 */
package com.welrira.hztourapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.welrira.hztourapp.activities.ShareActivity;
import com.welrira.hztourapp.activities.articles.ArticleDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 10: news articles page by page, an article's page, and sharing it (home → 资讯). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private static final String LIST = "translation_lv";
    /**
     * Newest article's title, expected at row 0 of the first page; openFirst opens that row.
     */
    private static final String FIRST = "西湖景区推出夜游新线路";

    private Activity news;

    @Before
    public void openNews() {
        AppDriver.boot();
        Activity home = AppDriver.launch();
        AppDriver.click(home, "information_tv");
        news = AppDriver.next(home);
        // Requests answer on Volley's threads, so the test waits until five rows have arrived with
        // FIRST on top.
        assertTrue(AppDriver.waitFor(() -> rows().size() == 5 && rows().get(0).startsWith(FIRST + " | ")));
    }

    @Test
    public void listShowsTheFirstPageAndLoadMoreAppendsTheNext() {
        assertEquals(FIRST + " | 湖滨、北山街与杨公堤串联成一条夜游步道。 | 2025-05-20", rows().get(0));
        assertTrue(rows().get(4).startsWith("西溪湿地火柿节开幕 | "));

        // Taps the TextView showing 点击加载更多 inside the footer; if the footer shows other text,
        // findText gives null and the tap throws.
        findText(footer(), "点击加载更多").performClick();
        // Six rows, with row 0 unchanged, means the next page was appended to the first rather
        // than replacing it.
        assertTrue(AppDriver.waitFor(() -> rows().size() == 6));
        assertEquals("钱塘江观潮最佳时段提示 | 农历八月十八前后潮势最盛，请注意观潮安全。 | 2024-09-10", rows().get(5));
        assertEquals(FIRST + " | 湖滨、北山街与杨公堤串联成一条夜游步道。 | 2025-05-20", rows().get(0));
        // the footer offers more again once the page is in
        assertTrue(AppDriver.waitFor(() -> findText(footer(), "点击加载更多") != null));
    }

    @Test
    public void pullToRefreshReloadsAndAnOutageStopsTheLoadingAndSaysSo() {
        XListView list = AppDriver.view(news, LIST);
        // autoRefresh starts a pull-to-refresh from code; it has ended once mPullRefreshing is
        // false, and five rows show the reload replaced the list.
        list.autoRefresh();
        assertTrue(AppDriver.waitFor(() -> !list.mPullRefreshing && rows().size() == 5));
        // With the server down both the footer tap and the refresh fail; the wait needs the 网络异常
        // toast, the header closed, the footer offering more again and the loading dialog gone.
        StubServer.setDown(true);
        try {
            findText(footer(), "点击加载更多").performClick();
            list.autoRefresh();
            assertTrue(AppDriver.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())
                    && !list.mPullRefreshing && findText(footer(), "点击加载更多") != null
                    && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the server down for later
            // tests.
            StubServer.setDown(false);
        }
    }

    @Test
    public void rowOpensTheArticlesPage() {
        Activity detail = openFirst();
        assertEquals(FIRST, ((TextView) AppDriver.view(detail, "title")).getText().toString());
        WebView web = AppDriver.view(detail, "content_wv");
        // The page HTML arrives after the detail request answers, so the test waits for it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src='http://api.example/app/upload/trends/30001.jpg'/>"));
        assertTrue(html, html.contains("沿途设置柔和照明"));
    }

    @Test
    public void shareHandsTheArticleToEachPlatformAndShowsTheAnswer() {
        Activity detail = openFirst();
        AppDriver.click(detail, "share");
        Activity sheet = AppDriver.next(detail);
        assertTrue(sheet instanceof ShareActivity);
        String url = "http://m.travelguide.example/wap/zixundetail.html?chid=30001";
        List<String> buttons = Arrays.asList("share_btn_weixinhaoyou", "share_btn_pengyouquan", "share_btn_qqkongjian", "share_btn_weibo");
        List<String> platforms = Arrays.asList("Wechat", "WechatMoments", "QZone", "SinaWeibo");
        for (int i = 0; i < buttons.size(); i++) {
            // Clearing toasts keeps the previous platform's 分享成功 from satisfying this platform's
            // wait.
            ShadowToast.reset();
            AppDriver.click(sheet, buttons.get(i));
            OnekeyShare shown = OnekeyShare.lastShown;
            assertEquals(platforms.get(i), shown.getPlatform());
            // Either text or title may carry the article's title, and either url or titleUrl its
            // link, so both are accepted.
            assertTrue(FIRST.equals(shown.getText()) || FIRST.equals(shown.getTitle()));
            assertTrue(url.equals(shown.getUrl()) || url.equals(shown.getTitleUrl()));
            assertEquals("http://api.example/app/upload/trends/30001_s.jpg", shown.getImageUrl());
            assertTrue(AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    private Activity openFirst() {
        AppDriver.clickRow(news, LIST, 0);
        Activity detail = AppDriver.next(news);
        assertTrue(detail instanceof ArticleDetailActivity);
        return detail;
    }

    private List<String> rows() {
        ListView list = AppDriver.view(news, LIST);
        return AppDriver.rows(list);
    }

    /** The list's load-more footer (its last row). */
    private View footer() {
        ListView list = AppDriver.view(news, LIST);
        // The footer sits at the adapter's last position, after the header and data rows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * Depth-first, first match wins; unlike AppDriver's search it compares the text untrimmed and
     * does not skip hidden views.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
