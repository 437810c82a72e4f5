package dxoptimizer;

/** The app manager of the search screen (one instance). */
public final class AppManager {
    private static final AppManager sInstance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return sInstance;
    }
}
