/*
 * Price entry holding face value, selling price and discount, all as strings. Unlike face and
 * sell_price, discount starts as an empty string rather than null.
 */
package com.baidu.fastpay.model;

public class PriceInfo {
    public String face;
    public String sell_price;
    public String discount = "";

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PriceInfo [face=");
        sb.append(face);
        sb.append(", sell_price=");
        sb.append(sell_price);
        sb.append(", discount=");
        sb.append(discount);
        sb.append("]");
        return sb.toString();
    }
}
