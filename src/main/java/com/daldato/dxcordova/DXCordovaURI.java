/*
 * Static helpers that turn hybrid-style URI strings into Android intents. getIntent strips a
 * leading scheme and parses the rest as an intent URI. The share helpers check for a share: URI,
 * split its query into key/value pairs, and map those pairs onto an ACTION_SEND intent.
 */
package com.daldato.dxcordova;

import android.content.Intent;
import android.net.Uri;

import dxoptimizer.AppLog;

import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * DXCordova URI解析工具类。
 *
 */

public class DXCordovaURI {
    /**
     * 解析RUI头部。能解析hybrid和正常的URI头信息。<br>
     * hybrid://action ==> action <br>
     * action ==> action <br>
     *
     * @param uri URI
     * @return Intent Uri的解析后的Intent对象。
     */
    public static Intent getIntent(String uri) throws URISyntaxException {
        int index = uri.indexOf(':');
        if (index > 0) {
            uri = uri.substring(index + 1);
        }
        Intent intent = Intent.parseUri(uri, 0);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the explicit component and selector, and adding the browsable category, leaves
        // the intent to be resolved by its action, data and categories alone.
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * 获取URI的sheme:hybrid://action ==> hybrid
     *
     * @param uri URI
     * @return sheme，有可能为NULL
     */
    public static String getSchme(String uri) {
        int index = uri.indexOf(':');
        // A colon at index 0 counts as no scheme, so :abc yields null, as does a string with no
        // colon.
        if (index > 0) {
            return uri.substring(0, index);
        } else {
            return null;
        }
    }

    /**
     * 获取Share对象。
     * share://?type=text/plain&subject=subject&title=title&text=text&stream=stream
     *
     * @param uri 分享对象的URI。
     * @return Intent 分享的Intent。
     */
    public static Intent getShareIntent(String uri) throws URISyntaxException {
        HashMap<String, String> shareMap = getShareMap(uri);
        Intent shareObj = new Intent(Intent.ACTION_SEND);
        // A missing key gives a null type or extra. The stream value is turned into a Uri only
        // when present, and chooser is copied through as a plain string extra.
        shareObj.setType(shareMap.get("type"));
        shareObj.putExtra(Intent.EXTRA_SUBJECT, shareMap.get("subject"));
        shareObj.putExtra(Intent.EXTRA_TITLE, shareMap.get("title"));
        shareObj.putExtra(Intent.EXTRA_TEXT, shareMap.get("text"));
        shareObj.putExtra(Intent.EXTRA_STREAM,
                shareMap.get("stream") == null ? null : Uri.parse(shareMap.get("stream")));
        shareObj.putExtra("chooser", shareMap.get("chooser"));
        return shareObj;
    }

    /**
     * Same mapping as the string overload, for a map already parsed by getShareMap or built by the
     * caller.
     */
    public static Intent getShareIntent(HashMap<String, String> shareMap) {
        Intent shareObj = new Intent(Intent.ACTION_SEND);
        shareObj.setType(shareMap.get("type"));
        shareObj.putExtra(Intent.EXTRA_SUBJECT, shareMap.get("subject"));
        shareObj.putExtra(Intent.EXTRA_TITLE, shareMap.get("title"));
        shareObj.putExtra(Intent.EXTRA_TEXT, shareMap.get("text"));
        shareObj.putExtra(Intent.EXTRA_STREAM,
                shareMap.get("stream") == null ? null : Uri.parse(shareMap.get("stream")));
        shareObj.putExtra("chooser", shareMap.get("chooser"));
        return shareObj;
    }

    public static int getShareCode(String uri) throws URISyntaxException {
        final String TAG = "DXCordovaURI";
        // Hybrid type.
        String hybridProtocol = "share";
        if (!hybridProtocol.equals(getSchme(uri))) {
            AppLog.e(TAG, "The URI must start with \"share:\"");
            throw new URISyntaxException(uri, "The URI must start with \"share:\"");
        }
        int splitBegin = uri.indexOf(":");
        int splitEnd = uri.indexOf("?");
        // Requires a colon before a question mark, and the text between them is the code. For
        // example, share:3?text=hi gives 3 and share:?text=hi gives 0. Non-numeric text there
        // makes Integer.valueOf throw NumberFormatException.
        if (splitEnd <= splitBegin || splitBegin <= -1) {
            AppLog.e(TAG, "The sheme and the content must splited by \'?\' in the URI.");
            throw new URISyntaxException(uri, "The sheme and the content must splited by \'?\' in the URI.");
        }

        String strCode = uri.substring(splitBegin + 1, splitEnd);
        int code = 0;
        if (strCode.length() > 0) {
            code = Integer.valueOf(strCode);
        }
        return code;
    }

    public static HashMap<String, String> getShareMap(String uri) throws URISyntaxException {
        final String TAG = "DXCordovaURI";
        // Hybrid type.
        String hybridProtocol = "share";
        if (!hybridProtocol.equals(getSchme(uri))) {
            AppLog.e(TAG, "The URI must start with \"share:\"");
            throw new URISyntaxException(uri, "The URI must start with \"share:\"");
        }
        int splitIndex = uri.indexOf("?") + 1;
        if (splitIndex <= 0) {
            AppLog.e(TAG, "The sheme and the content must splited by \'?\' in the URI.");
            throw new URISyntaxException(uri, "The sheme and the content must splited by \'?\' in the URI.");
        }
        String content = uri.substring(splitIndex);
        // Each pair is split at its first = only, so later = signs stay in the value and a=b=c
        // maps a to b=c. Pairs without = are skipped, a repeated key keeps its last value, and
        // values are not URL-decoded.
        String[] params = content.split("&");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        for (String param : params) {
            String[] keyValue = param.split("=", 2);
            if (keyValue.length > 1) {
                paramsMap.put(keyValue[0], keyValue[1]);
            }
        }
        return paramsMap;
    }

}
