package dxoptimizer;

/** Told the result of RootUtils.requestRoot. */
public interface RootResultListener {
    void onRootResult(boolean result);
}
