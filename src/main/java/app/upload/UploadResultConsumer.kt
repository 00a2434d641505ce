/*
 * Handles each Unit signal for UploadActivity. Without a face image, it reports a click event
 * chosen by fromType and opens the comment popup. With one, it creates a progress popup, has the
 * presenter start production from the source id, image URL and fromType, and shows that popup so
 * that neither outside taps nor Back dismiss it.
 */
package app.upload

import app.stats.AppEvents
import app.stats.event.EventName
import io.reactivex.rxjava3.functions.Consumer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.calvelin.gallery.android.ui.prettify.UploadActivity
import com.calvelin.gallery.android.widgets.CommentPopup
import com.calvelin.gallery.android.widgets.BottomProgressBarPopup

class UploadResultConsumer(private val activity: UploadActivity) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        if (!activity.hasFaceImage) {
            // Any fromType other than "face" counts as the blessing case.
            if(activity.fromType != "face"){
                AppEvents.reportEvent(EventName.BEAUTIFY_BLESSING_SEND_PHOTO_CLICK)
            }else{
                AppEvents.reportEvent(EventName.BEAUTIFY_MORPH_SEND_PHOTO_CLICK)
            }
            val builder = XPopup.Builder(activity)
            builder.dismissOnTouchOutside(false)
            val popup: BasePopupView = CommentPopup(activity)
            builder.asCustom(popup)
            popup.show()
        } else {
            // Assigned before startProduction runs, so the popup already exists while that request is in
            // flight.
            activity.progressPopup =
                BottomProgressBarPopup(activity.context)
            activity.presenter.startProduction(
                activity.sourceId,
                activity.imageUrl!!,
                activity.fromType
            )
            val builder = XPopup.Builder(activity)
            builder.dismissOnTouchOutside(false)
            builder.dismissOnBackPressed(false)
            val progressPopup = activity.progressPopup
            // The builder's no-dismiss settings are applied to the popup here, before show.
            builder.asCustom(progressPopup)
            // The !! holds as long as startProduction does not clear progressPopup.
            progressPopup!!.show()
        }
    }
}
