// Stand-in for AppMetrica's profile Attribute (com.yandex.metrica.profile, not served): a custom
// string attribute and the update that gives it a value; names as the callers use them.
package com.yandex.metrica.k;

/**
 * Attributes of a user profile.
 */
public final class a_2 {
    /**
     * A custom string attribute of this key.
     */
    public static StringAttribute a(String key) {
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
        public Update a(String value) {
            return new Update(key, value);
        }
    }

    /**
     * One attribute set to one value.
     */
    public static final class Update {
        private final String key;
        private final String value;

        Update(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
