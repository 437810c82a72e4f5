package dxoptimizer;

/** An installed app whose enabled state is watched. */
public interface MonitoredAppInfo extends AppTrafficInfo {
    boolean isEnabled();
}
