/*
 * Detail screen for one Season passed in the "Bundle" extra under the key "Season". onCreate keeps
 * the season and its id, and resetData requests the line view for that id as action 1001.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;

import com.welrira.hztourapp.beans.Season;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.Map;

public class PlayDetailActivity extends BaseActivity implements RequestorListener {

    private Season season;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so id is set before the base creation steps; if the "Bundle"
        // extra is absent, getBundleExtra returns null and this line throws.
        season = (Season) getIntent().getBundleExtra("Bundle").get("Season");
        id = season.getId();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void resetData() {
        super.resetData();
        // The id goes out as text with fixed appId and appCode parameters.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!viewLine1"))
                .addParam("id", "" + id)
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .setListener(this)
                .get(1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

}
