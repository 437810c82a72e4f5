package dxoptimizer;

/** Told when the ticked messages changed. */
public interface MessageSelectionListener {
    void onMessageSelectionChanged(boolean statusChanged);
}
