package com.dalrotor.cleaner.security.antiviruspro.problem;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;

/**
 * A problem tied to one installed package, so it always counts as an app problem.
 */
public abstract class PackageProblem implements Problem {

    protected String packageName;

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public ProblemType getType() {
        return ProblemType.AppProblem;
    }
}
