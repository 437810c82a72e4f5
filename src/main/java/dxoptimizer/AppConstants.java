package dxoptimizer;

/** Constants of the download records. */
public final class AppConstants {
    /** Channel tag of downloads started from the market shortcut. */
    public static final String marketChannel = "market_shortcut";
    /** Source tag of downloads the app starts itself. */
    public static final String DOWNLOAD_SOURCE = "optimizer";
    public static final String APP_CATEGORY = "app";
    public static final int DOWNLOAD_TYPE_APP = 1;
    public static final int TYPE_PAYSECURITY = 2;

    private AppConstants() {
    }
}
