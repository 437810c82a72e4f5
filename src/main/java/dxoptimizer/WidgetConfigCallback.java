package dxoptimizer;

/** Told when the widget configuration ended; success when it was saved. */
public interface WidgetConfigCallback {
    void onConfigDone(boolean success);
}
