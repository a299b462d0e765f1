/*
 * Turns the RentalService endpoints into calls the screens use, wrapping each Retrofit call in
 * requestBaseByFlow with RentalService as the receiver of the request lambda. Suspend methods end
 * in launchAwait() and return a Resource, or a Boolean taken from it. detail, getHandleDetail and
 * getHandleDetailById end in launch() and return a ViewModelLaunchObserver. loadArticleDetails
 * returns a combineTransform Flow that emits only after both of its request flows have emitted at
 * least once, and then again with the latest pair whenever either emits. List loads take pageNum
 * and pageSize from the caller, and the search-capable ones default their keyword to an empty
 * string.
 */
package com.zendenor.rental.vm

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.rental.eneity.ApplyDetailEntity
import com.zendenor.rental.eneity.ArticleDetailsCombinePointEntity
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.eneity.HandleRecordEntity
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.eneity.WaitHandleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * The class keeps no fields, so each method call issues a new request and holds nothing between
 * calls.
 */
class RentalViewModel(app: Application) : BaseViewModel(app) {

    //可租借物品列表，keyword 为空时不过滤
    suspend fun loadArticleList(
        pageNum: Int,
        pageSize: Int,
        keyword: String = ""
    ): Resource<ListResponse<ArticleInfoDetailsEntity>> =
        requestBaseByFlow<RentalService, ListResponse<ArticleInfoDetailsEntity>>({
            // ArticleListFetcher is built with the paging values and keyword, then invoked with
            // the RentalService receiver to produce the call.
            ArticleListFetcher(pageNum, pageSize, keyword)(this)
        }).launchAwait()

    //物品详情与有库存的租借点，两者都返回后一起发出
    fun loadArticleDetails(id: String): Flow<Resource<ArticleDetailsCombinePointEntity>> =
        combineTransform(
            requestBaseByFlow<RentalService, ArticleInfoDetailsEntity>({ ArticleDetailsFetcher(id)(this) }),
            requestBaseByFlow<RentalService, List<RentalPointEntity>>({ RentalPointFetcher(id)(this) })
        ) { details, points ->
            ArticleDetailsCombinePointCollector()(this, details, points)
        }

    //物品有库存的租借点
    suspend fun loadRentalPoint(goodsId: String): Resource<List<RentalPointEntity>> =
        requestBaseByFlow<RentalService, List<RentalPointEntity>>({ RentalPointFetcher(goodsId)(this) })
            .launchAwait()

    //预约物品
    suspend fun submitRental(goodsId: String, positionId: String, count: String): Resource<FlagBean> =
        requestBaseByFlow<RentalService, FlagBean>({
            // count arrives as a String and goes into the body unchanged under reserveCount, next
            // to goodsId and positionId.
            submitRental(
                BodyBuilder.build(
                    "goodsId" to goodsId,
                    "positionId" to positionId,
                    "reserveCount" to count
                )
            )
        }) {
            // In this class only submitRental and cancelSubscribe set showLoading. The other
            // requests either omit the configuration block or pass a named config object.
            showLoading = true
        }.launchAwait()

    //我的租借（待取货、待归还）
    suspend fun fetchRecords(pageNum: Int, pageSize: Int): Resource<ListResponse<RentalRecordInfoEntity>> =
        requestBaseByFlow<RentalService, ListResponse<RentalRecordInfoEntity>>({
            // Follows the same fetcher pattern as loadArticleList, with paging values only and no
            // keyword.
            MyRentalListFetcher(pageNum, pageSize)(this)
        }).launchAwait()

    //租借记录
    suspend fun loadRentalRecord(pageNum: Int, pageSize: Int): Resource<ListResponse<RentalRecordInfoEntity>> =
        requestBaseByFlow<RentalService, ListResponse<RentalRecordInfoEntity>>({
            RentalRecordFetcher(pageNum, pageSize)(this)
        }).launchAwait()

    //预约详情
    fun detail(id: String?): ViewModelLaunchObserver<ApplyDetailEntity> =
        requestBaseByFlow<RentalService, ApplyDetailEntity>({ getApplyDetail(id.orEmpty()) }).launch()

    //取消预约
    suspend fun cancelSubscribe(id: String): Boolean =
        requestBaseByFlow<RentalService, FlagBean>({
            // The body carries only the reservation id.
            cancelSubscribe(BodyBuilder.build("id" to id))
        }) {
            // The result is resource.success, whereas submitHandle reads data.flag, so the two
            // Boolean results come from different fields.
            showLoading = true
        }.launchAwait().success

    //待处理列表
    suspend fun loadWaitHandleList(
        pageNum: Int,
        pageSize: Int,
        search: String = ""
    ): Resource<ListResponse<WaitHandleEntity>> =
        requestBaseByFlow<RentalService, ListResponse<WaitHandleEntity>>({
            loadWaitHandleList(pageNum, pageSize, search)
        }).launchAwait()

    //扫描二维码后的处理详情
    fun getHandleDetail(code: String?): ViewModelLaunchObserver<HandleDetailEntity> =
        requestBaseByFlow<RentalService, HandleDetailEntity>({ handleV2DetailCall(code.orEmpty()) }).launch()

    //按预约id的处理详情
    fun getHandleDetailById(id: String?): ViewModelLaunchObserver<HandleDetailEntity> =
        requestBaseByFlow<RentalService, HandleDetailEntity>({ HandleDetailFetcher(id.orEmpty())(this) }).launch()

    //物品可归还的网点
    suspend fun loadReturnSiteList(goodsId: String): Resource<MutableList<RentalPointEntity>> =
        requestBaseByFlow<RentalService, MutableList<RentalPointEntity>>(
            { loadReturnSiteList(goodsId) },
            LoadReturnSiteListRequestConfig
        ).launchAwait()

    //处理（发放/归还），urls 为现场照片地址，逗号分隔
    suspend fun submitHandle(id: String?, positionId: String, urls: String?): Boolean =
        requestBaseByFlow<RentalService, FlagBean>({
            // id and urls may be null and are passed to BodyBuilder as they are. The method
            // returns true only when the response data exists and its flag is true; null data or a
            // false flag both give false.
            submitHandle(
                BodyBuilder.build(
                    "id" to id,
                    "positionId" to positionId,
                    "handleAnnexs" to urls
                )
            )
        }).launchAwait().data?.flag == true

    //处理记录
    suspend fun loadHandleRecordList(pageNum: Int, pageSize: Int): Resource<ListResponse<HandleRecordEntity>> =
        requestBaseByFlow<RentalService, ListResponse<HandleRecordEntity>>(
            { loadHandleRecordList(pageNum, pageSize) },
            LoadHandleRecordListRequestConfig
        ).launchAwait()
}
