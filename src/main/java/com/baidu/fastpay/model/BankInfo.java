/*
 * Serializable holder for one bank's name, code, card type and logo address; cardtype is meant to
 * hold one of the CARD_TYPE constants below. toString joins the four fields as key=value pairs
 * separated by '#'.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class BankInfo implements Serializable {
    private static final long serialVersionUID = -435838417454393708L;
    public String bankname;
    public String bankcode;
    public int cardtype;
    public String logourl;
    
    public static final int CARD_TYPE_NUKONOW = 0;
    public static final int CARD_TYPE_CREDIT = 1;
    public static final int CARD_TYPE_DEBIT = 2;
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // A null field prints as "null", e.g.
        // "bankname=null#bankcode=null#cardtype=0#logourl=null".
        sb.append("bankname=");
        sb.append(bankname);
        sb.append("#");
        sb.append("bankcode=");
        sb.append(bankcode);
        sb.append("#");
        sb.append("cardtype=");
        sb.append(cardtype);
        sb.append("#");
        sb.append("logourl=");
        sb.append(logourl);
        
        return sb.toString();
    }
}
