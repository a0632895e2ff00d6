/*
 * Supplies a fixed grid of ten tool shortcuts, pairing each label with an icon. Every cell is a
 * square a quarter of the screen wide, so four fit on a row.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class GridViewAdapter extends BasicAdapter<String> {
    /**
     * grid_text and grid_img are parallel arrays and must stay the same length, since getCount
     * reads grid_text.length while getView indexes both.
     */
    private String[] grid_text = {"周边查询", "APP推荐", "天气", "便民信息","咨询点","交通", "娱乐","购物","官方微信", "官方微博"};
    private int[] grid_img = {R.mipmap.tool_icon2, R.mipmap.tool_icon3,
            R.mipmap.tool_icon4, R.mipmap.tool_icon5, R.mipmap.tool_icon6, R.mipmap.tool_icon7,R.mipmap.tool_icon8,R.mipmap.tool_icon9,R.mipmap.tool_icon10,R.mipmap.tool_icon11};
    private int itemWidth;//变动的宽

    public GridViewAdapter(Context context) {
        super(context);
        android.util.DisplayMetrics dm = UIHelper.displayMetrics(context);
        int width = dm.widthPixels;
        // Integer division drops the remainder, e.g. a 1080-pixel-wide screen gives 270-pixel
        // cells and a 1081-pixel screen still gives 270.
        itemWidth = width / 4;//每行4列
    }

    /**
     * The count comes from the fixed label array, not from any list handed to the base adapter.
     */
    @Override
    public int getCount() {
        //返回工具项的数量
        return grid_text.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_grid);
        // Fresh square layout params are applied on every bind, so recycled cells also get the
        // computed size.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.itemWidth, this.itemWidth);
        TextView tv = getViewById(convertView, R.id.tool_tv);
        ImageView iv = getViewById(convertView, R.id.tool_iv);
        iv.setBackgroundResource(grid_img[position]);
        tv.setText(grid_text[position]);
        convertView.setLayoutParams(params);
        return convertView;
    }


}
