/*
 * Wraps a Problem and hands it back as an AppProblem or a BaseProblem after an explicit class
 * check.
 */
package com.dalrotor.cleaner.security.antiviruspro.adapter;

import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.interfaces.ScanItem;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.BaseProblem;

class ThreatItem implements ScanItem {
    Problem item = null;

    public ThreatItem(Problem item) {
        this.item = item;
    }

    public AppProblem asAppThreat() {
        // isAssignableFrom on the runtime class accepts the class and its subclasses. A failed
        // check throws a ClassCastException with no message. A null item throws
        // NullPointerException from getClass.
        if (!(AppProblem.class.isAssignableFrom(item.getClass()))) {
            throw new ClassCastException();
        }
        return (AppProblem) item;
    }

    public BaseProblem asThreat() {
        if (!(BaseProblem.class.isAssignableFrom(item.getClass()))) {
            throw new ClassCastException();
        }
        return (BaseProblem) item;
    }
}
