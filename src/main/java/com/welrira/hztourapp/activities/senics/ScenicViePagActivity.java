/*
 * Shows an image carousel. resetData requests the image list with code 1001, and onSuccess parses
 * it into EntertainmentDetail and hands its image entries to a PbFacilityViewPager adapter. With
 * more than one image, each selected page is posted to a handler as message 16. With one image or
 * none, the name label is hidden. The loading dialog is cancelled on success or error.
 */
package com.welrira.hztourapp.activities.senics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.PbFacilityViewPager;
import com.welrira.hztourapp.beans.EntertainmentDetail;
import com.welrira.hztourapp.beans.OneString;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTabActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

//景点的view

public class ScenicViePagActivity extends BaseTabActivity implements RequestorListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    LoadingDialog loaddialog;
    TextView tex_name;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ImageView backt = new ImageView(this);
        backt.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, backt);
        setActionBarTransparent(true);
        viewPager = (ViewPager) findViewById(R.id.list_vp_lunbo);
        // This activity receives the page events itself, and only onPageSelected acts on them.
        viewPager.setOnPageChangeListener(this);
        tex_name = (TextView) findViewById(R.id.vpagename);
        loaddialog = new LoadingDialog(this);
    }


    @Override
    public int getContextViewId() {
        return R.layout.layout_scenicvpag;
    }

    @Override
    public void resetData() {
        super.resetData();
        loaddialog.show();
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("img!queryImgList"))
                .addParam("appId", "YOUR_APP_ID")
                .setListener(this)
                .get(1001);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set in onSuccess once more than one image is known; until then page selections post nothing.
     */
    private boolean MULTIPLE_PIC = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (MULTIPLE_PIC) {
            // The message carries the selected position in arg1; the handler matches what 16 but
            // takes no action for it.
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.arg1 = position;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    break;
            }
        }
    };

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001:
                // The dialog is cancelled before parsing, so it closes even if parsing fails.
                loaddialog.cancel();
                ParseUtil parseUtil = new ParseUtil();
                Parser<EntertainmentDetail> parser = new Parser<EntertainmentDetail>();
                String data = parseUtil.getString("data", response);
                parseUtil.getString("imgList", data);
                // The whole data object is mapped onto EntertainmentDetail, and its imgList
                // entries become the pager's pages.
                EntertainmentDetail details = parser.parseObjectFromJson(data, EntertainmentDetail.class);
                List<OneString> imgurls = details.getImgList();
                if (imgurls.size() > 1) {
                    MULTIPLE_PIC = true;
                } else {
                    tex_name.setVisibility(View.GONE);
                }
                // Each reply builds a new adapter that replaces any earlier one.
                PbFacilityViewPager adapterPager = new PbFacilityViewPager(imgurls, this);
                viewPager.setAdapter(adapterPager);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        UIHelper.showToastShort(this, "网络异常");
        loaddialog.cancel();
    }
}
