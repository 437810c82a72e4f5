package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A main-thread Handler that hands each message to its owner. */
public class AuthorityHandler extends Handler {
    private final AuthorityCallback callback;

    public AuthorityHandler(AuthorityCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
