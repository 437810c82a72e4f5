/*
 * Checked exception holding a numeric status and message; Helpers raises it with 492.
 */
package com.baidu.fastpay.cache;

public class GenerateSaveFileError extends Exception
{
	private static final long serialVersionUID = 536740899724816864L;
	int mStatus;
    String mMessage;

    public GenerateSaveFileError(int status, String message)
    {
        mStatus = status;
        mMessage = message;
    }
}
