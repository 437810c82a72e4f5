/*
 * Configures a DXTitleBar found by id with a title, a logo and the back listener. Every public
 * method goes through bind and differs only in how the title is given, as a string resource or as
 * text, and whether a logo resource is passed. The create forms also return the bar's setting
 * button so callers can wire it up.
 */
package dxoptimizer;

import android.app.Activity;
import android.widget.ImageButton;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.ui.DXTitleBar;

/**
 * Sets up the DXTitleBar with id barId in an activity: title, logo (default: the back image) and
 * the back listener. The create* forms return the bar's setting button.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * logoRes of 0 or less selects the default back image. The view under barId has to be a
     * DXTitleBar: a different view type fails the cast, and an id missing from the layout gives
     * null, so setTitle fails. Call this only after the activity's content view is set.
     */
    private static DXTitleBar bind(Activity activity, int barId, int logoRes, CharSequence title,
            BackPressListener listener) {
        DXTitleBar bar = (DXTitleBar) activity.findViewById(barId);
        bar.setTitle(title);
        bar.setLogo(logoRes > 0 ? logoRes : R.drawable.titlebar_logo_back);
        bar.setBackListener(listener);
        return bar;
    }

    public static void initTitleBar(Activity activity, int barId, int titleRes, BackPressListener listener) {
        // getText keeps any styling in the string resource, unlike getString.
        bind(activity, barId, 0, activity.getText(titleRes), listener);
    }

    public static void initTitleBarWithRes(Activity activity, int barId, int titleRes, BackPressListener listener) {
        // This has the same effect as initTitleBar, as do createTitleBar and setupTitleBar with
        // these arguments.
        initTitleBar(activity, barId, titleRes, listener);
    }

    public static void createTitleBar(Activity activity, int barId, int titleRes, BackPressListener listener) {
        initTitleBar(activity, barId, titleRes, listener);
    }

    public static void setupTitleBar(Activity activity, int barId, int titleRes, BackPressListener listener) {
        initTitleBar(activity, barId, titleRes, listener);
    }

    /**
     * This uses the default back logo; initTitleBarWithTitle and setTitleText behave the same.
     */
    public static void initTitleBarWithText(Activity activity, int barId, String title, BackPressListener listener) {
        bind(activity, barId, 0, title, listener);
    }

    public static void initTitleBarWithTitle(Activity activity, int barId, String title, BackPressListener listener) {
        bind(activity, barId, 0, title, listener);
    }

    public static void setTitleText(Activity activity, int barId, String title, BackPressListener listener) {
        bind(activity, barId, 0, title, listener);
    }

    /**
     * A logoRes of 0 falls back to the back image, the same as the title-only forms.
     */
    public static void initTitleBarWithLogo(Activity activity, int barId, int logoRes, int titleRes,
            BackPressListener listener) {
        bind(activity, barId, logoRes, activity.getText(titleRes), listener);
    }

    public static void setupTitleBar(Activity activity, int barId, int logoRes, int titleRes,
            BackPressListener listener) {
        bind(activity, barId, logoRes, activity.getText(titleRes), listener);
    }

    public static void setupTitleBar(Activity activity, int barId, int logoRes, String title,
            BackPressListener listener) {
        bind(activity, barId, logoRes, title, listener);
    }

    public static void initTitleBarWithIcon(Activity activity, int barId, int logoRes, String title,
            BackPressListener listener) {
        bind(activity, barId, logoRes, title, listener);
    }

    public static ImageButton createTitleBarWithIcon(Activity activity, int barId, int logoRes, int titleRes,
            BackPressListener listener) {
        // The button comes from the bar that bind just configured, so title and listener are
        // already set when the caller gets it.
        return bind(activity, barId, logoRes, activity.getText(titleRes), listener).getTitleSettingButton();
    }

    public static ImageButton create(Activity activity, int barId, int logoRes, int titleRes,
            BackPressListener listener) {
        return createTitleBarWithIcon(activity, barId, logoRes, titleRes, listener);
    }

    public static ImageButton create(Activity activity, int barId, int titleRes, BackPressListener listener) {
        // With logo 0 the bar shows the default back image.
        return createTitleBarWithIcon(activity, barId, 0, titleRes, listener);
    }
}
