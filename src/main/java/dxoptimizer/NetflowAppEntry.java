package dxoptimizer;

/** An app (by uid) with recorded traffic; mobile and wifi are bytes of the period asked for. */
public class NetflowAppEntry {
    public String packageName;
    public int uid;
    public String label;
    public long mobile;
    public long wifi;
}
