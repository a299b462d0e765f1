/*
 * Wraps the release-permit endpoints of ReleasePermitApi as flows of Resource, one method per
 * request. Each method hands requestBaseByFlow the ReleasePermitApi class and a call block that
 * calls the endpoint methods unqualified on its receiver. Write operations build a request body
 * from key-value pairs with BodyBuilder.build, while list queries pass page number and size
 * straight through. Some methods add a builder block that sets loading, toast, empty-view, mock or
 * delay options.
 */
package com.zendenor.material.permit

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.bean.SiteEntity
import kotlinx.coroutines.flow.Flow

/**
 * Has no fields, so one instance can serve many callers, and its methods can be called in any
 * order.
 */
class MaterialPermitRepository {

    /**
     * 等待许可
     * 获取等待我处理的物品放行申请
     */
    fun waitForPermit(pageNum: Int, pageSize: Int, keyValue: String? = null): Flow<Resource<ListResponse<ReleaseRecordBean>>> {
        // Passes false to showErrorToast and showEmptyView, unlike getReleaseRecord, which passes
        // no builder; keyValue stays null unless the caller filters.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getApplyPage(pageNum, pageSize, keyValue)
        }, builder = {
            showErrorToast(false)
            showEmptyView(false)
            mockData {
                // The mock lambda receives an Int index; for index 7 the first and fourth
                // arguments are "7" and the second is 7 % 6 = 1, so that value repeats every six
                // indices.
                ListResponse.mock {
                    ReleaseRecordBean(
                        it.toString(),
                        it % 6,
                        System.currentTimeMillis(),
                        it.toString(),
                        "这是企业名称",
                        "",
                        "这是出行人名字",
                        "这是物品清单",
                        "这是状态",
                        "",
                        ""
                    )
                }
            }
        })
    }


    /**提交出行申请*/
    fun materialApply(
        travelDate: Long,
        inventoryContent: String,
        inventoryAnnexs: String,
        applyReason: String
    ): Flow<Resource<Any>> {
        // Each parameter goes into the body under its own name, and no builder options are set.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            companyApplyRelease(
                BodyBuilder.build(
                    "travelDate" to travelDate,
                    "inventoryContent" to inventoryContent,
                    "inventoryAnnexs" to inventoryAnnexs,
                    "applyReason" to applyReason
                )
            )
        })
    }

    /**出行申请明细*/
    fun recordDetail(id: String): Flow<Resource<RecordDetailEntity>> {
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            // the helper flag picks which detail endpoint is used
            if (IBaseHelper.isNewApi()) {
                getApplyDetail(id)
            } else {
                getApplyDetailById(id)
            }
        })
    }

    /**
     * When isNewApi is false it falls back to getApplyDetailById, as recordDetail does; only the
     * new-API branch differs, calling getApplyDetailV2 instead of getApplyDetail.
     */
    fun recordDetailV22(id: String): Flow<Resource<RecordDetailEntity>> {
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            if (IBaseHelper.isNewApi()) {
                getApplyDetailV2(id)
            } else {
                getApplyDetailById(id)
            }
        })
    }

    /**出行申请审核*/
    fun releaseAudit(
        id: String?,
        auditStatus: Int,
        auditOpinion: String? = null
    ): Flow<Resource<FlagBean>> {
        // id may be null and auditOpinion defaults to null, yet both are still put into the body
        // pairs; the builder turns on loading with its own text.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            auditRelease(
                BodyBuilder.build(
                    "id" to id,
                    "auditStatus" to auditStatus,
                    "auditOpinion" to auditOpinion
                )
            )
        }, builder = {
            loading(true)
            loadingText("正在处理")
        })
    }


    /**获取出行申请记录*/
    fun getReleaseRecord(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<ReleaseRecordBean>>> {
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getCompanyReleasePage(pageNum, pageSize)
        })
    }


    fun getRecordPagerList(pageNum: Int, pageSize: Int, status: String? = null): Flow<Resource<ListResponse<ReleaseRecordBean>>> {
        // status defaults to null and is forwarded unchanged as the third query argument.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getOperationReleasePage(pageNum, pageSize, status)
        })
    }

    /**撤销出行申请*/
    fun cancelTrip(id: String, reason: String): Flow<Resource<Any>> {
        // The reason is sent under the key backoutReason; loading is switched on, but no loading
        // text is set.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            backoutRelease(
                BodyBuilder.build(
                    "id" to id,
                    "backoutReason" to reason
                )
            )
        }, builder = {
            loading(true)
        })
    }

    /**获取处理放行申请记录*/
    fun handleRecordList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<HandleRecordEntity>>> {
        // Sets the same two false options as waitForPermit but has no mockData block.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getHandleRecordList(pageNum, pageSize)
        }, builder = {
            showErrorToast(false)
            showEmptyView(false)
        })
    }

    /**出行完成操作*/
    fun handle(id: String?, handleType: Int, handleRemark: String, releaseSite: String, handleAnnexs: String): Flow<Resource<FlagBean>> {
        // The id parameter is sent under the key releaseId, unlike releaseAudit and cancelTrip,
        // which use id.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            handleRelease(
                BodyBuilder.build(
                    "releaseId" to id,
                    "handleType" to handleType,
                    "handleRemark" to handleRemark,
                    "releaseSite" to releaseSite,
                    "handleAnnexs" to handleAnnexs
                )
            )
        })
    }

    /**获取出行记录*/
    fun travelRecordList(pageNum: Int, pageSize: Int) : Flow<Resource<ListResponse<HandleRecordEntity>>> {
        // Returns the same HandleRecordEntity page type as handleRecordList but calls
        // getTravelRecordList and passes no builder.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getTravelRecordList(pageNum, pageSize)
        })
    }

    fun getReleaseApplyDetails(id: String): Flow<Resource<RecordDetailEntity>> {
        // Reads the detail from getCompanyReleaseDetail with no isNewApi check, unlike
        // recordDetail and recordDetailV22.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = {
            getCompanyReleaseDetail(id)
        })
    }

    fun siteList(): Flow<Resource<List<SiteEntity>>> {
        // Passes true to loading and 500 to delayMillis; the result is a plain List rather than a
        // paged ListResponse.
        return requestBaseByFlow(cls = ReleasePermitApi::class.java, call = { getSiteList() }, builder = {
            this.loading(true)
            delayMillis(500)
        })
    }
}
