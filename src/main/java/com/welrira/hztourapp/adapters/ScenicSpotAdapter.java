/*
 * Binds ScenicSpot items to spot rows with a cover, name, address and price label. A missing or
 * zero price is shown as free; any other price is divided by 100 and shown in yuan.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.ScenicSpot;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

import java.math.BigDecimal;

public class ScenicSpotAdapter extends BasicAdapter<ScenicSpot> {

    private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

    public ScenicSpotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = getConvertView(convertView, parent, R.layout.item_spot);
        ImageView coverImageView = (ImageView) getViewById(itemView, R.id.play_spot_iv);
        TextView priceTextView = (TextView) getViewById(itemView, R.id.play_spot_price_tv);
        ScenicSpot spot = getItem(position);

        TextView nameTextView = (TextView) getViewById(itemView, R.id.play_spot_title_tv);
        imageUtils.displayImage(spot.getImage(), coverImageView);
        nameTextView.setText(spot.getName()+"");
        TextView addresTextView = (TextView) getViewById(itemView, R.id.play_spot_subtitle_tv);
        addresTextView.setText(spot.getAddress());
        //判断是否是免费，是0则免费，否则显示原价
        spot.getName();
        // sprice is the text form of the price and is used only to detect the exact value "0.0"; a
        // null price is handled by the first branch.
        String sprice=spot.getPrice()+"";
        if(spot.getPrice()==null){
            priceTextView.setText("免费");
        }else if(sprice.equals("0.0")){
            priceTextView.setText("免费");
        }else{
            // The raw price is treated as hundredths: 1500 becomes 15.0 and is shown as "￥15.0元".
            // A value that BigDecimal cannot parse throws here.
            BigDecimal bigdec=new BigDecimal(spot.getPrice());
            double getrealprice=bigdec.doubleValue() / 100;
            priceTextView.setText("￥"+getrealprice+"元");
        }

        return itemView;
    }

}
