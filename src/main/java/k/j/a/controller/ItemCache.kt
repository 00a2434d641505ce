package k.j.a.controller

import com.faceunity.core.item.controller.ItemController
import com.faceunity.core.item.entity.CachedItem
import com.faceunity.core.render.RenderBridge
import java.util.concurrent.ConcurrentHashMap

class ItemCache {
    /**
     * This is resolved on first access, so RenderBridge is not touched when the cache is built.
     */
    val itemsProvider: ItemController by lazy { RenderBridge.getInstance().itemController }
    val items = ConcurrentHashMap<Long, CachedItem>()

    companion object {
        // FaceUnityKit assigns this under a lock on this companion.
        @Volatile
        var instance: ItemCache? = null
    }
}
