/*
 * Response whose content is a NoEasyResult. toString shows ret, msg and content, and content
 * prints in default Object form because NoEasyResult has no toString of its own.
 */
package com.baidu.fastpay.model;

public class NoEasyResponse extends BaseResponse{
    private static final long serialVersionUID = -7777698180075199185L;
    public NoEasyResult content;
    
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
