/*
 * Response whose content is a BankInfoResult. toString reports ret, msg and content but not result
 * or result_info, and content prints in default Object form because BankInfoResult has no
 * toString.
 */
package com.baidu.fastpay.model;

public class BankInfoResultResponse extends BaseResponse {
    private static final long serialVersionUID = 6937091597136869242L;
    public BankInfoResult content;
 
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseResult [ret=");
        sb.append(ret);
        sb.append(", msg=");
        sb.append(msg);
        sb.append(", content=");
        sb.append(content);
        sb.append("]");
        
        return sb.toString();
    }
}
