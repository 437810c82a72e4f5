package dxoptimizer;

/** The event StateMonitor sends for a package added (2) or removed (3); action is that code. */
public class PackageChangeEvent extends UninstallEvent {
    public int action;

    public PackageChangeEvent(String packageName, int code, String message) {
        this.packageName = packageName;
        this.type = code;
        this.state = code;
        this.action = code;
        this.message = message;
    }
}
