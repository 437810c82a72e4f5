package dxoptimizer;

/** Click on the title bar's extend button. */
public interface ExtendClickListener {
    void begin();
}
