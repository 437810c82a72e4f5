/*
 * Status fields that every response type here inherits: ret and msg, with the RET_OK (0) and
 * MSG_OK constants, plus result and result_info. Subclasses add a content field and override
 * toString, and only this class's version prints all four status fields.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = -6618429029761678601L;
    public static final int RET_OK = 0;
    public static final String MSG_OK = "OK";
    
    public int ret;
    public String msg;
    public int result;
    public String result_info;
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseResponse [ret=");
        sb.append(ret);
        sb.append(", msg=");
        sb.append(msg);
        sb.append(", result=");
        sb.append(result);
        sb.append(", result_info=");
        sb.append(result_info);
        sb.append("]");
        
        return sb.toString();
    }
}
