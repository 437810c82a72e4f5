/*
 * Response whose content is a single BankInfo. toString prints ret, msg and the BankInfo's own
 * '#'-joined string, but leaves out the inherited result and result_info.
 */
package com.baidu.fastpay.model;

public class BankInfoResponse extends BaseResponse {
    private static final long serialVersionUID = -3312544182987795805L;
    public BankInfo content;
    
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
