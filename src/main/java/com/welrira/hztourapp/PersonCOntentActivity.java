/*
 * Collects feedback text and an email address, checks them in onClick, and sends them to the
 * "feedback!save" endpoint through HttpRequestor under action id 1001. The activity registers
 * itself as the request listener, so the reply comes back to onSuccess. onSuccess shows the
 * server's message as a toast, opens PersonCenterActivity and closes this screen.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class PersonCOntentActivity extends BaseActivity implements RequestorListener,View.OnClickListener{

    Button subtn;
    EditText contents,email;
    /**
     * Both strings are taken from the input fields again on every click, so they always hold the
     * text from the latest submit attempt.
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
        return R.layout.layout_perscontent;
    }

    @Override
    public String getTitleText() {
        return "意见反馈";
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

            // Only action id 1001 is handled, the id that onClick uses for its request; replies
            // under any other id are ignored.
            switch (actionId){
                case 1001:
                    ParseUtil pareutil=new ParseUtil(response);
                    // "data" is read from the whole response, and that string is then passed as
                    // the second argument when "message" is looked up.
                    String data=pareutil.getString("data");
                    pareutil.getString("result",data);
                    String message=pareutil.getString("message",data);
                    UIHelper.showToastShort(this,message);
                    // Finishing right after starting PersonCenterActivity removes the form from
                    // the back stack, so Back does not return to the submitted form.
                    UIHelper.startActivity(this,PersonCenterActivity.class);
                    finish();
                    break;
            }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sub_btn:
                 cont=contents.getText().toString();
                 emailes=email.getText().toString();
                // Checks run in order: content, then email, then email format. The first failure
                // shows a toast and returns without sending, so at most one request is made per
                // click.
                if (cont.equals("")||cont==null){
                    UIHelper.showToastShort(this,"反馈内容不为空，请继续填写");
                }else {
                     if (emailes.equals("")||emailes==null){
                         UIHelper.showToastShort(this,"您的邮箱不为空，请继续填写");
                     }else {
                         // CommonUtils.isEmail decides whether the address is accepted. The
                         // accepted address is sent under the parameter name "phone".
                         if (CommonUtils.isEmail(emailes)){
                             HttpRequestor.getInstance().setUrl(BaseConfig.getURL("feedback!save"))
                                     .addParam("appId", "129")
                                     .addParam("type","1")
                                     .addParam("content",cont)
                                     .addParam("phone",emailes)
                                     .setListener(this)
                                     .get(1001);
                         }else {
                             UIHelper.showToastShort(this,"您输入错误的邮箱，请重新输入!!");
                         }
                     }

                }

                break;
        }
    }
}
