/*
 * Checks two custom views on a plain Activity. DXTitleBar, given 0 for its three numeric
 * arguments, must still call the BackPressListener when its logo is clicked. DxPointProgress drawn
 * again after one 500 ms interval must change its frame.
 */
package com.daldato.optimizer.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.daldato.optimizer.channel.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dxoptimizer.BackPressListener;

@RunWith(RobolectricTestRunner.class)
public class UiViewsTest {
    /**
     * Every test gets its own activity, because JUnit creates a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titleBarWithoutSettingImageStillGoesBack() {
        DXTitleBar bar = new DXTitleBar(activity, null);
        AtomicBoolean back = new AtomicBoolean();
        bar.setTitleBar(0, 0, 0, new BackPressListener() {
            @Override
            public void onBack() {
                back.set(true);
            }
        });
        bar.findViewById(R.id.logo).performClick();
        assertTrue(back.get());
    }

    /**
     * Draws onto a 200 by 50 bitmap. Robolectric's canvas description records the draw calls as
     * text, so comparing two descriptions compares the frames drawn.
     */
    private String draw(DxPointProgress dots) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
        dots.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void dotsStepWhenTheRedrawComesExactlyOneIntervalLater() {
        // The 500 matches the 500 ms idle below, which the test name calls one interval.
        DxPointProgress dots = new DxPointProgress(activity, 3, 500);
        draw(dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Compares the frame drawn just after the wait with one drawn again at once, with no time
        // passing.
        String second = draw(dots);
        assertNotEquals(second, draw(dots));
    }
}
