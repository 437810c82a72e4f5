/*
 * Tests that ContainerActivity starts a plug-in's entrance activity when the plug-in file at the
 * given path exists. The notify id is passed through, and the activity finishes in every case. A
 * missing file gives an error toast, and missing extras end the activity without one.
 */
package com.daldato.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each test builds the activity with the same three extras, and only the path and the entrance
     * vary.
     */
    private Activity start(String path, String entrance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("extra_path", path);
        intent.putExtra("extra_entrance", entrance);
        intent.putExtra("extra_notify_id", "42");
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void existingPluginOpensItsEntranceWithTheNotifyId() throws Exception {
        // The file is empty, so only whether it exists is tested, not what it contains.
        File plugin = folder.newFile("plugin.apk");
        Activity activity = start(plugin.getPath(), "com.example.plugin.Main");

        // The started intent names the entrance class and carries the notify id unchanged.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.plugin.Main", started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("extra_notify_id"));
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void missingPluginShowsTheErrorToast() {
        // The path points into the temporary folder, but no file is ever created there.
        Activity activity = start(new File(folder.getRoot(), "gone.apk").getPath(), "Main");

        assertEquals("The plug-in could not be started", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasItFinishes() {
        // With null path and entrance, the activity neither starts anything nor shows a toast.
        Activity activity = start(null, null);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
