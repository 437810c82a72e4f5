package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.fastpay.cache.Downloader;
import com.baidu.fastpay.cache.Helpers;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.cache.exception.CacheError;
import com.baidu.fastpay.ui.FastPayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import dxoptimizer.HostSettings;

/**
 * Base of the payment-server requests: fetches the URL with Downloader on a worker thread, reads
 * the server's error envelope, parses the reply (or its "content" part) into the model type and
 * hands the outcome to the listener on the main thread.
 */
public abstract class BaseRequest {
    protected final Context context;
    private final Handler handler;
    private final Type replyType;
    private final String replyField;
    protected final List<NameValuePair> params = new ArrayList<NameValuePair>();

    protected BaseRequest(Context context, Type replyType, String replyField) {
        this.context = context;
        this.replyType = replyType;
        this.replyField = replyField;
        // A payment screen's replies go through its handler, which drops them once it is closed.
        handler = context instanceof FastPayActivity ? FastPayActivity.getHandler((FastPayActivity) context)
                : new Handler(Looper.getMainLooper());
    }

    protected final void param(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    protected final void start(final ResMethod method, final String url, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                final Object result = fetch(method, HostSettings.resolve(url));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof CacheError) {
                            CacheError error = (CacheError) result;
                            listener.onFail(error.getErrorCode(), error.getMessage());
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        }.start();
    }

    private Object fetch(ResMethod method, String url) {
        File file = new Downloader(context).download(new ResRequest(method), url, params);
        if (file == null) {
            return new CacheError(CacheError.ERROR_CODE_NOT_NETWORK, "network error", null);
        }
        try {
            Scanner scanner = new Scanner(file, "UTF-8");
            String body = scanner.useDelimiter("\\A").next();
            scanner.close();
            CacheError error = Helpers.parseResponseError(body);
            if (error != null) {
                return error;
            }
            JsonElement json = JsonParser.parseString(body);
            if (replyField != null) {
                json = json.getAsJsonObject().get(replyField);
            }
            return new Gson().fromJson(json, replyType);
        } catch (Exception e) {
            return new CacheError(CacheError.ERROR_CODE_UNABLE_PARSE_RESPONSE, "format error", null);
        } finally {
            file.delete();
        }
    }

    // The SDK's error code for a request error: a local (network or format) one is a failed
    // fetch, a server one keeps the server's message.
    static int sdkCode(int errorCode) {
        return errorCode < 0 ? -57348 : -57345;
    }
}
