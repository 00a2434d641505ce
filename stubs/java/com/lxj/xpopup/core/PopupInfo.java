/*
 * Stand-in for XPopup's PopupInfo: the settings a Builder hands to the popup it makes.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    /** Whether a touch outside, or the back key, closes the popup. */
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean isDarkTheme = false;
    /** Touches outside the popup reach the screen behind it. */
    public boolean isTouchThrough = false;
    /** Whether the popup takes the focus (and the keyboard). */
    public boolean isRequestFocus = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isDragDismiss = false;
    /** The view an attach popup opens under, and its distance below it in px. */
    public View atView;
    public int offsetY;
    /** In px; 0 wraps the content, -1 fills the width. */
    public int popupWidth;
    public PopupAnimation popupAnimation;
}
