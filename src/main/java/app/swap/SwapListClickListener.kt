package app.swap

import android.view.View
import app.stats.event.EventName
import app.util.onEvent

object SwapListClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        // The event is logged on every click, before navigation.
        onEvent(EventName.TREASURE_CHEST_BACKGROUND_CLICK)
        k.c.a.a.d.a.b().a("/swap/list").navigation()
    }
}
