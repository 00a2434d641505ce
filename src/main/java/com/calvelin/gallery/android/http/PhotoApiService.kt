package com.calvelin.gallery.android.http

import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.data.entity.BoxListBean
import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.IsTypeBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.calvelin.gallery.android.data.entity.PageEntity
import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.dorromex.baselib.base.http.BaseResponse
import q.a.a.b.d
import t.z
import w.i0.a
import w.i0.f
import w.i0.o_2
import w.i0.t_2
import w.i0.u_2

interface PhotoApiService {

    @f("/photo/v1/getConfig")
    fun getAdata(): d<BaseResponse<AdConfigBean>>


    @o_2("/photo/v1/photoCutout")
    fun uploadFaceImage(@a body: z): d<BaseResponse<ImgBean>>

    /**
     * Same path and query names as getSwapBackgroundList. Only the declared response type differs,
     * so the items here stay untyped.
     */
    @f("/photo/v1/getBackgroundList")
    fun getBackgroundList(
        @t_2("page") page: Int, @t_2("pagesize") pagesize: Int
    ): d<BaseResponse<List<Any>>>


    @o_2("/photo/v1/uploadImg")
    fun PutImg(
        @a body: z
    ): d<BaseResponse<ImgBean>>


    @f("/photo/v1/getTreasureChest")
    fun getTreasureChestdata(
    ): d<BaseResponse<BoxListBean>>

    //热门(分类模板)
    @f("/photo/v1/getCategoryTemplate")
    fun getHotLateList(
        @t_2("category_id") category_id: String,
        @t_2("page") page: Int,
        @t_2("pagesize") pagesize: Int
    ): d<BaseResponse<PrettifyListBean>>

    /**
     * Request fields go in as a string map. Keys are passed through unchecked, so callers must
     * supply the names the server expects.
     */
    @o_2("/photo/v1/production")
    fun PutFace(@u_2 parameterMap: HashMap<String, String>): d<BaseResponse<MakeTmBean>>


    /**
     * Takes the same kind of string map as PutFace, with keys passed through unchecked.
     */
    @o_2("/photo/v1/getProductStatus")
    fun queryType(@u_2 parameterMap: HashMap<String  , String>): d<BaseResponse<IsTypeBean>>



    @f("/photo/v1/getTemplateList")
    fun getTemplateList(
        @t_2("type") type: String,
    ): d<BaseResponse<TemplateListBean>>


    @o_2("/photo/v1/uploadFaceImg")
    fun PutFaceImg(
        @a body: z
    ): d<BaseResponse<ImgBean>>

    //换背景列表
    @f("/photo/v1/getBackgroundList")
    fun getSwapBackgroundList(
        @t_2("page") page: Int,
        @t_2("pagesize") pagesize: Int
    ): d<BaseResponse<PageEntity<BgTempData>>>
}
