/*
 * Checks QueryLocationActivity: typing a number into the edit field fills the result view with its
 * location, after the lookup data has loaded in the background. A second test opens the settings
 * panel and flips the incoming floating-window switch, which must be stored through
 * QueryLocationSettings.
 */
package com.daldato.optimizer.module.querylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dxoptimizer.QueryLocationSettings;

@RunWith(RobolectricTestRunner.class)
public class QueryLocationActivityTest {

    /**
     * No looper idle happens between setting the text and reading the result, so this relies on
     * the text-change handling updating the result at once.
     */
    private static String lookup(QueryLocationActivity a, String number) {
        ((EditText) a.findViewById(R.id.edit_phone_number)).setText(number);
        return ((TextView) a.findViewById(R.id.query_result)).getText().toString();
    }

    @Test
    public void looksUpNumbersWithFallbacks() throws Exception {
        QueryLocationActivity a = Robolectric.buildActivity(QueryLocationActivity.class).setup().get();
        // The result stays empty until the lookup data is loaded. This retries for up to 500
        // rounds of 10 ms, about 5 s, and idles the main looper so the load can finish. If the
        // data never loads, the loop ends without failing.
        for (int i = 0; i < 500 && lookup(a, "13800138000").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A country code and spaces are accepted: "+86 138 0013 8000" still resolves to "Beijing".
        assertEquals("Beijing", lookup(a, "+86 138 0013 8000"));
        // A landline number with its area code resolves to a province and a city.
        assertEquals("Guangdong Shenzhen", lookup(a, "075512345678"));
        // Three fallbacks follow. A well-formed mobile number with no entry gives the no-info
        // string, a five-digit number gives "", and a seven-digit number gives the local-phone
        // string.
        assertEquals(a.getString(R.string.querylocation_no_phone_location_info), lookup(a, "13900000000"));
        assertEquals("", lookup(a, "12345"));
        assertEquals(a.getString(R.string.querylocation_local_phone), lookup(a, "5551234"));
        assertEquals("", lookup(a, ""));
    }

    @Test
    public void switchesStoreFloatingWindowSettings() {
        QueryLocationActivity a = Robolectric.buildActivity(QueryLocationActivity.class).setup().get();
        // The switch only becomes reachable after the settings panel is opened, and a single click
        // on it must leave the stored setting off.
        a.findViewById(R.id.bt_settings).performClick();
        a.findViewById(R.id.incoming_floating_window_switch).performClick();
        assertFalse(QueryLocationSettings.isIncomingWindowEnabled(a));
    }
}
