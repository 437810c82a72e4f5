package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * Watcher of a payment field with a clear icon: the icon shows while the field holds text, and the
 * submit button is re-checked.
 */
public class ClearIconWatcher implements TextWatcher {
    private final FastPayActivity activity;
    private final ImageView clearIcon;

    ClearIconWatcher(FastPayActivity activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        FastPayActivity.refreshSubmitButton(activity);
    }
}
