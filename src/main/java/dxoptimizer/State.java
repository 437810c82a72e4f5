package dxoptimizer;

/** Something StateMonitor tells its listeners about. */
public class State {
}
