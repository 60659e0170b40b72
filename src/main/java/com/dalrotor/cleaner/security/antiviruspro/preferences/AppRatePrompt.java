package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalrotor.cleaner.security.antiviruspro.R;

import org.prilania.tracking.AnalyticsReporter;

/**
 * Decides on each call whether to offer the rating dialog. Calls are counted in the "apprate"
 * preferences, which AppRateDialog also uses.
 */
public class AppRatePrompt {

    private static void showRateDialog(final Context context) {

        Log.d("VHunterAppRate", "Show");

        AppRateDialog dialog = new AppRateDialog(context, context.getString(R.string.rate_support_email));

        // With 4, ratings of 4 or 5 lead to the store and 1 to 3 lead to feedback.
        dialog.setMinStars(4);

        // Implement rate listener to monitor user's rating
        dialog.setRateListener(new AppRateDialog.RateListener() {
            @Override
            public void onRated(int rating, boolean gotoStore) {
                AnalyticsReporter.reportEvent(context, gotoStore ? "rated_ok" : "rated_bad");
            }
        });

        // With 0, the access count is at least 1 after its increment and always passes, so only
        // the disabled flag can stop the dialog.
        dialog.recordAccess(0);
    }

    /**
     * Each call counts as one launch, and the dialog is offered on every third launch until the
     * user turns prompting off.
     */
    public static void tryShow(Context context) {

        Log.d("VHunterAppRate", "Try show");

        final SharedPreferences prefs = context.getSharedPreferences("apprate", Context.MODE_PRIVATE);

        // check for dialog diabled or not
        if (prefs.getBoolean("disabled",false)) {
            Log.d("VHunterAppRate", "Never ask again");
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        long count = prefs.getLong("launch_count",0);

        // increase launch counter
        count++;
        editor.putLong("launch_count",count);

        Long date_fl = prefs.getLong("date_firstlaunch",0);

        // if first launch date is not saved
        if (date_fl==0) {
            // save first launch date
            date_fl = System.currentTimeMillis();
            editor.putLong("date_firstlaunch",date_fl);
            Log.d("VHunterAppRate", "Is first try");
        }

        // For example, counts 1 and 2 are skipped and 3, 6 and 9 show the dialog.
        if (count % 3 == 0) {

            // get to know app is launched 3 times or multiple of 3
            Log.d("VHunterAppRate", "Launch count OK, " + count);

            // no minimum time since first launch is required
            if (System.currentTimeMillis() >= date_fl + 0) {

                Log.d("VHunterAppRate", "Call show");
                showRateDialog(context);
            }
        } else Log.d("VHunterAppRate", "Skip show, count " + count);
        // Nothing is written until here, so the early return for disabled prompting leaves the
        // counter unchanged.
        editor.commit();
    }
}
