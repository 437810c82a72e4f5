package dxoptimizer;

/** A risk found for an app: its risk type (a bit, e.g. 32 or 64, of the antivirus risk mask). */
public class RiskInfo {
    public int riskType;
}
