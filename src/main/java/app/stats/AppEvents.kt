/*
 * Turns app actions into key and value pairs for EventTracker.trackEvent, always under the default
 * ID_APP id.
 */
package app.stats

import app.stats.event.EventCategory
import app.stats.event.EventName

object AppEvents : EventTracker() {

    fun reportEvent(value: EventName) {
        // The when has no else, so a new EventName will not compile until it is given a category
        // here.
        val eventCategory: EventCategory = when (value) {
            EventName.V_USER_ACITVATE -> EventCategory.ACTIVATE
            EventName.V_OPEN_SPLASH -> EventCategory.K_OPEN_APP
            EventName.PHOTO_EDIT_CLICK, EventName.PHOTO_EDIT_SHOW, EventName.PHOTO_DELETE_CLICK, EventName.PHOTO_SAVE_CLICK, EventName.PHOTO_DETAIL_BLESSING_CLICK -> EventCategory.PHOTO
            EventName.BEAUTIFY_MORPH_DETAIL_SHOW, EventName.BEAUTIFY_MORPH_VIDEO_MAKE_CLICK, EventName.BEAUTIFY_MORPH_SAVE_VIDEO_CLICK, EventName.BEAUTIFY_MORPH_SEND_PHOTO_CLICK -> EventCategory.BEAUTIFY_MORPH
            EventName.BEAUTIFY_BLESSING_DETAIL_SHOW, EventName.BEAUTIFY_BLESSING_VIDEO_MAKE_CLICK, EventName.BEAUTIFY_BLESSING_SAVE_VIDEO_CLICK, EventName.BEAUTIFY_BLESSING_SEND_PHOTO_CLICK -> EventCategory.BEAUTIFY_BLESSING
            EventName.TREASURE_CHEST_LEAD_CLICK, EventName.TREASURE_CHEST_LESSING_CLICK, EventName.TREASURE_CHEST_BACKGROUND_CLICK -> EventCategory.TREASURE_CHEST
        }
        // Both key and value are enum names, so PHOTO_SAVE_CLICK is sent under the key PHOTO.
        trackEvent(key = eventCategory.name,value = value.name)
    }


    //点击美颜热门列表item埋点
    fun clickBeautifyHot(position: Int){
        // The position goes into the value, so 3 gives BEAUTIFY_PAGE_HOT_3_CLICK.
        trackEvent(key = "BEAUTIFY",value = "BEAUTIFY_PAGE_HOT_${position}_CLICK")
    }

    //点击美颜新款列表点击埋点
    fun clickBeautifyNew(position: Int){
        trackEvent(key = "BEAUTIFY",value = "BEAUTIFY_PAGE_NEW_${position}_CLICK")
    }

    //主菜单标签页点击
    fun clickMainTab(tag: String) {
        // The tag is used as given, so HOME gives V_MAIN_TAB_HOME_CLICK.
        trackEvent(key = "MAIN_TAB",value = "V_MAIN_TAB_${tag}_CLICK")
    }

}
