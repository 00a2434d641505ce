/*
 * Plays one video medium, taken from the "data" argument, in a VideoPlayer view and ties that
 * player to the fragment's lifecycle. onViewCreated sets the player up, onPause and onResume pause
 * and resume it, and onDestroyView returns it to its starting state and releases the underlying
 * player. Every view lookup goes through findCachedViewById. Its map is shared by all these
 * methods and is cleared when the view is destroyed.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bagua.zmalbum.R
import app.gallery.media.Medium
import com.calvelin.gallery.android.widgets.player.VideoPlayer
import com.dorromex.baselib.base.BaseFragment

class VideoItemFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        // put the player back into its initial state before the view goes away
        val player = findCachedViewById<VideoPlayer>(R.id.player)!!
        // Full-screen is left first only when screenMode holds 11; the mode is then set to 10
        // whatever it held.
        if (player.screenMode == 11) {
            player.exitFullScreen()
        }
        player.screenMode = 10
        player.exoPlayer?.release()
        // The reference is dropped after release() so a recreated view starts with no player left over
        // from this one.
        player.exoPlayer = null
        player.playState = 0
        player.controller?.init()
        Runtime.getRuntime().gc()
        super.onDestroyView()
        // Clearing after super.onDestroyView means a recreated view is searched again instead of
        // getting views from the destroyed one.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        // The !! expects the view to exist here, since findCachedViewById returns null when the
        // fragment has no view.
        findCachedViewById<VideoPlayer>(R.id.player)!!.apply {
            pause()
        }
    }

    override fun onResume() {
        super.onResume()
        findCachedViewById<VideoPlayer>(R.id.player)!!.apply {
            resume()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_item
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "data" Medium in the arguments the whole block is skipped, so the player gets no
        // uri or duration.
        val bean: Medium? = arguments?.getParcelable("data")
        bean?.run {
            findCachedViewById<VideoPlayer>(R.id.player)!!.setUp(uri)
            findCachedViewById<VideoPlayer>(R.id.player)!!.setDuration(videoDuration.toLong())

            findCachedViewById<VideoPlayer>(R.id.player)!!
                .setOnActionVisibleListener(object : VideoPlayer.OnActionVisibleListener {
                    override fun onActionVisible(visible: Boolean) {
                        (activity as AppCompatActivity).apply {
                            if (visible) {
                                supportActionBar?.show()
                            } else {
                                supportActionBar?.hide()
                            }
                        }
                    }
                })

        }
    }

    /**
     * Looks a view up once per view lifetime. The first call creates the map, a miss searches the
     * root view and stores the result, and later calls return the stored view. When the fragment
     * has no view it returns null and stores nothing.
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: T? = viewCache!![id] as T?
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
