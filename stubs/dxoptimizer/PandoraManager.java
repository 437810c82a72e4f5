package dxoptimizer;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the plug-in runtime (a host program that loads plug-in packages and runs their
 * screens): a start reports success when a plug-in file exists at the path and failure otherwise;
 * an entrance is opened as a plain Intent for the named screen class, since no plug-in code is
 * loaded here.
 */
public final class PandoraManager {
    /** How the runtime reports a start. */
    public interface StartCallback {
        void onStarted(String path);

        void onFailed(String path, String reason);
    }

    private static PandoraManager sInstance;

    private PandoraManager() {
    }

    public static synchronized PandoraManager getInstance() {
        if (sInstance == null) {
            sInstance = new PandoraManager();
        }
        return sInstance;
    }

    /** Throws IllegalStateException when PandoraEnvironment.init has not run. */
    public void start(String path, int mode, StartCallback callback) {
        if (!PandoraEnvironment.isInitialized()) {
            throw new IllegalStateException("plug-in environment not initialized");
        }
        if (new File(path).isFile()) {
            callback.onStarted(path);
        } else {
            callback.onFailed(path, "no plug-in file");
        }
    }

    public void startEntrance(Context context, String path, String entrance, Intent extras) {
        Intent intent = new Intent(extras);
        intent.setClassName(context, entrance);
        context.startActivity(intent);
    }
}
