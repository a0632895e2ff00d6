/*
 * Feeds an image-browsing pager one ScaleImageFragment per image address, with that address and
 * its index as the fragment's arguments, and reports the list's size as the page count.
 */
package com.vellavia.appbase.ui.views.imagebrowse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 图片浏览的页面适配器：每个图片地址一页 ScaleImageFragment，参数由 ScaleImageFragment.getBundleImageUrlAtPosition 生成。
 */
public class PictureViewAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> imageUrls;

    public PictureViewAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call; FragmentStatePagerAdapter asks again for pages whose
        // fragments it dropped and restores their saved state into the new instance.
        ScaleImageFragment fragment = new ScaleImageFragment();
        fragment.setArguments(ScaleImageFragment.getBundleImageUrlAtPosition(imageUrls.get(position), position));
        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
