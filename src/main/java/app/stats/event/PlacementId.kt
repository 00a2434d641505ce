/*
 * EventTracker.trackEvent uses ID_APP's name as its default id.
 */
package app.stats.event

/***
 * 数据上报的ID
 */
enum class PlacementId {

    ID_APP, ID_AD_NEW, ID_AD_SDK, ID_AD
}
