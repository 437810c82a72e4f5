package dxoptimizer;

/** A change of an app's state: type and state are 2 (installed), 3 (removed) or 4 (not installed). */
public class StateEvent extends State {
    public String packageName;
    public int type;
    public int state;
}
