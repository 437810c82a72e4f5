package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * The payment screen's main-thread handler: server replies reach the screen through it, and are
 * dropped once the screen is closing.
 */
public class MainHandler extends Handler {
    private final FastPayActivity activity;

    public MainHandler(FastPayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
