package dxoptimizer;

/** A scan or clean running on its own thread; cancel() asks it to stop at the next item. */
public class TrashScanTask extends Thread {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return isAlive();
    }
}
