/*
 * Feeds a preview pager with one fragment per Medium, choosing a GIF, photo or video fragment by
 * the medium's kind and passing the medium under the "data" key. Because getItemPosition always
 * reports POSITION_NONE, every notify rebuilds all pages, which is how the shorter list from
 * removeMedia appears. The fragments map mirrors the pages currently instantiated, keyed by
 * position.
 */
package com.calvelin.gallery.android.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.gallery.media.Medium
import com.calvelin.gallery.android.ui.photo.GifItemFragment
import com.calvelin.gallery.android.ui.photo.PhotoItemFragment
import com.calvelin.gallery.android.ui.photo.PhotoPreviewActivity
import com.calvelin.gallery.android.ui.photo.VideoItemFragment
import com.dorromex.baselib.base.BaseFragment

class PhotoPagerAdapter(
    val activity: PhotoPreviewActivity,
    fm: FragmentManager,
    mediaList: List<Medium>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var mediaList: List<Medium> = mediaList
    val fragments: HashMap<Int, Fragment> = HashMap()

    override fun getCount(): Int {
        return mediaList.size
    }

    /**
     * An index outside the list gives null.
     */
    fun getMedia(position: Int): Medium? {
        return try {
            mediaList[position]
        } catch (e: Exception) {
            null
        }
    }

    fun removeMedia(position: Int) {
        try {
            val media = mediaList[position]
            // Builds a new list without the first element equal to media; the refresh that follows
            // drops that page.
            mediaList = mediaList - media
            super.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun getItem(position: Int): Fragment {
        val media = mediaList[position]
        val fragment: BaseFragment
        val bundle = Bundle()
        bundle.putParcelable("data", media)
        // GIF is checked before type 1 and video, so a GIF medium always gets the GIF fragment,
        // and anything matching none of the checks also falls back to it. The video fragment gets
        // no click listener.
        if (media.isGif) {
            fragment = GifItemFragment()
            fragment.clickListener = activity
        } else if (media.type == 1) {
            fragment = PhotoItemFragment()
            fragment.clickListener = activity
        } else if (media.isVideo) {
            fragment = VideoItemFragment()
        } else {
            fragment = GifItemFragment()
            fragment.clickListener = activity
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Entries are added here and removed in destroyItem, so the map holds only the pages the
        // pager currently keeps.
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }
}
