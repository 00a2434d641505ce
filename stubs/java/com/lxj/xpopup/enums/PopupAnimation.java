/*
 * Stand-in for XPopup's PopupAnimation: the stand-in's popups show without animation.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only NoAnimation exists here, while XPopup offers many animations.
     */
    NoAnimation
}
