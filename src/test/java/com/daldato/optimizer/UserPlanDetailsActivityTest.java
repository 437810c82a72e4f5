/*
 * Tests that UserPlanDetailsActivity shows the user-plan title inside its title bar and runs with
 * the full-screen window flag set. It also checks that clicking the logo view finishes the
 * activity.
 */
package com.daldato.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPlanDetailsActivityTest {

    @Test
    public void showsTitleFullScreenAndTitleBackCloses() {
        UserPlanDetailsActivity activity = Robolectric.buildActivity(UserPlanDetailsActivity.class).setup().get();
        // The title is looked up inside the titlebar view, so a title view elsewhere in the layout
        // would not satisfy this check.
        TextView title = (TextView) activity.findViewById(R.id.titlebar).findViewById(R.id.title);
        assertEquals(activity.getString(R.string.user_plan_title), title.getText().toString());
        // Masking with FLAG_FULLSCREEN checks only that one bit; other window flags may be set as
        // well.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        activity.findViewById(R.id.logo).performClick();

        assertTrue(activity.isFinishing());
    }
}
