package dxoptimizer;

/** A StateEvent about one package. */
public class PackageStateEvent extends AppStateEvent {
}
