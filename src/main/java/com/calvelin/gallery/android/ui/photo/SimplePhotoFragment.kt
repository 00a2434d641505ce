/*
 * Shows a grid of photos and videos, optionally limited to one album and grouped under date
 * headers, and lets the user open, pick, select and delete them. Each load goes through
 * requestStoragePermissions. Once storage permission is granted, it calls the presenter's
 * loadMedias, and the list comes in through setupPhotos. Selection state lives in the shared
 * SelectionManager, not in the adapter, so the adapter's selectMode and the ThumbnailSection
 * isSelectAll flags are refreshed by hand after each change. The host activity drives choice mode
 * through the DeleteActionView callbacks, and for deletion it must implement DeleteActionCallback.
 */
package com.calvelin.gallery.android.ui.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import app.gallery.selection.SelectionManager
import app.gallery.media.Album
import app.gallery.media.Medium
import com.calvelin.gallery.android.data.entity.ThumbnailSection
import app.gallery.prettify.MediaPaths
import com.calvelin.gallery.android.mvp.presenter.PhotoPagePresenter
import com.calvelin.gallery.android.mvp.view.PhotoView
import photo.callbacks.NavigationEnableCallback
import app.common.BooleanCallbackConsumer
import app.common.DeleteActionCallback
import app.common.DialogHelper
import com.calvelin.gallery.android.views.DeleteActionView
import com.calvelin.gallery.android.widgets.decoration.PhotoSpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import com.dorromex.baselib.view.LoadingLayout
import com.chad.library.adapter.base.entity.MultiItemEntity

