/*
 * Robolectric tests for WidgetConfigActivity with a shadowed AppWidgetManager. The result stays
 * cancelled until Done. Done after choosing a slot saves the config, returns OK with the widget
 * id, and redraws the widget, whose seventh key starts the lock screen. Without a widget id the
 * screen finishes, and a config passed as an extra is stored and drawn.
 */
package cn.com.valrerix.android.sevenkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dxoptimizer.WidgetConfigStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates widgets and returns the views the activity pushes to them.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private Activity start(Intent intent) {
        return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
    }

    @Test
    public void doneSavesConfigReturnsOkAndLockKeyStartsLockScreen() {
        int id = widgets.createWidget(SevenKeyWidgetProvider.class, R.layout.sevenkey_widget);
        Activity a = start(new Intent(app, WidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Before any choice the result is RESULT_CANCELED, so leaving without Done does not
        // confirm the widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        ((android.view.ViewGroup) a.findViewById(R.id.sevenkey_slots)).getChildAt(0).performClick();
        // Done is clicked after the first entry in the slots container.
        a.findViewById(R.id.sevenkey_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent must echo the same widget id; 0 is only the default if the extra is
        // missing.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(a.isFinishing());
        // That choice is stored as 1 in key slot 0. The first argument of getConfig matches the
        // first argument given to WidgetConfig.createDefault in the other test.
        assertEquals(1, WidgetConfigStore.getInstance(app).getConfig(0, id).keys[0]);
        View widget = widgets.getViewFor(id);
        // Stored key 1 is drawn as Bluetooth on the widget's first key.
        assertEquals("Bluetooth", ((TextView) widget.findViewById(R.id.sevenkey_key0)).getText().toString());
        widget.findViewById(R.id.sevenkey_key6).performClick();
        // Clicking the seventh key must make StartLockScreenActivity the next started activity.
        assertEquals(StartLockScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutWidgetIdFinishesAndPassedConfigIsRestored() {
        // Without EXTRA_APPWIDGET_ID the activity finishes at once.
        assertTrue(start(new Intent(app, WidgetConfigActivity.class)).isFinishing());

        int id = widgets.createWidget(SevenKeyWidgetProvider.class, R.layout.sevenkey_widget);
        WidgetConfig config = WidgetConfig.createDefault(2, id);
        // Key 6 is put in slot 3, which must be drawn as Lock once the activity restores this
        // config.
        config.keys[3] = 6;
        start(new Intent(app, WidgetConfigActivity.class).putExtra("widget_config", config));
        assertNotNull(WidgetConfigStore.getInstance(app).getConfig(2, id));
        assertEquals("Lock", ((TextView) widgets.getViewFor(id).findViewById(R.id.sevenkey_key3)).getText().toString());
    }
}
