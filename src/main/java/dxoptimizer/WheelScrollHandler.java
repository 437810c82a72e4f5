/*
 * Drives the wheel's scroll animation on the main looper. Each message advances the scrollers,
 * redraws, and reschedules itself 10 ms later while a checked scroller is still moving; otherwise
 * it clears the scrolling flag.
 */
package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Scroller;

import com.daldato.optimizer.module.antispam.ui.WheelView;

/** Redraws the wheel every 10 ms while a wheel still rolls. */
public class WheelScrollHandler extends Handler {
    private final WheelView view;

    public WheelScrollHandler(WheelView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        for (Scroller s : WheelView.getScrollers(view)) {
            // computeScrollOffset both advances the scroller and reports whether it is still
            // running. The first running one triggers a redraw and a new message, which ends this
            // pass.
            if (s != null && s.computeScrollOffset()) {
                view.invalidate();
                sendEmptyMessageDelayed(0, 10);
                return;
            }
        }
        WheelView.setScrolling(view, false);
        view.invalidate();
    }
}
