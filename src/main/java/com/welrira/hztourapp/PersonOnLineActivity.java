/*
 * Contact-us form. The submit button reads the two input fields and sends them to the
 * "feedback!save" endpoint through HttpRequestor. The text is sent as typed, with no empty or
 * format checks. Every RequestorListener callback is empty, so nothing visible happens after
 * sending: no toast and no navigation.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.Map;

public class PersonOnLineActivity extends BaseActivity implements RequestorListener,View.OnClickListener{

    Button subtn;
    EditText contents,email;
    /**
     * Filled from the input fields on each click and used only to build that click's request.
     */
    String cont,emailes;
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        contents= (EditText) findViewById(R.id.contens);
        email= (EditText) findViewById(R.id.email);
        subtn= (Button) findViewById(R.id.sub_btn);
        subtn.setOnClickListener(this);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_persaline;
    }

    @Override
    public String getTitleText() {
        return "联系我们";
    }

    @Override
    public void resetData() {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tap sends a new request, so tapping again sends the same text again.
            case R.id.sub_btn:
                cont=contents.getText().toString();
                emailes=email.getText().toString();
                // Uses the same parameters and action id 1001 as the feedback form. Here the
                // content and phone values come from the two input fields.
                HttpRequestor.getInstance().setUrl(BaseConfig.getURL("feedback!save"))
                        .addParam("appId", "129")
                        .addParam("type","1")
                        .addParam("content",cont)
                        .addParam("phone",emailes)
                        .setListener(this)
                        .get(1001);
                break;
        }
    }
}
