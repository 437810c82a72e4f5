/*
 * Abort signal thrown inside Downloader that carries the status to record. It extends Throwable,
 * so it must be caught explicitly, as Downloader does before its generic handler.
 */
package com.baidu.fastpay.cache;

class StopRequest extends Throwable
{	
	final Downloader downloader;
    /**
     * Copied into the download's final status; any value other than 200 causes the partial file to
     * be deleted.
     */
    public int mFinalStatus;

    public StopRequest(Downloader downloader, int finalStatus, String message)
    {
        super(message);
    	this.downloader = downloader;
    	
        mFinalStatus = finalStatus;
    }
    
    public StopRequest(Downloader downloader, int finalStatus, String message, Throwable error)
    {
        super(message, error);
    	this.downloader = downloader;
    	
        mFinalStatus = finalStatus;
    }
}
