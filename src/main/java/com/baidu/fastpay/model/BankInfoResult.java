/*
 * Serializable pair of BankInfo arrays, one for credit banks and one for debit banks.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class BankInfoResult implements Serializable {
    private static final long serialVersionUID = -435838417454393709L;
    public BankInfo[] credit;
    public BankInfo[] debit;
}
