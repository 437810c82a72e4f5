package dxoptimizer;

/** Listener of StateMonitor; implement either form. */
public interface StateListener {
    default void onStateChanged(State state) {
        if (state instanceof StateEvent) {
            onStateChanged((StateEvent) state);
        }
    }

    default void onStateChanged(StateEvent event) {
    }
}
