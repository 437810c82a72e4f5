package dxoptimizer;

/** A StateEvent with a readable message, e.g. which app was removed. */
public class AppStateEvent extends StateEvent {
    public String message;
}
