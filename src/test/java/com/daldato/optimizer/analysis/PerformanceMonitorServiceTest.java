/*
 * Tests PerformanceMonitorService. start() asks the platform to start the service. Once created
 * and started, the service writes a sample time under sampled_at in the "performance" preferences
 * straight away and writes a later one within a minute of looper time. After it is destroyed, it
 * writes no more.
 */
package com.daldato.optimizer.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorServiceTest {

    @Test
    public void samplesMemoryWhileRunningAndStopsOnDestroy() {
        Context app = RuntimeEnvironment.getApplication();
        PerformanceMonitorService.start(app);
        assertEquals(PerformanceMonitorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ServiceController<PerformanceMonitorService> service =
                Robolectric.buildService(PerformanceMonitorService.class).create().startCommand(0, 1);
        // Idling runs the first sample, which is posted to the main looper when the service
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = app.getSharedPreferences("performance", Context.MODE_PRIVATE);
        long first = prefs.getLong("sampled_at", 0);
        assertTrue(first > 0);

        // A minute of looper time must contain at least one more sample, which makes the second
        // time later than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        long second = prefs.getLong("sampled_at", 0);
        assertTrue(second > first);

        service.destroy();
        // Five minutes after destroy with an unchanged value shows the repeating work was
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(second, prefs.getLong("sampled_at", 0));
    }
}
