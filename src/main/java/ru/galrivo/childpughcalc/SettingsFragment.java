/*
 * Keeps the calculator id in the private "settings" preferences under "calculator", giving 117
 * when nothing is saved, and shows it as one RadioGroup. A new check is saved first and then
 * reported to the hosting activity, which must implement CalcCallback. MainActivity reads the
 * saved id in onCreate.
 */
package ru.galrivo.childpughcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import ru.galrivo.BaseFragment;
import ru.galrivo.CalcCallback;

// Chooses the spinner (117) or radio button (119) calculator and keeps the choice
public class SettingsFragment extends BaseFragment {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getCalculatorId(Context context) {
        return preferences(context).getInt("calculator", 117);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup inflated = (RadioGroup) inflater.inflate(R.layout.fragment_settings, container, false);
        // The group is checked before the listener is set, so showing the saved choice neither
        // saves nor reports it; any id but 119 selects the spinner.
        inflated.check(getCalculatorId(getActivity()) == 119 ? R.id.calculator_radio : R.id.calculator_spinner);
        inflated.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int calculatorId = checkedId == R.id.calculator_radio ? 119 : 117;
                // apply() updates the in-memory preferences at once, so a recreate right after
                // this reads 119.
                preferences(getActivity()).edit().putInt("calculator", calculatorId).apply();
                ((CalcCallback) getActivity()).onCalculatorChanged(calculatorId);
            }
        });
        return inflated;
    }
}
