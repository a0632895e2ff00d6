/*
 * A Serializable name-and-price pair for one ticket product, so a whole product can ride in a
 * Bundle.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;

/**
 * A ticket product of a scenery (distribute!ykApiJson typeoperation 3, body[]).
 */
public class ProductPoint implements Serializable {

    private String productName;
    /**
     * Text in fen. The order form parses it and divides by 100 to get yuan, so "12800" becomes
     * 128.0.
     */
    private String price;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
