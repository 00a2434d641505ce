/*
 * Shows one background-swap template and moves its screen through three button states that the
 * presenter selects: 0 shows llMake and the template's sample_graph, 1 shows btnDown and the
 * template's image, and 2 shows llContinue. Four buttons feed RxBinding click streams into
 * ButtonClickListener, which picks an action by index. Picking a portrait opens the media route
 * for request code 1000, and the returned file path goes to presenter.uploadImage. The presenter
 * then calls back into the loading, result, no-face, failure and save methods. Each matting result
 * builds a StickerView inside flSticker, and clearStickerView removes it on state 0, on next, on a
 * template change and when the view is destroyed.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import app.image.loader.ImageLoaderHolder
import app.util.common.tools.SpManager
import app.swap.StickerRemoveListener
import app.swap.SwapBitmapTarget
import app.gallery.util.alert
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.mvp.presenter.SwapItemPresenter
import com.calvelin.gallery.android.mvp.view.SwapItemView
import com.calvelin.gallery.android.views.StickerView
import com.calvelin.gallery.android.widgets.CenterLoadingPopup
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import io.reactivex.rxjava3.functions.Consumer

class SwapItemFragment : BaseMvpFragment<SwapItemView, SwapItemPresenter>(), SwapItemView {

    companion object {
        /**
         * Only index 0 has a named constant; indices 1 to 3 are literals in accept and must match
         * the indices that registerEvents passes.
         */
        const val UPLOAD_INDEX = 0
    }

    /**
     * Filled from the "data" argument in onCreate. While it is null, refreshButtons loads no image
     * and showMattingLoading builds no popup.
     */
    var bgTempData: BgTempData? = null
    /**
     * Read from the "isLast" argument, default false; when it is true, assignViews hides tvLast
     * with INVISIBLE, so the view keeps its space.
     */
    var isLast: Boolean = false
    /**
     * Set by showMattingResult and nulled by clearStickerView; every use goes through a safe call
     * because no sticker exists before the first matting result.
     */
    var stickerView: StickerView? = null
    var loadingPopup: CenterLoadingPopup? = null

    /**
     * Receives each click from a button's stream; index selects the action (0 upload, 1 download,
     * 2 next, 3 new template), and fragment is the screen it acts on.
     */
    class ButtonClickListener(private val index: Int, private val fragment: SwapItemFragment) :
        Consumer<Any> {
        override fun accept(o: Any) {
            when (index) {
                UPLOAD_INDEX -> {
                    chooseImg(fragment)
                }
                1 -> {
                    downClick(fragment)
                }
                2 -> {
                    nextClick(fragment)
                }
                3 -> {
                    newMode(fragment)
                }
                else -> {
                    // Any index outside 0 to 3 throws here; registerEvents passes only 0 to 3.
                    throw java.lang.NullPointerException()
                }
            }
        }

        /**
         * 点击换模板
         */
        private fun newMode(fragment: SwapItemFragment) {
            // The sticker is removed before the host activity finishes, so no sticker view
            // outlives the screen.
            fragment.clearStickerView()
            fragment.requireActivity().finish()
        }

        /**
         * 下一步
         * 继续制作
         */
        private fun nextClick(fragment: SwapItemFragment) {
            fragment.clearStickerView()
            // flSticker is emptied and stickerView nulled before the presenter continues.
            fragment.presenter.continueMake()
        }

        /**
         * 下载到相册
         */
        private fun downClick(fragment: SwapItemFragment) {
            // 广告开关
            val switch = SpManager.getInstance().preferences.getInt("SP_BACKGROUND_AD", 1)
            // The "SP_BACKGROUND_AD" key must match the one in assignViews, with the same default
            // of 1, so the button label agrees with the action. 0 saves at once; 1 and any other
            // value do nothing here.
            when (switch) {
                0 -> {
                    // 关闭：直接生成图片
                    // Edit mode is turned off before flTop is captured, so the bitmap is taken
                    // with the sticker out of editing. The capture is sized to ivImage.
                    fragment.stickerView?.inEdit = false
                    fragment.presenter.generateBitmap(
                        fragment.requireView().findViewById<FrameLayout>(R.id.flTop),
                        fragment.requireView().findViewById<ImageView>(R.id.ivImage).width,
                        fragment.requireView().findViewById<ImageView>(R.id.ivImage).height
                    )
                }
                1 -> {
                    // 打开
                }
            }
        }

        /**
         * 上传人像图片
         */
        private fun chooseImg(fragment: SwapItemFragment) {
            // Builds a route to "/gallery/media" in pick mode, with a title asking for a portrait
            // image.
            val postcard = ARouter.getInstance().build("/gallery/media")
                .withBoolean("isPick", true)
                .withString("title", "请选择一张人像图")
            // 解析路由目标
            LogisticsCenter.completion(postcard)
            // completion has filled in the route's destination class, so the intent is built by
            // hand and started from the fragment. That way the result comes back to this
            // fragment's onActivityResult with code 1000.
            val intent = Intent(fragment.requireActivity(), postcard.destination)
            intent.putExtras(postcard.extras)
            fragment.startActivityForResult(intent, 1000)
        }
    }

    /**
     * The download label reads the same preference key and default as downClick: 0 gives the save
     * label, and any other value gives the watch-video label. The last step syncs the buttons with
     * the presenter's current state.
     */
    override fun assignViews(view: View) {
        requireView().findViewById<Button>(R.id.btnDown).text =
            if (SpManager.getInstance().preferences.getInt("SP_BACKGROUND_AD", 1) != 0) "观看视频即可下载" else "下载到相册"
        requireView().findViewById<TextView>(R.id.tvLast).visibility =
            if (isLast) View.INVISIBLE else View.VISIBLE

        refreshButtons(presenter.state)
    }

    /**
     * Called from state 0, next, new template and onDestroyView; it needs a live view because it
     * uses requireView.
     */
    fun clearStickerView() {
        requireView().findViewById<FrameLayout>(R.id.flSticker).removeAllViews()
        stickerView = null
    }

    override fun getLayoutResId(): Int = R.layout.fragment_swap_item

    @SuppressLint("CheckResult")
    override fun registerEvents() {
        // The index passed to each listener decides its action and must match the cases in accept.
        requireView().findViewById<Button>(R.id.btnUpImg).clicks().subscribe(
            ButtonClickListener(0, this)
        )
        requireView().findViewById<Button>(R.id.btnDown).clicks().subscribe(
            ButtonClickListener(1, this)
        )
        requireView().findViewById<Button>(R.id.btnNext).clicks().subscribe(
            ButtonClickListener(2, this)
        )
        //换模板
        requireView().findViewById<Button>(R.id.btnNewMode).clicks().subscribe(
            ButtonClickListener(3, this)
        )

        // Tapping the background image takes the sticker out of edit mode; it does nothing while
        // no sticker exists.
        requireView().findViewById<ImageView>(R.id.ivImage).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                stickerView?.setInEdit(false)
            }

        })
    }

    /**
     * Each state shows exactly one of llMake, btnDown and llContinue. Example: state 1 hides
     * llMake and llContinue, shows btnDown, and loads bgTempData.image with a 6dp corner radius. A
     * value other than 0, 1 or 2 changes nothing.
     */
    override fun refreshButtons(state: Int) {
        when (state) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.llMake).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDown).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llContinue).visibility = View.GONE
                // Going back to state 0 drops any sticker from an earlier result before the sample
                // image is shown again.
                clearStickerView()
                this.bgTempData?.let {
                    ImageLoaderHolder.imageLoader?.loadUrl(
                        requireView().findViewById<ImageView>(R.id.ivImage),
                        it.sample_graph,
                        radius = DensityUtils.dp2px(6.0f)
                    )
                }
            }
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.llMake).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDown).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llContinue).visibility = View.GONE
                this.bgTempData?.let {
                    ImageLoaderHolder.imageLoader?.loadUrl(
                        requireView().findViewById<ImageView>(R.id.ivImage),
                        it.image,
                        radius = DensityUtils.dp2px(6.0f)
                    )
                }
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.llMake).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDown).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llContinue).visibility =
                    View.VISIBLE
            }
        }
    }
    /**
     * The presenter calls this after the bitmap from flTop is stored; the alert uses the check
     * icon.
     */
    override fun saveSuccess() {
        "已保存到相册，请到相册\n中自行查看".alert(R.mipmap.icon_gou)
    }
    /**
     * The failure alert uses the cross icon.
     */
    override fun saveFailed() {
        "保存失败".alert(R.mipmap.icon_cha)
    }

    @SuppressLint("SetTextI18n")
    override fun showMattingResult(imageUrl: String) {
        loadingPopup?.dismiss()
        stickerView = StickerView(requireContext())
        stickerView?.setOperationListener(
            StickerRemoveListener(this@SwapItemFragment)
        )
        requireView().findViewById<FrameLayout>(R.id.flSticker).addView(
            stickerView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // With DiskCacheStrategy.ALL, Glide caches both the source and the decoded result on disk,
        // and the memory cache stays on.
        Glide.with(requireContext()).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(imageUrl)
            .into(SwapBitmapTarget(this@SwapItemFragment))

    }

    override fun showMattingLoading() {
        // 创建Loading弹窗
        // The popup is built only when bgTempData is set, since it needs the template id.
        loadingPopup = bgTempData?.let {
            CenterLoadingPopup(requireContext(), it.id)
        }
        XPopup.Builder(context).also {
            // Neither an outside touch nor back closes the loading popup; in this class only
            // showMattingResult, showNoFace and showMattingFailed dismiss it.
            it.dismissOnTouchOutside(false)
            it.dismissOnBackPressed(false)
            // The popup is shown at once; nothing here waits for the matting result.
            it.asCustom(loadingPopup).show()
        }
    }

    /**
     * Shows the presenter's message and then closes the loading popup.
     */
    override fun showNoFace(errorMsg: String) {
        ToastUtils.showShort(errorMsg)
        loadingPopup?.dismiss()
    }

    /**
     * Same handling as showNoFace: the message is shown and the loading popup closed.
     */
    override fun showMattingFailed(errorMsg: String) {
        ToastUtils.showShort(errorMsg)
        loadingPopup?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1000, the portrait picker, is handled; a cancelled
        // pick or a missing uri does nothing.
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            data?.let {
                it.data?.let { uri ->
                    val realPath = UriUtils.uri2File(uri)?.absolutePath
                    Logger.i("图片上传地址：${realPath}")
                    // A uri that UriUtils cannot map to a file gives a null path and is skipped,
                    // so no upload starts.
                    if (realPath != null) {
                        presenter.uploadImage(realPath)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read only when arguments exist; without them the fields keep null and
        // false.
        arguments?.let {
            this.bgTempData = it.getSerializable("data") as BgTempData
            this.isLast = it.getBoolean("isLast", false)
        }
    }

    override fun onDestroyView() {
        // The presenter is reset first, then the sticker is cleared while requireView still works,
        // before the base class tears the view down.
        presenter?.reset()
        clearStickerView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adds nothing to the base behaviour; views are set up through assignViews and
        // registerEvents.
        super.onViewCreated(view, savedInstanceState)
    }

}
