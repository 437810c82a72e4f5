package dxoptimizer;

/** An installed app that the payment risk data marks (see RiskAppManager). */
public class RiskApp extends RiskInfo {
    public String pkgName;
}
