package com.welrira.hztourapp.utils;

/**
 * 描述: 支付宝支付常量类
 *
 */
public class ZhifubaoConstant {
    //合作身份者id
    public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

    //收款支付宝账号
    public static final String SELLER_ID = "seller@example.com";
    
    //商户私钥RSA_PRIVATE
	public static final String RSA_PRIVATE="";
	
}
