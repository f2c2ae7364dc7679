/*
 * Lets callers build, clear and place a calculator page's result.
 */
package ru.galrivo;

public interface CalcPage {

    ResultPair buildResult();

    void reset();

    int getResultViewId();
}
