/*
 * Holds the optional feature modules and shared state (render bridge, prop container, item cache),
 * and tears it all down in release(). Assigning faceModule loads or releases the face module at
 * once. The other module fields are plain, so release() clears each one and then calls
 * releaseModule on the matching controller. release() then queues REMOVE actions for every stored
 * prop and blocks until the prop and item controllers finish their release tasks on their handler
 * threads. Last, it resets the render bridge and shuts down the native SDK under the bridge's
 * lock.
 */
package k.j.a.controller

import android.os.HandlerThread
import android.os.Message
import com.faceunity.wrapper.faceunity
import com.faceunity.core.cache.CacheManager
import com.faceunity.core.control.prop.ActionQueue
import com.faceunity.core.control.prop.PropController
import com.faceunity.core.control.prop.QueueController
import com.faceunity.core.control.prop.QueueReleaseTask
import com.faceunity.core.entity.FeaturesData
import com.faceunity.core.item.controller.ItemLatchTask
import com.faceunity.core.item.controller.ItemReleaseAction
import com.faceunity.core.item.entity.CachedItem
import com.faceunity.core.log.FuLogger
import com.faceunity.core.module.animoji.AnimojiModule
import com.faceunity.core.module.avatar.AvatarModule
import com.faceunity.core.module.beauty.BeautyModule
import com.faceunity.core.module.body.BodyModule
import com.faceunity.core.module.face.FaceModule
import com.faceunity.core.module.gesture.GestureModule
import com.faceunity.core.module.light.LightModule
import com.faceunity.core.module.makeup.MakeupModule
import com.faceunity.core.module.music.MusicModule
import com.faceunity.core.module.prop.Prop
import com.faceunity.core.module.prop.PropContainer
import com.faceunity.core.module.sticker.StickerModule
import com.faceunity.core.render.NativeSdk
import com.faceunity.core.render.RenderBridge
import java.util.concurrent.CountDownLatch

/**
 * FaceUnity所有功能模块入口以及管理类
 */
