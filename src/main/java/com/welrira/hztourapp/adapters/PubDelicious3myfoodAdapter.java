/*
 * Lists LocalFood entries using the thumbnail and name of each entry's linked hotspot. Images are
 * loaded with Glide into the recycled row, and each row's delete icon is made visible.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrira.hztourapp.beans.LocalFood;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class PubDelicious3myfoodAdapter extends BasicAdapter<LocalFood> {

    /**
     * Kept because Glide.with needs a context to tie the image request to.
     */
    private Context context;

    private ImageUtils imageUtils;

    public PubDelicious3myfoodAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_deliciousstree);
        ImageView thumbNail = getViewById(convertView, R.id.img_vc);
        TextView nameTextView = getViewById(convertView, R.id.tiv_name);
        TextView sub = getViewById(convertView, R.id.tiv_content);
       
        LocalFood entity = getItem(position);
       
        // SIZE_ORIGINAL on both axes asks Glide to decode at the source size, and fitCenter then
        // scales the result into the view. The placeholder and the error image are both
        // img_default.
        Glide.with(context).load(BaseConfig.getImgHost() + entity.getHotspot().getThumbImg()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().placeholder(R.mipmap.img_default).error(R.mipmap.img_default).crossFade().into(thumbNail);

        // Both the image URL and the name go through getHotspot(), so every item needs a non-null
        // hotspot.
        nameTextView.setText("" + entity.getHotspot().getHotspotName());
        ImageView reddele=getViewById(convertView, R.id.btn_delete);
        // The icon is shown on every row, but no click listener is attached here.
        reddele.setVisibility(ImageView.VISIBLE);

        return convertView;
    }
}
