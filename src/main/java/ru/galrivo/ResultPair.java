/*
 * Immutable pair of a status code and a value; MainActivity treats code 0 as success with HTML
 * text.
 */
package ru.galrivo;

public class ResultPair<T> {
    public final int code;
    public final T text;

    public ResultPair(int code, T text) {
        this.code = code;
        this.text = text;
    }
}
