/*
 * Order status record whose three fields are all strings. charge_status holds one of the
 * CHARGE_STATUS codes "1" to "5", and result uses RESULT_SUCCESS, "0".
 */
package com.baidu.fastpay.model;

public class OrderStatus {
    /**
     * These codes are strings, so compare them to the fields with equals rather than ==.
     */
    public static final String CHARGE_STATUS_NOt_PAY = "1";
    public static final String CHARGE_STATUS_PAID = "2";
    public static final String CHARGE_STATUS_SUCCESS = "3";
    public static final String CHARGE_STATUS_FAILURE = "4";
    public static final String CHARGE_STATUS_CANCEL = "5";

    public static final String RESULT_SUCCESS = "0";

    public String result;
    public String order_id;
    public String charge_status;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OrderStatus [result=");
        sb.append(result);
        sb.append(", order_id=");
        sb.append(order_id);
        sb.append(", charge_status=");
        sb.append(charge_status);
        sb.append("]");
        return sb.toString();
    }
}
