/*
 * Creates a FragmentHolder that pairs a calculator fragment, chosen by numeric id, with a
 * SettingsFragment. The holder starts with a new SettingsFragment, and both parts can be replaced
 * through its setters.
 */
package ru.galrivo;

import android.content.Context;

import ru.galrivo.childpughcalc.SettingsFragment;

public class FragmentFactory {
    public static FragmentHolder createFragment(Context context, int calculatorId)
    {
        return new FragmentHolder(context, calculatorId);
    }

    public static class FragmentHolder {
        private BaseFragment fragment;
        /**
         * Created eagerly, so every holder has its own settings instance until setSettings
         * replaces it.
         */
        private SettingsFragment settings = new SettingsFragment();

        public FragmentHolder(Context context, int calculatorId)
        {
            selectFragment(context, calculatorId);
        }

        // 117: spinner calculator, 119: radio button calculator
        private void selectFragment(Context context, int id){
            // Any other id matches no case and leaves fragment null, so getFragment then returns
            // null.
            switch(id) {
                case 117: {
                    fragment = new StandardCalcFragment();
                    break;
                }

                case 119: {
                    fragment = new RadioCalcFragment();
                    break;
                }
            }
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public void setSettings(SettingsFragment calculatorSettings) {
            settings = calculatorSettings;
        }

        public void setFragment(BaseFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Returned as BaseFragment, which compiles only because SettingsFragment extends it.
         */
        public BaseFragment getSettings() {
            return settings;
        }
    }
}
