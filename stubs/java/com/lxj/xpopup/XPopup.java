/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only the members the app
 * calls, written from its callers. Popups are shown in a plain Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        public final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            popupInfo.isDismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            popupInfo.isDismissOnBackPressed = value;
            return this;
        }

        public Builder isTouchThrough(boolean value) {
            popupInfo.isTouchThrough = value;
            return this;
        }

        /**
         * This is only stored. These stub popups keep their dialog and are shown again after a
         * dismiss, while XPopup frees a popup on dismiss when this is true.
         */
        public Builder setDestroyOnDismiss(boolean value) {
            popupInfo.isDestroyOnDismiss = value;
            return this;
        }

        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        public Builder isDragDismiss(boolean value) {
            popupInfo.isDragDismiss = value;
            return this;
        }

        public Builder isDarkTheme(boolean value) {
            popupInfo.isDarkTheme = value;
            return this;
        }

        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder requestFocus(boolean value) {
            popupInfo.isRequestFocus = value;
            return this;
        }

        public Builder offsetY(int offset) {
            popupInfo.offsetY = offset;
            return this;
        }

        /**
         * A list across the bottom of the screen in the caller's layouts: bindLayoutId holds a
         * RecyclerView "recyclerView" (and may hold a "tv_title"), bindItemLayoutId a TextView
         * "tv_text" (and may hold an ImageView "iv_image"). A tapped row is told to the listener
         * and closes the list.
         */
        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener listener, int bindLayoutId, int bindItemLayoutId) {
            // checkedPosition is ignored here. XPopup marks the row at that position as checked.
            return apply(new BottomListPopupView(context, bindLayoutId, bindItemLayoutId, title, data, iconIds, listener));
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return apply(new LoadingPopupView(context).setTitle(title));
        }

        /** Shows the app's own popup with this builder's settings. */
        public BasePopupView asCustom(BasePopupView popup) {
            return apply(popup);
        }

        private <T extends BasePopupView> T apply(T popup) {
            popup.popupInfo = popupInfo;
            return popup;
        }
    }
}
