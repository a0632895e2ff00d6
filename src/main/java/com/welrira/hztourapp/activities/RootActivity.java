/*
 * Builds the home screen: an image carousel over four bundled pictures, six text entries that each
 * open another section, and a user icon in a custom action bar. init reads the stored user Id,
 * initActionBar installs the bar and its icon, initViews finds and sizes the views, and initData
 * fills the carousel. Every click goes to one onClick. For the route planner and the user icon it
 * rereads the stored Id and sends a signed-out user to LoginActivity, with a "statu" value naming
 * where the login came from.
 */
package com.welrira.hztourapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrira.hztourapp.PersonCenterActivity;
import com.welrira.hztourapp.activities.articles.ArticleListActivity;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.plays.PlayActivity;
import com.welrira.hztourapp.activities.routes.RouteCreateActivity;
import com.welrira.hztourapp.activities.senics.ScenicActivity;
import com.welrira.hztourapp.activities.strategies.StrategyActivity;
import com.welrira.hztourapp.activities.tools.ToolActivity;
import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.imageswitch.ImageSwitcher;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class RootActivity extends BaseActivity implements View.OnClickListener {

    private ImageSwitcher imageSwitcher;
    private ImageUtils imageUtils;
    private TextView informationTV;
    private TextView playTV;
    private TextView routeTV;
    private TextView scenicTV;
    private TextView strategyTV;
    private TextView toolTV;
    private ImageView userIV;
    /**
     * Stored user Id as text; it is empty when nothing was saved, because "" is the default passed
     * to getParam.
     */
    String id;

    @Override
    protected void init(Bundle savedInstanceState){
        super.init(savedInstanceState);
        imageUtils = new ImageUtils(R.mipmap.pic_default);

        // Prefixing "" turns whatever getParam returns into a String, so id always holds text.
        id =""+SharedPreferenceUtils.getParam(this,"Id","");
    }

    @Override
	public int getContextViewId() {
		return cn.net.inch.android.hztour.R.layout.activity_root;
	}

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);

        // The user icon lives in this inflated bar view rather than in the content layout, so it
        // is looked up from actionbarView; its taps reach onClick under user_iv.
        View actionbarView = LayoutInflater.from(this).inflate(cn.net.inch.android.hztour.R.layout.layout_custom_ab_root,null);
        resetActionBarView(actionbarView);

        userIV = (ImageView)actionbarView.findViewById(cn.net.inch.android.hztour.R.id.user_iv);
        userIV.setOnClickListener(this);
    }

    @Override
	public void initViews(Bundle savedInstanceState){
		super.initViews(savedInstanceState);
		imageSwitcher = (ImageSwitcher)findViewById(cn.net.inch.android.hztour.R.id.image_switcher);
		scenicTV  = (TextView)findViewById(cn.net.inch.android.hztour.R.id.scenic_tv);
        strategyTV = (TextView)findViewById(cn.net.inch.android.hztour.R.id.strategy_tv);
        playTV = (TextView)findViewById(cn.net.inch.android.hztour.R.id.play_tv);
        toolTV = (TextView)findViewById(cn.net.inch.android.hztour.R.id.tool_tv);
        informationTV = (TextView)findViewById(cn.net.inch.android.hztour.R.id.information_tv);
        routeTV = (TextView)findViewById(cn.net.inch.android.hztour.R.id.plan_tv);

        // The carousel is 90% of the screen width tall; on a 1080-pixel-wide screen that is 1080 *
        // 9 / 10 = 972 pixels, with integer math dropping any fraction.
        int height = UIHelper.displayMetrics(this).widthPixels * 9 / 10;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        imageSwitcher.setVgLayoutParams(lp);

        scenicTV.setOnClickListener(this);
        strategyTV.setOnClickListener(this);
        playTV.setOnClickListener(this);
        toolTV.setOnClickListener(this);
        informationTV.setOnClickListener(this);
        routeTV.setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Integer[] mThumbIds = new Integer[]{
				cn.net.inch.android.hztour.R.mipmap.image_switch1,
				cn.net.inch.android.hztour.R.mipmap.switch02,
				cn.net.inch.android.hztour.R.mipmap.switch03,
				cn.net.inch.android.hztour.R.mipmap.switch04
		};

		List<View> views = new ArrayList<>();
		// One ImageView per resource, stretched with FIT_XY to fill the carousel frame whatever
		// the picture's aspect ratio.
		for (int i = 0; i < mThumbIds.length; i++) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(mThumbIds[i]);
			views.add(view);
		}

		imageSwitcher.setViewItems(views);
	}
	
	@Override
	public void resetData() {
		super.resetData();
	}
	
	@Override
	public void onClick(View v) {
		Bundle mBundle;
		switch (v.getId()) {
			case cn.net.inch.android.hztour.R.id.scenic_tv:
                 mBundle  = new Bundle();
	    		 // The scenic screen gets a fixed id under "id", wrapped in a Bundle passed with
	    		 // the key "Bundler".
	    		 mBundle.putString("id", "1503312");
	    		UIHelper.startActivity(this, ScenicActivity.class,"Bundler",mBundle);
			break;
			case cn.net.inch.android.hztour.R.id.strategy_tv:
	    		UIHelper.startActivity(this, StrategyActivity.class);
			break;
			case cn.net.inch.android.hztour.R.id.play_tv:
	    		UIHelper.startActivity(this, PlayActivity.class);
			break;
			case cn.net.inch.android.hztour.R.id.information_tv:
	    		UIHelper.startActivity(this, ArticleListActivity.class);
			break;
			case cn.net.inch.android.hztour.R.id.plan_tv://规划
                // The Id is read again on each tap, so a login made after this screen was created
                // is seen here.
                String useid = ""+SharedPreferenceUtils.getParam(this,"Id","");
                // An empty Id counts as signed out. A short toast asks the user to log in, and
                // LoginActivity opens with statu "route"; otherwise the route planner opens.
                if (useid==null || useid.equals("")) {
                    UIHelper.showToastShort(this,"请先登录");
                    Bundle bundler = new Bundle();
                    bundler.putString("statu","route");
                    UIHelper.startActivity(this, LoginActivity.class,"Bundler",bundler);
                }else {
                    UIHelper.startActivity(this, RouteCreateActivity.class);
                }
			break;
			case cn.net.inch.android.hztour.R.id.tool_tv:
	    		UIHelper.startActivity(this, ToolActivity.class);
			break;
            case cn.net.inch.android.hztour.R.id.user_iv:
                // Reread on each tap and stored back into id. Signed-in users go to the personal
                // center, others to LoginActivity with statu "main".
                id =""+ SharedPreferenceUtils.getParam(this,"Id","");
                if (id!=null && !id.equals("")) {
                    UIHelper.startActivity(this, PersonCenterActivity.class);
                }else {
                    Bundle bundler = new Bundle();
                    bundler.putString("statu","main");
                    UIHelper.startActivity(this, LoginActivity.class,"Bundler",bundler);
                }
			break;
			default:
				break;
		}
	}
}
