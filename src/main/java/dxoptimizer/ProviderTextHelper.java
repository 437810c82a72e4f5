package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.channel.R;

/** The carrier's own hint for the data-plan page (0 China Mobile, 1 China Unicom, 2 China Telecom). */
public final class ProviderTextHelper {
    private ProviderTextHelper() {
    }

    public static CharSequence getWxtsTextType0(Context context) {
        return context.getText(R.string.netflow_cjsw_wxts_0);
    }

    public static CharSequence getWxtsTextType1(Context context) {
        return context.getText(R.string.netflow_cjsw_wxts_1);
    }

    public static CharSequence getWxtsTextType2(Context context) {
        return context.getText(R.string.netflow_cjsw_wxts_2);
    }
}
