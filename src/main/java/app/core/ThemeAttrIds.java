/*
 * Holds three public int arrays of fixed values, grouped by name into loading-layout, toolbar and
 * icon attributes.
 */
package app.core;

public final class ThemeAttrIds {
    public static final int[] loadingLayoutAttrs = new int[]{2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641};
    public static final int[] toolbarAttrs = new int[]{2130903116, 2130903132, 2130903475, 2130903508, 2130903708, 2130903709, 2130903759, 2130903760, 2130903771, 2130903793};
    public static final int[] iconAttrs = new int[]{2130903996};
}
