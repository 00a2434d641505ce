package app.swap

import android.view.View
import app.stats.AppEvents
import app.stats.event.EventName
import com.alibaba.android.arouter.launcher.ARouter

object SwapListClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        // The event is logged on every click, before navigation.
        AppEvents.reportEvent(EventName.TREASURE_CHEST_BACKGROUND_CLICK)
        ARouter.getInstance().build("/swap/list").navigation()
    }
}
