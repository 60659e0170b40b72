package com.dalrotor.cleaner.security.antiviruspro.problem;

/**
 * One risky permission an app requests, by its full name.
 */
public class Permission {

    private String name;

    public Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
