/*
 * Serializable result holding an order number and a bank number. toString reports only order_no,
 * so bank_no never appears in text built from it.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class FastPayResult implements Serializable {
    private static final long serialVersionUID = -435838417454393709L;
    public String order_no;
    public String bank_no;
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FastPayResult [order_no=");
        sb.append(order_no);
        sb.append("]");
        
        return sb.toString();
    }
}
