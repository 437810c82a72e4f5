package dxoptimizer;

import android.content.Context;
import android.view.View;

/** A daily usage chart, one bar per position (day). */
public abstract class StatisView extends View {

    public StatisView(Context context) {
        super(context);
    }

    /** The scroll offset of the scroller holding the chart. */
    public abstract void setmScrollWidth(int scroll);

    /** Touch down (highlight the bar under x) and up (clear it). */
    public abstract void handleTouch(int action, float x);

    /** The bar under x (content coordinates). */
    public abstract int getPosition(float x);

    /** Mobile bytes of the bar's day. */
    public abstract long getTotalUsage(int position);

    /** Wifi bytes of the bar's day. */
    public abstract long getOtherUsage(int position);

    /** The bar's day (local midnight in ms). */
    public abstract long getDate(int position);

    /** Reads the figures again and redraws. */
    public abstract void refresh();
}
