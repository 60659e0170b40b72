// Stand-in for AppMetrica's Revenue (com.yandex.metrica, not served): a purchase in micros of a
// currency, built with b_3; names as the callers use them.
package com.yandex.metrica;

import java.util.Currency;

/**
 * One purchase: price in micros, currency, quantity, product id and payload.
 */
public class b_2 {
    private final long priceMicros;
    private final Currency currency;
    private final Integer quantity;
    private final String productId;
    private final String payload;

    private b_2(b_3 builder) {
        priceMicros = builder.priceMicros;
        currency = builder.currency;
        quantity = builder.quantity;
        productId = builder.productId;
        payload = builder.payload;
    }

    /**
     * A builder of a purchase of this price.
     */
    public static b_3 a(long priceMicros, Currency currency) {
        return new b_3(priceMicros, currency);
    }

    @Override
    public String toString() {
        return priceMicros + " micros " + currency.getCurrencyCode() + " x" + quantity + " " + productId + " " + payload;
    }

    public static class b_3 {
        private final long priceMicros;
        private final Currency currency;
        private Integer quantity;
        private String productId;
        private String payload;

        b_3(long priceMicros, Currency currency) {
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        /**
         * Sets the quantity.
         */
        public b_3 a(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        /**
         * Sets the product id.
         */
        public b_3 b(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Sets the payload.
         */
        public b_3 a(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Builds the purchase.
         */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
