/*
 * Shows one surrounding-tour product: a large image, an HTML description in a WebView, its name
 * and its price, plus an order button. All values come from the "Bundle" extra of the launching
 * intent, under the keys that SurroundTourismActivity.onItemClick fills. The order button forwards
 * pid, pname and price to MakeOrderActivity when a stored "Id" preference is non-empty. Otherwise
 * it sends them to LoginActivity with an extra "statu" marker.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;

public class SurroundTourDetailActivity extends BaseActivity implements View.OnClickListener{

    ImageUtils imgtool;
    CommonUtils util;

    ImageView mesg;
    WebView mesg2;
    TextView vname;//tourism name
    TextView vprice;
    String pname;
    String price;
    private Button orderBTN;

    /**
     * Holds the "description" extra, which is HTML text rendered in mesg2.
     */
    private  String img_url;
    /**
     * Holds the "bigIcon" extra, the image URL shown in mesg.
     */
    private  String img2_url;
    private String pid;

    private String userrealname;
    private String userphone;
    @Override
    public void initActionBar() {
        super.initActionBar();
        // Makes the action bar transparent so it overlays the large image at the top.
        setActionBarTransparent(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        util=new CommonUtils();
        imgtool=new ImageUtils(R.mipmap.img_default);
        // Puts a circular back icon into action-bar slot 0 in place of the default view.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);

        // Every key must be present in the "Bundle" extra; a missing bundle or key makes toString
        // throw a NullPointerException before the screen is drawn.
        img_url=getIntent().getBundleExtra("Bundle").get("description").toString();
        img2_url=getIntent().getBundleExtra("Bundle").get("bigIcon").toString();
        pid=getIntent().getBundleExtra("Bundle").get("pid").toString();
        pname=getIntent().getBundleExtra("Bundle").get("paname").toString();
        price=getIntent().getBundleExtra("Bundle").get("price").toString();
        mesg=(ImageView)findViewById(R.id.mesg);
        mesg2=(WebView)findViewById(R.id.mesg2);
        orderBTN=(Button)findViewById(R.id.surr_order_btn);
        orderBTN.setOnClickListener(this);
        imgtool.displayImage(img2_url,mesg);
        // Renders the description through CommonUtils.getHtmlData as UTF-8 HTML with no base URL.
        mesg2.loadDataWithBaseURL(null, CommonUtils.getHtmlData(img_url), "text/html", "utf-8", null);

        vname=(TextView)findViewById(R.id.v_name);
        vname.setText(pname);
        vprice=(TextView)findViewById(R.id.price);
        // Builds the price label as red "￥" plus the price followed by a gray "/份", e.g. price
        // "99" shows "￥99/份".
        String price_str="<font color='#ff4644'>￥"+price+"</font><font color='Gray'>/份</font>";
        vprice.setText(Html.fromHtml(price_str));

    }

    @Override
    public int getContextViewId() {
        return R.layout.item_surroudtourdetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.surr_order_btn:
                Bundle bd=new Bundle();
                bd.putString("pid",pid);
                bd.putString("pname",pname);
                bd.putString("price",price);
                // Concatenation turns the stored preference value into a String; an empty value is
                // treated as no logged-in user.
                String id=""+SharedPreferenceUtils.getParam(this, "Id", "");
                if(id==null||id.equals("")) {
                    // Passes this activity's name to the login screen under "statu", and the login
                    // screen gets the bundle under the key "Bundler", not "Bundle".
                    bd.putString("statu","SurroundTourDetailActivity");
                    UIHelper.startActivity(this, LoginActivity.class, "Bundler", bd);
                }else{
                    UIHelper.startActivity(this, MakeOrderActivity.class, "Bundle", bd);
                }
                break;
        }
    }
}
