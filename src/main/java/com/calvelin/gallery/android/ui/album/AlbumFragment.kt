/*
 * Shows the device's albums in a grid that reloads when storage permission is granted, when the
 * image or video media store changes, or when a RefreshAlbumEvent arrives on the bus. assignViews
 * sets up the toolbar and adapter and starts the first load. registerEvents installs the click,
 * observer, retry, span and bus hooks, and onDestroyView removes them. The presenter answers
 * through setupAlbums, addAlbumSuccess and addAlbumFailed.
 */
package com.calvelin.gallery.android.ui.album

import android.Manifest
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calvelin.gallery.android.adapter.AlbumAdapter
import app.gallery.album.dialog.AlbumCreateDialogAction
import app.gallery.media.Album
import com.calvelin.gallery.android.data.event.RefreshAlbumEvent
import app.gallery.prettify.MediaPaths
import com.calvelin.gallery.android.mvp.presenter.AlbumPresenter
import com.calvelin.gallery.android.mvp.view.AlbumView
import app.common.BooleanCallbackConsumer
import app.common.NoPermissionToast
import app.stats.AppEvents
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import com.dorromex.baselib.rxbus.RxBus
import com.dorromex.baselib.view.LoadingLayout
import io.reactivex.rxjava3.functions.Consumer

@Route(path = "/album/fragment")
class AlbumFragment:BaseMvpFragment<AlbumView, AlbumPresenter>(),AlbumView {

    companion object{
        const val DEFAULT_STATE: Int =0

        /**
         * Requests storage permissions, then runs the album creation action.
         */
        @JvmStatic
        fun requestStoragePermission(fragment: AlbumFragment) {
            // RxPermissions emits one combined boolean for both permissions, so the create-dialog
            // action runs only if both are granted; otherwise the no-permission toast is shown.
            RxPermissions(fragment).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(BooleanCallbackConsumer(AlbumCreateDialogAction(fragment), NoPermissionToast))
        }

    }

    private lateinit var contentObserver:ContentObserver
    private val albumAdapter= AlbumAdapter()

    override fun getLayoutResId(): Int = R.layout.fragment_album

    override fun assignViews(view: View?) {
        requireView().findViewById<Toolbar>(R.id.toolBar).apply {
            title="图册"
            inflateMenu(R.menu.menu_album_add)
            navigationIcon=null
            setOnMenuItemClickListener {
                when(it.itemId) {
                    R.id.menu_album_add -> {
                        requestStoragePermission(this@AlbumFragment)
                    }
                }
                // Returning true marks every menu click as handled, including ids other than the
                // add item.
                true
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerSystemAlbum).apply {
            adapter=albumAdapter
        }
        refreshAlbums()
    }

    fun refreshAlbums() {
        // Every refresh asks for permissions again. When both are granted the presenter loads
        // albums; otherwise the loading layout shows its error layout, whose retry listener calls
        // this method again.
        RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(BooleanCallbackConsumer(
                        fun() {
                                presenter.loadAlbums(requireActivity())
                        },
                        fun() {
                                requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
                                        .run {
                                                showLayout(errorLayoutId)
                                        }
                        })
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxPermissions(this)
    }

    override fun onDestroyView() {
        // Undoes the bus and content-observer registrations from registerEvents, so refreshAlbums
        // is no longer called after the view is gone.
        RxBus.getDefault().unregister(this)
        requireContext().contentResolver.unregisterContentObserver(contentObserver)
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).apply {
            emptyRetryListener=null
            errorRetryListener=null
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
            if (!hidden) {
                AppEvents.clickMainTab("相册")
            }
    }

    override fun registerEvents() {
        albumAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
           if (albumAdapter.data[position] is Album){
                val album: Album = albumAdapter.data[position] as Album
               ARouter.getInstance().build("/album/photo").withParcelable("data",album).navigation()
            }
        }
        // One observer watches both the image and the video URIs, including descendants, so any
        // media change reloads the list. Handler() posts callbacks on the looper of the thread
        // that runs registerEvents.
        contentObserver= object : ContentObserver(Handler()){
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    refreshAlbums()
                }
            }
        requireActivity().contentResolver.registerContentObserver(MediaPaths.imagesUri, true, contentObserver)
        requireActivity().contentResolver.registerContentObserver(MediaPaths.videosUri, true, contentObserver)
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).apply {
            // An empty list offers the album-creation flow, while the error layout (shown when
            // permission is denied) retries the load.
            emptyRetryListener= View.OnClickListener {
                requestStoragePermission(this@AlbumFragment)
            }
            errorRetryListener = View.OnClickListener {
                refreshAlbums()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerSystemAlbum).apply {

            (layoutManager as GridLayoutManager).spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int
                 = if (albumAdapter.data[position].itemType== 1){
                    2
                }else{
                    1
                }

            }
        }
        RxBus.getDefault().register(this,
                RefreshAlbumEvent::class.java,
                Consumer<RefreshAlbumEvent>() {
                    refreshAlbums()
                })
    }

    override fun addAlbumFailed() {
        ToastUtils.showShort("新建相册失败")
    }


    override fun addAlbumSuccess(album: Album) {
        // The list reloads and the new album opens at once, with the same route and key that an
        // item click uses.
        refreshAlbums()
        ARouter.getInstance().build("/album/photo").withParcelable("data",album).navigation()

    }

    override fun setupAlbums(albums: List<MultiItemEntity>) {
        albumAdapter.setList(albums)
        if (albums.isEmpty()) {
                showEmptyView()
        } else {
                showContentView()
        }

    }

    override fun addAlbumsSuccess(albumName: String, folderPath: String) {

    }

    override fun showLoadingView() {
        // The loader appears only while the adapter is empty, so reloads caused by media changes
        // keep the current albums on screen.
        if(albumAdapter.data==null|| albumAdapter.data.isEmpty()){
                super.showLoadingView()
        }
    }
}
