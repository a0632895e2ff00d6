/*
 * Lists ProductPoint items as rows showing the product name and a price converted from fen to
 * yuan. Each row has an order button whose clicks go to the hosting context.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.ProductPoint;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class PointViewAdapter extends BasicAdapter<ProductPoint> {

	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	public PointViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, parent,R.layout.layout_itemview);
		TextView nameTextView = getViewById(convertView, R.id.point_name);
		TextView priceTextView = getViewById(convertView, R.id.all_price);
		TextView toorderTextView = getViewById(convertView, R.id.btn_toorder);
		// The constructor's context must implement View.OnClickListener, or this cast throws a
		// ClassCastException on the first row. Every row's button gets the same listener.
		toorderTextView.setOnClickListener((View.OnClickListener) getContext());
		ProductPoint product = getItem(position);
		nameTextView.setText(product.getProductName());
		String price=product.getPrice();
		// 价格以分为单位，转换为元
		double real_price=Double.valueOf(price)/100;
		priceTextView.setText("￥"+real_price+"元");
		
		return convertView;
	}
}
