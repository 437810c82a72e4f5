/*
 * Sends an Apache HttpClient request through HttpURLConnection. The method, the User-Agent given
 * at creation and the request headers are copied, any body is written, and the status, message and
 * reply body come back wrapped in a BasicHttpResponse. The connection of the last execute is held
 * in a field so that close can disconnect it once the caller has read the body.
 */
package com.baidu.fastpay.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Runs one HttpClient request over HttpURLConnection and hands back the reply as an HttpResponse;
 * the reply stream stays open until close().
 */
public final class EbpayHttpClient {
    private final String userAgent;
    private HttpURLConnection connection;

    private EbpayHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The context is not used, and each call makes a fresh client.
     */
    public static EbpayHttpClient newInstance(String userAgent, Context context) {
        return new EbpayHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        connection = (HttpURLConnection) request.getURI().toURL().openConnection();
        // Connecting and reading each give up after 15 seconds with an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(request.getMethod());
        connection.setRequestProperty("User-Agent", userAgent);
        for (Header header : request.getAllHeaders()) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        HttpEntity entity = request instanceof HttpEntityEnclosingRequest
                ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        if (entity != null) {
            connection.setDoOutput(true);
            // The entity's own content type replaces any Content-Type header copied above.
            if (entity.getContentType() != null) {
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            // The body must be written before getResponseCode, which is what sends the request.
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();
        }
        int code = connection.getResponseCode();
        // For status 400 and above the body is the error stream. When there is none, an empty
        // stream is used so the response entity is never null.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
                connection.getResponseMessage());
        response.setEntity(new InputStreamEntity(in != null ? in : new ByteArrayInputStream(new byte[0])));
        return response;
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
