/*
 * Declares the photo backend's HTTP endpoints for Retrofit; PhotoHttpManager builds the
 * implementation from it with a Gson converter and an RxJava3 call adapter. Each method returns a
 * cold Observable that sends its request only on subscription and emits the decoded BaseResponse
 * wrapper. Uploads take a caller-built RequestBody as it is, while the production calls send their
 * map entries as URL query parameters.
 */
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
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PhotoApiService {

    @GET("/photo/v1/getConfig")
    fun getAdata(): Observable<BaseResponse<AdConfigBean>>


    /**
     * The body is sent unchanged, so its content type and any multipart layout are chosen by the
     * caller; the same holds for putImg and putFaceImg.
     */
    @POST("/photo/v1/photoCutout")
    fun uploadFaceImage(@Body body: RequestBody): Observable<BaseResponse<ImgBean>>

    /**
     * Hits the same path as getSwapBackgroundList but leaves the data untyped, so Gson fills the
     * list with generic maps rather than BgTempData objects.
     */
    @GET("/photo/v1/getBackgroundList")
    fun getBackgroundList(
        @Query("page") page: Int, @Query("pagesize") pagesize: Int
    ): Observable<BaseResponse<List<Any>>>


    @POST("/photo/v1/uploadImg")
    fun putImg(
        @Body body: RequestBody
    ): Observable<BaseResponse<ImgBean>>


    @GET("/photo/v1/getTreasureChest")
    fun getTreasureChestData(
    ): Observable<BaseResponse<BoxListBean>>

    //热门(分类模板)
    @GET("/photo/v1/getCategoryTemplate")
    fun getCategoryTemplates(
        @Query("category_id") category_id: String,
        @Query("page") page: Int,
        @Query("pagesize") pagesize: Int
    ): Observable<BaseResponse<PrettifyListBean>>

    @POST("/photo/v1/production")
    fun startProduction(@QueryMap parameterMap: HashMap<String, String>): Observable<BaseResponse<MakeTmBean>>


    /**
     * Takes the same kind of string map as startProduction, with keys passed through unchecked.
     */
    @POST("/photo/v1/getProductStatus")
    fun getProductStatus(@QueryMap parameterMap: HashMap<String  , String>): Observable<BaseResponse<IsTypeBean>>



    @GET("/photo/v1/getTemplateList")
    fun getTemplateList(
        @Query("type") type: String,
    ): Observable<BaseResponse<TemplateListBean>>


    @POST("/photo/v1/uploadFaceImg")
    fun putFaceImg(
        @Body body: RequestBody
    ): Observable<BaseResponse<ImgBean>>

    //换背景列表
    @GET("/photo/v1/getBackgroundList")
    fun getSwapBackgroundList(
        @Query("page") page: Int,
        @Query("pagesize") pagesize: Int
    ): Observable<BaseResponse<PageEntity<BgTempData>>>
}
