/*
 * Holds SDK settings. fuSetMaxFaces logs its argument and passes it to the native SDK, and
 * instances come only from getInstance's double-checked creation.
 */
package k.j.a.controller

import com.faceunity.wrapper.faceunity
import com.faceunity.core.log.FuLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 负责FaceUnity sdk功能调用
 */
class SdkController private constructor() {
    val valueMap = ConcurrentHashMap<Int, Int>()
    var maxFaces = 4
    var state = 1



    /**
     * Does not write the maxFaces field, which keeps its default of 4 unless it is set directly.
     */
    fun fuSetMaxFaces(maxFaces: Int) {
        FuLogger.info("KIT_SDKController", "fuSetMaxFaces  maxFaces:$maxFaces")
        faceunity.fuSetMaxFaces(maxFaces)
    }

    companion object {
        @Volatile
        private var instance: SdkController? = null

        /**
         * 确保只创建一个实例，注意，不能使用SdkController().
         */
        fun getInstance(): SdkController {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SdkController()
                    }
                }
            }
            return instance!!
        }
    }
}
