/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members the app
 * calls, written from its callers. Popups are shown in a plain Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return apply(new LoadingPopupView(context).setTitle(title));
        }

        /** Shows the app's own popup with this builder's settings. */
        public BasePopupView asCustom(BasePopupView popup) {
            return apply(popup);
        }

        private <T extends BasePopupView> T apply(T popup) {
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.dismissOnBackPressed = dismissOnBackPressed;
            return popup;
        }
    }
}
