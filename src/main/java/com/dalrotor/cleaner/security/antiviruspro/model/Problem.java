package com.dalrotor.cleaner.security.antiviruspro.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finding of a threat scan: an app problem tied to a package, or a system problem tied to a
 * device setting.
 */
public interface Problem {

    enum ProblemType {
        AppProblem,
        SystemProblem
    }

    ProblemType getType();

    /**
     * The "type" key tells ProblemJsonFactory which class to build.
     */
    JSONObject toJson() throws JSONException;

    void fromJson(JSONObject jobj) throws JSONException;

    /**
     * True while the problem is still present on the device.
     */
    boolean isEnabled(Context context);

    /**
     * True when the user may put the problem on the whitelist instead of resolving it.
     */
    boolean isIgnorable();

    /**
     * Null for problems tied to no package.
     */
    String getPackageName();

    boolean isHighRisk();
}
