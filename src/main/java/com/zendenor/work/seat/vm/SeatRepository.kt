/*
 * Wraps the seat-booking requests as Flows of Resource. Each method gives requestBaseByFlow a
 * service interface, a lambda run against that service's instance, and either null or a block that
 * sets loading options. The class keeps no state between calls.
 */
package com.zendenor.work.seat.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.getString
import com.zendenor.work.seat.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class SeatRepository {
    //校验是否有预定迁移工位
    fun checkOrder(): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(SeatService::class.java, {
            this.checkOrder()
        }, null)
    }

    //工位预约单位部门
    fun loadResourceNode(
        deptId: String? = null,
        parentId: Long?,
        nodeType: Int,
        showLoading: Boolean = false
    ) = requestBaseByFlow(CommonService::class.java, {
        // Goes through CommonService rather than SeatService and passes deptId along with parentId
        // and nodeType; deptId defaults to null.
        this.loadResourceNode3(deptId, parentId, nodeType)
    }, {
        // The caller's flag decides whether a loading indicator shows, and it defaults to false.
        showLoading(showLoading)
    })

    //临时办公工位申请
    fun temporarySeatApply(
        stationAddress: String,
        stationName: String,
        startTime: String,
        endTime: String,
        officeDepot: String,
        applyReason: String?,
        stationType: Int?
    ): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(SeatService::class.java, {
            // startTime and endTime are sent under the keys useStartTime and useEndTime;
            // applyReason and stationType may be null.
            this.temporarySeatApply(
                BodyBuilder.build(
                    "stationAddress" to stationAddress,
                    "stationName" to stationName,
                    "useStartTime" to startTime,
                    "useEndTime" to endTime,
                    "officeDepot" to officeDepot,
                    "applyReason" to applyReason,
                    "stationType" to stationType,
                )
            )
        }, {
            showLoading(true)
            loadingMessage(getString(R.string.base_wait_for_submit))
        }).onEach {
            // Each emitted Resource is held for 500 ms before it reaches the collector, and this
            // holds for every emission, including the final result.
            delay(500)
        }
    }

}
