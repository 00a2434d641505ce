/*
 * On click, shows a CommentPopup over the upload activity that outside taps do not dismiss.
 * UploadResultConsumer opens the same popup when there is no face image.
 */
package app.upload

import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.calvelin.gallery.android.ui.prettify.UploadActivity
import com.calvelin.gallery.android.widgets.CommentPopup

class CommentClickListener(private val activity: UploadActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val builder = XPopup.Builder(activity)
        builder.dismissOnTouchOutside(false)
        val popup: BasePopupView = CommentPopup(activity)
        builder.asCustom(popup)
        popup.show()
    }
}
