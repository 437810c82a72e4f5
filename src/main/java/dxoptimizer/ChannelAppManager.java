package dxoptimizer;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The official bank and payment apps that the market server offers, loaded once. */
public class ChannelAppManager {
    private static final ChannelAppManager sInstance = new ChannelAppManager();
    private List<ApkInfo> apps;

    public static ChannelAppManager getInstance(Context context) {
        return sInstance;
    }

    /** The list, or an empty one while the server can't be reached (it is asked again next time). */
    public synchronized List<ApkInfo> getApps() {
        if (apps == null) {
            try {
                apps = ApkInfo.query("/channel");
            } catch (IOException e) {
                return new ArrayList<ApkInfo>();
            }
        }
        return apps;
    }
}
