/*
 * Robolectric test that walks from the launcher activity toward MainActivity, printing what each
 * screen shows. Each step takes one action: it dismisses a showing dialog with its negative
 * button, else taps the first visible button, else grants a newly requested permission. After the
 * action it advances the main looper one second, prints ad show lines from the log, and switches
 * to any activity that was started. The walk stops at MainActivity or after 20 steps. It asserts
 * nothing and fails only if an exception is thrown.
 */
package com.dalrotor.cleaner.security.antiviruspro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would and prints each screen a user reaches and each
 * interstitial shown, acting as the user: Agree on the consent panel, allow location, "No" to
 * monitoring, until MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Holds the last printed screen text, so an unchanged screen is not printed again on the next
     * step.
     */
    private String lastScreen = "";
    /**
     * The permission request already answered, compared by identity, because the activity keeps
     * reporting its last request on every step.
     */
    private Object answered;
    /**
     * Index of the next unread Ads log entry; it persists across steps so each entry is examined
     * only once.
     */
    private int adLogsRead;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The 20-step cap ends the walk if some screen never leads anywhere.
        for (int step = 0; step < 20 && !activity.getClass().getSimpleName().equals("MainActivity"); step++) {
            print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            Object request = shadowOf(activity).getLastRequestedPermission();
            Button button = findButton(activity.getWindow().getDecorView());
            // The dialog is checked before the button, because findButton searches only the
            // activity's own window, not the dialog's.
            if (dialog != null && dialog.isShowing()) {
                print("Dialog", dialog.getWindow().getDecorView());
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (button != null) {
                System.out.println("  [user taps " + button.getText() + "]");
                button.performClick();
            } else if (request != null && request != answered) {
                answered = request;
                String permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
                System.out.println("  [user allows " + permission + "]");
                shadowOf(activity.getApplication()).grantPermissions(permission);
                // The grant result is delivered by calling the callback directly with request code
                // 100 and a result of 0, which is PERMISSION_GRANTED.
                activity.onRequestPermissionsResult(100, new String[]{permission}, new int[]{0});
            }
            // One second of looper time lets posted and delayed work, such as splash timers, run
            // before the next screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            printAdsShown();
            // Reading the next started activity consumes it, so each start is followed at most
            // once. The old activity is left as it is.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        // The final idle runs any pending work so the printed MainActivity shows its settled text.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /** An interstitial has no screen here: the ads stand-in's log tells of each show. */
    private void printAdsShown() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        // Only entries containing " show: " are printed. adLogsRead still advances past every
        // entry, so other entries are never examined again.
        for (; adLogsRead < logs.size(); adLogsRead++) {
            if (logs.get(adLogsRead).msg.contains(" show: ")) System.out.println("  [" + logs.get(adLogsRead).msg + "]");
        }
    }

    private static Button findButton(View view) {
        // The search is depth-first in child order and returns the first Button whose ancestors
        // are all visible.
        if (view instanceof Button && view.isShown()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print(String screen, View root) {
        StringBuilder texts = new StringBuilder("== " + screen + ":");
        collect(root, texts);
        if (!texts.toString().equals(lastScreen)) System.out.println(texts);
        lastScreen = texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // getGlobalVisibleRect leaves out views clipped entirely off screen; empty texts are
        // skipped so they add no separators.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