open class SimplePhotoFragment : BaseMvpFragment<PhotoView, PhotoPagePresenter>(), PhotoView,
    DeleteActionView.OnDeleteActionListener {

    /**
     * Starts from the choice-mode argument. onShowStart turns it on and onHideStart turns it off,
     * and each change is copied to photoAdapter.selectMode and followed by a full redraw.
     */
    protected var choiceMode: Boolean = false
    /**
     * Set by the host to stop media store changes from reloading the grid; mediaObserver checks it
     * on every change.
     */
    var skipObserverReload = false
    /**
     * When true, tapping a photo returns its uri as the activity result instead of opening the
     * preview.
     */
    private var isPickIntent: Boolean = false
    /**
     * This flag and the video one below are only forwarded to loadMedias.
     */
    private var isImagePickIntent: Boolean = false
    private var isVideoPickIntent: Boolean = false
    /**
     * Run by the empty view's button; when it is null, assignViews gives that button no text.
     */
    var externalClickListener: View.OnClickListener? = null
    var actionCallback: ActionCallback? = null

    /**
     * Holds a mixed list of ThumbnailSection headers and Medium rows; the click listeners and
     * toggleSelection index into it by adapter position.
     */
    val photoAdapter: PhotoGridAdapter = PhotoGridAdapter()
    /**
     * -1 is kept when no album id argument is given; refreshAlbum replaces it and reloads.
     */
    private var albumId: Long = -1
    private var groupByDate: Boolean = true
    private var clickAble = true
    private var longClickAble = true
    private var showEmptyButton = true

    interface ActionCallback {
    }


    override fun getLayoutResId(): Int
        = R.layout.fragment_photo2

    override fun onDelete() {
        // With nothing selected, no dialog is shown.
        if (SelectionManager.selectedMedia.isEmpty()) {
            return
        }
        // The message includes the selected count. On confirmation it deletes every selected item
        // through the presenter and then tells the host to leave delete mode; the cast throws if
        // the host doesn't implement DeleteActionCallback.
        DialogHelper.showMessageDialog(
            requireActivity(),
            "确定删除这${SelectionManager.getSelectedCount()}张照片吗？"
        ) {
            presenter.deleteMedias(requireActivity(), *SelectionManager.getSelectedMedia().toTypedArray())
            (activity as DeleteActionCallback).onCancel()
        }
    }

    override fun assignViews(view: View) {

        requireView().findViewById<RecyclerView>(R.id.recyclerPhoto).adapter = photoAdapter

        // choiceMode already holds the argument read in onCreate, so the first bind shows or hides
        // the check boxes to match.
        photoAdapter.selectMode = choiceMode
        photoAdapter.notifyDataSetChanged()


        // Taps on a header's select-all text and a photo's check box reach
        // setOnItemChildClickListener, which calls toggleSelection.
        photoAdapter.addChildClickViewIds(R.id.tvSelectAll, R.id.cbGridPhoto)

        requireView().findViewById<RecyclerView>(R.id.recyclerPhoto).addItemDecoration(
            PhotoSpanMarginDecoration()
        )

        // Turning off change animations keeps the notifyItemRangeChanged calls from selection
        // toggles from cross-fading the thumbnails.
        requireView().findViewById<RecyclerView>(R.id.recyclerPhoto).apply {
            val animator = itemAnimator
            if (animator is SimpleItemAnimator) {
                animator.supportsChangeAnimations = false
            }
        }
        // An empty button text hides the empty view's button, as the note below explains.
        if (!showEmptyButton)
            requireView().findViewById<LoadingLayout>(R.id.loadingLayout).emptyRetryText = ""
        else if (externalClickListener != null)
            // No theme style names the empty view's button text, so the button the host acts on
            // (an album's add photos) gets its word here; without it the button stays hidden.
            requireView().findViewById<LoadingLayout>(R.id.loadingLayout).emptyRetryText = "添加照片"

        // Starts the first load. Permission is asked again on each reload, so a later denial falls
        // back to the error layout.
        requestStoragePermissions()
    }

    override fun onHideStart() {
        // Leaving choice mode keeps the SelectionManager contents; onClose is what clears them.
        choiceMode = false
        photoAdapter.selectMode = choiceMode
        photoAdapter.notifyDataSetChanged()
    }

    override fun onClose() {
        (activity as DeleteActionCallback).onCancel()
        // Clears the shared selection after telling the host, then redraws so every check box
        // shows unchecked.
        SelectionManager.clearSelection()
        photoAdapter.notifyDataSetChanged()
    }

    override fun showDelSuccess() {
    }

    override fun showDelFailed() {
    }

    override fun onSelectAllChanged(selectAll: Boolean) {
        // When selectAll is false, the selection is cleared and every header flag is reset. When it
        // is true, every Medium in the list is added and the header flags are recomputed.
        if (!selectAll) {
            SelectionManager.clearSelection()
            for (item in photoAdapter.data) {
                if (item is ThumbnailSection) {
                    item.isSelectAll = false
                }
            }
            photoAdapter.notifyDataSetChanged()
        } else {
            val allMediaItems = photoAdapter.data
                .filterIsInstance<Medium>()
            SelectionManager.addMediums(allMediaItems)
            photoAdapter.refreshSelectAll()
        }
    }

    override fun onShowStart() {
        // Clearing first means each new choice mode starts with nothing selected.
        SelectionManager.clearSelection()
        choiceMode = true
        photoAdapter.selectMode = choiceMode
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Notifies the host only if it implements DeleteActionCallback, passing this fragment as its
     * delete listener.
     */
    fun registerActionModeListener() {
        val actionCallback = activity

        if (actionCallback is DeleteActionCallback) {
            actionCallback.onDeleteAction(this)
        }
    }

    /**
     * Toggles a single Medium or a whole section. Both paths assume every row between two headers
     * is a Medium; the cast below throws otherwise. A list without headers (no date grouping) has
     * no header flag to update.
     */
    private fun toggleSelection(position: Int) {
        val item = photoAdapter.data[position]

        if (item is Medium) {

            if (SelectionManager.isSelected(item)) {
                SelectionManager.removeMedium(item)
            } else {
                SelectionManager.addMedium(item)
            }

            // Scans back from the tapped row to the nearest header. Example: with headers at 0 and
            // 4 and findNextSection returning 4, tapping position 2 stops at 0, checks rows 1 to
            // 3, and redraws rows 0 to 3.
            val nextSecPos = photoAdapter.findNextSection(position)
            var currentSecPos = position

            while (currentSecPos >= 0) {
                if (photoAdapter.isSection(currentSecPos)) break
                currentSecPos--
            }
            if (currentSecPos < 0) currentSecPos = 0

            var allSelected = true
            // The header counts as select-all only when every photo in its section is selected;
            // the first unselected photo ends the check.
            for (i in currentSecPos + 1 until nextSecPos) {
                if (!SelectionManager.isSelected(photoAdapter.getItem(i) as Medium)) {
                    allSelected = false
                    break
                }
            }

            (photoAdapter.getItem(currentSecPos) as? ThumbnailSection)?.isSelectAll = allSelected

            // Redraws the header together with its photos so the header's check box follows the
            // new state.
            photoAdapter.notifyItemRangeChanged(currentSecPos, nextSecPos - currentSecPos)

        } else if (item is ThumbnailSection) {

            // Sets the whole section to the opposite of the header flag: a fully selected section
            // is cleared, and anything else becomes fully selected.
            val nextSecPos = photoAdapter.findNextSection(position)
            val sectionItems = photoAdapter.data
                .subList(position + 1, nextSecPos)
                .filterIsInstance<Medium>()

            if (item.isSelectAll) {
                SelectionManager.removeMediums(sectionItems)
            } else {
                SelectionManager.addMediums(sectionItems)
            }

            item.isSelectAll = !item.isSelectAll
            photoAdapter.notifyItemRangeChanged(position, nextSecPos - position)
        }

    }

    private fun requestStoragePermissions() {
        try {
            isAdded

            val permissionsWrite = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Each call makes a fresh request; already granted permissions come back without
            // prompting. That is why the observer, refreshAlbum and the error retry button all
            // reload through here.
            val observer = RxPermissions(this)
            observer.request(
                *permissionsWrite
            )
                .subscribe(
                    BooleanCallbackConsumer(
                        {
                            // Reloads with the current album id, grouping and pick flags.
                            presenter.loadMedias(requireActivity(), albumId, groupByDate, isImagePickIntent, isVideoPickIntent)
                        }, {
                            // A denial shows the LoadingLayout's error layout, whose retry button
                            // calls this method again.
                            requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
                                .showLayout(requireView().findViewById<LoadingLayout>(R.id.loadingLayout).errorLayoutId)
                        }
                    )
                )
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxPermissions(this)

        arguments?.also {
            // Missing arguments keep the field defaults, so albumId stays -1 and groupByDate stays
            // true.
            albumId = it.getLong(ARG_ALBUM_ID, albumId)
            choiceMode = it.getBoolean(ARG_CHOICE_MODE, false)
            groupByDate = it.getBoolean(ARG_GROUP_BY_DATE, groupByDate)
            clickAble = it.getBoolean(ARG_CLICK_ABLE, true)
            longClickAble = it.getBoolean(ARG_LONG_CLICK_ABLE, true)
            isPickIntent = it.getBoolean(ARG_IS_PICK_INTENT, false)
            isImagePickIntent = it.getBoolean(ARG_IS_IMAGE_PICK_INTENT, false)
            isVideoPickIntent = it.getBoolean(ARG_IS_VIDEO_PICK_INTENT, false)
            showEmptyButton = it.getBoolean(ARG_SHOW_EMPTY_BUTTON, true)
        }
    }

    /**
     * The Handler is built on the thread that creates the fragment, so onChange runs there. Any
     * change reloads the whole list unless skipObserverReload is set.
     */
    private val mediaObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (!skipObserverReload) {
                requestStoragePermissions()
            }
        }
    }

    override fun onDestroyView() {
        // This pairs with the registration in registerEvents, so the observer does not outlive the
        // view it reloads into.
        requireActivity().contentResolver.unregisterContentObserver(mediaObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The selection can change while the fragment is paused, so the header flags are
        // recomputed on return.
        photoAdapter.refreshSelectAll()

    }

    override fun refreshAlbum(album: Album) {
        albumId = album.albumId
        requestStoragePermissions()
    }

    override fun registerEvents() {
        // Passing true also reports changes to uris below these roots.
        requireActivity().contentResolver
            .registerContentObserver(MediaPaths.imagesUri, true, mediaObserver)
        requireActivity().contentResolver
            .registerContentObserver(MediaPaths.videosUri, true, mediaObserver)

        val lm = requireView().findViewById<RecyclerView>(R.id.recyclerPhoto).layoutManager as GridLayoutManager

        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // section headers span the full three-column row
                return if (photoAdapter.isSection(position))
                    3
                else
                    1
            }
        }

        photoAdapter.setOnItemClickListener { _, view, position ->

            if (clickAble) {
                // The view is disabled so repeated taps are ignored; on the preview path it is
                // handed to NavigationEnableCallback.
                view.isEnabled = false
                val item = photoAdapter.data[position]
                if (item is Medium) {
                    // A pick request ends here: the uri goes back as the activity result and the
                    // activity finishes.
                    if (isPickIntent) {
                        val intent = Intent()
                        val uri = item.uri
                        intent.data = uri
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    } else {
                        val mediaItems = photoAdapter.data
                            .filterIsInstance<Medium>()
                        // The preview gets every Medium in the current list through
                        // SelectionManager, while the bundle carries only the tapped item and the
                        // choice mode.
                        SelectionManager.pendingMedia = ArrayList(mediaItems)
                        val args = Bundle().apply {
                            putParcelable("data", item)
                            putBoolean("choice_mode", choiceMode)
                        }
                        ARouter
                            .getInstance()
                            .build("/gallery/photo/preview")
                            .with(args)
                            .navigation(context, NavigationEnableCallback(view))
                    }
                }
            }
        }
        photoAdapter.setOnItemLongClickListener { _, _, position ->
            if (longClickAble) {
                val item = photoAdapter.data[position]

                if (item is Medium) {
                    // The host is told before the pressed item is added to the selection.
                    registerActionModeListener()
                    SelectionManager.addMedium(item)
                }
            }
            // Returning true consumes the long press, so the item click does not also fire.
            true
        }

        photoAdapter.setOnItemChildClickListener { _, _, position ->
            toggleSelection(position)
        }

        // The empty button only forwards to the host listener; with none set, a tap does nothing.
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).emptyRetryListener = View.OnClickListener {
            externalClickListener?.onClick(it)
        }
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).errorRetryListener = View.OnClickListener {
            requestStoragePermissions()
        }
    }

    companion object {
        private const val ARG_CHOICE_MODE = "isChoiceMode"
        private const val ARG_ALBUM_ID = "albumId"
        private const val ARG_GROUP_BY_DATE = "groupByDate"
        private const val ARG_CLICK_ABLE = "clickAble"
        private const val ARG_LONG_CLICK_ABLE = "longClickAble"
        private const val ARG_IS_PICK_INTENT = "isPickIntent"
        private const val ARG_IS_IMAGE_PICK_INTENT = "isImagePickIntent"
        private const val ARG_IS_VIDEO_PICK_INTENT = "isVideoPickIntent"
        private const val ARG_SHOW_EMPTY_BUTTON = "showEmptyButton"

        /**
         * Stores the parameters in the arguments bundle, which the framework keeps across
         * recreation and onCreate reads back; bucketId goes under the album id key.
         */
        fun newInstance(
            bucketId: Long = -1,
            isChoiceMode: Boolean = false,
            groupByDate: Boolean = true,
            maxCount: Int = 100,
            clickAble: Boolean = true,
            longClickAble: Boolean = true,
            isPickIntent: Boolean = false,
            isImagePickIntent: Boolean = false,
            isVideoPickIntent: Boolean = false,
            showEmptyButton: Boolean = true
        ) = SimplePhotoFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_ALBUM_ID, bucketId)
                putBoolean(ARG_CHOICE_MODE, isChoiceMode)
                putBoolean(ARG_GROUP_BY_DATE, groupByDate)
                putInt("maxCount", maxCount)
                putBoolean(ARG_CLICK_ABLE, clickAble)
                putBoolean(ARG_LONG_CLICK_ABLE, longClickAble)
                putBoolean(ARG_IS_PICK_INTENT, isPickIntent)
                putBoolean(ARG_IS_IMAGE_PICK_INTENT, isImagePickIntent)
                putBoolean(ARG_IS_VIDEO_PICK_INTENT, isVideoPickIntent)
                putBoolean(ARG_SHOW_EMPTY_BUTTON, showEmptyButton)
            }
        }
    }

    override fun setupPhotos(photos: List<MultiItemEntity>) {
        // setList replaces the whole list, so positions from an earlier load no longer apply.
        photoAdapter.setList(photos)

        if (photos.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    override fun showLoadingView() {
        // The full loading view appears only while nothing is listed, so reloads from the observer
        // keep the current grid on screen.
        if (photoAdapter.itemCount <= 0) {
            super.showLoadingView()
        }
    }

    override fun selectAllItems() {
        // The selection itself is already held in SelectionManager; this only redraws the rows.
        photoAdapter.notifyDataSetChanged()
    }

}
