package com.dalrotor.cleaner.security.antiviruspro.problem;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the problem that a JSON object's "type" names and fills it from that object.
 */
public class ProblemJsonFactory implements JsonListStore.ItemFactory<Problem> {

    /**
     * An unknown type throws JSONException.
     */
    @Override
    public Problem fromJson(JSONObject jobj) throws JSONException {
        String type = jobj.getString("type");
        Problem problem;
        if (AppProblem.KEY.equals(type)) {
            problem = new AppProblem();
        } else if (new UnknownAppProblem().getKey().equals(type)) {
            problem = new UnknownAppProblem();
        } else {
            throw new JSONException("Unknown problem type " + type);
        }
        problem.fromJson(jobj);
        return problem;
    }
}
