/*
 * Tools hub screen with a transparent action bar, a header view, and a footer grid appended below
 * the list. Each tap on a grid cell opens the tool activity for that index (positions 0 to 9). The
 * grid gets a fixed height taken from the screen width.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.tools.perimeters.PerimeterActivity;
import com.welrira.hztourapp.adapters.GridViewAdapter;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTransHeaderActivity;

/**
* Description:工具版块
 *
*/
public class ToolActivity extends BaseTransHeaderActivity implements
		android.widget.AdapterView.OnItemClickListener {
	private GridView gridView;
	@Override
	public void initActionBar() {
		super.initActionBar();
		setActionBarTransparent(true);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// 重新设置ActionBar上的View
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.mipmap.back_circle);
		resetActionBarView(0, iv);
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_tool_header, headerViewContainer, false);
		headerViewContainer.addView(headerView);

		// The footer is inflated against listView without attaching, so addFooterView below is
		// what places it.
		View footView = LayoutInflater.from(this).inflate(R.layout.activity_tool_footer, listView,false);
		gridView = (GridView) footView.findViewById(R.id.gridview);
		gridView.setAdapter(new GridViewAdapter(this));
		// Integer math: a screen 1080 pixels wide gives 1080/4 = 270, times 3 = 810 pixels of grid
		// height.
		int gridHeight = UIHelper.displayMetrics(this).widthPixels / 4 * 3;
		GridView.LayoutParams layoutParams = new GridView.LayoutParams(GridView.LayoutParams.FILL_PARENT, gridHeight);
		gridView.setLayoutParams(layoutParams);
		listView.addFooterView(footView);

		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{

			Log.i("ToolActivity", "Position:" + position);
			// The order of these cases must follow the item order of GridViewAdapter. Any position
			// outside 0 to 9 does nothing.
			switch (position) {
				case 0:
					UIHelper.startActivity(this, PerimeterActivity.class);
					break;
				case 1:
					UIHelper.startActivity(this, AppRecommendActivity.class);
					break;
				case 2:
					UIHelper.startActivity(this, WeatherActivity.class);
					break;
				case 3:
					UIHelper.startActivity(this, ConvenienceInfoActivity.class);
					break;
				case 4:
					UIHelper.startActivity(this, ConsultCenterActivity.class);
					break;
				case 5:
					UIHelper.startActivity(this, TrafficActivity.class);
					break;
				case 6:
					UIHelper.startActivity(this, EntertainmentActivity.class);
					break;
				case 7:
					UIHelper.startActivity(this, ShoppingAcitivity.class);
					break;
				case 8:
					UIHelper.startActivity(this, OfficialWeixinActivity.class);
					break;
				case 9:
					UIHelper.startActivity(this, OfficialWeiboActivity.class);
					break;
				default:
					break;
			}

	}
}
