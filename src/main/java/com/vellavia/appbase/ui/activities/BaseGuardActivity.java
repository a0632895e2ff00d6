/*
 * Abstract base for form screens with phone, password and verification-code fields. It binds the
 * shared form views from its default layout, checks that fields are filled, and runs a 60-second
 * countdown on the send-code button. Subclasses supply onClick and may override onCountDownTick
 * and onCountDownFinish.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;

public abstract class BaseGuardActivity extends BaseActivity implements View.OnClickListener {
    protected EditText phoneET, passwordET, verifiedcodeET, resetpasswordET1, resetpasswordET2;
    protected Button submitBTN, sendmsmBTN, registBTN;
    protected View sendmsmLayout, resetpwdTV, thirdpartyLayout;
    protected ImageView weixinIV, weiboIV;
    protected LoadingDialog loadingDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public int getContextViewId(){
        return R.layout.activity_base_guard_default;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Replaces the dialog created in init, because init runs before foundation.onCreate calls
        // initViews.
        loadingDialog = new LoadingDialog(this);

        // A view missing from a subclass layout stays null; the checks and the timer test for null
        // before using these fields.
        phoneET = (EditText) findViewById(R.id.phone_et);
        passwordET = (EditText) findViewById(R.id.password_et);
        resetpwdTV = findViewById(R.id.resetpwd_tv);
        sendmsmBTN = (Button) findViewById(R.id.sendmsm_btn);
        submitBTN = (Button) findViewById(R.id.submit_btn);
        sendmsmLayout = findViewById(R.id.verifiedcode_layout);
        verifiedcodeET = (EditText) findViewById(R.id.verifiedcode_et);
        resetpasswordET1 = (EditText) findViewById(R.id.resetpassword_et1);
        resetpasswordET2 = (EditText) findViewById(R.id.resetpassword_et2);
        registBTN = (Button) findViewById(R.id.regist_btn);
        thirdpartyLayout = findViewById(R.id.third_party_login_layout);
        weiboIV = (ImageView) findViewById(R.id.micro_blog_iv);
        weixinIV = (ImageView) findViewById(R.id.we_chat_iv);
    }

    /**
     * 校验手机号码是否已经填写,不需要检查格式合法性
     *
     * @param errorInfo
     * @return
     */
    protected boolean verifyPhone(String errorInfo) {
        // Without a phone field the check fails silently, with no toast.
        if (phoneET == null)
            return false;

        String mobile = phoneET.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            UIHelper.showToastShort(this, errorInfo);
            return false;
        }
        return true;
    }

    /**
     * 校验注册所有参数是否已经填写,不需要检查格式合法性
     *
     * @param errorInfo
     * @return
     */
    protected boolean verifyAll(String errorInfo) {
        // Each of the four fields must exist and be non-empty, and one toast with errorInfo covers
        // all of them. Only emptiness is checked, so format and matching are left to the caller.
        if (phoneET == null || verifiedcodeET == null || resetpasswordET1 == null || resetpasswordET2 == null)
            return false;

        String phone = phoneET.getText().toString();
        String verifiedcode = verifiedcodeET.getText().toString();
        String password1 = resetpasswordET1.getText().toString();
        String password2 = resetpasswordET2.getText().toString();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifiedcode) || TextUtils.isEmpty(password1)
                || TextUtils.isEmpty(password2)) {
            UIHelper.showToastShort(this, errorInfo);
            return false;
        }
        return true;
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. Each tick shows whole seconds left, so 42300 ms left
     * reads 42s后重发.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (sendmsmBTN != null) {
                sendmsmBTN.setText(millisUntilFinished / 1000 + "s后重发");
            }
            onCountDownTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability but leaves the background to onCountDownFinish,
            // so an override that skips super keeps the disabled colour.
            if (sendmsmBTN != null) {
                sendmsmBTN.setText("获取验证码");
                sendmsmBTN.setClickable(true);
            }
            onCountDownFinish();
        }
    };

    protected void startCountDownTimer() {
        // The button stays unclickable, with the disabled colour, until onFinish enables it again.
        timer.start();
        if (sendmsmBTN != null) {
            sendmsmBTN.setClickable(false);
            sendmsmBTN.setBackgroundColor(getResources().getColor(R.color.common_button_negative_on));
        }
    }

    protected void onCountDownTick(long millisUntilFinished) {
    }

    protected void onCountDownFinish() {
        // The default finish hook restores the neutral button background.
        if (sendmsmBTN != null)
            sendmsmBTN.setBackgroundResource(R.drawable.selector_btn_neutral);
    }

    @Override
    public abstract void onClick(View v);
}
