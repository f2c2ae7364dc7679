/*
 * Connects to Play Billing, checks whether the single in-app product is owned, and switches ads
 * off or on in both AdsManager and MainActivity. startBillingConnection must run first: it builds
 * billingClient, and its setup callback loads SkuDetails and reads owned purchases. New purchases
 * arrive in onPurchasesUpdated and are acknowledged in handlePurchase. unlockPremium then disables
 * ads and saves a device-bound value through PurchaseStore. When setup fails or the service
 * disconnects, restoreAdsState relies on that saved value, so ads can stay off without Play's
 * answer.
 */
package ru.galrivo;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivo.childpughcalc.MainActivity;

public class BillingManager implements PurchasesUpdatedListener {
    private MainActivity activity;
    private AdsManager adsManager;
    private BillingClient billingClient;
    /**
     * Filled asynchronously by querySkuDetails and keyed by SKU; launchPurchaseFlow reads it, so
     * it is empty until that query has answered.
     */
    private Map<String, SkuDetails> skuDetails = new HashMap<>();

    /**
     * Decoded with StringCipher at each use: for the details query, for matching owned purchases
     * and for the purchase flow.
     */
    private String encryptedProductId = "3HnOL5Lua6+3ZBbQ/BsuFG9K8IwkGFOKmpsfgS95YVo=";
    private final String successMessage = "wY+ADMKOyLP/7r+/Eps3zRc3jx1ukEdMSQ1cNQXl7aYLxkvHEdTU0Cv5n7UmVRqLloYHd5D03YbDr0yeSxLqmA==";
    private final String alreadyOwnedMessage = "Gi4lTB8nXFcdd80YsCE84ykZVvHV4vPcFHTVZCzzpAiwkqVelxP7Ktweg8D/hlO5UHsIM5UR2MtMDBGt2gbJmexKDZarvlIeDhzyI5u2v9mcfa4FGVv4eKmOBCxX9b77fXeeXYeL+NrOPgrRbEeSXA==";

    public BillingManager(MainActivity activity, AdsManager adsManager){
        this.adsManager = adsManager;
        this.activity = activity;
    }

    /**
     * Called only with the live result from setup; true disables ads, false re-enables them and
     * saves DeviceKey's defaultValue in place of whatever was stored.
     */
    private void applyAdsState(boolean purchaseResult){
        if (purchaseResult) {
            adsManager.setAdsEnabled(false);
            adsManager.refreshAds();
            activity.setAdsEnabled(false);
        } else {
            adsManager.setAdsEnabled(true);
            adsManager.refreshAds();
            activity.setAdsEnabled(true);
            new PurchaseStore(activity).save(new StringCipher.DeviceKey().defaultValue());
        }
    }

    private void querySkuDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<> ();
        skuList.add(StringCipher.decode(encryptedProductId));
        // "inapp" limits the lookup to one-time products, the same type queryPurchases asks for.
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Only a zero response code fills the map; any other code leaves it as it was.
                if (billingResult.getResponseCode() == 0) {
                    for (Object skuDetailsObj : skuDetailsList) {
                        SkuDetails skuDetails = (SkuDetails) skuDetailsObj;
                        BillingManager.this.skuDetails.put(skuDetails.getSku(), skuDetails);
                    }
                }
            }
        });
    }

    private List<Purchase> queryPurchases(){
        // Synchronous call, made only from inside onBillingSetupFinished once the client is
        // connected.
        final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        return purchasesResult.getPurchasesList();
    }

    private void unlockPremium() {

        adsManager.setAdsEnabled(false);
        adsManager.refreshAds();
        activity.setAdsEnabled(false);
        PurchaseStore database = new PurchaseStore(activity);
        // Saves DeviceKey.forDevice so isPremiumPurchased can later compare the same value without
        // contacting Play.
        database.save(new StringCipher.DeviceKey().forDevice(activity));
    }

    private void restoreAdsState()
    {
        // Ads stay off here only when the saved value equals this device's key.
        boolean enabled = !isPremiumPurchased();
        adsManager.setAdsEnabled(enabled);
        adsManager.refreshAds();
        activity.setAdsEnabled(enabled);
    }

    /**
     * Counts as purchased only when PurchaseStore holds a value equal to DeviceKey.forDevice for
     * this activity; no stored value gives false.
     */
    private boolean isPremiumPurchased()  {
        PurchaseStore database = new PurchaseStore(activity);

        String developerPayload = database.load();
        if (developerPayload == null){
            return false;
        }

        StringCipher.DeviceKey developerPayloadValidator = new StringCipher.DeviceKey();
        String temp = developerPayloadValidator.forDevice(activity);

        if (temp.equals(developerPayload)) {
            return true;
        }
        return false;
    }

    public void startBillingConnection(){
        // Registering this object as listener routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    // The details query is asynchronous, so its answer may arrive after the
                    // purchases below have been checked.
                    querySkuDetails();
                    List<Purchase> purchases = queryPurchases();
                    boolean isPurchased = false;
                    // Any one purchase with the product's SKU and state 1 sets isPurchased, and
                    // nothing resets it afterwards.
                    for (Purchase purchase : purchases){
                        if (TextUtils.equals(StringCipher.decode(encryptedProductId), purchase.getSku())
                                && purchase.getPurchaseState() == 1){
                            isPurchased = true;
                        }
                    }
                    applyAdsState(isPurchased);
                } else{
                    // A failed setup falls back to the stored value instead of Play's answer.
                    restoreAdsState();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                restoreAdsState();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only a zero response with a non-null list is processed; other results change no state.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            billingResult.getResponseCode();
        }
    }

    public void handlePurchase(Purchase purchase) {
        // Only purchases in state 1 go on to acknowledgement; others are left as they are.
        if (purchase.getPurchaseState() == 1) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    // Codes 0 and 7 both unlock premium and differ only in which decoded message
                    // the toast shows; any other code unlocks nothing.
                    if (billingResult.getResponseCode() == 0) {
                        unlockPremium();

                        Toast.makeText(activity, StringCipher.decode(successMessage), Toast.LENGTH_LONG).show();
                    } else if (billingResult.getResponseCode() == 7){
                        unlockPremium();

                        Toast.makeText(activity, StringCipher.decode(alreadyOwnedMessage), Toast.LENGTH_LONG).show();
                    }
                }
            };

            // An already acknowledged purchase sends no request, so this listener and
            // unlockPremium never run for it.
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            }
        } else {
            purchase.getPurchaseState();
        }
    }

    public void launchPurchaseFlow() {

        // Uses the details cached by querySkuDetails under the decoded product id, so that query
        // must have completed after startBillingConnection.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails.get(StringCipher.decode(encryptedProductId)))
                .build();

        billingClient.launchBillingFlow(activity, flowParams);
    }
}
