/*
 * Empty abstract Fragment base that SettingsFragment extends; it adds nothing to Fragment.
 */
package ru.galrivo;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
