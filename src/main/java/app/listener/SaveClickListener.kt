package app.listener

import android.view.View
import app.stats.AppEvents
import app.stats.event.EventName
import com.calvelin.gallery.android.views.FaceBeautyControlView

class SaveClickListener(val view: FaceBeautyControlView) : View.OnClickListener {
	override fun onClick(v: View?) {
		// Reported first, so the click is logged even if onConfirm throws.
		AppEvents.reportEvent(EventName.PHOTO_SAVE_CLICK)
		view.onActionListener.onConfirm()
	}
}
