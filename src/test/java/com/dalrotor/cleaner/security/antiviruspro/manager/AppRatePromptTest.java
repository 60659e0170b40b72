/*
 * Drives the rate prompt through repeated launches of the main screen under Robolectric. Each test
 * calls launch until the third launch shows the dialog, presses one of its buttons, then checks
 * the started intent, the stored counter, or that later launches stay silent. launch compares the
 * shown-dialog count before and after startup, so it returns only a dialog raised by that launch.
 * The activity field always holds the latest instance, which click and rate use to read started
 * activities.
 */
package com.dalrotor.cleaner.security.antiviruspro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRatePromptTest {
    private MainActivity activity;

    /** Starts the main screen and returns the rate dialog it showed, or null. */
    private AlertDialog launch() {
        // Taken before setup so that a dialog from an earlier launch in the same test, still in
        // the shown list, is not taken for a new one.
        int shown = ShadowDialog.getShownDialogs().size();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dialogs shown from tasks posted to the main looper appear only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size() > shown ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private AlertDialog thirdLaunch() {
        assertNull(launch());
        assertNull(launch());
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        return dialog;
    }

    private Intent rate(AlertDialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        return click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private Intent click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the activity started by the click, or null; it reads from the latest activity,
        // so it must run after launch has set that field.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lowRatingSendsFeedbackAndStopsPrompts() {
        Intent chooser = rate(thirdLaunch(), 2);
        // A low rating starts a chooser, and the mail intent sits inside it as the EXTRA_INTENT
        // extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        for (int i = 0; i < 3; i++) assertNull(launch());
    }

    @Test
    public void highRatingOpensStore() {
        Intent store = rate(thirdLaunch(), 5);
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void laterResetsCountAndAsksAgain() {
        click(thirdLaunch(), DialogInterface.BUTTON_NEGATIVE);
        Context app = RuntimeEnvironment.getApplication();
        // The negative button resets the launch counter in the apprate preferences to 0 (the -1
        // default would show a missing key), so two silent launches come before the dialog shows
        // again on the third.
        assertEquals(0, app.getSharedPreferences("apprate", 0).getInt("numOfAccess", -1));
        assertNull(launch());
        assertNull(launch());
        assertNotNull(launch());
    }

    @Test
    public void noStopsAllLaterPrompts() {
        click(thirdLaunch(), DialogInterface.BUTTON_NEUTRAL);
        for (int i = 0; i < 3; i++) assertNull(launch());
    }
}
