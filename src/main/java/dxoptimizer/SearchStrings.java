package dxoptimizer;

import com.daldato.optimizer.channel.R;

/** The app search box's two hint texts. */
public final class SearchStrings {
    public static final int hintFirst = R.string.appmanager_appssearch_hint_first;
    public static final int hintSecond = R.string.appmanager_appssearch_hint_second;

    private SearchStrings() {
    }
}
