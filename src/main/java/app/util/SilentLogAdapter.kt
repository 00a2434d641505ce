/*
 * An AndroidLogAdapter that prints nothing, since Logger checks isLoggable before each print.
 */
package app.util

import com.orhanobut.logger.AndroidLogAdapter

class SilentLogAdapter : AndroidLogAdapter() {
    /**
     * Returns false for any priority and tag, including a null tag.
     */
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
