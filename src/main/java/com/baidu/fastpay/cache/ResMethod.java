/*
 * HTTP verb for a resource request; Downloader sends GET for get and POST otherwise.
 */
package com.baidu.fastpay.cache;

public enum ResMethod
{
	get, post;
}
