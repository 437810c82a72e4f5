package dxoptimizer;

import com.daldato.optimizer.channel.R;

/**
 * The notify module's strings (aliases of R.string).
 */
public final class NotifyStrings {
    public static final int notify_system_pandora_start_error = R.string.notify_system_pandora_start_error;

    private NotifyStrings() {
    }
}
