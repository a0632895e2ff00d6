/*
 * Fills article rows with a title, an HTML-rendered description, the first ten characters of the
 * creation date and a cover image fetched from the image host.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Article;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

/**
 * 路游攻略
 */
public class ArticleAdapter extends BasicAdapter<Article> {
    private ImageUtils imageUtils;

    public ArticleAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_information);
        ImageView iv = getViewById(convertView, R.id.item_route_cover_iv);
        TextView title_tv = getViewById(convertView, R.id.item_route_title_tv);
        TextView subtitle_tv = getViewById(convertView, R.id.item_route_content_tv);
        TextView date_tv = getViewById(convertView, R.id.item_info_date_tv);
        Article item = getItem(position);
        // Concatenating with "" makes a null title display as "null" instead of throwing.
        title_tv.setText("" + item.getTitle());

        // The description is rendered as HTML; a null description throws at toString.
        subtitle_tv.setText(Html.fromHtml(item.getDescript().toString()));
        // Keeps the first ten characters, the date part of a "yyyy-MM-dd HH:mm:ss" style string; a
        // shorter value throws StringIndexOutOfBoundsException.
        date_tv.setText(item.getCreateDate().toString().substring(0, 10));

        imageUtils.displayImage(BaseConfig.getImgHost() + item.getImgPath(), iv);
        String date = item.getDateStr();
        if (date != null && date.length() >= 10) date = date.substring(0, 10);

        return convertView;
    }
}
