/*
 * Fetches one resource over HTTP and stores the body in a fresh file in the app cache directory.
 * download sends a GET or a POST depending on the request's method and accepts only status 200. It
 * unwraps gzip for api requests that ask for it, then copies the stream in 2 KB chunks into a file
 * from Helpers.generateSaveFile. Failures become a status value, either from a StopRequest or 491
 * for anything else. In finally, closeAndCleanup closes the output and deletes the file unless the
 * status reached 200, so a partial file is never returned.
 */
package com.baidu.fastpay.cache;

import android.content.Context;

import com.baidu.fastpay.util.EbpayHttpClient;
import com.baidu.fastpay.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import unnamed.FileEntry;
import unnamed.ResRequest;

public final class Downloader
{
	private final Context context;
	
	public Downloader(Context context) {
		this.context = context;
	}
	
	public final File download(ResRequest resEntry, String url, final Object params)
    {
        EbpayHttpClient client = null;
        // Starts as a failure value and becomes 200 only after the full copy, so every early exit
        // leaves a failure status and triggers deletion in cleanup.
        int finalStatus = 491;
        FileEntry fileEntry = new FileEntry(url, resEntry.type);
        try
        {
        	client = EbpayHttpClient.newInstance(
        			"Apache-HttpClient/Android", context);
        	HttpResponse response;
        	
        	// Any method other than get is sent as a POST.
        	if (resEntry.method == ResMethod.get) {
        		HttpGet get = new HttpGet(url);
        		get.addHeader("host", "www.paygate.example");
        		get.addHeader("X_BAIDU_IE", "utf-8");
        		
        		response = client.execute(get);
        	} else {
        		HttpPost post = new HttpPost(url);
        		if (params != null) {
        			// The body may be a list of name-value pairs, which is form-encoded, or a
        			// String, which is sent raw; any other type sends a POST with no body. The
        			// list's element type is not checked by the cast.
        			if (params instanceof List<?>) {
        				post.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) params, "UTF-8"));
        			} else if (params instanceof String) {
        				post.setEntity(new StringEntity((String) params, "UTF-8"));
        			}
        		}
        		post.addHeader("host", "www.paygate.example");
        		response = client.execute(post);
        	}

            int status = response.getStatusLine().getStatusCode();
            // Only 200 is accepted: a 206 or 304, for example, aborts with that code as the final
            // status.
            if (status != 200) {
                throw new StopRequest(this, status, "http status " + status);
            }
            InputStream entityStream = getContentStream(resEntry, response);
            byte[] buffer = new byte[2048];
            // The target file is created only after the status and stream are obtained, so a
            // rejected status never creates a file.
            fileEntry.file = Helpers.generateSaveFile(context, resEntry.type);
            copyStreamToFile(fileEntry, buffer, entityStream);

            finalStatus = 200;
            
        } catch (StopRequest error) {
        	LogUtil.w("CacheConstants", "Aborting request for download " + url + ": " +
                    error.getMessage());
        	finalStatus = error.mFinalStatus;
        } catch (Throwable error) {
        	// Catches IOException from writing, GenerateSaveFileError and any runtime error; all
        	// of them map to 491.
        	LogUtil.w("CacheConstants", "Exception for uri " + url + ": " + error);
        	finalStatus = 491;
        	
        } finally {
            if (client != null) {
                client.close();
            }
            
			// Runs on success and failure alike; on failure it deletes any file created here and
			// clears the field before the return reads it.
			closeAndCleanup(fileEntry, finalStatus);
        }
        
        return fileEntry.file;
    }

    private InputStream getContentStream(ResRequest resEntry, HttpResponse response)
            throws StopRequest
    {
        try {
        	InputStream entityStream;
        	// Gzip decoding applies only to api resources with the gzip flag set; image, raw and
        	// unknow bodies are stored as received.
        	if (resEntry.type == ResType.api && resEntry.gzip) {
        		entityStream = response.getEntity().getContent();
        		if (entityStream != null) {
        			// The GZIPInputStream constructor reads the gzip header immediately, so a body
        			// that is not gzip fails here and is reported as 491.
        			entityStream = new GZIPInputStream(entityStream);
        		}
        	} else {
        		entityStream = response.getEntity().getContent();
        	}
        	return entityStream;
        } catch (IOException error) {
            throw new StopRequest(this, 491,
                    "while getting entity: " + error.toString(), error);
        }
    }
    
    private void copyStreamToFile(FileEntry fileEntry, byte[] buffer,
    		InputStream inputStream) throws StopRequest, IOException
    {
    	// The stream is stored on the entry rather than kept local, so closeAndCleanup can close
    	// it even when a read or write throws midway.
    	fileEntry.outputStream = new FileOutputStream(fileEntry.file);
        while (true) {
            int bytesRead = readChunk(buffer, inputStream);
            if (bytesRead == -1) {
                break;
            }
			fileEntry.outputStream.write(buffer, 0, bytesRead);
        }
    }

    private int readChunk(byte[] buffer, InputStream inputStream) throws StopRequest
    {
        try {
            // read returns -1 at end of stream, which ends the copy loop; a read error becomes a
            // StopRequest with status 491.
            return inputStream.read(buffer);
        } catch (IOException error) {
            throw new StopRequest(this, 491,
                                   "while reading response: " + error.toString(), error);
        }
    }
    
    private static void closeAndCleanup(FileEntry entry, int status)
    {
    	try {
    		if (entry.outputStream != null) {
    			entry.outputStream.close();
    			entry.outputStream = null;
    		}
    	} catch (IOException e) {}
		
    	//if status is not success, the file had been download fail, make it as garbage remove it,
    	//or, keep file should be saved
		if (entry.file != null && status != 200)
		{
			entry.file.delete();
			entry.file = null;
		}
    }
}
