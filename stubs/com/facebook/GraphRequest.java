// Stand-in for the Facebook SDK's GraphRequest (com.facebook, not served): only its callback
// interface.
package com.facebook;

/**
 * A request to the graph API.
 */
public class GraphRequest {
    /**
     * Told the response of a request.
     */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
