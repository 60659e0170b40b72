package com.dalrotor.cleaner.security.antiviruspro.model;

import java.util.List;

/**
 * A list of problems that items can be taken out of.
 */
public interface ProblemSource<T extends Problem> {

    /**
     * The live list, not a copy.
     */
    List<T> getItems();

    /**
     * Returns false when the item was not in the list.
     */
    boolean remove(T item);
}
