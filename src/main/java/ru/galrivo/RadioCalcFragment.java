/*
 * Five-question calculator built from radio groups, where each button's tag holds its score.
 * buildResult sums the five checked scores and hands the total to ResultHtmlBuilder, and reset
 * clears every group. Scores are read from the live view at call time, so both methods need the
 * fragment's view to exist.
 */
package ru.galrivo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import ru.galrivo.childpughcalc.R;

public class RadioCalcFragment extends BaseFragment implements CalcPage {
    private CalcCallback callback;

    private int getRadioValue(int id)
    {
        // An empty group reports NO_ID, and mapping it to 0 lets buildResult treat 0 as
        // unanswered; a button tagged 0 would read the same way.
        if (id == View.NO_ID)
        {
            return 0;
        }
        // The tag must parse as an integer, otherwise parseInt throws NumberFormatException.
        return Integer.parseInt(getView().findViewById(id).getTag().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calc_standart_2, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CalcCallback.
        callback = (CalcCallback) context;
    }

    @Override
    public ResultPair buildResult() {
        int bil = getRadioValue(((RadioGroup) getView().findViewById(R.id.group1)).getCheckedRadioButtonId());
        int albumin = getRadioValue(((RadioGroup) getView().findViewById(R.id.group2)).getCheckedRadioButtonId());
        int ascites = getRadioValue(((RadioGroup) getView().findViewById(R.id.group3)).getCheckedRadioButtonId());
        int inr = getRadioValue(((RadioGroup) getView().findViewById(R.id.group4)).getCheckedRadioButtonId());
        int en = getRadioValue(((RadioGroup) getView().findViewById(R.id.group5)).getCheckedRadioButtonId());

        int total = bil + albumin + ascites + inr + en;

        // Example: tags 1, 2, 1, 3, 2 give total 9, which ResultHtmlBuilder places in its 7 to 9
        // band; any unanswered group yields code -1 with the prompt text instead.
        if (bil == 0 || albumin == 0 || ascites == 0 ||
                inr == 0 || en == 0) {
            return new ResultPair<>(-1, getString(R.string.result_not_all));
        } else {

            ResultHtmlBuilder resultBuilder = new ResultHtmlBuilder(getActivity());

            String result = resultBuilder.buildResult(total);

            // Code 0 pairs with the HTML string, as opposed to -1 with the plain prompt.
            return new ResultPair<>(0, result);
        }
    }

    @Override
    public void reset() {
        ((RadioGroup) getView().findViewById(R.id.group1)).clearCheck();
        ((RadioGroup) getView().findViewById(R.id.group2)).clearCheck();
        ((RadioGroup) getView().findViewById(R.id.group3)).clearCheck();
        ((RadioGroup) getView().findViewById(R.id.group4)).clearCheck();
        ((RadioGroup) getView().findViewById(R.id.group5)).clearCheck();
    }

    @Override
    public int getResultViewId() {
        // Returns the same result view id as StandardCalcFragment.
        return R.id.calcResultStandart;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
