/*
 * Names eight ad event kinds, from REQUEST through SHOW to COMPLETE.
 */
package app.stats

enum class AdEventType{
    SHOW,
    CLICK,
    SKIPCLICK,
    CLOSECLICK,
    ERROR,
    COMPLETE,
    NOTCOMPLETE,
    REQUEST
}
