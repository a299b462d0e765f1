/*
 * Wraps a single MaterialPermitRepository and hands each of its requests to the BaseViewModel
 * helpers. Suspend methods await the request through launchAwaitKey, then either return the
 * Resource as it is or reduce it to a Boolean or a filtered list. Non-suspend methods pass the
 * request to launch and return a ViewModelLaunchObserver, leaving the result to the caller.
 */
package com.zendenor.material.permit

import android.app.Application

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.bean.SiteEntity
import com.zendenor.net.entity.Resource

class MaterialPermitViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The repository is built on first access, and every method after that reuses the same
     * instance.
     */
    private val repo by lazy {
        MaterialPermitRepository()
    }

    //办证人员开证申请
    suspend fun materialApply(
        travelDate: Long,
        inventoryContent: String,
        inventoryAnnexs: String,
        applyReason: String
    ): Boolean {
        // Only the success flag of the awaited Resource reaches the caller, so any returned
        // payload is discarded.
        return launchAwaitKey(
            repo.materialApply(travelDate, inventoryContent, inventoryAnnexs, applyReason)
        ).success
    }

    //撤销申请
    suspend fun cancelTrip(id: String, reason: String): Boolean {
        return launchAwaitKey(repo.cancelTrip(id, reason)).success
    }

    //待办证记录列表
    suspend fun getRecordPagerList(
        pageNum: Int,
        pageSize: Int,
        status: String? = null
    ): Resource<ListResponse<ReleaseRecordBean>> {
        // A null status is passed through unchanged, and the repository decides how to treat it.
        return launchAwaitKey(
            repo.getRecordPagerList(pageNum, pageSize, status)
        )
    }

    suspend fun getReleaseRecord(
        pageNum: Int,
        pageSize: Int
    ): Resource<ListResponse<ReleaseRecordBean>> {
        return launchAwaitKey(repo.getReleaseRecord(pageNum, pageSize))
    }

    //查询出差记录
    suspend fun travelRecordList(
        pageNum: Int,
        pageSize: Int
    ): Resource<ListResponse<HandleRecordEntity>> {
        return launchAwaitKey(repo.travelRecordList(pageNum, pageSize))
    }

    suspend fun waitForPermit(
        pageNum: Int,
        pageSize: Int,
        keyValue: String? = null
    ): Resource<ListResponse<ReleaseRecordBean>> {
        return launchAwaitKey(repo.waitForPermit(pageNum, pageSize, keyValue))
    }

    //查看出差详情
    fun recordDetail(id: String): ViewModelLaunchObserver<RecordDetailEntity> {
        return launch(repo.recordDetail(id))
    }

    fun getReleaseApplyDetails(id: String): ViewModelLaunchObserver<RecordDetailEntity> {
        return launch(repo.getReleaseApplyDetails(id))
    }

    //查询站点
    suspend fun siteList(): List<SiteEntity>? {
        // The result is null when the response has no data; otherwise entities whose site is null,
        // empty or whitespace are dropped, so sites "A", "  " and null leave a one-element list.
        return launchAwaitKey(repo.siteList()).data?.filter {
            !it.site.isNullOrBlank()
        }
    }

    //开证/换证
    suspend fun handle(
        id: String?,
        handleType: Int,
        handleRemark: String,
        releaseSite: String,
        handleAnnexs: String
    ): Boolean {
        // Unlike materialApply, this reads the flag from the returned FlagBean payload, and gives
        // false when the response carries no data.
        return launchAwaitKey(
            repo.handle(id, handleType, handleRemark, releaseSite, handleAnnexs)
        ).data?.flag ?: false
    }

    //开证/换证记录
    suspend fun handleRecordList(
        pageNum: Int,
        pageSize: Int
    ): Resource<ListResponse<HandleRecordEntity>> {
        return launchAwaitKey(repo.handleRecordList(pageNum, pageSize))
    }


    //已办证记录列表-单条
    fun recordDetailV22(id: String): ViewModelLaunchObserver<RecordDetailEntity> {
        return launch(repo.recordDetailV22(id))
    }

    //放证适用范围-审核-申请重新申请放证
    fun releaseAudit(
        id: String?,
        auditStatus: Int,
        auditOpinion: String? = null
    ): ViewModelLaunchObserver<FlagBean> {
        // Returns an observer instead of awaiting the result, and auditOpinion is forwarded as
        // null unless given.
        return launch(repo.releaseAudit(id, auditStatus, auditOpinion))
    }

}
