package unnamed;

/**
 * The payment server's addresses, set by BaiduPay.init for the chosen environment.
 */
public final class UrlConfig {
    public static String primaryHttpUrl;
    public static String primaryHttpsUrl;
    public static String secondaryHttpUrl;
    public static String secondaryHttpsUrl;

    private UrlConfig() {
    }
}
