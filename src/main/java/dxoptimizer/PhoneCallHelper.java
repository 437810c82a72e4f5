package dxoptimizer;

/** Label info of the current call; no call watcher is in this build, so there is none. */
public final class PhoneCallHelper {
    private PhoneCallHelper() {
    }

    public static LabelInfo getCurrentInfo() {
        return null;
    }
}
