package com.dalrotor.cleaner.security.antiviruspro.interfaces;

import android.content.Context;
import android.widget.ImageView;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;

/**
 * Receives the clicks on the rows of ThreatAdapter.
 */
public interface ProblemListener {

    /**
     * icon is the clicked row's icon view.
     */
    void onProblemClick(Problem problem, ImageView icon, Context context);
}
