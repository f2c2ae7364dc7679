/*
 * Drives both calculators through MainActivity's buttons and reads the HTML last loaded into the
 * calcResultStandart WebView through its Robolectric shadow. Spinner row 0 is the empty choice,
 * and rows 1 to 3 count as 1 to 3 points. So five rows sum to the total that assertTable looks
 * for, along with the class and survival figures. The last test picks the radio calculator on the
 * settings page and recreates the activity to check that the choice is kept.
 */
package ru.galrivo.childpughcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The calculators and the settings page, run from MainActivity
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    private final int[] spinners = {R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5};
    private final int[] groups = {R.id.group1, R.id.group2, R.id.group3, R.id.group4, R.id.group5};

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String shownResult(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.calcResultStandart)).getLastLoadDataWithBaseURL().data;
    }

    private static String calculate(MainActivity activity) {
        activity.findViewById(R.id.calculate).performClick();
        return shownResult(activity);
    }

    private String spinnerResult(MainActivity activity, int... rows) {
        // All five spinners are set before a single Calculate click, so rows needs at least five
        // entries.
        for (int i = 0; i < 5; i++) {
            ((Spinner) activity.findViewById(spinners[i])).setSelection(rows[i]);
        }
        return calculate(activity);
    }

    private static void assertTable(String html, String total, String grade, String year, String twoYears) {
        // The leading '>' and trailing '</td>' pin whole cells, so '5' cannot match inside '15';
        // the HTML itself is the failure message.
        assertTrue(html, html.contains(">" + total + "</td>") && html.contains("Child-Pugh " + grade + "</td>")
                && html.contains(">" + year + "</td>") && html.contains(">" + twoYears + "</td>"));
    }

    @Test
    public void spinnerCalculatorScoresEachClass() {
        MainActivity activity = start();
        // Totals 5 and 6 give A, 7 to 9 give B, and 10 and above give C, each class with its own
        // one-year and two-year figures.
        assertTable(spinnerResult(activity, 1, 1, 1, 1, 1), "5", "A", "100%", "85%");
        assertTable(spinnerResult(activity, 1, 1, 1, 1, 2), "6", "A", "100%", "85%");
        assertTable(spinnerResult(activity, 2, 2, 1, 1, 1), "7", "B", "81%", "57%");
        assertTable(spinnerResult(activity, 2, 2, 3, 1, 1), "9", "B", "81%", "57%");
        assertTable(spinnerResult(activity, 2, 2, 3, 2, 1), "10", "C", "45%", "33%");
        assertTable(spinnerResult(activity, 3, 3, 3, 3, 3), "15", "C", "45%", "33%");
    }

    @Test
    public void emptySpinnerGivesMessageAndNoTable() {
        MainActivity activity = start();
        // Row 0 on spinner3 leaves an answer out: the view is cleared and the message comes as a
        // toast.
        assertEquals("", spinnerResult(activity, 1, 1, 0, 1, 1));
        assertEquals(activity.getString(R.string.result_not_all), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetClearsInputsAndResult() {
        MainActivity activity = start();
        spinnerResult(activity, 3, 3, 3, 3, 3);
        activity.findViewById(R.id.reset).performClick();
        for (int id : spinners) {
            assertEquals(0, ((Spinner) activity.findViewById(id)).getSelectedItemPosition());
        }
        // Reset loads an empty string instead of leaving the last table.
        assertEquals("", shownResult(activity));
    }

    @Test
    public void labelOpensItsSpinnerAndRowsAreColoured() {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spinner3);
        // The label click opens spinner3 and no other, so each textView is bound to the spinner of
        // its number.
        activity.findViewById(R.id.textView3).performClick();
        assertTrue(spinner.isPopupShowing());
        assertFalse(((Spinner) activity.findViewById(R.id.spinner2)).isPopupShowing());
        int[] colours = {R.color.item1, R.color.item2, R.color.item3};
        for (int row = 1; row <= 3; row++) {
            // Rows 1 to 3 get item1 to item3 as plain colour backgrounds.
            ColorDrawable background = (ColorDrawable) spinner.getAdapter().getView(row, null, spinner).getBackground();
            assertEquals(activity.getColor(colours[row - 1]), background.getColor());
        }
    }

    @Test
    public void radioCalculatorIsChosenInSettingsAndKept() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Page 1 is the settings page; clicking the radio button saves 119 and calls
        // onCalculatorChanged.
        controller.get().getViewPager().setCurrentItem(1);
        controller.get().findViewById(R.id.calculator_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper idles, page 0 is the radio calculator and the spinners are gone.
        assertTrue(controller.get().findViewById(R.id.spinner1) == null);

        // The new activity reads 119 in onCreate, so the radio groups come back.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : groups) {
            RadioGroup group = activity.findViewById(id);
            // Child 2 in group3 and child 1 elsewhere: the expected 11 is 2+2+3+2+2 if child i
            // scores i+1.
            group.check(group.getChildAt(id == R.id.group3 ? 2 : 1).getId());
        }
        assertTable(calculate(activity), "11", "C", "45%", "33%");

        activity.findViewById(R.id.reset).performClick();
        for (int id : groups) {
            RadioGroup group = activity.findViewById(id);
            // A value of -1 means no button is checked, so Reset must clear every group.
            assertEquals(-1, group.getCheckedRadioButtonId());
            // group5 stays empty, so Calculate must clear the result and toast result_not_all.
            if (id != R.id.group5) {
                group.check(group.getChildAt(2).getId());
            }
        }
        assertEquals("", calculate(activity));
        assertEquals(activity.getString(R.string.result_not_all), ShadowToast.getTextOfLatestToast());
    }
}
