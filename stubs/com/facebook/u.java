// Stand-in for the Facebook SDK's GraphResponse (com.facebook, not served): the answer to a
// request; c() is its error, named as the callers use it.
package com.facebook;

/**
 * The outcome of a request.
 */
public class u {
    private final String error;

    public u(String error) {
        this.error = error;
    }

    /**
     * The error of the request, or null when it succeeded.
     */
    public String c() {
        return error;
    }
}
