/*
 * Models the system problem that is present while the device allows installing apps from unknown
 * sources, as Utils.isUnknownSourcesEnabled reads it. fix() opens the system security settings
 * screen. Its key "unknownApp" is what BaseProblem.toJson stores as the type. Its texts and icons
 * come from app resources.
 */
package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

public class UnknownAppProblem extends BaseProblem {

    @Override
    public boolean isEnabled(Context context) {
        return Utils.isUnknownSourcesEnabled(context);
    }

    @Override
    public void fix(Context context) {
        Utils.openSecuritySettings(context);
    }

    @Override
    public boolean isIgnorable() {
        return false;
    }

    @Override
    public String getKey() {
        return "unknownApp";
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.unknownApp_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_information);
    }

    /**
     * Uses the same resource as getIcon.
     */
    @Override
    public Drawable getFixIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_information);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.unknownApp_title);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.system_app_unknown_app_menace_title);
    }

    /**
     * A device setting belongs to no package, so this returns null, and callers that match by
     * package must handle null.
     */
    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }
}
