// Stand-in for the Play billing library: the billing service is not rebuilt here. Setup succeeds,
// details are given for each sku asked, the store owns nothing, and a purchase flow answers unpaid
// (user cancelled) unless a test's own call sets completesPurchase. Acknowledging works.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    // Set by tests alone
    public static boolean completesPurchase = false;
    public static int setupResponseCode = 0;
    // What the store owns
    public static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Answers at once on the caller's thread and never reports a disconnect, where the library
     * binds its service and answers asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(setupResponseCode));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    /**
     * Answers the purchases listener within this call and shows no purchase screen, where the
     * library opens the Play purchase UI and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!completesPurchase) {
            // 1: user cancelled
            listener.onPurchasesUpdated(new BillingResult(1), null);
            return new BillingResult(1);
        }
        Purchase purchase = new Purchase(params.skuDetails.getSku(), "token" + owned.size());
        owned.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase));
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
    }
}
