/*
 * One focus listener shared by the payment fields: it finds the clear icon that belongs to the
 * field whose focus changed and sets that icon's visibility.
 */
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
        // The focused view is matched by identity against the four card and phone fields. Any
        // other view, the identity card field included, falls through to the identity card clear
        // icon.
        ImageView icon = v == FastPayActivity.getCreditCardNo(activity) ? FastPayActivity.getCreditClear(activity)
                : v == FastPayActivity.getCreditPhone(activity) ? FastPayActivity.getMobileClear(activity)
                : v == FastPayActivity.getDebitCardNo(activity) ? FastPayActivity.getDebitClear(activity)
                : v == FastPayActivity.getDebitPhone(activity) ? FastPayActivity.getDebitMobileClear(activity)
                : FastPayActivity.getIdCardClear(activity);
        // v is cast to EditText, so the listener belongs only on text fields. A filled field that
        // loses focus hides its icon, and so does an empty field that gains focus.
        icon.setVisibility(hasFocus && ((EditText) v).length() > 0 ? View.VISIBLE : View.GONE);
    }
}
