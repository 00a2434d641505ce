/*
 * A router navigation callback that enables the given view again only on arrival; found, lost and
 * interrupted routes leave it as it is.
 */
package photo.callbacks

import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class NavigationEnableCallback(private val view: View?) : NavigationCallback {

    override fun onFound(postcard: Postcard) {}

    override fun onLost(postcard: Postcard) {}

    override fun onArrival(postcard: Postcard) {
        view?.isEnabled = true
    }

    override fun onInterrupt(postcard: Postcard) {}
}
