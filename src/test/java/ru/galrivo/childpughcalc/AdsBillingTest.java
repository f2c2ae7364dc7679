/*
 * Starts MainActivity under Robolectric against the billing client and ad view in stubs, and
 * checks the banner and the Remove ads purchase. assertAds requires the banner's container and the
 * pager's 54 dp bottom padding to change together. The billing client's static fields are read by
 * every activity the tests build, so they are reset before each test.
 */
package ru.galrivo.childpughcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.galrivo.DisplayUtils;
import ru.galrivo.PurchaseStore;
import ru.galrivo.StringCipher;

// The ad banner and the Remove ads purchase, run from MainActivity on the ads and billing stand-ins
@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {

    @Before
    public void resetStore() {
        // Otherwise a completed purchase left in owned would carry into the next test and hide ads
        // there.
        BillingClient.completesPurchase = false;
        BillingClient.setupResponseCode = 0;
        BillingClient.owned.clear();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper, such as the banner's onAdLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertAds(MainActivity activity, boolean shown) {
        assertEquals(shown ? 1 : 0, ((ViewGroup) activity.findViewById(R.id.ads_container)).getChildCount());
        // dpToPx rounds 54 × density, so at density 2 the padding is 108 px.
        assertEquals(shown ? DisplayUtils.dpToPx(activity, 54) : 0, activity.getViewPager().getPaddingBottom());
    }

    @Test
    public void bannerHidesWhileContentShrinks() {
        MainActivity activity = start();
        assertAds(activity, true);
        View content = activity.findViewById(android.R.id.content);
        int height = content.getHeight();
        // Content 101 px shorter hides the banner; the layout event is dispatched by hand so the
        // listener reacts at once.
        content.layout(0, 0, content.getWidth(), height - 101);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertAds(activity, false);
        content.layout(0, 0, content.getWidth(), height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertAds(activity, true);
    }

    @Test
    public void unpaidStoreLeavesBanner() {
        MainActivity activity = start();
        // completesPurchase is false, so the flow answers code 1 and nothing may change.
        activity.findViewById(R.id.remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAds(activity, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void purchaseRemovesAdsNowAndOnLaterStarts() {
        MainActivity activity = start();
        BillingClient.completesPurchase = true;
        activity.findViewById(R.id.remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAds(activity, false);
        assertEquals(View.GONE, activity.findViewById(R.id.remove_ads).getVisibility());
        // The saved payload must equal this device's key, which is "device:" plus ANDROID_ID.
        assertEquals(new StringCipher.DeviceKey().forDevice(activity), new PurchaseStore(activity).load());
        assertNotNull(ShadowToast.getLatestToast());

        assertAds(start(), false);
        // Setup now answers 3 (billing unavailable), and ads must still stay off; once the saved
        // payload belongs to another device, the banner must return.
        BillingClient.setupResponseCode = 3;
        assertAds(start(), false);
        new PurchaseStore(activity).save("device:another");
        assertAds(start(), true);
    }
}
