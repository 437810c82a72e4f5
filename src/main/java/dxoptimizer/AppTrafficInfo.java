package dxoptimizer;

/** An app as the traffic screens show it. */
public interface AppTrafficInfo {
    String getName();
}
