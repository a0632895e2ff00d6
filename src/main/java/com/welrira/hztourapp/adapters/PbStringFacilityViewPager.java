/*
 * Pages through a list of image URL strings in a ViewPager, building one center-cropped image page
 * for each position on demand and removing it when the pager drops it. Each URL is rewritten to
 * ask for a larger size before it is loaded through a Volley ImageLoader backed by a cache that
 * every instance shares. The pages reuse the same item layout as the other pagers, and the name
 * view is shown but given no text.
 */
package com.welrira.hztourapp.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.android.http.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welrira.hztourapp.utils.NetworkImageCache;

import java.util.List;

public class PbStringFacilityViewPager extends PagerAdapter {

    private List<String> lists;
    private Activity activity;
    /**
     * 图片缓存，所有实例共用。
     */
    private static final NetworkImageCache imageCacheMap = new NetworkImageCache();
    private ImageLoader sImageLoader = null;

    public PbStringFacilityViewPager(List<String> list, Activity context) {
        this.lists = list;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 使用较大尺寸的图片地址
        String path = lists.get(position).replaceAll("180s", "480s");

        ViewGroup convertView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_impress_item, null);
        NetworkImageView iv_grid_item = (NetworkImageView) convertView.findViewById(R.id.impress_item_iv);
        TextView nameto = (TextView) convertView.findViewById(R.id.name);
        // The name view is made visible but never given text here, so it shows whatever the layout
        // defines.
        nameto.setVisibility(View.VISIBLE);
        
        // An empty string skips image setup, so the view keeps whatever image the layout gives it.
        if (null != path && !path.equals("")) {
            iv_grid_item.setDefaultImageResId(R.mipmap.img_default);
            iv_grid_item.setErrorImageResId(R.mipmap.img_default);
            iv_grid_item.setImageUrl(path, getImageLoader());
            iv_grid_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    /**
     * Builds a fresh loader on each call over the shared request queue and the static cache, so
     * every page shares cached bitmaps.
     */
    ImageLoader getImageLoader() {
        sImageLoader = new ImageLoader(RequestManager.getInstance().getRequestQueue(), imageCacheMap);
        return sImageLoader;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
