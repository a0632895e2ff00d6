/*
 * Lists the child channels of a parent channel whose id comes from the "Bundler" extra. resetData
 * requests the list with code 1001 and cache key "ScenicList", and both a cached copy and the live
 * reply go through getScenicList into ScenicAdapter. Tapping an item does one of three things.
 * Three specific ids open another ScenicActivity. One id fetches an image list with code 1002 and
 * opens a picture browser. Every other id opens ScenicDetailActivity with the tapped item.
 */
package com.welrira.hztourapp.activities.senics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.ScenicAdapter;
import com.welrira.hztourapp.beans.EntertainmentDetail;
import com.welrira.hztourapp.beans.OneString;
import com.welrira.hztourapp.beans.Scenic;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.imagebrowse.PictureViewActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//景点
public class ScenicActivity extends BaseActivity implements AdapterView.OnItemClickListener,RequestorListener{
    private List<String> list = null;
    private ListView listView;
    private ScenicAdapter adapter;
    LoadingDialog dialog;
    String uTokens = "";
    /**
     * Full image URLs built in the 1002 handler and passed to the picture browser.
     */
    private ArrayList<String> meitu_urls;
    /**
     * Parent channel id, sent as the id parameter of the list request.
     */
    String scenid;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The id is fetched untyped and turned into a string with toString, so whatever type was
        // stored becomes its string form.
        scenid =getIntent().getBundleExtra("Bundler").get("id").toString();
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        setActionBarTransparent(true);
        dialog = new LoadingDialog(this);
        listView = (ListView)findViewById(R.id.hz_scenic_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_scenic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter is attached here; getCacheData and onSuccess both replace its contents
        // through resetData.
        adapter = new ScenicAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // The response is tagged with cache key "ScenicList", so getCacheData can render a cached
        // copy through the same parser.
        dialog.show();
        // The dialog shown above is cancelled by getCacheData, the 1001 success case or onError,
        // whichever runs.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel")).addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .addParam("id",scenid)
                .setListener(this)
                .setCacheKey("ScenicList")
                .get(1001);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Scenic scenic = (Scenic)parent.getItemAtPosition(position);
        if(scenic!=null) {
            int targetId = scenic.getId();
            switch (targetId) {
                // These three ids reopen this same activity with the tapped id as the new parent,
                // so that item's children are listed one level down.
                case 1503320:
                case 1503321:
                case 1503322: {
                    Bundle bundler = new Bundle();
                    bundler.putString("id",targetId+"");
                    UIHelper.startActivity(this,ScenicActivity.class,"Bundler",bundler);
                    break;
                }
                case 1503437: {
                    // This id asks for an image list instead of opening a screen; the reply is
                    // handled as code 1002 in onSuccess, and no loading dialog is shown for it.
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("img!queryImgList")).addParam("appId", "YOUR_APP_ID")
                            .setListener(this)
                            .get(1002);
                    break;
                }
                default: {
                    Bundle bundle = new Bundle();
                    // Any other item opens the detail screen, which reads the Scenic object from
                    // the "Bundle" extra; "statu" is set to "1" alongside it.
                    bundle.putString("statu","1");
                    bundle.putSerializable("Scenic",scenic);
                    UIHelper.startActivity(this,ScenicDetailActivity.class, "Bundle",bundle);
                    break;
                }
            }
        }
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {
        // Only the list request sets a cache key, so only "ScenicList" is rendered; the dialog is
        // cancelled as soon as cached data is shown.
        if(cacheKey.equals("ScenicList")){
            adapter.resetData(getScenicList(cachedResponse));
            dialog.cancel();
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001: {
                adapter.resetData(getScenicList(response));
                dialog.cancel();
                break;
            }
            case 1002:{
                // The image list is parsed from the "data" object into EntertainmentDetail, and
                // each entry's big image path is prefixed with the image host.
                ParseUtil parseUtil = new ParseUtil();
                Parser<EntertainmentDetail> parser = new Parser<EntertainmentDetail>();
                String data = parseUtil.getString("data", response);
                parseUtil.getString("imgList", data);
                EntertainmentDetail details = parser.parseObjectFromJson(data, EntertainmentDetail.class);
                List<OneString> imgurls = details.getImgList();
                meitu_urls = new ArrayList<String>();
                for (int i = 0; i < imgurls.size(); i++) {
                    meitu_urls.add(BaseConfig.getImgHost() + imgurls.get(i).getBigImg());
                }
                // The browser opens at index 0, the first image.
                PictureViewActivity.startPictureBrowsing(this, 0, meitu_urls, "美食鉴赏");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        UIHelper.showToastShort(this, "网络异常");
        // Cancels the loading dialog whatever the failed request code.
        dialog.cancel();
    }

    /**
     * Success here means a top-level "result" of "success", and the list is then read from
     * data.channelList. Any other result returns null, which callers pass straight to
     * adapter.resetData.
     */
    private List<Scenic> getScenicList(String jsonStr){
        List<Scenic> scenics =null;
        ParseUtil parseUtil = new ParseUtil(jsonStr);
        String result = parseUtil.getString("result");
        if(result.equals("success")){
            String data = parseUtil.getString("data");
            Parser<Scenic> parser = new Parser<Scenic>();
            scenics = parser.parseListFromJson(parseUtil.getString("channelList",data),Scenic.class);
        }
        return scenics;
    }
}
