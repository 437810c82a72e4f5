package com.daldato.optimizer.module.space;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a background job's result shows (at most 10 s); resets the root stand-in. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Leaves no root granted and no su chosen for the tests that follow. */
    public static void dropRoot() {
        System.setProperty("root.su", "");
        dxoptimizer.RootHelper.requestRoot();
        System.clearProperty("root.su");
    }
}
