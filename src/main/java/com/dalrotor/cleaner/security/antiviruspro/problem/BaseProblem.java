/*
 * Base for problems tied to the device rather than to one app. An instance holds no state beyond
 * its class. toJson writes only the subclass key under "type", and fromJson reads nothing. equals
 * and hashCode go by class alone, so two instances of one subclass count as one in sets and
 * stores. Subclasses supply the key, texts, icons and fix().
 */
package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProblem implements Problem{

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("type", getKey());
        return jobj;
    }

    @Override
    public void fromJson(JSONObject jobj) {

    }

    @Override
    public boolean equals(Object obj) {
        // Comparing getClass rather than using instanceof keeps a subclass from equalling its
        // parent.
        if(obj == null || obj.getClass() != this.getClass())
            return false;

        return true;
    }

    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    /**
     * System problems count as medium risk unless they override this.
     */
    @Override
    public boolean isHighRisk() {
        return false;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    public abstract String getKey();

    public abstract String getTitle(Context context);

    public abstract String getSummary(Context context);

    public abstract String getMessage(Context context);

    public abstract Drawable getIcon(Context context);

    public abstract Drawable getFixIcon(Context context);

    public abstract void fix(Context context);
}
