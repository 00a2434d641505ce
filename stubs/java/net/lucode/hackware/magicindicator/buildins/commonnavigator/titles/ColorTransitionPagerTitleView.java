/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a title whose colour goes from the
 * normal to the selected colour as its page comes in, and back as it goes.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.indicator.base.ItemTransitionListener;

public class ColorTransitionPagerTitleView extends TextView implements ItemTransitionListener {
    private int mNormalColor;
    private int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        // Only centres the text; MagicIndicator's SimplePagerTitleView, which its
        // ColorTransitionPagerTitleView extends, also sets 10dp side padding, a single line and
        // end ellipsis.
        setGravity(Gravity.CENTER);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onEnter(int position, int total) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onExit(int position, int total) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onEnterProgress(int position, int total, float progress, boolean isReverse) {
        setTextColor(ColorUtils.blendARGB(mNormalColor, mSelectedColor, progress));
    }

    @Override
    public void onExitProgress(int position, int total, float progress, boolean isReverse) {
        setTextColor(ColorUtils.blendARGB(mSelectedColor, mNormalColor, progress));
    }
}
