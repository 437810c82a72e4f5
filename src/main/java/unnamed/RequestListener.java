package unnamed;

/**
 * Receives a payment-server reply on the main thread: the parsed reply, or the error code
 * (CacheError's local codes, or the server's own) and message.
 */
public interface RequestListener {
    void onSuccess(Object result);

    void onFail(int errorCode, String errorMsg);
}
