/*
 * Static helpers that split problem collections by ProblemType. The collect methods copy app or
 * system problems into the caller's collection or into a new set. The package helpers find or
 * delete an AppProblem by package name. An item is cast to AppProblem only after its getType
 * reports AppProblem.
 */
package com.dalrotor.cleaner.security.antiviruspro.util;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.model.ProblemSource;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.PackageProblem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemFilter {

    /**
     * Appends matches to out and returns that same collection, so whatever out already held stays
     * in it.
     */
    public static Collection<? extends Problem> collectAppProblems(Collection<? extends Problem> problems, Collection<Problem> out) {
        for(Problem problem : problems) {
            if(problem.getType() == Problem.ProblemType.AppProblem) out.add(problem);
        }
        return out;
    }

    /**
     * The HashSet drops duplicates as judged by the problems' own equals and hashCode.
     */
    public static Set<PackageProblem> collectPackageProblems(ProblemSource<? extends Problem> source) {
        Set<PackageProblem> problems = new HashSet<>();
        for (Problem problem : source.getItems()) {
            if(problem.getType() == Problem.ProblemType.AppProblem) problems.add((AppProblem)problem);
        }
        return problems;
    }

    public static boolean containsAppProblem(String pkg, Collection<Problem> problems) {
        for(Problem problem : problems) {
            if(problem.getType() != Problem.ProblemType.AppProblem) continue;

            // Stops at the first app problem whose package name equals pkg.
            if(((AppProblem)problem).getPackageName().equals(pkg)) return true;
        }
        return false;
    }

    public static boolean removeAppProblem(ProblemSource<Problem> source, String pkg) {
        for (Problem problem : source.getItems()) {
            if(problem.getType() != Problem.ProblemType.AppProblem) continue;

            // Returns right after removing, so at most one problem goes and the loop never
            // advances over the changed source.
            if(pkg.equals(((AppProblem)problem).getPackageName())) return source.remove(problem);
        }
        return false;
    }

    public static Collection<? extends Problem> collectSystemProblems(Collection<? extends Problem> probs, Collection<Problem> out) {
        for(Problem prob : probs) {
            if(prob.getType() == Problem.ProblemType.SystemProblem) out.add(prob);
        }
        return out;
    }
}
