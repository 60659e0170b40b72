// Stand-in for the Facebook SDK's GraphRequest (com.facebook, not served): only its callback
// interface, named as the callers use it.
package com.facebook;

/**
 * A request to the graph API.
 */
public class r {
    /**
     * Told the response of a request.
     */
    public interface e_2 {
        void a(u response);
    }
}
