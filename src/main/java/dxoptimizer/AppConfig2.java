package dxoptimizer;

/** The app's resource ids, by kind; each holder aliases aapt's R (see build/resources.sh). */
public final class AppConfig2 {
    public static final LayoutResources layout = null, layouts = null, layoutResources = null;
    public static final IdResources id = null, ids = null, idResources = null;
    public static final StringResources string = null, strings = null, stringResources = null;
    public static final AppMgrSettings drawable = null, drawables = null, appSettings = null;
    public static final ReasonProvider array = null, reasons = null;
    public static final DimenResources dimen = null, dimens = null;
    public static final MiscResources misc = null;
    public static final AnimResources anim = null;

    private AppConfig2() {
    }
}
