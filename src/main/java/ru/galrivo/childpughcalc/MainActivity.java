/*
 * Hosts a two-page pager, the chosen calculator and then the settings page, and wires the
 * Calculate, Reset and Remove ads buttons, showing each result as HTML in the calculator's own
 * WebView. The calculator id is read from SettingsFragment's preferences in onCreate.
 * onCalculatorChanged replaces the id, swaps the fragment holder and makes the pager rebuild its
 * pages. calcPage is set only when the pager instantiates page 0, so the button handlers need that
 * page to exist. The ads layout listener is attached in onResume and removed in onPause.
 */
package ru.galrivo.childpughcalc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.galrivo.AdsManager;
import ru.galrivo.BillingManager;
import ru.galrivo.CalcCallback;
import ru.galrivo.CalcPage;
import ru.galrivo.FragmentFactory;
import ru.galrivo.ResultPair;

public class MainActivity extends FragmentActivity implements CalcCallback {
    private ViewPager viewPager;
    private FragmentFactory.FragmentHolder holder;
    /**
     * Either 117 or 119, and also page 0's item id, so changing it gives the calculator page a new
     * fragment tag.
     */
    private int calculatorId;
    private CalcPage calcPage;
    private AdsManager adsManager;
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.pager);
        calculatorId = SettingsFragment.getCalculatorId(this);
        holder = FragmentFactory.createFragment(this, calculatorId);
        viewPager.setAdapter(new PagerAdapter());

        findViewById(R.id.calculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 0 carries result HTML. Any other code carries a message, shown as a long
                // toast while the result view is cleared; for example, a spinner left empty gives
                // result_not_all.
                ResultPair result = calcPage.buildResult();
                showResult(result.code == 0 ? (String) result.text : "");
                if (result.code != 0) {
                    Toast.makeText(MainActivity.this, (String) result.text, Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calcPage.reset();
                showResult("");
            }
        });
        findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billingManager.launchPurchaseFlow();
            }
        });

        adsManager = new AdsManager(this);
        billingManager = new BillingManager(this, adsManager);
        billingManager.startBillingConnection();
    }

    private void showResult(String html) {
        // The view id comes from the page, so each calculator keeps its own result view; an empty
        // string blanks it.
        WebView resultView = findViewById(calcPage.getResultViewId());
        resultView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.registerLayoutListener();
    }

    @Override
    protected void onPause() {
        adsManager.unregisterLayoutListener();
        super.onPause();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdsEnabled(boolean enabled) {
        findViewById(R.id.remove_ads).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCalculatorChanged(int calculatorId) {
        this.calculatorId = calculatorId;
        // The new holder and id, together with POSITION_NONE below, make the pager drop both pages
        // and build page 0 under the new id's tag.
        holder = FragmentFactory.createFragment(this, calculatorId);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    // Page 0: the chosen calculator, page 1: settings
    class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? holder.getFragment() : holder.getSettings();
        }

        @Override
        public int getCount() {
            return 2;
        }

        // A calculator of another id is another fragment; the manager may also hand back one restored from a saved state
        @Override
        public long getItemId(int position) {
            return position == 0 ? calculatorId : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed on notifyDataSetChanged; a page whose id stays the
            // same is reattached by the fragment manager rather than rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back an existing fragment found by its tag rather than getItem's, so
            // calcPage is taken here.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                calcPage = (CalcPage) item;
            }
            return item;
        }
    }
}
