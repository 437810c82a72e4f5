package com.baidu.fastpay.model;

import java.io.Serializable;

/**
 * The paid order's part of a pay result.
 */
public class PayStateContent implements Serializable {
    private static final long serialVersionUID = 1L;
    public String order_no;
}
