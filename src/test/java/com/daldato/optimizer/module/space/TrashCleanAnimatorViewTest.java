/*
 * Counts the TrashCleanAnimatorView header in SpaceClearActivity up from "0 KB" to "125.3 MB" with
 * animateTrashClean. The value and unit must end up in their own text views, and the end callback
 * must run within 2 s of main-looper time.
 */
package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.space.widget.TrashCleanAnimatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class TrashCleanAnimatorViewTest {

    @Test
    public void headerShowsTheTotalAndCallsBackAfterCountingUp() {
        SpaceClearActivity a = Robolectric.buildActivity(SpaceClearActivity.class).setup().get();
        TrashCleanAnimatorView header = a.findViewById(R.id.trash_clean_header);
        // Sets the starting figure the count-up begins from.
        header.setHeaderTrashText(new String[] { "0", "KB" });
        AtomicBoolean ended = new AtomicBoolean();

        // The callback only records that it ran, and the array gives the target value and unit.
        header.animateTrashClean(true, () -> ended.set(true), new String[] { "125.3", "MB" });
        // Advancing the looper clock runs the animation frames, and 2 s covers the whole count-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ended.get());
        // The target's number and unit land in separate views, trash_total and trash_total_unit.
        assertEquals("125.3", ((TextView) a.findViewById(R.id.trash_total)).getText().toString());
        assertEquals("MB", ((TextView) a.findViewById(R.id.trash_total_unit)).getText().toString());
    }
}
