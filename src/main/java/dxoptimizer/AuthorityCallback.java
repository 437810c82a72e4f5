package dxoptimizer;

import android.os.Message;

/** Receives the messages of an AuthorityHandler. */
public interface AuthorityCallback {
    void handleMessage(Message msg);
}
