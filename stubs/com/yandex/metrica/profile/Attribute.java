// Stand-in for AppMetrica's profile Attribute (com.yandex.metrica.profile, not served): a custom
// string attribute and the update that gives it a value.
package com.yandex.metrica.profile;

/**
 * Attributes of a user profile.
 */
public final class Attribute {
    /**
     * A custom string attribute of this key.
     */
    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }

    public static final class StringAttribute {
        private final String key;

        StringAttribute(String key) {
            this.key = key;
        }

        /**
         * The update that sets this attribute to the value.
         */
        public UserProfileUpdate withValue(String value) {
            return new UserProfileUpdate(key, value);
        }
    }

    /**
     * One attribute set to one value.
     */
    public static final class UserProfileUpdate {
        private final String key;
        private final String value;

        UserProfileUpdate(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
