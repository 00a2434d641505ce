/*
 * trackEvent puts the key and value into a one-entry map, and id defaults to ID_APP.
 */
package app.stats

import app.stats.event.PlacementId

abstract class EventTracker {
    /**
     * 组装事件的键值参数
     */
    fun trackEvent(id:String= PlacementId.ID_APP.name, key: String, value: String){
        val map = HashMap<String,String>()
        map[key] = value
    }
}