class FaceUnityKit private constructor() {
    /**
     * Assigning the same module is ignored. A non-null module is loaded at once, and null releases
     * the face controller's module, so `faceModule = null` in release() needs no separate
     * releaseModule call.
     */
    var faceModule: FaceModule? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) {
                value.load()
            } else
                this.controller.faceController.releaseModule()
        }
    /**
     * These setters are plain, so clearing a field does not release its controller; release()
     * makes that call itself.
     */
    var bodyModule: BodyModule? = null
    var gestureModule: GestureModule? = null
    var beautyModule: BeautyModule? = null
    var stickerModule: StickerModule? = null
    var makeupModule: MakeupModule? = null
    var avatarModule: AvatarModule? = null
    var musicModule: MusicModule? = null
    var animojiModule: AnimojiModule? = null
    var lightModule: LightModule? = null
    /**
     * Fetched on first access; release() reaches every controller and the render state through it.
     */
    val controller: RenderBridge by lazy { RenderBridge.getInstance() }
    private val sdkController: SdkController by lazy { SdkController.getInstance() }

    /**
     * 所有FaceUnity相关存储数据
     */
    val featureData: PropContainer by lazy {
        // Double-checked creation on PropContainer's shared instance field, locking on
        // PropContainer's companion, so every reader of PropContainer.instance sees this same
        // container.
        if (PropContainer.instance == null) {
            synchronized(PropContainer) {
                if (PropContainer.instance == null) {
                    PropContainer.instance = PropContainer()
                }
            }
        }
        PropContainer.instance!!
    }

    /**
     * Same double-checked pattern as featureData, storing the cache in ItemCache.instance.
     */
    val itemCache: ItemCache by lazy {
        if (ItemCache.instance == null) {
            synchronized(ItemCache) {
                if (ItemCache.instance == null) {
                    ItemCache.instance = ItemCache()
                }
            }
        }
        ItemCache.instance!!
    }

    /**
     * Blocks the caller on latches until the prop and item handler threads run their release
     * tasks, so calling it from one of those threads would wait forever.
     */
    fun release() {
        // release the modules data first
        if (faceModule != null) {
            // Goes through the custom setter, which releases the face controller.
            faceModule = null
        }
        if (bodyModule != null) {
            bodyModule = null
            controller.bodyController.releaseModule()
        }
        if (gestureModule != null) {
            gestureModule = null
            controller.gestureController.releaseModule()
        }
        if (beautyModule != null) {
            beautyModule = null
            controller.beautyController.releaseModule()
        }
        if (stickerModule != null) {
            stickerModule = null
            controller.stickerController.releaseModule()
        }
        if (makeupModule != null) {
            makeupModule = null
            controller.makeupController.releaseModule()
        }
        if (avatarModule != null) {
            avatarModule = null
            controller.avatarController.releaseModule()
        }
        if (musicModule != null) {
            musicModule = null
            controller.musicController.releaseModule()
        }
        if (animojiModule != null) {
            animojiModule = null
            controller.animojiController.releaseModule()
        }
        if (lightModule != null) {
            lightModule = null
            controller.lightController.releaseModule()
        }
        // release feature & item last
        val props = ArrayList<Prop>()
        // This snapshot only decides whether there are any props to remove.
        for (entry in featureData.props.entries) {
            props.add(entry.value)
        }
        if (props.isNotEmpty()) {
            val container = featureData
            for (entry in container.props.entries) {
                val propController = container.propController
                // every prop is removed through an empty features data marked with propType 0
                val param = LinkedHashMap<String, Any>()
                val remark = LinkedHashMap<String, Any>()
                remark["propType"] = 0
                val featuresData = FeaturesData(null, param, false, remark, 0L)
                val action = ActionQueue.Action(ActionQueue.ActionType.REMOVE, featuresData)
                // If the controller has no handler yet, one is created on a new HandlerThread so
                // the queued removals have a looper to run on.
                if (propController.controllerHandler == null) {
                    val backgroundThread = HandlerThread("KIT_${PropController::class.java.simpleName}")
                    backgroundThread.start()
                    propController.controllerHandler =
                        QueueController.ControllerHandler(backgroundThread.looper, propController)
                }
                val queue = propController.actionQueue
                synchronized(queue.lock) {
                    // One slot is always kept free. For example, with 8 slots and 7 in use, the
                    // oldest action is dropped before the new one is added.
                    if (queue.usedIndexes.size == queue.items.size - 1) {
                        queue.removeOldest()
                    }
                    // Dispatch goes by ordinal, so it depends on the declaration order of
                    // ActionQueue.ActionType. Ordinal 3 writes straight into the next slot instead
                    // of calling a queue method.
                    when (action.type.ordinal) {
                        0 -> queue.addAction(action)
                        1 -> queue.replaceAction(action)
                        2 -> queue.updateAction(action)
                        3 -> {
                            queue.moveToNextIndex()
                            queue.items[queue.writeIndex] = action
                            queue.usedIndexes.add(queue.writeIndex)
                        }
                    }
                }
                val message = Message()
                message.what = 1
                // Removing pending what=1 messages before sending keeps at most one
                // queue-processing message outstanding, however many props are queued in a row.
                propController.controllerHandler?.removeMessages(1)
                propController.controllerHandler?.sendMessage(message)
            }
            // Cleared only after the loop, so the loop never iterates a map it is emptying.
            container.props.clear()
        }
        // The release task gets the latch so it can count down when it finishes. Only after that
        // does the handler lose its remaining messages and have its looper quit. With no handler
        // there is nothing to wait for.
        val queueController = controller.propController
        val propHandler = queueController.controllerHandler
        if (propHandler != null) {
            val latch = CountDownLatch(1)
            propHandler.post(QueueReleaseTask(latch, queueController))
            latch.await()
        }
        queueController.controllerHandler?.removeCallbacksAndMessages(null)
        queueController.controllerHandler?.looper?.quitSafely()
        queueController.controllerHandler = null

        val cachedItems = ArrayList<CachedItem>()
        for (entry in itemCache.items.entries) {
            cachedItems.add(entry.value)
        }
        if (cachedItems.isNotEmpty()) {
            val cache = itemCache
            // the cached items are released together, by the item controller's release action
            // below
            cache.items.clear()
            val itemController = controller.itemController
            val releaseAction = ItemReleaseAction(itemController)
            // The release action runs only when the item controller has a handler; with none, the
            // cache is just emptied.
            if (itemController.controllerHandler != null) {
                val latch = CountDownLatch(1)
                itemController.runInBackground(ItemLatchTask(latch, itemController, releaseAction))
                latch.await()
            }
            itemController.controllerHandler?.removeCallbacksAndMessages(null)
            itemController.controllerHandler?.looper?.quitSafely()
            itemController.controllerHandler = null
        }

        // destroy controller last
        val renderBridge = controller
        // The reset runs under the bridge's lock so no other holder of that lock sees half-reset
        // state. Size, texture id and frame time go back to -1 and the frame id to 0, and caches
        // and item handles are cleared before the native teardown.
        synchronized(renderBridge.lock) {
            renderBridge.textureId = -1
            renderBridge.inputBuffer = null
            renderBridge.outputBuffer = null
            renderBridge.width = -1
            renderBridge.height = -1
            renderBridge.readBackBuffer = null
            renderBridge.rotationMatrix = null
            renderBridge.texMatrix = null
            renderBridge.lastFrameTime = -1L
            renderBridge.frameId = 0
            CacheManager.getInstance().clearAll()
            renderBridge.itemHandles.clear()
            val nativeSdk = NativeSdk
            nativeSdk.clearItems()
            nativeSdk.clearCache()
            FuLogger.info("KIT_SDKController", "fuDone")
            // fuDone and then fuOnDeviceLost are the final calls, after all queued tasks above
            // have finished.
            faceunity.fuDone()
            FuLogger.info("KIT_SDKController", "fuOnDeviceLost")
            faceunity.fuOnDeviceLost()
        }
    }

    companion object {
        @Volatile
        private var instance: FaceUnityKit? = null

        /**
         * 确保只创建一个实例，注意，不能使用FaceUnityKit().
         */
        @JvmStatic
        fun getInstance(): FaceUnityKit {
            // Double-checked locking on the volatile field, since the constructor is private and
            // this is the only way to get an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FaceUnityKit()
                    }
                }
            }
            return instance!!
        }
    }
}
