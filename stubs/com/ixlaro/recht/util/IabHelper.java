/*
 * Stand-in for Google Play in-app billing, which can't be had here and is not rebuilt. Setup
 * succeeds, the inventory owns nothing and a purchase flow answers failure: unpaid. Only a test's
 * own call to setStoreAnswer makes it own an item or answer a purchase as paid; no key, setting or
 * start does.
 */
package com.ixlaro.recht.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_UNPAID = 1;

    private static final Set<String> ownedSkus = new HashSet<String>();
    private static boolean purchasePaid = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** The stand-in verifies no signatures, so the key is not used. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: whether a purchase flow is paid, and which items the account owns. */
    public static void setStoreAnswer(boolean paid, String... owned) {
        purchasePaid = paid;
        ownedSkus.clear();
        ownedSkus.addAll(Arrays.asList(owned));
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(ownedSkus));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!purchasePaid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_UNPAID, "Purchase not paid."), null);
            return;
        }
        ownedSkus.add(sku);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
    }

    /** A purchase flow here answers at once, so no activity result is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Holds no service connection, so there is nothing to release. */
    public void dispose() {
    }
}
