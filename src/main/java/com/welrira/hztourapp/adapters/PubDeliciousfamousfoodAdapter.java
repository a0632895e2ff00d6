/*
 * Lists Food items with an image, name and address, plus a per-person starting price. The image is
 * loaded through ImageUtils with img_default as the fallback, and the URL is the image host joined
 * to the pic path.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class PubDeliciousfamousfoodAdapter extends BasicAdapter<Food> {

    /**
     * One loader for each adapter, with img_default as its fallback image.
     */
    private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

    public PubDeliciousfamousfoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_deliciousfamousfood);
        ImageView thumbNail = getViewById(convertView, R.id.pic);
        TextView nameTextView = getViewById(convertView, R.id.name_Tv);
        TextView address = getViewById(convertView, R.id.content_intro);
        TextView price = getViewById(convertView, R.id.price);
        Food entity = getItem(position);
        imageUtils.displayImage(BaseConfig.getImgHost() + entity.getPic(), thumbNail);
        // The empty-string prefix makes a null name display as "null" instead of throwing.
        nameTextView.setText("" + entity.getName());
        address.setText(entity.getAddress());

        // The price is shown exactly as given, with no unit conversion. For example, "88" is shown
        // as "￥88起/人".
        price.setText("￥" + entity.getPrice() + "起/人");
        return convertView;
    }
}
