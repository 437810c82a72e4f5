/*
 * Serializable content made of three string fields: result, result_info and notify.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class NoEasyResult implements Serializable {
    private static final long serialVersionUID = -435838417454393709L;
    public String result;
    public String result_info;
    public String notify;
}
