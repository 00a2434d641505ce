/*
 * Stand-in for XPopup's AttachPopupView: the popup opens just under the Builder's atView, offsetY
 * below it, as wide as popupWidth says.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    public BasePopupView show() {
        super.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationOnScreen(location);
            params.x = location[0];
            // The popup always opens below the anchor, even near the bottom of the screen, where
            // XPopup would open it above.
            params.y = location[1] + popupInfo.atView.getHeight() + popupInfo.offsetY;
        }
        params.width = popupInfo.popupWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : popupInfo.popupWidth;
        dialog.getWindow().setAttributes(params);
        return this;
    }
}
