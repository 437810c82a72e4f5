/*
 * Checks that BrandsWarnDialogActivity hides flow_window_cover once five seconds of main-looper
 * time have passed. The waits bracket that point: the cover is still visible at 4900 ms and gone
 * at 5100 ms.
 */
package com.daldato.optimizer.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.daldato.optimizer.channel.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandsWarnDialogActivityTest {

    @Test
    public void coverHidesAfterFiveSeconds() {
        BrandsWarnDialogActivity activity = Robolectric.buildActivity(BrandsWarnDialogActivity.class).setup().get();
        View cover = activity.findViewById(R.id.flow_window_cover);
        // Advances the clock to just below the 5000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, cover.getVisibility());

        // 4900 + 200 = 5100 ms, just past the 5000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, cover.getVisibility());
    }
}
