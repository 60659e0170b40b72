// Stand-in for AppMetrica's UserProfile (com.yandex.metrica.profile, not served): the attribute
// updates of a user, built with Builder.
package com.yandex.metrica.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of attribute updates for the user profile.
 */
public final class UserProfile {
    private final List<Attribute.UserProfileUpdate> updates;

    private UserProfile(List<Attribute.UserProfileUpdate> updates) {
        this.updates = updates;
    }

    /**
     * A new, empty builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return updates.toString();
    }

    public static final class Builder {
        private final List<Attribute.UserProfileUpdate> updates = new ArrayList<>();

        /**
         * Adds an update.
         */
        public Builder apply(Attribute.UserProfileUpdate update) {
            updates.add(update);
            return this;
        }

        /**
         * Builds the profile.
         */
        public UserProfile build() {
            return new UserProfile(new ArrayList<>(updates));
        }
    }
}
