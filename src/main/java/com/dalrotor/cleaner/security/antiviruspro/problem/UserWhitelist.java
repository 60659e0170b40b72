/*
 * Keeps the user's whitelisted problems in userwhitelist.json through JsonListStore, and
 * ProblemJsonFactory rebuilds them from JSON.
 */
package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.content.Context;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;

public class UserWhitelist extends JsonListStore<Problem>{

    public UserWhitelist(Context context) {
        super(context, "userwhitelist.json", new ProblemJsonFactory());
    }

    /**
     * Matches the exact class only, and skips app problems before the cast.
     */
    public boolean hasProblemOfType(Class<?> classtype) {
        for(Problem prob : getItems()) {
            if(prob.getType() != Problem.ProblemType.SystemProblem) continue;

            if(((BaseProblem)prob).getClass() == classtype)
                return true;
        }
        return false;
    }
}
