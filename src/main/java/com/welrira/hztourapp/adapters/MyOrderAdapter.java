/*
 * Renders orders as rows of lis_mysurroundorder. getView shows the order id, picks a status label
 * and the visible buttons from the status code, then fills product name, quantity, creation time
 * and price. Only codes 1, 2, 3, 4, 5, 9 and 11 are handled; any other code leaves the label and
 * buttons as the view had them. sign passes content and the RSA_PRIVATE constant to
 * SignUtils.sign, and getSignType returns the matching sign_type parameter text.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.alipay.SignUtils;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class MyOrderAdapter extends BasicAdapter<OrderMesg> {
    private static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    private RelativeLayout.LayoutParams layoutParams;
    private Handler handler;

    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.lis_mysurroundorder);
        TextView p_no = getViewById(convertView, R.id.cord_no);
        TextView pays_statu = getViewById(convertView, R.id.btn_paystatu);
        TextView p_name = getViewById(convertView, R.id.goodsName);
        TextView p_num = getViewById(convertView, R.id.quantity);
        TextView lv_time = getViewById(convertView, R.id.occDate);
        TextView count_money = getViewById(convertView, R.id.totalPrices);
        Button btn_qfk = getViewById(convertView, R.id.paymoney2);
        Button btn_qx = getViewById(convertView, R.id.btn_qxdd);
        Button btn_sq_tuiMoney = getViewById(convertView,R.id.requestMoney);//申请退款
        OrderMesg mes = getItem(position);
        // getOrderID must not be null, since toString is called on it.
        String ordno = mes.getOrderID().toString();
        p_no.setText("" + ordno);

        String ordStatu = mes.getStatus();
        // equals on a null status throws NullPointerException. Buttons here are hidden with GONE,
        // so the row collapses their space. Only status 1 shows pay and cancel, and only status 2
        // shows the refund request button.
        if (ordStatu.equals("1")) {
            pays_statu.setText("未支付");
            btn_qfk.setVisibility(View.VISIBLE);
            btn_qx.setVisibility(View.VISIBLE);
            btn_sq_tuiMoney.setVisibility(View.GONE);
        } else if (ordStatu.equals("2")) {
            pays_statu.setText("已支付");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.VISIBLE);
        } else if (ordStatu.equals("3")) {
            pays_statu.setText("关闭");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.GONE);
        } else if (ordStatu.equals("4")) {
            pays_statu.setText("退款中");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.GONE);
        } else if (ordStatu.equals("5")) {
            pays_statu.setText("拒绝退款");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.GONE);

        } else if (ordStatu.equals("9")) {
            pays_statu.setText("已退款");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.GONE);
        } else if (ordStatu.equals("11")) {
            // Code 11 reads 订单已过期 here, while MyScenicOrderAdapter labels the same code 出票失败.
            pays_statu.setText("订单已过期");
            btn_qfk.setVisibility(View.GONE);
            btn_qx.setVisibility(View.GONE);
            btn_sq_tuiMoney.setVisibility(View.GONE);
        }

        String pname = mes.getProductName();
        p_name.setText(pname);
        p_num.setText(mes.getNum());
        lv_time.setText(mes.getCreatTime());
        count_money.setText("￥" + mes.getPrice());

        return convertView;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Returns what SignUtils.sign produces for the content and the RSA_PRIVATE constant.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // The returned text already contains the quotes, as sign_type="RSA".
        return "sign_type=\"RSA\"";
    }
    /**
     * Logs run() under the tag test when run.
     */
    final class Myrunable implements Runnable{
        @Override
        public void run() {
            Log.e("test", "run()");
        }

    }
}
