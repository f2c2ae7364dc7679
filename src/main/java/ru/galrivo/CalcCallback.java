/*
 * Lets a fragment report a newly chosen calculator id; MainActivity implements it, and
 * SettingsFragment calls it after saving.
 */
package ru.galrivo;

public interface CalcCallback {

    void onCalculatorChanged(int calculatorId);
}
