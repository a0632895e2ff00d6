/*
 * Lists Food items with an image, name and HTML-rendered intro, and hides the delete icon that the
 * row layout includes. The image is loaded through ImageUtils from the image host joined to the
 * pic path.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class PubDeliciousfoodAdapter extends BasicAdapter<Food> {

    private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);
    public PubDeliciousfoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_deliciousfood);
        ImageView delete_Id=getViewById(convertView,R.id.delet_id);
        // Rows are recycled, so the icon is set to GONE on every bind. That keeps it hidden no
        // matter what state a reused view was left in.
        delete_Id.setVisibility(View.GONE);
        ImageView thumbNail = getViewById(convertView, R.id.pic);
        TextView nameTextView = getViewById(convertView, R.id.name_Tv);
        TextView sub = getViewById(convertView, R.id.content_intro);
        Food entity = getItem(position);
        imageUtils.displayImage(BaseConfig.getImgHost() + entity.getPic(), thumbNail);
        nameTextView.setText("" + entity.getName());
        // Html.fromHtml renders tags in the intro as styling instead of showing them as raw text.
        sub.setText(Html.fromHtml(entity.getIntro()));
        return convertView;
    }
}
