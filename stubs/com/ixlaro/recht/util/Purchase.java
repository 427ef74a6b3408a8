/*
 * Stand-in for Google Play in-app billing (see IabHelper): one bought item.
 */
package com.ixlaro.recht.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
