/*
 * Fills recommended-app rows with an icon, name, memo, a rating bar and a bracketed score. The
 * score string drives both the bar and the label.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.AppRecommend;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

/**
 * @describe APP推荐
 */
public class AppRecommendAdapter extends BasicAdapter<AppRecommend> {
    private ImageUtils imageUtils;

    public AppRecommendAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent,
                R.layout.activity_app_recommendation);
        AppRecommend item = getItem(position);

        ImageView iv = getViewById(convertView, R.id.img);
        TextView title_tv = getViewById(convertView, R.id.title_tv);
        TextView subtitle_tv = getViewById(convertView, R.id.subtitle);
        TextView score_tv = getViewById(convertView, R.id.score);

        RatingBar rb = getViewById(convertView, R.id.rating_bar);
        String score = item.getScore();
        // The score must be a numeric string: a null or non-numeric value throws here and the row
        // is never built.
        rb.setRating(Float.valueOf(score));

        title_tv.setText(item.getName());
        subtitle_tv.setText(item.getMemo());
        // Icon paths are relative and get the image host prefixed.
        imageUtils.displayImage(BaseConfig.getImgHost() + item.getIcon(), iv);

        // Only the first character of the score is shown, e.g. "4.5" becomes "（4）"; an empty score
        // throws at substring.
        score_tv.setText("（" + score.substring(0, 1) + "）");

        return convertView;
    }

}
