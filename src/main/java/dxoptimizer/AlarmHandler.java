/*
 * Main-thread handler for the data alarm overlay service. A MSG_SHUTDOWN message turns mobile data
 * off through the service, posts its notification and then closes the alarm. close removes any
 * MSG_SHUTDOWN still pending, takes the overlay view away and stops the service.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.netflowmgr.floatwindow.AlarmFloatWindowService;

/** Message 101 (type 4 countdown over): mobile data off, notification, overlay closed. */
public class AlarmHandler extends Handler {
    public static final int MSG_SHUTDOWN = 101;
    private final AlarmFloatWindowService service;

    public AlarmHandler(AlarmFloatWindowService service) {
        // Bound to the main looper, so the view removal and service calls run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHUTDOWN) {
            shutdown(service);
        }
    }

    /** Switches mobile data off, posts the "data turned off" notification, closes the alarm. */
    static void shutdown(AlarmFloatWindowService service) {
        AlarmFloatWindowService.triggerMobileData(service, false);
        AlarmFloatWindowService.triggerNotification(service);
        close(service);
    }

    static void close(AlarmFloatWindowService service) {
        Handler handler = AlarmFloatWindowService.getHandler(service);
        if (handler != null) {
            // Dropping a queued shutdown means closing the alarm early cancels the pending
            // switch-off of mobile data.
            handler.removeMessages(MSG_SHUTDOWN);
        }
        AlarmFloatWindowService.triggerRemoveView(service);
        service.stopSelf();
    }
}
