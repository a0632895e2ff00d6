/*
 * Turns the shared guard screen from BaseGuardActivity into a password recovery form. initViews
 * also reads statu from the launching intent's Bundler extra to choose between the reset title and
 * the forgot-password title. The send-code click checks the number, requests a code with action id
 * 1001 and starts the countdown. The submit click checks the two new-password fields and POSTs
 * them to member!resetPwd with action id 1002. onSuccess reads resultCode and message from the
 * nested data string, and on RESET_PWD_SUCCESS opens LoginActivity with the submitted phone number
 * and closes this screen.
 */
package com.welrira.hztourapp.activities.guards;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseGuardActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class ResetPwdActivity extends BaseGuardActivity implements RequestorListener {

    /**
     * Set on each submit click and read in the success handler, so the login screen receives the
     * number that was sent with the reset request.
     */
    String phone;

    @Override
    public String getTitleText(){
        return "忘记密码";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The inherited fields are changed only after the base setup has run.
        super.initViews(savedInstanceState);
        passwordET.setVisibility(View.GONE);
        resetpwdTV.setVisibility(View.GONE);
        registBTN.setVisibility(View.GONE);
        sendmsmBTN.setOnClickListener(this);
        submitBTN.setText("找回密码");
        submitBTN.setOnClickListener(this);
        // Unlike the registration screen, this one also hides the third-party layout.
        thirdpartyLayout.setVisibility(View.GONE);
        phoneET.setCompoundDrawables(null,null,null,null);
        //标题栏设置
        TextView tit_name=new TextView(this);
        tit_name.setText("忘记密码");
        tit_name.setTextColor(Color.parseColor("#ffffff"));
        tit_name.setTextSize(18f);
        resetActionBarView(1,tit_name);


        ImageView imgback=new ImageView(this);
        imgback.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0,imgback);
        setActionBarTransparent(true);
        // The launching intent must carry a Bundler bundle with a statu entry. The value reset
        // switches the title; any other value keeps the forgot-password title.
        Bundle bundler=getIntent().getBundleExtra("Bundler");
        Object statu=bundler.get("statu");
        if(statu.toString().equals("reset")){
            // Only the text of the view already placed in the action bar changes, so no second
            // resetActionBarView call is needed.
            tit_name.setText("重置密码");
        }else{
            tit_name.setText("忘记密码");
        }
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.sendmsm_btn:
                String phonenum = phoneET.getText().toString();
                // An empty field and a number rejected by CommonUtils.isMobileNO each show their
                // own long toast, and neither sends a request.
                if(phonenum!=null&&!phonenum.equals("")){
                    if(CommonUtils.isMobileNO(phonenum)){
                        HttpRequestor.getInstance()
                                .setUrl(BaseConfig.getURL("member!newAuthcode"))
                                .addParam("mobile",phonenum)
                                .setListener(this)
                                .get(1001);
                        // The countdown starts in the same click, whatever the server later
                        // answers.
                        startCountDownTimer();
                    }else{
                        Toast.makeText(getApplication(),"手机号码非法",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplication(),"手机号码不为空",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.submit_btn:
                 phone = phoneET.getText().toString();
                String vericode = verifiedcodeET.getText().toString();
                String resetPasd = resetpasswordET1.getText().toString();
                String consurpasd = resetpasswordET2.getText().toString();
                // Checks run in this order: an empty first password gives a long toast; a filled
                // first password with an empty confirmation does nothing; a mismatched pair gives
                // a short toast. Only a matching pair is sent.
                if(resetPasd!=null&&!resetPasd.equals("")){
                    if(consurpasd!=null&&!consurpasd.equals("")){
                        if(resetPasd.equals(consurpasd)){
                            // The form matches registration, but the password goes in newPwd to
                            // member!resetPwd; action id 1002 ties the reply to onSuccess.
                            HttpRequestor.getInstance()
                                    .setUrl(BaseConfig.getURL("member!resetPwd"))
                                    .addParam("mobile",phone)
                                    .addParam("newPwd",resetPasd)
                                    .addParam("appId","129")
                                    .addParam("authCode",vericode)
                                    .setListener(this)
                                    .post(1002);
                        } else{
                            UIHelper.showToastShort(this,"两次重置密码不一致");
                        }
                    }

                }else{
                    UIHelper.showToastLong(this,"重置密码不为空");
                }
                break;
        }
    }


    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String responseBody, Map<String , String> headers, String url ,int actionId) {
        // Replies are dispatched by the action id given when sending: 1001 for the code and 1002
        // for the reset.
        switch (actionId) {
            case 1001:
                ParseUtil<String> authCodeParser = new ParseUtil<String>(responseBody);
                String authCodeData = authCodeParser.getString("data");
                String resultCode = authCodeParser.getString("resultCode",authCodeData);
                String message = authCodeParser.getString("message",authCodeData);
                // On AUTHCODE_SUCCESS the message appears as a short toast and then again in the
                // long toast below; for any other result only the long toast appears.
                if (resultCode != null && !resultCode.equals("")) {
                    if (resultCode.equals("AUTHCODE_SUCCESS")) {
                        UIHelper.showToastShort(this,message);
                    }
                }
                Toast.makeText(getApplication(),message,Toast.LENGTH_LONG).show();
                break;
            case 1002:
                ParseUtil<String> resetPwdParser = new ParseUtil<String>(responseBody);
                String resetPwdData = resetPwdParser.getString("data");
                String resetPwdResultCode = resetPwdParser.getString("resultCode",resetPwdData);
                String resetPwdMessage = resetPwdParser.getString("message",resetPwdData);
                // Comparing from the constant's side means a null result code fails the check
                // instead of throwing.
                if ("RESET_PWD_SUCCESS".equals(resetPwdResultCode)) {
                    Bundle bundler=new Bundle();
                    bundler.putString("phone",phone);
                    bundler.putString("statu","");
                    UIHelper.startActivity(this, LoginActivity.class,"Bundler",bundler);
                    // finish removes this screen, so pressing back on the login screen does not
                    // return to the form.
                    finish();
                }
                // Shown for every reset reply, whatever the outcome.
                Toast.makeText(getApplication(),resetPwdMessage,Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Network failures arrive here and leave the screen unchanged.
     */
    @Override
    public void onError(String error, String url ,int actionId) {

    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }
}
