package dxoptimizer;

import android.app.Application;

/**
 * Stand-in for the plug-in runtime's environment (a host program that loads plug-in packages,
 * not to be had here): it only records that the runtime was set up, for PandoraManager.
 */
public final class PandoraEnvironment {
    private static Application sApplication;

    private PandoraEnvironment() {
    }

    public static synchronized void init(Application application, boolean debug) {
        sApplication = application;
    }

    static synchronized boolean isInitialized() {
        return sApplication != null;
    }
}
