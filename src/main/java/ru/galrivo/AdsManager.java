/*
 * Manages one banner AdView placed in the activity's ads_container beneath the ViewPager.
 * refreshAds reads adsEnabled and either loads a request and shows the banner or drops the
 * listener and hides it. showAds and hideAds keep three things in step: whether the banner is
 * attached, the container's background and the pager's bottom padding. The banner listener re-runs
 * show or hide when a load ends, and a global layout listener hides the banner while the content
 * area shrinks. Callers must call setAdsEnabled before refreshAds for a change to reach the
 * screen.
 */
package ru.galrivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.galrivo.childpughcalc.MainActivity;
import ru.galrivo.childpughcalc.R;

public class AdsManager {
    /**
     * Passed through StringCipher.decode in the constructor; the AdView only ever receives the
     * decoded value.
     */
    private String encryptedAdUnitId = "UqVlrKxXwDTJjL+8Era0TBrxFayuYkL32E1gddg56Il+zum6AGG7NYwr0gbk2+pw";

    private MainActivity activity;
    private ViewPager viewPager;
    private AdView adView;

    /**
     * Read by refreshAds and by the layout listener; changing it alone changes nothing on screen
     * until refreshAds runs.
     */
    public boolean adsEnabled = true;

    public AdsManager(MainActivity activity) {
        this.activity = activity;

        // The pager is fetched once here, so the activity must already have it when this manager
        // is built.
        viewPager = activity.getViewPager();
        adView = new AdView(activity);
        adView.setId(View.generateViewId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(StringCipher.decode(encryptedAdUnitId));
        // The listener exists from construction but observes nothing until registerLayoutListener
        // attaches it.
        layoutListener = new LayoutChangeListener(activity);
    }

    private void applyBottomPadding(int paddingDP) {
        // Adds 4 dp to any nonzero request: showAds asks for 50 and gets 54 dp converted to
        // pixels, while 0 clears the padding rather than leaving 4 dp.
        int padding = paddingDP != 0 ? DisplayUtils.dpToPx(activity, paddingDP+4) : 0;
        viewPager.setPadding(0, 0, 0, padding);
    }

    public void refreshAds(){
        if (adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // showAds runs at once, so the banner space is reserved before the load outcome
            // arrives; the listener later re-shows it or hides it on failure.
            adView.setAdListener(new BannerListener());
            showAds();
        } else {
            adView.setAdListener(null);
            hideAds();
        }
    }

    public void setAdsEnabled(boolean enabled)
    {
        this.adsEnabled = enabled;
    }

    public void showAds() {
        RelativeLayout adsContainer = activity.findViewById(R.id.ads_container);
        // Guards against adding the same view twice, since showAds runs both from refreshAds and
        // from onAdLoaded.
        if (adView.getParent() == null)
        {
            adsContainer.addView(adView);
        }

        applyBottomPadding(50);
        adsContainer.setBackgroundColor(
                activity.getResources().getColor(R.color.ads_white)
        );
        viewPager.requestLayout();
    }

    public void hideAds(){
        RelativeLayout adsContainer = activity.findViewById(R.id.ads_container);
        adsContainer.removeView(adView);
        applyBottomPadding(0);
        adsContainer.setBackgroundColor(
                activity.getResources().getColor(android.R.color.transparent)
        );
        viewPager.requestLayout();
    }

    class BannerListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // A successful load re-runs showAds so the banner is attached and padded even if a
            // layout change removed it meanwhile.
            showAds();
            super.onAdLoaded();
        }


        @Override
        public void onAdFailedToLoad(int errorId) {
            // A failed load removes the banner and its padding so no empty strip stays under the
            // pager.
            hideAds();
            super.onAdFailedToLoad(errorId);
        }
    }


    private LayoutChangeListener layoutListener;
    public void registerLayoutListener() {
        // Adds the shared listener instance to the content view's observer;
        // unregisterLayoutListener removes that same instance.
        activity.getWindow().getDecorView().findViewById(android.R.id.content)
                .getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterLayoutListener() {
        activity.getWindow().getDecorView().findViewById(android.R.id.content)
                .getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    // Hides the banner when the content shrinks (e.g. keyboard shown) and restores it when it grows back
    class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private Activity activity;
        /**
         * Starts at 0, so the first layout with a content height above 100 px counts as growth and
         * shows ads if enabled.
         */
        private int lastHeight = 0;
        /**
         * Pixel difference that must be exceeded before a height change counts; smaller changes
         * leave lastHeight untouched.
         */
        private final int threshold = 100;

        public LayoutChangeListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {

            final View contentView = activity.findViewById(android.R.id.content);
            int newHeight = contentView.getHeight();

            // Example: lastHeight 1800 and new height 1000 differ by 800, so the banner hides;
            // returning to 1800 is more than 100 above 1000 and shows it again, but only when
            // adsEnabled.
            if (lastHeight > newHeight + threshold) {
                lastHeight = newHeight;

                hideAds();
            } else if (newHeight > lastHeight + threshold) {
                lastHeight = newHeight;

                if (adsEnabled)
                {
                    showAds();
                }
            }
        }
    }
}
