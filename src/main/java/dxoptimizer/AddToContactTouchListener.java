/*
 * Touch handler for the report dialog's "add to contacts" entry. It drives the view's pressed look
 * by hand. On release, it opens the system contact insert screen prefilled with the dialog's
 * number, then closes the dialog.
 */
package dxoptimizer;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;

/** "Add to contacts": opens the contacts editor with the number and closes the dialog. */
public class AddToContactTouchListener implements View.OnTouchListener {
    private final ReportDialogActivity activity;

    public AddToContactTouchListener(ReportDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = ReportDialogActivity.getAddToContactView(activity);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing ends the press and starts the insert; the touch position is not checked.
            view.setPressed(false);
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, ReportDialogActivity.getNumber(activity));
            activity.startActivity(intent);
            activity.finish();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
        }
        // Returning true consumes every event, so ACTION_UP keeps arriving after ACTION_DOWN and
        // no click listener on the view runs.
        return true;
    }
}
