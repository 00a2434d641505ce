/*
 * Keeps the app-wide set of selected media in insertion order, capped at maxSelectable, and tells
 * observers after each change. Each mutator marks the notifier changed and then calls
 * notifyObservers, because Observable notifies only while its changed flag is set.
 */
package app.gallery.selection

import com.bagua.zmalbum.R
import com.blankj.utilcode.util.ToastUtils
import app.gallery.media.Medium
import app.gallery.util.alert
import java.util.Observable

object SelectionManager {
    @JvmField
    val selectedMedia = LinkedHashSet<Medium>()
    @JvmField
    var pendingMedia: ArrayList<Medium> = ArrayList()
    @JvmField
    var maxSelectable: Int = 100
    @JvmField
    val notifier = SelectionNotifier()

    @JvmStatic
    fun addMedium(medium: Medium) {
        // At the cap, nothing is added and a toast shows the limit; re-adding a medium that is
        // already selected changes nothing but still notifies.
        if (getSelectedCount() >= maxSelectable) {
            ToastUtils.showShort("最多可选${maxSelectable}张照片")
            return
        }
        selectedMedia.add(medium)
        notifier.onCountChanged(getSelectedCount())
        notifier.notifyObservers()
    }

    @JvmStatic
    fun addMediums(mediums: List<Medium>) {
        for (medium in mediums) {
            // Adds until the cap is reached, then stops; for example, with 98 selected, a max of
            // 100 and 5 new media given, two are added, one alert appears and the rest are
            // dropped.
            if (getSelectedCount() >= maxSelectable) {
                "最多可选${maxSelectable}张照片".alert(R.drawable.icon_alert)
                break
            }
            selectedMedia.add(medium)
        }
        notifier.onCountChanged(getSelectedCount())
        notifier.notifyObservers()
    }


    @JvmStatic
    fun clearSelection() {
        selectedMedia.clear()
        notifier.onCountChanged(getSelectedCount())
        notifier.notifyObservers()
    }

    @JvmStatic
    fun getSelectedCount(): Int {
        return selectedMedia.size
    }

    @JvmStatic
    fun isSelected(medium: Medium): Boolean {
        return selectedMedia.contains(medium)
    }

    @JvmStatic
    fun removeMedium(medium: Medium) {
        selectedMedia.remove(medium)
        notifier.onCountChanged(getSelectedCount())
        notifier.notifyObservers()
    }

    @JvmStatic
    fun removeMediums(mediums: List<Medium>) {
        selectedMedia.removeAll(mediums)
        notifier.onCountChanged(getSelectedCount())
        notifier.notifyObservers()
    }


    @JvmStatic
    fun getSelectedMedia(): ArrayList<Medium> {
        // Returns a copy, so callers cannot change the selection through it.
        return ArrayList(selectedMedia)
    }

    class SelectionNotifier : Observable() {
        fun onCountChanged(count: Int) {
            // 只标记已变化，由调用方通知观察者
            setChanged()
        }
    }
}
