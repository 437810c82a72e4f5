package dxoptimizer;

/**
 * Back press from a title bar. DXTitleBar calls {@link #onBackPressed(int, int, boolean)}; the
 * screens override the callback under one of the names below, so every one of them is called.
 */
public interface BackPressListener {

    default void onBackPressed(int arg1, int arg2, boolean flag) {
        onTitleBack();
        onTitleBackPressed();
        onBackClick();
        onBackClicked();
        onBackPress();
        onTitleBackClick();
        onTitleBarBack();
        onBack();
    }

    default void onTitleBack() {
    }

    default void onTitleBackPressed() {
    }

    default void onBackClick() {
    }

    default void onBackClicked() {
    }

    default void onBackPress() {
    }

    default void onTitleBackClick() {
    }

    default void onTitleBarBack() {
    }

    default void onBack() {
    }
}
