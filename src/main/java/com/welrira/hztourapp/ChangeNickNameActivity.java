/*
 * Lets the signed-in member submit a new nickname. initViews reads a "name" flag from the
 * launching intent's "Bundler" bundle to choose the title and input hint. onClick sends the typed
 * text with the stored member id as request 1001, and onSuccess handles that reply. A successful
 * reply updates the cached nickname and avatar URL in shared preferences, opens
 * OnesMessageActivity and closes this screen. The LoadingDialog shown before the request is
 * cancelled in both onSuccess and onError.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener,RequestorListener{
   EditText put_val;
   Button btn_save;
   LoadingDialog load;
   String id;
   String name;
   String  hintmesg="请输入新昵称";
   String titlename;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        put_val=(EditText)findViewById(R.id.putval);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // The bundle and its "name" entry are dereferenced directly, so a launch without them
        // throws. The flag is compared as text: "0" selects nickname mode, and any other value
        // selects the phone-number title and hint.
        name=getIntent().getBundleExtra("Bundler").get("name").toString();
          if (name.equals("0")){
              titlename="修改昵称";
              hintmesg="请输入新昵称";
          }else {
              titlename="修改手机号";
              hintmesg="请输入手机号";
          }
          put_val.setHint(hintmesg);
          titleTV.setText(titlename);
          load=new LoadingDialog(this);
          // Appending "" turns whatever getParam returns into a String, and with no stored "Id"
          // the "" default is used.
          id= SharedPreferenceUtils.getParam(this,"Id","")+"";
    }

    @Override
    public String getTitleText() {
        return "修改昵称";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_changenickname;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                String nickname=put_val.getText().toString();
                // Only an exactly empty string is rejected, so text made only of spaces still
                // passes and is sent.
                if (nickname==null||nickname.equals("")){
                    UIHelper.showToastShort(this,"新昵称不为空");

                }

                else {
                    load.show();
                // Action id 1001 is the value onSuccess switches on to recognise this reply.
                HttpRequestor.getInstance()
                       .setUrl(BaseConfig.getURL("member!newChangeInfo"))
                        .addParam("id", id)
                        .addParam("nickName", nickname)
                        .setListener(this)
                        .get(1001);
                }
                break;
        }
    }

    @Override
    public void getCacheData(String cacheKey, String result) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:

                // The dialog is dismissed before parsing, so it closes whatever result code comes
                // back.
                load.cancel();
                ParseUtil parseUtil = new ParseUtil();

                String data = parseUtil.getString("data", json);
                String result = parseUtil.getString("resultCode", data);
                // Only this result code updates the cache and navigates away; any other code
                // leaves the screen open with no message shown.
                if (result.equals("UPDATE_MSG_SUCCESS")) {
                  String member= parseUtil.getString("member",data);
                    String cusname= parseUtil.getString("nickName",member);
                    String cushead= parseUtil.getString("thumbImg",member);
                    // The avatar is saved as the image host from BaseConfig followed by the
                    // relative thumbImg path taken from the reply's member object.
                    SharedPreferenceUtils.setParam(ChangeNickNameActivity.this,"headpic",BaseConfig.getImgHost()+cushead);
                    SharedPreferenceUtils.setParam(ChangeNickNameActivity.this,"cusnickname",cusname);
                    String message = parseUtil.getString("message", data);
                    UIHelper.showToastShort(this, message);
                    UIHelper.startActivity(ChangeNickNameActivity.this, OnesMessageActivity.class);
                    this.finish();

                }
                break;
        }

    }

    @Override
    public void onError(String throwable, String url, int actionId) {
        // A failure only dismisses the dialog and logs the text; the user sees no toast and the
        // screen stays open.
        load.cancel();
        Log.e("error", "" + throwable);
    }
}
