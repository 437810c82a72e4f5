package com.baidu.fastpay.model;

import android.text.TextUtils;

import java.io.Serializable;

public class GetOrder implements Serializable {
    private static final long serialVersionUID = -435838417454393709L;
    public String order_no;
    public String url;
    public String mCreateTime;

    /**
     * Sets mCreateTime from the order_create_time pair in url, and leaves it unchanged when url is
     * empty.
     */
    public void initCreateTime() {
        if (!TextUtils.isEmpty(url)) {
            String[] keystrs = url.split("[?&]");
            if (null != keystrs) {
                for (String keystr : keystrs) {
                    // The pair must start with the key (a full address's first pair follows its
                    // '?'), and the last match wins; "a=1&order_create_time=123" gives "123".
                    if (keystr.startsWith("order_create_time=")) {
                        mCreateTime = keystr.substring("order_create_time=".length());
                    }
                }
            }
        }
    }
}
