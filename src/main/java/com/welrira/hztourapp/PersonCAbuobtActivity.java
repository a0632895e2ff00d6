/*
 * Shows an "about us" page. resetData opens a loading dialog and fetches one channel's document,
 * and onSuccess renders the HTML content of the 1001 answer into a TextView.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class PersonCAbuobtActivity extends BaseActivity implements RequestorListener {
    TextView aboutTV;
    String cusid;
    LoadingDialog loaddia;
    @Override
    public void initViews(Bundle savedInstanceState) {
      aboutTV=(TextView)findViewById(R.id.loadabout);
        cusid = SharedPreferenceUtils.getParam(this,"Id","").toString();
// The dialog is created once here and reused on every resetData call.
loaddia=new LoadingDialog(this);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_persabout;
    }

    @Override
    public void resetData() {
        super.resetData();
        // The loading dialog is cancelled when 1001 answers or fails.
        loaddia.show();
        // Fixed channel and app ids; the answer is handled under action 1001.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel"))
                .addParam("id", "1503360")
                .addParam("appId", "129")
                .setListener(this).get(1001);

    }

    @Override
    public String getTitleText() {
        return "关于我们";
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId){
            case 1001:
                loaddia.cancel();
                ParseUtil parseUtil=new ParseUtil();
                // The HTML sits at data.doc.content.
                String data = parseUtil.getString("data", response);
                String doc = parseUtil.getString("doc", data);
                String content = parseUtil.getString("content", doc);
// Html.fromHtml turns basic tags into styled text; images are not loaded because no image getter
// is passed.
aboutTV.setText(Html.fromHtml(content));
                break;
        }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Log.e rejects a null message, so an empty one is logged
        Log.e("111111error","");
        // Any failure shows a generic network-error toast and closes the dialog.
        UIHelper.showToastShort(this, "网络异常");
        loaddia.cancel();
    }
}
