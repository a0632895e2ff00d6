/*
 * Pages through a list of OneString items in a ViewPager, building one image-and-name page for
 * each position when the pager asks for it and removing it when the pager drops it. Each page's
 * image URL is the configured image host joined to the item's big-image path. That URL is loaded
 * through a Volley ImageLoader backed by a bitmap cache that every instance shares. The list is
 * held by reference, so its current size decides the page count.
 */
package com.welrira.hztourapp.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.android.http.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welrira.hztourapp.beans.OneString;
import com.welrira.hztourapp.utils.NetworkImageCache;
import com.vellavia.appbase.BaseConfig;

import java.util.List;

public class PbFacilityViewPager extends PagerAdapter {

    private List<OneString> lists;
    private Activity activity;
    /**
     * 图片缓存，所有实例共用。
     */
    private static final NetworkImageCache imageCacheMap = new NetworkImageCache();
    private ImageLoader sImageLoader = null;

    public PbFacilityViewPager(List<OneString> list, Activity context) {
        this.lists = list;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the inflated view itself, as returned from instantiateItem, so an
        // identity comparison is enough to pair a view with its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OneString impress = lists.get(position);
        String path=BaseConfig.getImgHost() + impress.getBigImg();

        // The page is inflated without a parent so that the addView call below attaches it. The
        // same view is then returned as the page key.
        ViewGroup convertView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_impress_item, null);
        NetworkImageView iv_grid_item = (NetworkImageView) convertView.findViewById(R.id.impress_item_iv);
        TextView nameto = (TextView) convertView.findViewById(R.id.name);
        nameto.setVisibility(View.VISIBLE);
        
        // Because path is built by string concatenation it is never null. The name is set only
        // inside this branch, so an empty path leaves both the image and the name unset.
        if (null != path && !path.equals("")) {
            iv_grid_item.setDefaultImageResId(R.mipmap.img_default);
            iv_grid_item.setErrorImageResId(R.mipmap.img_default);
            iv_grid_item.setImageUrl(path, getImageLoader());
            nameto.setText(impress.getName());
        }
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    /**
     * Builds a new ImageLoader on every call, over the shared request queue and the static cache.
     * Each page gets its own loader, but all of them read and fill the same bitmap cache.
     */
    ImageLoader getImageLoader() {
        sImageLoader = new ImageLoader(RequestManager.getInstance().getRequestQueue(), imageCacheMap);
        return sImageLoader;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this position, which keeps the
        // pager's children in step with its page keys.
        container.removeView((View) object);
    }
}
