package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.ui.DxDigitalTimeDisplay;

/**
 * Runs each step of a DxDigitalTimeDisplay's rolling digits on the main thread.
 */
public class DigitalTimeHandler extends Handler {
    private final DxDigitalTimeDisplay mDisplay;

    public DigitalTimeHandler(DxDigitalTimeDisplay display) {
        super(Looper.getMainLooper());
        mDisplay = display;
    }

    @Override
    public void handleMessage(Message msg) {
        DxDigitalTimeDisplay.tick(mDisplay, msg);
    }
}
