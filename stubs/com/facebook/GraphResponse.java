// Stand-in for the Facebook SDK's GraphResponse (com.facebook, not served): the answer to a
// request.
package com.facebook;

/**
 * The outcome of a request.
 */
public class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    /**
     * The error of the request, or null when it succeeded.
     */
    public String getError() {
        return error;
    }
}
