/*
 * Shows a four-slot weather forecast for Hangzhou. initViews binds the views and stamps the
 * weekday and update time. resetData sends a GET tagged with action id 1001 and sets this activity
 * as its listener. onSuccess unwraps the "data" object, parses it into a Weather bean and fills
 * the slots: slots 1 and 2 both read the day-1 fields, and slots 3 and 4 read days 2 and 3. The
 * cache, request-start and error callbacks are empty, so a failed request leaves the views as the
 * layout defines them.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Weather;
import com.welrira.hztourapp.utils.DataUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Map;

/**
 * @describe 天气页面
 */
public class WeatherActivity extends BaseActivity implements RequestorListener {

    /**
     * The four view groups (icon, day, info, temp, wp) are parallel: suffix n in every group
     * belongs to forecast slot n, and onSuccess relies on that pairing.
     */
    private ImageView w_img1;
    private ImageView w_img2;
    private ImageView w_img3;
    private ImageView w_img4;
    private TextView w_day1;
    private TextView w_day2;
    private TextView w_day3;
    private TextView w_day4;
    private TextView w_info1;
    private TextView w_info2;
    private TextView w_info3;
    private TextView w_info4;
    private TextView w_temp1;
    private TextView w_temp2;
    private TextView w_temp3;
    private TextView w_temp4;
    private TextView w_wp1;
    private TextView w_wp2;
    private TextView w_wp3;
    private TextView w_wp4;

    DataUtils dataw = new DataUtils();
    String weekday = "";

    private TextView w_day21;
    /**
     * Built in initViews with img_default as its placeholder image; onSuccess dereferences it, so
     * it must be set before a response for action 1001 is handled.
     */
    private ImageUtils imageUtils;

    /**
     * 获取内容根布局
     */
    @Override
    public int getContextViewId() {
        return R.layout.activity_weather;
    }

    /**
     * 获取活动标题栏内容
     */
    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setActionBarTransparent(true);
        // The back control is a plain ImageView holding the circular back icon, handed to the base
        // class at index 0 of the transparent action bar.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);

        imageUtils = new ImageUtils(R.mipmap.img_default);
        w_img1 = (ImageView) findViewById(R.id.w_img1);
        w_img2 = (ImageView) findViewById(R.id.w_img2);
        w_img3 = (ImageView) findViewById(R.id.w_img3);
        w_img4 = (ImageView) findViewById(R.id.w_img4);

        w_day1 = (TextView) findViewById(R.id.w_day1);
        w_day2 = (TextView) findViewById(R.id.w_day2);
        w_day3 = (TextView) findViewById(R.id.w_day3);
        w_day4 = (TextView) findViewById(R.id.w_day4);

        w_info1 = (TextView) findViewById(R.id.w_info1);
        w_info2 = (TextView) findViewById(R.id.w_info2);
        w_info3 = (TextView) findViewById(R.id.w_info3);
        w_info4 = (TextView) findViewById(R.id.w_info4);

        w_temp1 = (TextView) findViewById(R.id.w_temp1);
        w_temp2 = (TextView) findViewById(R.id.w_temp2);
        w_temp3 = (TextView) findViewById(R.id.w_temp3);
        w_temp4 = (TextView) findViewById(R.id.w_temp4);

        w_wp1 = (TextView) findViewById(R.id.w_wp1);
        w_wp2 = (TextView) findViewById(R.id.w_wp2);
        w_wp3 = (TextView) findViewById(R.id.w_wp3);
        w_wp4 = (TextView) findViewById(R.id.w_wp4);

        // w_day21 shows the current day of week in brackets.
        w_day21 = (TextView) findViewById(R.id.w_day21);
        w_day21.setText("（" + DataUtils.getCurrentDayOfWeek().toString() + ")");
        // Slot 1's day label shows the update time from DataUtils.GetTime() followed by "更新", not
        // a weekday name.
        w_day1.setText(DataUtils.GetTime() + "更新");


    }

    /**
     * 重置数据，方便重新获取数据
     */
    @Override
    public void resetData() {
        super.resetData();
        // The action id passed to get() must match the case label in onSuccess; changing one
        // without the other makes the response fall into the default branch and be dropped.
        HttpRequestor
                .getInstance()
                .setUrl(
                        BaseConfig.getURL("api/v1/",
                                "weather!getSWAWeather"))
                .addParam("appId", "YOUR_APP_ID").addParam("area", "杭州")
                .addParam("appCode", "YOUR_APP_CODE").setListener(this).get(1001);

    }

    /**
     * Cached data is not used, so the screen is filled only from a live response.
     */
    @Override
    public void getCacheData(String key, String json) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers,
                          String url, int actionId) {
        // Only action 1001 updates the views; any other id is ignored.
        switch (actionId) {
            case 1001:
                // The forecast sits under the "data" key of the response envelope, and only that
                // inner JSON is handed to Parser.
                String data = new ParseUtil<Weather>(response).getString("data", response);
                Parser<Weather> p = new Parser<>();
                // If parsing yields null, the getter calls below throw before any view is updated.
                Weather weather = p.parseObjectFromJson(data, Weather.class);

                // Icon paths come back relative and are prefixed with the image host; slots 1 and
                // 2 both take the day-1 icon.
                imageUtils.displayImage(BaseConfig.getImgHost() + weather.getIcon_day_1(), w_img1);
                imageUtils.displayImage(BaseConfig.getImgHost() + weather.getIcon_day_1(), w_img2);
                imageUtils.displayImage(BaseConfig.getImgHost() + weather.getIcon_day_2(), w_img3);
                imageUtils.displayImage(BaseConfig.getImgHost() + weather.getIcon_day_3(), w_img4);
                w_info1.setText(weather.getInfo_day_1());
                w_info2.setText(weather.getInfo_day_1());
                w_info3.setText(weather.getInfo_day_2());
                w_info4.setText(weather.getInfo_day_3());
                w_wp1.setText(weather.getWp_day_1());
                w_wp2.setText(weather.getWp_day_1());
                w_wp3.setText(weather.getWp_day_2());
                w_wp4.setText(weather.getWp_day_3());

                // Slot 1 shows the ssdzs text rendered through Html.fromHtml, so any markup in it
                // is displayed as formatting rather than as raw tags.
                w_temp1.setText(Html.fromHtml(weather.getSsdzs()));
                // The other slots show a "night~day" range, e.g. night 12 and day 20 give "12~20".
                w_temp2.setText(weather.getTemp_night_1() + "~" + weather.getTemp_day_1());
                w_temp3.setText(weather.getTemp_night_2() + "~" + weather.getTemp_day_2());
                w_temp4.setText(weather.getTemp_night_3() + "~" + weather.getTemp_day_3());

                break;
            default:
                break;
        }
    }

    /**
     * Errors are swallowed, leaving the views unchanged.
     */
    @Override
    public void onError(String message, String url, int actionId) {

    }

}
