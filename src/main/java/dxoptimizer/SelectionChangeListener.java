package dxoptimizer;

/** Told when the ticked conversations changed. */
public interface SelectionChangeListener {
    void onSelectionChanged(boolean stateChanged);
}
