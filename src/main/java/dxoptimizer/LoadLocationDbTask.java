package dxoptimizer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import com.daldato.optimizer.module.querylocation.QueryLocationActivity;

/** Loads the location database off the main thread and hands it to the screen. */
public class LoadLocationDbTask extends AsyncTask<Void, Void, LocationDatabase> {
    private final QueryLocationActivity activity;
    private final Context context;

    public LoadLocationDbTask(QueryLocationActivity activity, Object unused) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    protected LocationDatabase doInBackground(Void... params) {
        return LocationDatabase.getInstance(context);
    }

    @Override
    protected void onPostExecute(LocationDatabase db) {
        QueryLocationActivity.setLocationQuery(activity, db);
        // A number typed while the database was loading is looked up now.
        EditText input = QueryLocationActivity.getPhoneInput(activity);
        input.setText(input.getText());
    }
}
