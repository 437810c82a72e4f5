package dxoptimizer;

import android.app.Activity;
import android.content.Intent;

/** Base of the app's screens: starts child screens (the same job under three names). */
public class BaseActivity extends Activity {

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void startChildActivity(Intent intent) {
        startActivity(intent);
    }
}
