/*
 * Formats a duration given in seconds as mm:ss, or as hh:mm:ss from one hour up.
 */
package app.common

import java.util.Locale

object TimeFormatter {
    @JvmStatic
    fun formatDuration(duration: Int): String {
        val sb = StringBuilder(8)
        val hour = duration / 3600 // 小时
        val minute = duration % 3600 / 60 // 分钟
        val second = duration % 60 // 秒

        if (duration >= 3600) { // 超过一小时
            val strHour = String.format(Locale.getDefault(), "%02d", hour)
            sb.append(strHour)
            sb.append(":")
        }

        val strMinute = String.format(Locale.getDefault(), "%02d", minute)
        sb.append(strMinute)
            .append(":")

        val strSecond = String.format(Locale.getDefault(), "%02d", second)
        sb.append(strSecond)

        return sb.toString()
    }
}
