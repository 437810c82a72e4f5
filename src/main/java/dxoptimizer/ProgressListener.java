package dxoptimizer;

/** Told the result of RootUtils.requestRoot. */
public interface ProgressListener {
    void onRootResult(boolean result);
}
