/*
 * Lists Food items with an image loaded by Glide, a name, and an intro rendered from HTML. Rows
 * are recycled through the base adapter's convert-view helper.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class PubDeliciousTreefoodAdapter extends BasicAdapter<Food> {

    private ImageUtils imageUtils;

    /**
     * Kept because Glide.with needs a context to tie the image request to.
     */
    Context context;

    public PubDeliciousTreefoodAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_deliciousstree);
        ImageView thumbNail = getViewById(convertView, R.id.img_vc);
        TextView nameTextView = getViewById(convertView, R.id.tiv_name);
        TextView sub = getViewById(convertView, R.id.tiv_content);
        Food entity = getItem(position);

        // The image URL is the image host joined to the item's pic path. SIZE_ORIGINAL decodes at
        // source size, fitCenter scales the result into the view, and img_default covers both
        // loading and failure.
        Glide.with(context).load(BaseConfig.getImgHost() + entity.getPic()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().placeholder(R.mipmap.img_default).error(R.mipmap.img_default).crossFade().into(thumbNail);
        nameTextView.setText("" + entity.getName());
        // Html.fromHtml turns tags in the intro into text styling, so markup stored in the data
        // shows as formatting rather than as raw tags.
        sub.setText(Html.fromHtml(entity.getIntro()));

        return convertView;

    }
}
