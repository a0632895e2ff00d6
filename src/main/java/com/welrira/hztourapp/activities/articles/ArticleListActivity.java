/*
 * Lists news articles five per page in a pull-to-refresh XListView, under a header whose title
 * fades as the header scrolls. resetData and onRefresh fetch page 0 under action 1001, with a
 * cache key so a stored response can fill the list. onLoadMore fetches the next page under action
 * 1002. onSuccess passes both through getArticleList, replacing the list for 1001 and appending
 * for 1002. Tapping an article opens ArticleDetailActivity with its id, title and the Article
 * itself.
 */
package com.welrira.hztourapp.activities.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.ArticleAdapter;
import com.welrira.hztourapp.beans.Article;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTransHeaderActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class ArticleListActivity extends BaseTransHeaderActivity implements  XListView.IXListViewListener, AdapterView.OnItemClickListener, RequestorListener {

    private ArticleAdapter adapter;
    private TextView titleTV;
    /**
     * Shown by resetData and dismissed by onSuccess and onError, including after load-more
     * requests, which do not show it.
     */
    LoadingDialog loaddialog;

    @Override
    public int getContextViewId() {
        return R.layout.activity_article_list;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState){
        super.initViews(savedInstanceState);
        loaddialog = new LoadingDialog(this);
        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.back_circle);
        // 0 = left slot of the action bar
        resetActionBarView(0,back);

        // Inflated against the container but not attached, then added by hand, so the container's
        // layout params apply to it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_information_header, headerViewContainer, false);
        titleTV = (TextView) headerView.findViewById(R.id.info_title_tv);

        headerViewContainer.addView(headerView);

        listView.setOnItemClickListener(this);
        ((XListView) listView).setXListViewListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // The dialog is dismissed in onSuccess or onError.
        loaddialog.show();
        // Uses the same cache key as getCacheData, so getCacheData can fill the list from a
        // stored response.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("trends!trendsList"))
                .addParam("appId","YOUR_APP_ID")
                .addParam("appCode","01")
                .addParam("num","5")
                .addParam("page","0")
                .setListener(this)
                .setCacheKey("ArticleList")
                .get(1001);
    }
    
    @Override
	public void onLoadMore() {
    	// The next page follows the adapter's current page index; if the adapter reports page 0,
    	// this asks for page "1". This request sets no cache key.
    	String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
    	HttpRequestor.getInstance()
        .setUrl(BaseConfig.getURL("trends!trendsList"))
        .addParam("appId","YOUR_APP_ID")
        .addParam("appCode","01")
        .addParam("num","5")
        .addParam("page",pageIndex)
        .setListener(this)
        .get(1002);
	}

    @Override
    public void onRefresh() {
        // A pull-down refresh reruns the first-page load, which shows the dialog and replaces the
        // list.
        resetData();
    }

    @Override
    protected void onTranslate(float ratio, float alpha) {
        // Alpha comes from the base class's scroll handling, and only the header title follows it.
        titleTV.setAlpha(alpha);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // A row whose item is null is ignored, so only real articles open the detail screen.
        Article article = (Article)parent.getItemAtPosition(position);
        if (article != null) {
            int trendsId = article.getId();
            String titlename = article.getTitle();
            Bundle bundle = new Bundle();
            bundle.putInt("ID",trendsId);
            bundle.putString("titlename",titlename);
            bundle.putSerializable("Article",article);
            UIHelper.startActivity(this,ArticleDetailActivity.class,"Bundle",bundle);
        }
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {
        // Only the first-page key is handled, and the cached response goes through the same
        // parsing as a fresh one.
        if (cacheKey.equals("ArticleList")) {
            adapter.resetData(getArticleList(cachedResponse));
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
    	loaddialog.dismiss();
        switch (actionId) {
        case 1001:
            // finishRefreshOrLoad ends the pull or load indicator after either kind of request.
            adapter.resetData(getArticleList(response));
            ((XListView) listView).finishRefreshOrLoad();
            break;
        case 1002:
            adapter.addData(getArticleList(response));
            ((XListView) listView).finishRefreshOrLoad();
            break;
        default:
            break;
    }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Any failure shows a short "network error" toast and ends the loading states, so the list
        // can be pulled again.
        UIHelper.showToastShort(this, "网络异常");
        loaddialog.dismiss();
        ((XListView) listView).finishRefreshOrLoad();
    }

    /**
     * Returns the articles found at data, then trendsList, when the response's result field is
     * "success", and null otherwise. Callers pass the result straight to the adapter.
     */
    private List<Article> getArticleList(String jsonStr) {
        List<Article> list = null;
        ParseUtil pu = new ParseUtil(jsonStr);
        if (pu.getString("result").equals("success")) {
            String data = pu.getString("data");
            Parser<Article> arPu = new Parser<Article>();
            list = arPu.parseListFromJson(pu.getString("trendsList", data), Article.class);
        }
        return list;
    }
}
