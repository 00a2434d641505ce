/*
 * Shared map of cached items keyed by Long, with a volatile slot holding the single instance.
 */
package k.j.a.controller

import com.faceunity.core.item.entity.CachedItem
import java.util.concurrent.ConcurrentHashMap

class ItemCache {
    val items = ConcurrentHashMap<Long, CachedItem>()

    companion object {
        @Volatile
        var instance: ItemCache? = null
    }
}
