/*
 * Fills one list row per RatePlansDetail. getView builds a facility line from the plan's wifi,
 * window, bed type and area fields, stores it back on the item with setStatu, and shows it under
 * the room and product names as HTML text. The price is the cost of the first nightly rate, cut to
 * a whole number, and the tips view is always hidden.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.NightlyRatesDetail;
import com.welrira.hztourapp.beans.RatePlansDetail;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

import java.util.List;

public class HotelDetailItemViewAdapter extends BasicAdapter<RatePlansDetail> {
    private ImageUtils imageUtils;


    public HotelDetailItemViewAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.layout_hoteldetailitem);
        TextView title = getViewById(convertView, R.id.trick_1);
        TextView price = getViewById(convertView, R.id.trick_Price);
        TextView tips = getViewById(convertView, R.id.show_mes);
        Button btn = getViewById(convertView, R.id.goto_buy);
        // The hosting Context must implement View.OnClickListener, or this cast throws
        // ClassCastException; every row's button shares that one listener.
        btn.setOnClickListener((View.OnClickListener) getContext());
        String statu = "";
        RatePlansDetail rateP = getItem(position);
        String wifistatu = rateP.getWifi().toString();
        String windowstatu = "";
        // Window is the only field checked for null here; wifi, bed type and area are read without
        // a check.
        if(rateP.getWindow()!=null ){
            windowstatu = rateP.getWindow().toString();
        }

        String bedType = rateP.getBedType().toString();
        // 拼接房间设施描述
        if(wifistatu.equals("免费")){
            statu += "有WIFI";
        }
        if(windowstatu.equals("有窗")){
            statu += "/" + windowstatu;
        }
        // Bed codes map to labels, and any other code gets 其它. For example, wifi 免费, window 有窗,
        // bed BIG and area 25 give 有WIFI/有窗/大床/25.
        if(bedType.equals("BIG")){
            statu += "/" + "大床";
        }else if(bedType.equals("DOUBLE")){
            statu += "/" + "双人床";
        }else if(bedType.equals("BIG_DOUBLE")){
            statu += "/" + "大/双人床";
        }else{
            statu += "/" + "其它";
        }
        if(!rateP.getArea().equals("") ){
            String area = rateP.getArea().toString();
            statu += "/" + area;
        }

        // The item itself is changed, so the facility line is rewritten on it each time the row is
        // drawn.
        rateP.setStatu(statu);
        String allName = "<font color='#000000' size ='188px'><big>"+rateP.getProductRoomName()+"</big></font>" + "<font color='#000000'size ='100px'><small>("+ rateP.getProductName()+")</small></font>"+"<br/><br/>"+
                "<font color='#acacac'size ='100px'><small>"+ statu+"</small></font>";
        title.setText(Html.fromHtml(allName));

        List<NightlyRatesDetail> night = rateP.getNightlyRates();
        // There must be at least one nightly rate. The int cast drops the fraction, so a cost of
        // 199.9 shows as 199.
        double priceVal =Double.valueOf(night.get(0).getCost().toString());
        String mes ="<small>￥</small><big>"+(int)priceVal+"</big>";
        price.setText(""+Html.fromHtml(mes));
        tips.setVisibility(View.GONE);
        return convertView;
    }
}
