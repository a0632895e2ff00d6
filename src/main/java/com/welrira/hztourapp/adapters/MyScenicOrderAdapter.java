/*
 * Renders scenic ticket orders from lis_myotherorder. getView writes the order id, maps the status
 * code through a switch to a label and to the state of the pay, cancel and refund buttons, then
 * fills product name, quantity, play time and price. The switch covers only codes 1, 2, 3, 4, 5, 9
 * and 11; any other code changes neither the label nor the buttons.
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

public class MyScenicOrderAdapter extends BasicAdapter<OrderMesg> {
    private RelativeLayout.LayoutParams layoutParams;

    public MyScenicOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.lis_myotherorder);
        TextView p_no = getViewById(convertView, R.id.secnicord_no);
        TextView pays_statu = getViewById(convertView, R.id.btn_paystatu);
        TextView p_name = getViewById(convertView, R.id.goodsName);
        TextView p_num = getViewById(convertView, R.id.quantity);//数量
        TextView lv_time = getViewById(convertView, R.id.occDate);
        TextView count_money = getViewById(convertView, R.id.totalPrices);
        Button btn_qfk = getViewById(convertView, R.id.paymoney);
        Button btnqxord = getViewById(convertView, R.id.btn_qxdd);
        Button btn_refundmoney = getViewById(convertView, R.id.refundmoney);//退款
        OrderMesg mes = getItem(position);
        p_no.setText(mes.getOrderID());
        String statuid = mes.getStatus();
        // A null status throws NullPointerException. Hidden pay buttons mostly use GONE and take
        // no space, but the cancel button is made INVISIBLE and keeps its slot. Only code 1
        // re-enables pay and cancel, so a reused view that last showed a paid order keeps pay
        // disabled until a code 1 order is bound to it.
        switch (statuid) {
            case "2":
                pays_statu.setText("已支付");
                btn_qfk.setEnabled(false);
                btn_qfk.setVisibility(View.GONE);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btnqxord.setVisibility(View.GONE);
                // Status 2 is the only case that shows the refund button; every other handled case
                // sets it to GONE.
                btn_refundmoney.setVisibility(View.VISIBLE);
                break;
            case "3":
                pays_statu.setText("已关闭");
                btn_qfk.setEnabled(false);
                btn_qfk.setVisibility(View.GONE);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btnqxord.setVisibility(View.INVISIBLE);
                btn_refundmoney.setVisibility(View.GONE);
                break;
            case "1":
                pays_statu.setText("待付款");
                btn_qfk.setVisibility(View.VISIBLE);
                btn_qfk.setEnabled(true);
                btnqxord.setVisibility(View.VISIBLE);
                btnqxord.setEnabled(true);
                btn_refundmoney.setVisibility(View.GONE);

                break;
            case "5":
                pays_statu.setText("拒绝退款");
                btn_qfk.setEnabled(false);
                btn_qfk.setVisibility(View.GONE);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btnqxord.setVisibility(View.INVISIBLE);
                btn_refundmoney.setVisibility(View.GONE);
                break;
            case "9":
                pays_statu.setText("已退款");
                btn_qfk.setEnabled(false);
                btn_qfk.setVisibility(View.GONE);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btnqxord.setVisibility(View.INVISIBLE);
                btn_refundmoney.setVisibility(View.GONE);
                break;
            // Code 4 hides pay with INVISIBLE rather than GONE, so its space stays in the row.
            case "4":
                pays_statu.setText("退款中");
                btn_qfk.setEnabled(false);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btn_qfk.setVisibility(View.INVISIBLE);
                btnqxord.setVisibility(View.INVISIBLE);
                btn_refundmoney.setVisibility(View.GONE);
                break;
            case "11":
                pays_statu.setText("出票失败");
                btn_qfk.setVisibility(View.GONE);
                btn_qfk.setEnabled(false);
                btn_qfk.setBackgroundResource(R.drawable.auth_code_btn2);
                btnqxord.setVisibility(View.INVISIBLE);
                btn_refundmoney.setVisibility(View.GONE);
                break;
        }
        String pname = mes.getProductName();
        // A null name leaves the view's previous text in place.
        if (pname != null) {
            p_name.setText(pname);
        }

        p_num.setText(mes.getNum());
        lv_time.setText(mes.getPlayTime());
        count_money.setText("￥" + mes.getPrice());
        return convertView;
    }

}
