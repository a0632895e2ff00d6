/*
 * Renders hotel orders as list rows. getView first resets both action buttons to visible, then
 * maps the order's status code to a label, the buttons that show and the pay button's text. After
 * that it fills the id, product name, room count, arrival date and total cost. Codes 6 to 9 set
 * only the label and leave the buttons as reset; unlisted codes change neither.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class MyHotelOrderAdapter extends BasicAdapter<OrderMesg> {
    private RelativeLayout.LayoutParams layoutParams;

    public MyHotelOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.lis_myorder);
        TextView p_no = getViewById(convertView, R.id.p_no);
        TextView pays_statu = getViewById(convertView, R.id.btn_paystatu);
        TextView p_name = getViewById(convertView, R.id.goodsName);
        TextView p_num = getViewById(convertView, R.id.quantity);
        TextView lv_time = getViewById(convertView, R.id.occDate);
        TextView count_money = getViewById(convertView, R.id.totalPrices);
        Button btn_qfk = getViewById(convertView, R.id.qxord);
        // ListView hands back recycled row views, so both buttons are reset before the switch.
        // Without this, a row that last showed a cancelled order would keep hidden buttons when
        // reused for an unpaid one.
        btn_qfk.setClickable(true);
        btn_qfk.setVisibility(View.VISIBLE);
        btn_qfk.setEnabled(true);
        Button btn_qx = getViewById(convertView, R.id.btn_qxdd);
        btn_qx.setClickable(true);
        btn_qx.setVisibility(View.VISIBLE);

        OrderMesg mes = getItem(position);
        p_no.setText(mes.getAffiliateConfirmationId());
        String statuid = mes.getOrderStatus();
        // A null status throws NullPointerException in a String switch. Button texts are set only
        // in some cases, so code 6, for example, keeps whatever text the view already had.
        switch (statuid) {
            case "0":
                pays_statu.setText("填写中");
                btn_qfk.setText("付款");
                break;
            case "1":
                pays_statu.setText("待付款");
                btn_qx.setText("取消订单");
                btn_qfk.setText("付款");
                btn_qfk.setVisibility(View.VISIBLE);
                btn_qfk.setEnabled(true);
                break;
            // Code 2 turns the pay button into a refund request. Code 5 does the same after a
            // refused refund, so the user can ask again.
            case "2":
                pays_statu.setText("已支付");
                btn_qfk.setEnabled(true);
                btn_qfk.setText("申请退款");
                btn_qfk.setClickable(true);
                btn_qx.setVisibility(View.INVISIBLE);
                break;
            case "3":
                pays_statu.setText("订单已取消");
                // Cancelled and failed orders (codes 3 and 10) hide both buttons with INVISIBLE,
                // so the row keeps their space.
                btn_qfk.setVisibility(View.INVISIBLE);
                btn_qx.setVisibility(View.INVISIBLE);
                break;
            case "4":
                pays_statu.setText("退款中");
                btn_qfk.setEnabled(false);
                btn_qfk.setVisibility(View.INVISIBLE);
                btn_qx.setVisibility(View.INVISIBLE);
                break;
            case "5":
                pays_statu.setText("拒绝退款");
                btn_qfk.setVisibility(View.VISIBLE);
                btn_qfk.setText("申请退款");
                btn_qx.setVisibility(View.INVISIBLE);
                break;
            case "6":
                pays_statu.setText("已确认");
                break;
            case "7":
                pays_statu.setText("已核单");
                break;
            case "8":
                pays_statu.setText("已传真");
                break;
            case "9":
                pays_statu.setText("同意退款");
                break;
            case "10":
                pays_statu.setText("出票失败");
                btn_qfk.setVisibility(View.INVISIBLE);
                btn_qx.setVisibility(View.INVISIBLE);
                break;
        }
        String pname = mes.getProductName();
        // A null name leaves the view's previous text in place.
        if (pname != null) {
            p_name.setText(pname);
        }
        p_num.setText(mes.getNumberOfRooms());
        lv_time.setText(mes.getArrivalDate());
        count_money.setText("￥" + mes.getTotalCost());

        return convertView;
    }



}
