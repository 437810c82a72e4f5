package dxoptimizer;

/** A package event; of type 3 when the package was removed. */
public class UninstallEvent extends PackageStateEvent {
}
