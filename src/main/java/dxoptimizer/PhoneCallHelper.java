package dxoptimizer;

/** Label info of the current (or last) call, set by whoever watched the call. */
public final class PhoneCallHelper {
    private static LabelInfo sCurrentInfo;

    private PhoneCallHelper() {
    }

    public static LabelInfo getCurrentInfo() {
        return sCurrentInfo;
    }

    public static void setCurrentInfo(LabelInfo info) {
        sCurrentInfo = info;
    }
}
