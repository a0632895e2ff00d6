/*
 * Shows one news article. The list screen passes the article in a "Bundle" extra, and the title,
 * image link and share link are taken from it at once. resetData fetches the full article, and
 * onSuccess loads its content into a WebView. Share taps, on either the custom bar view or the
 * right slot, open ShareActivity through OplatformUtil with the title, image and share link.
 */
package com.welrira.hztourapp.activities.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.ShareActivity;
import com.welrira.hztourapp.beans.Article;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.oplatform.OplatformUtil;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Map;

public class ArticleDetailActivity extends BaseActivity implements RequestorListener, View.OnClickListener {

    private Article article;
    private WebView webView;
    private int id;
    private String content = null;
    private String picUrl = null;
    String titlename;
    private String title = null;
    private String shareUrl = null;
    ImageView back;
    ImageView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        // Reads "ID", "titlename" and the serialized "Article" from the "Bundle" extra, as
        // ArticleListActivity.onItemClick puts them there; this activity must be started with that
        // extra holding an Article.
        id = getIntent().getBundleExtra("Bundle").getInt("ID");
        titlename = getIntent().getBundleExtra("Bundle").getString("titlename");

        article =(Article) getIntent().getBundleExtra("Bundle").getSerializable("Article");
        // The image link joins the configured image host with the article's relative image path.
        picUrl = BaseConfig.getImgHost() + article.getImgPath();
        content = article.getContent();
        title = article.getTitle();
        shareUrl = "http://m.travelguide.example/wap/zixundetail.html?chid="+article.getId();

        // These fields are set before super.onCreate, so any setup the base class does during
        // onCreate already sees them.
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.content_wv);
    }

    @Override
    public void resetData() {
        super.resetData();

        // Fetches the article by trendsId under action id 1001, which onSuccess matches.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("trends!trendsDetail"))
                .addParam("trendsId", id + "")
                .addParam("appCode", "YOUR_APP_CODE")
                .addParam("appId", "YOUR_APP_ID")
                .setListener(this)
                .get(1001);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_webview;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        // 2 = right slot, 0 = left slot, -1 = center slot of the action bar
        ImageView iconShare = new ImageView(this);
        iconShare.setImageResource(R.mipmap.share);
        resetActionBarView(2,iconShare);

        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0,back);

        // The center slot holds an inflated bar with its own back, share and title views, and
        // their clicks go to onClick.
        View v = LayoutInflater.from(this).inflate(R.layout.ab_article_detil, null);
        resetActionBarView(-1, v);
        ImageView back1=(ImageView)v.findViewById(R.id.back);
        share=(ImageView)v.findViewById(R.id.share);
        // This local TextView named title hides the title field inside this method only; the field
        // keeps the article title for sharing.
        TextView title =(TextView)v.findViewById(com.vellavia.appbase.R.id.title);
        title.setText(titlename);

        back1.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    @Override
    protected boolean setActionParentClick(View v) {
        // rightParent is the right slot holding the share icon, so a tap there opens the share
        // dialog before the base class handles the click.
        if (v.equals(rightParent)) {
            OplatformUtil.showShareSDKModle(ShareActivity.class, this, title,"", picUrl, shareUrl, "");
        }
        return super.setActionParentClick(v);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:
                ParseUtil pu = new ParseUtil();
                // The article sits at data, then trends, in the response; it is parsed into an
                // Article and only its content is used.
                String trends = pu.getString("trends", pu.getString("data", response));
                Parser<Article> arPu = new Parser<Article>();
                Article infomation = arPu.parseObjectFromJson(trends, Article.class);
                String content = infomation.getContent();
                // getHtmlData wraps the content, which is loaded as text/html in UTF-8 with no
                // base URL.
                webView.loadDataWithBaseURL(null, CommonUtils.getHtmlData(content), "text/html", "utf-8", null);
                break;
            default:
                break;
        }
    }

    /**
     * Errors are not reported to the user; the WebView keeps whatever it showed before.
     */
    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                OplatformUtil.showShareSDKModle(ShareActivity.class, this, title,"", picUrl, shareUrl, "");
                break;
            default:
                break;
        }

    }

}
