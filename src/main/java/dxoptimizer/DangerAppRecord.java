package dxoptimizer;

/** A stored danger app: its package and state (1 = detected payment malware). */
public class DangerAppRecord {
    public String packageName;
    public int state;
}
