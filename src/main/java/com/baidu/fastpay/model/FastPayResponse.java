/*
 * Response whose content is a FastPayResult. Its toString labels itself FastPayResponse and prints
 * ret, msg and content, but not result or result_info.
 */
package com.baidu.fastpay.model;

public class FastPayResponse extends BaseResponse {
    private static final long serialVersionUID = -654466441566192906L;
    public FastPayResult content;
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FastPayResponse [ret=");
        sb.append(ret);
        sb.append(", msg=");
        sb.append(msg);
        sb.append(", content=");
        sb.append(content);
        sb.append("]");
        
        return sb.toString();
    }
}
