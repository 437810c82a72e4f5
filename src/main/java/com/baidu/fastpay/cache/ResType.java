/*
 * Resource kind, which names the cache file prefix and, for api, allows gzip decoding.
 */
package com.baidu.fastpay.cache;

public enum ResType {
    api, 
    image, 
    raw, 
    unknow
}
