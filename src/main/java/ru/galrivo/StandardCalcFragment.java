/*
 * Five-question calculator built from spinners, where each spinner's selected position is its
 * score and position 0 means nothing chosen. onCreateView fills each spinner from its string array
 * through SpinnerItemAdapter and lets each label open its spinner. buildResult sums the positions
 * and passes the total to ResultHtmlBuilder, and reset returns every spinner to position 0. The
 * adapter colours rows 1 to 3 so each score level looks distinct.
 */
package ru.galrivo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ru.galrivo.childpughcalc.R;

public class StandardCalcFragment extends BaseFragment implements CalcPage {
    private CalcCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflated = inflater.inflate(R.layout.fragment_calc_standart, container, false);
        // Each label gets its own listener instance, and ClickRedirectListener tells them apart by
        // the clicked view's id.
        inflated.findViewById(R.id.textView1).setOnClickListener(new ClickRedirectListener());
        inflated.findViewById(R.id.textView2).setOnClickListener(new ClickRedirectListener());
        inflated.findViewById(R.id.textView3).setOnClickListener(new ClickRedirectListener());
        inflated.findViewById(R.id.textView4).setOnClickListener(new ClickRedirectListener());
        inflated.findViewById(R.id.textView5).setOnClickListener(new ClickRedirectListener());
        Spinner spinner1 = inflated.findViewById(R.id.spinner1);

        // Each array's index doubles as the score, so index 0 is the unanswered entry and later
        // entries add their index to the total.
        String[] items = getResources().getStringArray(R.array.spinner_array_1);
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(getActivity(), R.layout.row, items);
        spinner1.setAdapter(adapter);

        Spinner spinner2 = inflated.findViewById(R.id.spinner2);
        items = getResources().getStringArray(R.array.spinner_array_2);
        adapter = new SpinnerItemAdapter(getActivity(), R.layout.row, items);
        spinner2.setAdapter(adapter);

        Spinner spinner3 = inflated.findViewById(R.id.spinner3);
        items = getResources().getStringArray(R.array.spinner_array_3);
        adapter = new SpinnerItemAdapter(getActivity(), R.layout.row, items);
        spinner3.setAdapter(adapter);

        Spinner spinner4 = inflated.findViewById(R.id.spinner4);
        items = getResources().getStringArray(R.array.spinner_array_4);
        adapter = new SpinnerItemAdapter(getActivity(), R.layout.row, items);
        spinner4.setAdapter(adapter);

        Spinner spinner5 = inflated.findViewById(R.id.spinner5);
        items = getResources().getStringArray(R.array.spinner_array_5);
        adapter = new SpinnerItemAdapter(getActivity(), R.layout.row, items);
        spinner5.setAdapter(adapter);

        return inflated;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CalcCallback.
        callback = (CalcCallback) context;
    }

    @Override
    public ResultPair buildResult() {
        // Positions serve directly as scores: positions 1, 1, 2, 3, 1 give total 8, which
        // ResultHtmlBuilder reports as class B.
        int bil = ((Spinner) getView().findViewById(R.id.spinner1)).getSelectedItemPosition();
        int albumin = ((Spinner) getView().findViewById(R.id.spinner2)).getSelectedItemPosition();
        int ascites = ((Spinner) getView().findViewById(R.id.spinner3)).getSelectedItemPosition();
        int inr = ((Spinner) getView().findViewById(R.id.spinner4)).getSelectedItemPosition();
        int en = ((Spinner) getView().findViewById(R.id.spinner5)).getSelectedItemPosition();


        // Position 0 in any spinner means an unanswered question and returns -1 with the prompt
        // text instead of HTML.
        if (bil == 0 || albumin == 0 || ascites == 0 ||
                inr == 0 || en == 0) {
            return new ResultPair<>(-1, getString(R.string.result_not_all));
        } else {

            ResultHtmlBuilder resultBuilder = new ResultHtmlBuilder(getActivity());

            int total = bil + albumin + ascites + inr + en;

            String result = resultBuilder.buildResult(total);

            return new ResultPair<>(0, result);
        }
    }

    /**
     * Position 0 restores the unanswered state that buildResult checks for.
     */
    @Override
    public void reset() {
        ((Spinner) getView().findViewById(R.id.spinner1)).setSelection(0);
        ((Spinner) getView().findViewById(R.id.spinner2)).setSelection(0);
        ((Spinner) getView().findViewById(R.id.spinner3)).setSelection(0);
        ((Spinner) getView().findViewById(R.id.spinner4)).setSelection(0);
        ((Spinner) getView().findViewById(R.id.spinner5)).setSelection(0);
    }

    @Override
    public int getResultViewId() {
        // Returns the same result view id as RadioCalcFragment.
        return R.id.calcResultStandart;
    }



    // Opens the spinner that belongs to the tapped label
    class ClickRedirectListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Matching on the view id lets one listener class serve all five labels; a click from
            // any other view does nothing.
            if (view.getId() == R.id.textView1)
            {
                // performClick on a Spinner opens its choices as if the spinner itself had been
                // tapped.
                getView().findViewById(R.id.spinner1).performClick();
            } else if (view.getId() == R.id.textView2)
            {
                getView().findViewById(R.id.spinner2).performClick();
            } else if (view.getId() == R.id.textView3)
            {
                getView().findViewById(R.id.spinner3).performClick();
            } else if (view.getId() == R.id.textView4)
            {
                getView().findViewById(R.id.spinner4).performClick();
            } else if (view.getId() == R.id.textView5)
            {
                getView().findViewById(R.id.spinner5).performClick();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    class SpinnerItemAdapter extends ArrayAdapter<String> {
        /**
         * Kept so getRowView can look up each row's text by position.
         */
        private String[] items;

        public SpinnerItemAdapter(Context context, int layoutResID, String[] items) {
            super(context, layoutResID, items);
            this.items = items;
        }

        /**
         * Inflates a new row from R.layout.row on each call and sets its text from items.
         */
        public View getRowView(int position, View convertView, ViewGroup parent) {
            View row = StandardCalcFragment.this.getLayoutInflater().inflate(R.layout.row, parent, false);

            TextView tv = row.findViewById(R.id.txt);
            tv.setText(items[position]);
            // Positions 1 to 3 get the item1 to item3 backgrounds; position 0 and any later
            // position keep the layout's default.
            switch (position) {
                case 1:{
                    tv.setBackgroundColor(StandardCalcFragment.this.getResources().getColor(R.color.item1));
                    break;
                }
                case 2:{
                    tv.setBackgroundColor(StandardCalcFragment.this.getResources().getColor(R.color.item2));
                    break;
                }
                case 3:{
                    tv.setBackgroundColor(StandardCalcFragment.this.getResources().getColor(R.color.item3));
                    break;
                }
            }
            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Both overrides go through getRowView, so the closed spinner and its drop-down show
            // the same colours.
            return getRowView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }
    }

}
