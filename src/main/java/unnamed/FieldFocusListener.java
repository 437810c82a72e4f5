package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.fastpay.ui.FastPayActivity;

/**
 * A field's clear icon shows only while the field has the focus and holds text.
 */
public class FieldFocusListener implements View.OnFocusChangeListener {
    private final FastPayActivity activity;

    public FieldFocusListener(FastPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FastPayActivity a = activity;
        ImageView icon = v == FastPayActivity.getCreditCardNo(a) ? FastPayActivity.getCreditClear(a)
                : v == FastPayActivity.getCreditPhone(a) ? FastPayActivity.getMobileClear(a)
                : v == FastPayActivity.getDebitCardNo(a) ? FastPayActivity.getDebitClear(a)
                : v == FastPayActivity.getDebitPhone(a) ? FastPayActivity.getDebitMobileClear(a)
                : FastPayActivity.getIdCardClear(a);
        icon.setVisibility(hasFocus && ((EditText) v).length() > 0 ? View.VISIBLE : View.GONE);
    }
}
