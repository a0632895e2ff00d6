/*
 * Image browser started through startPictureBrowsing, which packs a start index, a URL list and an
 * optional title into a Bundle stored under the extra "Bundle". onCreate fills the fields from it
 * before super.onCreate runs. A ViewPager with one ScaleImageFragment per URL shows the images. A
 * circle indicator and an n/total counter follow page changes.
 */
package com.vellavia.appbase.ui.views.imagebrowse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.indicator.CirclePageIndicator;
import com.vellavia.appbase.utils.CollectionUtils;

import java.util.ArrayList;

public class PictureViewActivity extends BaseActivity {
    private ArrayList<String> imageUrls;
    private String title;
    /**
     * Public so each ScaleImageFragment can read it and load at once only if it is the opening
     * page.
     */
    public int currentItem;
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    TextView tv_num;

    public static void startPictureBrowsing(Activity activity, int currentItem,
                                            ArrayList<String> imageUrls) {
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", currentItem);
        bundle.putStringArrayList("IMAGE_URLS", imageUrls);
        UIHelper.startActivity(activity, PictureViewActivity.class, "Bundle", bundle);
    }

    /**
     * 图片浏览时，可以显示标题名
     */
    public static void startPictureBrowsing(Activity activity, int currentItem,
                                            ArrayList<String> imageUrls, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", currentItem);
        bundle.putStringArrayList("IMAGE_URLS", imageUrls);
        bundle.putString("IMAGE_TITLES", title);
        UIHelper.startActivity(activity, PictureViewActivity.class, "Bundle", bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        currentItem = bundle.getInt("POSITION");
        imageUrls = bundle.getStringArrayList("IMAGE_URLS");
        // The default applies when IMAGE_TITLES is absent or null, which covers the three-argument
        // starter.
        title = bundle.getString("IMAGE_TITLES", "美图鉴赏");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_image_browser;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        tv_num = (TextView) findViewById(R.id.tv_num);
        // The counter starts at the opening position and then follows onPageSelected. imageUrls
        // must be non-null.
        tv_num.setText((currentItem + 1) + "/" + imageUrls.size());

        //重设actionBar
        ImageView backIV = new ImageView(this);
        backIV.setImageResource(R.drawable.back_circle);
        resetActionBarView(0, backIV);

        TextView titlename = new TextView(this);
        titlename.setText(title);
        titlename.setTextColor(Color.BLACK);
        titlename.setTextSize(20f);
        resetActionBarView(1, titlename);
        setActionBarTransparent(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (CollectionUtils.isNonempty(imageUrls)) {
            PictureViewAdapter adapter = new PictureViewAdapter(getSupportFragmentManager(), imageUrls);
            // A limit equal to the page count keeps every created page alive. For example, with 10
            // URLs no fragment is destroyed while the user swipes, so loaded images stay.
            viewPager.setOffscreenPageLimit(imageUrls.size());
            viewPager.setAdapter(adapter);
            // Opens at the requested index. For example, POSITION 2 with five URLs shows the third
            // image, matching the counter's 3/5.
            viewPager.setCurrentItem(currentItem);
            indicator.setViewPager(viewPager);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page 0 of 5 shows "1/5".
                tv_num.setText((position + 1) + "/" + imageUrls.size());
            }
        });
    }
}
