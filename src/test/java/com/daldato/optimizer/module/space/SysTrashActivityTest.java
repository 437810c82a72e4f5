/*
 * Scans external storage with SysTrashActivity, which sorts files into trash groups and waits for
 * its progress bar to hide. Each test first creates files of known size under the storage root.
 * The main clean button deletes only the groups ticked by default and toasts the size freed. A
 * row's details dialog is titled after the row, and a row's own clean button deletes only that
 * group and reports only its size. With storage unmounted, the no-trash view shows and the same
 * button closes the screen.
 */
package com.daldato.optimizer.module.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SysTrashActivityTest {

    /**
     * Creates the directory if needed and writes 100 zero bytes, which is the size the cleaned
     * toasts count on.
     */
    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        java.nio.file.Files.write(f.toPath(), new byte[100]);
        return f;
    }

    @Test
    public void scanGroupsTrashAndCleansTheTickedGroups() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File log = touch(new File(root, "logs"), "a.log");
        File tmp = touch(root, "b.tmp");
        File thumb = touch(new File(root, "DCIM/.thumbnails"), "x.jpg");
        File keep = touch(root, "keep.txt");
        // An empty directory is left with no files in it.
        File empty = new File(root, "emptydir");
        empty.mkdirs();

        SysTrashActivity a = Robolectric.buildActivity(SysTrashActivity.class).setup().get();
        ListView list = a.findViewById(R.id.app_trashes_list);
        Wait.until(() -> a.findViewById(R.id.space_app_trash_progressbar).getVisibility() == View.GONE);
        // Four groups come out of the five entries created above.
        assertEquals(4, list.getAdapter().getCount());

        a.findViewById(R.id.cleared_button).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);

        // Only the log file and the empty directory go, so only their groups are ticked by
        // default. The temp file and the thumbnails stay.
        assertFalse(log.exists());
        assertFalse(empty.exists());
        assertTrue(tmp.exists());
        assertTrue(thumb.exists());
        assertTrue(keep.exists());
        // 100 bytes from a.log plus 0 from the empty directory gives the 100 in the toast.
        assertEquals("Cleaned " + SizeFormatter.format(100), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensItsOwnFilesAndCleansAloneWithItsOwnSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        touch(new File(root, "logs"), "a.log");
        File tmp = new File(root, "b.tmp");
        java.nio.file.Files.write(tmp.toPath(), new byte[250]);
        touch(new File(root, "DCIM/.thumbnails"), "x.jpg");

        SysTrashActivity a = Robolectric.buildActivity(SysTrashActivity.class).setup().get();
        ListView list = a.findViewById(R.id.app_trashes_list);
        Wait.until(() -> a.findViewById(R.id.space_app_trash_progressbar).getVisibility() == View.GONE);
        // A ListView only creates child rows during layout, so after setSelection it is laid out
        // before getChildAt(1) can return the second row.
        list.setSelection(1);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.space_trash_name)).getText().toString();
        row.findViewById(R.id.space_trash_details).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        // The row name is the dialog title followed by text in parentheses, so everything before
        // the first '(' must match the title.
        assertEquals(name.substring(0, name.indexOf('(')), title.getText().toString());

        // Returns to the top and lays out again, so the loop below visits the children from the
        // first row down.
        list.setSelection(0);
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            row = list.getChildAt(i);
            // The "Temp" group holds b.tmp. This depends on the English label, and only that row's
            // clean button is pressed.
            if (((TextView) row.findViewById(R.id.space_trash_name)).getText().toString().startsWith("Temp")) {
                row.findViewById(R.id.space_trash_clean).performClick();
            }
        }
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(tmp.exists());
        // Only b.tmp's 250 bytes are counted. The log and thumbnail rows were not cleaned, so
        // their 100 bytes each are left out.
        assertEquals("Cleaned " + SizeFormatter.format(250), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageShowsNoSdcardAndBackCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SysTrashActivity a = Robolectric.buildActivity(SysTrashActivity.class).setup().get();
        View empty = a.findViewById(R.id.view_no_trash);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no storage, the clean button closes the screen.
        a.findViewById(R.id.cleared_button).performClick();
        assertTrue(a.isFinishing());
    }
}
