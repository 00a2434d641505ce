/*
 * Shows a list of albums for picking: assignViews attaches a new list adapter to the recycler view
 * and then asks the presenter to load albums, and the presenter's setupAlbums callback passes the
 * result to that adapter. The album-creation callbacks of the view interface do nothing on this
 * screen.
 */
package com.calvelin.gallery.android.ui.album

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvelin.gallery.android.adapter.AlbumListAdapter
import app.gallery.media.Album
import com.calvelin.gallery.android.mvp.presenter.AlbumPresenter
import com.calvelin.gallery.android.mvp.view.AlbumView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

@Route(path = "/album/page")
class AlbumActivity :BaseMvpActivity<AlbumView,AlbumPresenter>(), AlbumView {

    private lateinit var albumAdapter : AlbumListAdapter

    override fun assignViews() {
        setTitle("选择图片")
        albumAdapter= AlbumListAdapter()
        findViewById<RecyclerView>(R.id.recyclerList).apply {
            adapter=albumAdapter
        }

        // Loading starts only after the adapter is set, so albumAdapter is initialised by the time
        // setupAlbums runs.
        presenter.loadAlbums(this)
    }

    override fun getLayoutResId(): Int= R.layout.activity_recycler

    override fun registerEvents() {

    }

    /**
     * The loaded albums fill the list; the section headers are left out.
     */
    override fun setupAlbums(albums: List<MultiItemEntity>) {
        albumAdapter.setList(albums.filterIsInstance<Album>())
    }

    override fun addAlbumFailed() {

    }

    override fun addAlbumSuccess(album: Album) {

    }

    override fun addAlbumsSuccess(albumName: String, folderPath: String) {

    }
}
