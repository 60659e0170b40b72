/*
 * Shows a star-rating dialog once a stored access count reaches a threshold, and records the
 * outcome in the "apprate" preferences. recordAccess increments "numOfAccess" and, once the count
 * is high enough, showIfAllowed checks the "disabled" flag before building and showing the dialog.
 * onClick handles the buttons. The positive button sends ratings below minStars to feedback and
 * higher ratings to the store, then disables future prompts. The neutral button disables prompts,
 * and the negative button only resets the counter. RateListener is told the rating and whether the
 * store was opened.
 */
package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class AppRateDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final SharedPreferences prefs;
    private FeedbackListener feedbackListener;
    private RateListener rateListener;
    /**
     * When true, reaching minStars on the rating bar opens the store immediately, and the positive
     * button no longer opens it.
     */
    private boolean alreadyRated = false;
    private String feedbackEmail;
    private String title = null;
    private String message = null;
    private String rateButtonText, noButtonText, laterButtonText;
    /**
     * minStars splits ratings. With the default 4, a 3-star rating goes to feedback and a 4- or
     * 5-star rating goes to the store.
     */
    private int minStars = 4, themeColor;
    private AlertDialog dialog;
    private TextView contentText;
    private RatingBar ratingBar;
    private View dialogView;

    public AppRateDialog(Context context, String recipientEmail) {

        this.context = context;
        prefs = context.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        feedbackEmail = recipientEmail;
    }

    /**
     * Each call inflates a fresh view and creates a new AlertDialog, replacing the dialog,
     * contentText and ratingBar fields. onClick reads ratingBar, so it must belong to the dialog
     * that is shown.
     */
    private void buildDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.stars, null);

        String dialogTitle;

        // Get title if not defined by user
        if (title == null)
            dialogTitle = String.format(context.getResources().getString(R.string.rate_title), context.getResources().getString(R.string.app_name));
        else
            dialogTitle = title;

        String message;

        // Get message if not defined by user
        if (this.message == null)
            message = context.getResources().getString(R.string.rate_message);
        else
            message = this.message;

        contentText = dialogView.findViewById(R.id.text_content);
        contentText.setText(message);
        ratingBar = dialogView.findViewById(R.id.ratingBar);

        // Open the store at once when already rated with enough stars; the rate button needs at least one star
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d("VHunterAppRate", "Rating changed : " + rating);

                if (alreadyRated && rating >= minStars) {

                    openStore();

                    if (rateListener != null)
                        rateListener.onRated((int)ratingBar.getRating(), true);
                }

                // The rate button is enabled only for a nonzero rating, matching the early return
                // for a zero rating in onClick.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(rating > 0);
            }
        });

        if (themeColor != -1) {
            // A RatingBar progress drawable is layered; layers 1 and 2 are the secondary-progress
            // and progress stars, so only the partly and fully filled stars take the colour.
            LayerDrawable stars = (LayerDrawable)ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }

        builder.setTitle(dialogTitle);
        builder.setView(dialogView);

        String btnText;

        // Set custom text on button if defined or use string
        if (laterButtonText == null)
            btnText = context.getResources().getString(R.string.rate_later);
        else btnText = laterButtonText;

        builder.setNegativeButton(btnText, this);

        // Set custom text on button if defined or use string
        if (rateButtonText == null)
            btnText = context.getResources().getString(R.string.rate_button);
        else btnText = rateButtonText;

        builder.setPositiveButton(btnText, this);

        // Set custom text on button if defined or use string
        if (noButtonText == null)
            btnText = context.getResources().getString(R.string.rate_no);
        else btnText = noButtonText;

        builder.setNeutralButton(btnText, this);
        dialog = builder.create();

        // The button can only be fetched once the dialog is shown. The rating then starts at zero,
        // so the rate button starts disabled.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppRateDialog.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        });
    }

    /**
     * Sets "disabled" in the same "apprate" file that showIfAllowed and AppRatePrompt.tryShow
     * check. apply writes it in the background.
     */
    private void disablePrompt() {

        SharedPreferences.Editor editor = context.getSharedPreferences("apprate",Context.MODE_PRIVATE).edit();
        editor.putBoolean("disabled",true);
        editor.apply();
    }

    /**
     * Tries the market scheme first and falls back to the web store page if no activity handles
     * it. If neither has a handler, the second exception propagates.
     */
    private void openStore() {

        String appPackage = context.getPackageName();

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Opens a chooser for a send intent addressed to feedbackEmail. The subject is the formatted
     * feedback string followed by the package name in brackets, and the body is empty.
     */
    private void sendFeedback() {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedbackEmail});

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                String.format(context.getResources().getString(R.string.rate_feedback_subject), context.getResources().getString(R.string.app_name)) + " (" + context.getPackageName() + ")");

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.rate_feedback)));
    }

    private void showIfAllowed() {

        // The flag defaults to false, so the dialog shows unless a positive or neutral click has
        // disabled it.
        if (!prefs.getBoolean("disabled",false)) {
            buildDialog();
            dialog.show();
        }
    }

    public AppRateDialog setMinStars(int stars) {
        minStars = stars;
        return this;
    }

    public AppRateDialog setRateListener(RateListener listener) {
        rateListener = listener;
        return this;
    }

    /**
     * Each call adds one to the stored count and shows the dialog once the count reaches
     * numOfTimes. With 3, the first two calls stay silent and every later call shows it, until the
     * count is reset or prompts are disabled. With 0, the first call already shows it.
     */
    public void recordAccess(int numOfTimes) {

        buildDialog();

        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt("numOfAccess", 0);
        count++;
        editor.putInt("numOfAccess", count);
        editor.apply();

        if (count >= numOfTimes) {
            showIfAllowed();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {

            case  DialogInterface.BUTTON_POSITIVE:

                int rating = (int) ratingBar.getRating();

                // A zero rating leaves the dialog open and changes no state.
                if (rating <= 0) return;

                // Ratings below the threshold go to the feedback listener if one is set, otherwise
                // to an email.
                if (rating < minStars) {

                    if (feedbackListener == null)
                        sendFeedback();
                    else feedbackListener.onFeedback(rating);
                }
                else if (!alreadyRated) openStore();

                // Any handled positive click, whatever the rating, stops future prompts.
                disablePrompt();

                // gotoStore is true only when this click opened the store.
                if (rateListener != null)
                    rateListener.onRated(rating, !alreadyRated
                            && rating >= minStars);
                break;
            // Resetting the count means recordAccess needs numOfTimes more calls before showing
            // again, while prompts stay enabled.
            case DialogInterface.BUTTON_NEGATIVE:
                // reset access count
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("numOfAccess",0);
                editor.apply();
                break;
            case DialogInterface.BUTTON_NEUTRAL:

                disablePrompt();
                break;
            default:
                // Unknown button codes return without hiding the dialog.
                return;
        }

        // Reached after each of the three buttons except a zero-rating positive click.
        dialog.hide();
    }

    public interface RateListener {
        /**
         * From the rating-bar listener gotoStore is always true; from the positive button it is
         * true only if the store was opened.
         */
        void onRated(int rating, boolean gotoStore);
    }

    public interface FeedbackListener {
        void onFeedback(int rating);
    }
}
