/*
 * Collects a new trip's name, start and end dates, type tags and transport, then sends them to
 * travel_line!saveOrUpdate and, when the reply's result is "1", opens RouteEditActivity with the
 * returned day lines. One date picker serves both date fields, and its confirm listener tells them
 * apart by the view that opened it, then refreshes the day count. Type and transport come back
 * from two picker screens through onActivityResult, with request codes 102 and 103. These fill
 * typeposition and transportId, which the create request reads later. The loading dialog shown
 * before that request is cancelled in onSuccess for action 1002 and in onError.
 */
package com.welrira.hztourapp.activities.routes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Hotspotdayline;
import com.welrira.hztourapp.beans.Route;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.dialogs.DatePickerDialog;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RouteCreateActivity extends BaseActivity implements View.OnClickListener, RequestorListener {
    private EditText nameET;
    private TextView startTV, endTV, typeTV, toolTV, totdayTV;
    private TextView createTV;
    private DatePickerDialog datePickerDialog;
    LoadingDialog loading;
    /**
     * Last day count computed by the date listener and shown in totdayTV. The create request
     * computes its own count again instead of reading this.
     */
    int totalDay = 0;
    /**
     * Comma-joined getPosition values of the selected types. It is sent as tagStr and becomes the
     * tags of the Route passed on. It is reset on every type result.
     */
    String typeposition = "";
    /**
     * Id of the chosen transport, sent as transportId.
     */
    String transportId = "";

    @Override
    public int getContextViewId() {
        return R.layout.activity_create_route;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initViews attaches the confirm listener to this dialog, so the dialog has to exist
        // before that call.
        datePickerDialog = new DatePickerDialog(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        nameET = (EditText) findViewById(R.id.route_name_et);
        startTV = (TextView) findViewById(R.id.route_start_time_tv);
        endTV = (TextView) findViewById(R.id.route_end_time_tv);
        typeTV = (TextView) findViewById(R.id.route_type_tv);
        createTV = (TextView) findViewById(R.id.create_route_tv);
        toolTV = (TextView) findViewById(R.id.route_tool_tv);
        totdayTV = (TextView) findViewById(R.id.total_day_tv);

        datePickerDialog.setOnConfirmListener(new DateConfiremListener());

        startTV.setOnClickListener(this);
        endTV.setOnClickListener(this);
        typeTV.setOnClickListener(this);
        createTV.setOnClickListener(this);
        toolTV.setOnClickListener(this);
        // Shown just before the create request and cancelled when the reply or error arrives.
        loading = new LoadingDialog(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both dates default to today in yyyy-MM-dd, so a request can be sent without opening the
        // picker. totdayTV stays empty until a date is confirmed.
        startTV.setText(StringUtils.getTime("yyyy-MM-dd"));
        endTV.setText(StringUtils.getTime("yyyy-MM-dd"));
    }

    @Override
    public String getTitleText() {
        return "创建行程";
    }

    /**
     * Receives every date confirmed in the shared picker. triggerView is the view given to
     * showByTrigger.
     */
    class DateConfiremListener extends DatePickerDialog.OnDateConfirmListener {

        @Override
        public void onDateChanged(View triggerView, String date) {
            if (triggerView.equals(startTV)) {
                startTV.setText(date);
                startTV.setTextColor(getResources().getColor(com.vellavia.appbase.R.color.white));
            } else if (triggerView.equals(endTV)) {
                endTV.setText(date);
                endTV.setTextColor(getResources().getColor(com.vellavia.appbase.R.color.white));
            }
            // Runs after either field changes, so the count always reflects the current pair of
            // dates.
            if (endTV.getText() != "" && startTV.getText() != "") {
                totalDay = CommonUtils.calTotalDay(startTV.getText().toString(), endTV.getText().toString());
                totdayTV.setText(totalDay + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_start_time_tv:
                // The picker always opens at today rather than at the field's current value.
                datePickerDialog.setPickerDate(StringUtils.getTime("yyyy-MM-dd"));
                datePickerDialog.showByTrigger(startTV);
                break;

            case R.id.route_end_time_tv:
                datePickerDialog.setPickerDate(StringUtils.getTime("yyyy-MM-dd"));
                datePickerDialog.showByTrigger(endTV);
                break;

            case R.id.route_tool_tv:
                // The request codes 103 here and 102 below select the branch in onActivityResult.
                UIHelper.startActivityForResult(this, RouteWaySelectedActivity.class, 103);
                break;

            case R.id.route_type_tv:
                UIHelper.startActivityForResult(this, RouteTypeSelectedActivity.class, 102);
                break;

            // Checks run in order: name, then type, then transport. The first empty field shows
            // its toast and no request is sent. The dates are not checked.
            case R.id.create_route_tv:
                /**
                 * 传往下一界面，点击创建
                 */
                if (TextUtils.isEmpty(nameET.getText())) {
                    UIHelper.showToastLong(this, "请正确填写行程信息");
                } else if (TextUtils.isEmpty(typeTV.getText())) {
                    UIHelper.showToastLong(this, "请正确填写行程类型");
                } else if (TextUtils.isEmpty(toolTV.getText())) {
                    UIHelper.showToastLong(this, "请正确填写交通方式");
                } else {
                    loading.show();
                    // Dashes are removed, so yyyy-MM-dd becomes yyyyMMdd. Six zeros are appended
                    // below to give yyyyMMdd000000.
                    String starTime = startTV.getText().toString().replaceAll("-", "");
                    String endTime = endTV.getText().toString().replaceAll("-", "");
                    // The member id comes from preference key "Id", defaulting to "".
                    // Concatenating with "" turns the stored value into a String.
                    String memberID = SharedPreferenceUtils.getParam(this, "Id", "") + "";
                    // Inclusive count of calendar days, across months too.
                    int day = CommonUtils.calTotalDay(startTV.getText().toString(), endTV.getText().toString());
                    // areaId and appId are fixed values. Action id 1002 routes the reply to the
                    // matching case in onSuccess.
                    HttpRequestor.getInstance()
                            .setUrl(BaseConfig.getURL("travel_line!saveOrUpdate"))
                            .addParam("areaId", "81")
                            .addParam("days", day + "")
                            .addParam("appId", "129")
                            .addParam("transportId", transportId)
                            .addParam("name", nameET.getText().toString())
                            .addParam("memberId", memberID)
                            .addParam("beginDate", starTime + "000000")
                            .addParam("endDate", endTime + "000000")
                            .addParam("tagStr", typeposition)
                            .setListener(this)
                            .get(1002);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 102) {
            String type = "";
            typeposition = "";
            // The type picker returns its whole list. Unselected entries are removed, and each
            // selected entry adds its type followed by two spaces to the label and its position to
            // typeposition. For example, selected A and B give the label "A  B  " and typeposition
            // "pA,pB".
            ArrayList<Route> types = (ArrayList<Route>) data.getSerializableExtra("RouteType");
            Iterator<Route> routeIterator = types.iterator();
            while (routeIterator.hasNext()) {
                Route route = routeIterator.next();
                if (!route.getSelected()) {
                    routeIterator.remove();
                } else {
                    type = type + route.getType() + "  ";
                    if(typeposition.equals("")){
                        typeposition=route.getPosition();
                    }else{
                        typeposition=typeposition+","+route.getPosition();
                    }
                }
            }
            typeTV.setText(type);
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            // The "RouteType" extra here holds the transport's display text, and its id arrives as
            // "transportId".
            String way = data.getExtras().getString("RouteType");
            toolTV.setText(way);
            transportId = data.getExtras().getString("transportId");
        }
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
            case 1002:
                    loading.cancel();
                    ParseUtil parse = new ParseUtil();
                    // The result code is nested: it is read from inside the reply's "data" object.
                    String data = parse.getString("data", response);
                    String code = parse.getString("result", data);
                    if (code.equals("1")) {
                        String hotspotDaylineList = parse.getString("hotspotDaylineList", data);
                        Parser<Hotspotdayline> hostpars = new Parser<>();
                        // The returned day lines travel to the edit screen as the "hostslist"
                        // parcelable list.
                        ArrayList<Hotspotdayline> hostslist = hostpars.parseListFromJson(hotspotDaylineList, Hotspotdayline.class);
                        // The Route is built from the form fields, not from the reply. Its dates
                        // stay in yyyy-MM-dd, which the edit screen cuts with substring(0, 10).
                        Route route = new Route();
                        route.setTitle("" + nameET.getText().toString());
                        route.setStartDate("" + startTV.getText().toString());
                        route.setEndDate(endTV.getText().toString());
                        route.setTags(typeposition);
                        Intent it = new Intent();
                        it.setClass(RouteCreateActivity.this, RouteEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("hostslist",hostslist);
                        bundle.putSerializable("route", route);
                        // "Activity" names the caller so the edit screen skips loading saved days.
                        // "statu" "0" is handed to its adapter.
                        bundle.putString("Activity", "RouteCreateActivity");
                        bundle.putString("statu", "0");
                        it.putExtras(bundle);
                        startActivity(it);
                        // The form closes, so Back from the edit screen does not return to it.
                        finish();
                    } else {
                        // Any other result also closes the form and shows the server's message.
                        finish();
                        UIHelper.showToastShort(this, "" + parse.getString("message", data));
                    }
                     break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // On error only the dialog is hidden; the form stays filled, so the user can tap create
        // again.
        loading.cancel();
    }
}
