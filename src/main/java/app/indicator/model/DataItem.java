/*
 * Plain mutable bounds: four public ints with no checks, zero until assigned.
 */
package app.indicator.model;

/**
 * Where one title sits in the navigator, in its pixels.
 */
public class DataItem {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
