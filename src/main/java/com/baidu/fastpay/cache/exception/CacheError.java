/*
 * Unchecked error describing a failed server reply. It holds a numeric code, a message with HTML
 * markup stripped, and the raw response text. Helpers.parseResponseError builds it with either the
 * server's own code or one of the negative codes defined here.
 */
package com.baidu.fastpay.cache.exception;

import android.text.Html;
import android.text.TextUtils;

public class CacheError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public static final int ERROR_CODE_UNKNOWN_ERROR = -9;
	public static final int ERROR_CODE_NOT_NETWORK = -8;
	public static final int ERROR_CODE_AUTH_FAILED = -7;
	public static final int ERROR_CODE_ILLEGAL_PARAMETER = -3;
	public static final int ERROR_CODE_ILLEGAL_RESPONSE = -2;
	public static final int ERROR_CODE_LESS_OF = -1;
	public static final int ERROR_CODE_UNABLE_PARSE_RESPONSE = -5;

	private int errorCode;
	private String orgResponse;

	public CacheError(int errCode, String err, String org) {
		super(interpretErrorMessage(errCode, err));

		errorCode = errCode;
		orgResponse = org;
	}
	/**
	 * The no-argument and message-only constructors leave the error code at 0 and the original
	 * response null.
	 */
	public CacheError() {
	}

	public CacheError(String detailMessage) {
		super(detailMessage);
	}

	public String getOrgResponse() {
		return this.orgResponse;
	}

	public int getErrorCode() {
		return errorCode;
	}
	
	@Override
	public String toString() {
		return "errorCode:" + errorCode + "\n" + "errorMessage:"
				+ getMessage() + "\n" + "orgResponse:" + orgResponse;
	}
	
	/**
	 * A nonempty message is passed through Html.fromHtml, which drops tags and decodes entities,
	 * so "a&amp;b" becomes "a&b". A null or empty message is returned unchanged, and the code
	 * argument is not used.
	 */
	public static String interpretErrorMessage(int code, String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			return Html.fromHtml(errorMsg).toString();
		} else {
			return errorMsg;
		}
	}

}
