package app.upload

import app.stats.event.EventName
import app.util.onEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.calvelin.gallery.android.ui.prettify.UploadActivity
import com.calvelin.gallery.android.widgets.CommentPopup
import com.calvelin.gallery.android.widgets.ConterProgressBarPopup

class UploadResultConsumer(private val activity: UploadActivity) : q.a.a.e.b<Unit> {

    override fun accept(unit: Unit) {
        // Without a face image the comment popup opens instead of an upload. Only a fromType of
        // "face" logs the morph event; any other value logs the blessing event.
        if (!activity.hasFaceImage) {
            if(activity.fromType != "face"){
                onEvent(EventName.BEAUTIFY_BLESSING_SEND_PHOTO_CLICK)
            }else{
                onEvent(EventName.BEAUTIFY_MORPH_SEND_PHOTO_CLICK)
            }
            val builder = XPopup.Builder(activity)
            builder.a.f = false
            val popup: BasePopupView = CommentPopup(activity)
            builder.b(popup)
            popup.o()
        } else {
            // Assigned before NexImg runs, so the popup already exists while that request is in
            // flight.
            activity.progressPopup =
                ConterProgressBarPopup(activity.context)
            activity.presenter.NexImg(
                activity.id,
                activity.imgUrl,
                activity.fromType
            )
            val builder = XPopup.Builder(activity)
            val popupInfo = builder.a
            popupInfo.f = false
            popupInfo.a = false
            val progressPopup = activity.progressPopup
            builder.b(progressPopup)
            // The !! holds as long as NexImg does not clear progressPopup.
            progressPopup!!.o()
        }
    }
}
