// Stand-in for AppMetrica's Revenue (com.yandex.metrica, not served): a purchase in micros of a
// currency, built with Builder.
package com.yandex.metrica;

import java.util.Currency;

/**
 * One purchase: price in micros, currency, quantity, product id and payload.
 */
public class Revenue {
    private final long priceMicros;
    private final Currency currency;
    private final Integer quantity;
    private final String productId;
    private final String payload;

    private Revenue(Builder builder) {
        priceMicros = builder.priceMicros;
        currency = builder.currency;
        quantity = builder.quantity;
        productId = builder.productId;
        payload = builder.payload;
    }

    /**
     * A builder of a purchase of this price.
     */
    public static Builder newBuilderWithMicros(long priceMicros, Currency currency) {
        return new Builder(priceMicros, currency);
    }

    @Override
    public String toString() {
        return priceMicros + " micros " + currency.getCurrencyCode() + " x" + quantity + " " + productId + " " + payload;
    }

    public static class Builder {
        private final long priceMicros;
        private final Currency currency;
        private Integer quantity;
        private String productId;
        private String payload;

        Builder(long priceMicros, Currency currency) {
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        /**
         * Sets the quantity.
         */
        public Builder withQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        /**
         * Sets the product id.
         */
        public Builder withProductID(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Sets the payload.
         */
        public Builder withPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Builds the purchase.
         */
        public Revenue build() {
            return new Revenue(this);
        }
    }
}
