/*
 * Provides two helpers for the cache package. generateSaveFile builds a cache file name from the
 * resource type and the current time, adds a numeric suffix chosen by generateUniqueFilename, and
 * creates the file. parseResponseError reads a JSON reply and turns a nonzero or missing result
 * code into a CacheError, returning null for success.
 */
package com.baidu.fastpay.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.fastpay.cache.exception.CacheError;
import com.baidu.fastpay.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class Helpers {

	/**
	 * Synchronized on the class, so two downloads cannot pick the same suffix between the
	 * existence check and createNewFile.
	 */
	static synchronized File generateSaveFile(Context context, ResType resType)
			throws GenerateSaveFileError, IOException {
		
		File parent = context.getCacheDir();
	    String extension = resType.name();
	    String filePath;
	    
	    // The name is "<cacheDir>/<type name>-<current millis>" plus a suffix, for example
	    // "image-<millis>1" on the first try.
	    filePath = generateUniqueFilename(parent.getPath() + File.separator
	    		+ extension + "-" + System.currentTimeMillis());
	    
	    File saveFile = new File(filePath);
 
        File parentFile = saveFile.getParentFile();
        if (parentFile != null) {
        	if (!parentFile.exists()) {
		        parentFile.mkdirs();
        	}
	    }
        // The return value of createNewFile is not checked.
        saveFile.createNewFile();
        return saveFile;
    }

    public static CacheError parseResponseError(String response) {
        CacheError rspError = null;
        String errorMessage = null;

        String errorCode = "";
        try {
        	LogUtil.saveLog(response);
            JSONObject json = new JSONObject(response);
            // 获取message
            if (!json.isNull("msg")) {
                errorMessage = json.getString("msg");
            } else if (!json.isNull("result_info")) {
                errorMessage = json.getString("result_info");
            } else {
                errorMessage = "";
            }
            // 获取错误码
            if (!json.isNull("ret")) {
                errorCode = json.getString("ret");
            } else if (!json.isNull("result")) {
                errorCode = json.getString("result");
            } else {
                errorCode = "";
            }

            // For example, {"ret":"0"} yields null, {"result":"5","msg":"x"} yields a CacheError
            // with code 5 and message "x", and a reply with neither key yields the unknown-error
            // code.
            if (TextUtils.isEmpty(errorCode)) {
                rspError = new CacheError(CacheError.ERROR_CODE_UNKNOWN_ERROR,
                        "system error", response);
            } else if (!errorCode.equals("0")) {
                // A code that is not an integer throws NumberFormatException here, which the
                // generic catch below rethrows as a RuntimeException.
                rspError = new CacheError(Integer.valueOf(errorCode),
                        errorMessage, response);
            }


        } catch (JSONException e) {
            // Unparseable JSON keeps no original response, unlike the other error cases.
            rspError = new CacheError(CacheError.ERROR_CODE_UNABLE_PARSE_RESPONSE,
                    "format error", null);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        return rspError;
    }
    
    private static String generateUniqueFilename(String filename)
            throws GenerateSaveFileError
    {
        String ret;
        int pos = 1;
        int i;
        // try nine candidates per order of magnitude, with random gaps growing tenfold each round
        for (i = 1; i < 1000000000; i *= 10) {
            for (int attempt = 0; attempt < 9; attempt++) {
                ret = filename + pos;
                if (!new File(ret).exists()) {
                    return ret;
                }
                // The generator is reseeded from uptime on every attempt, so attempts within the
                // same millisecond draw the same gap.
                int random = new Random(SystemClock.uptimeMillis()).nextInt(i);
                pos += random + 1;
            }
        }
        
        throw new GenerateSaveFileError(492,
                "failed to generate an unused filename on internal download storage");
    }
}
