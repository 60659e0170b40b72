// Stand-in for AppMetrica's UserProfile (com.yandex.metrica.profile, not served): the attribute
// updates of a user, built with b_2; names as the callers use them.
package com.yandex.metrica.k;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of attribute updates for the user profile.
 */
public final class c_2 {
    private final List<a_2.Update> updates;

    private c_2(List<a_2.Update> updates) {
        this.updates = updates;
    }

    /**
     * A new, empty builder.
     */
    public static b_2 b() {
        return new b_2();
    }

    @Override
    public String toString() {
        return updates.toString();
    }

    public static final class b_2 {
        private final List<a_2.Update> updates = new ArrayList<>();

        /**
         * Adds an update.
         */
        public b_2 a(a_2.Update update) {
            updates.add(update);
            return this;
        }

        /**
         * Builds the profile.
         */
        public c_2 a() {
            return new c_2(new ArrayList<>(updates));
        }
    }
}
