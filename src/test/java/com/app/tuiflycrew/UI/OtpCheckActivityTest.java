/*
 * Drives the code-entry screen against CrewServer, seeded for one email with code 4821 before each
 * test builds the activity.
 */
package com.app.tuiflycrew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.app.tuiflycrew.Push.PushUser;
import com.app.tuiflycrew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtpCheckActivityTest extends ServerTest {
    OtpCheckActivity activity;

    @Before
    public void open() {
        server.codes.put("crew@example.com", "4821");
        // The activity is expected to take the email from these preferences, so it is stored
        // before setup runs.
        prefs().edit().putString(PushUser.EMAIL, "crew@example.com").commit();
        activity = Robolectric.buildActivity(OtpCheckActivity.class).setup().get();
    }

    @Test
    public void typingTheRightCodeSignsInAndOpensMain() throws Exception {
        ((EditText) activity.findViewById(R.id.otp_view)).setText("4821");
        await(activity::isFinishing);
        assertTrue(prefs().getBoolean(PushUser.ISLOGGEDIN, false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validateWithAWrongCodeShowsInvalid() throws Exception {
        ((EditText) activity.findViewById(R.id.otp_view)).setText("48");
        View validate = activity.findViewById(R.id.validate_button);
        validate.performClick();
        // Waits for any toast first, so a different failure message fails the assertion below
        // rather than timing out.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You Enter Invalid Otp", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains(PushUser.ISLOGGEDIN));
        assertEquals(View.VISIBLE, validate.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
