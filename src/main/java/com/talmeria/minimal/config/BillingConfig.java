/*
 * Supplies the billing processor's licence key through one static getter that returns a
 * compile-time constant.
 */
package com.talmeria.minimal.config;

/**
 * The store's licence key for the billing processor. None is set in this build.
 */
public class BillingConfig {

    private static final String BILLING_KEY = "";

    public static String getBillingKey() {
        return BILLING_KEY;
    }
}
