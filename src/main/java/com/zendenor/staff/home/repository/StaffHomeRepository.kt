/*
 * Wraps the staff home service calls in Flows of Resource through requestBaseByFlow, and touches
 * up some results before collectors see them. The home list copies each device's id onto its
 * services. Reserve info turns its available times into adapter entries, with one of them marked
 * as the chosen day. The two write calls, reserve and cancelReservation, show a submit loading
 * message while they run, and the read calls pass null for that setup.
 */
package com.zendenor.staff.home.repository

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.DateUtils
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.staff.home.R
import com.zendenor.staff.home.adapter.ReserveAdapterEntity
import com.zendenor.staff.home.entity.ReserveEntity
import com.zendenor.staff.home.entity.ReserveListEntity
import com.zendenor.staff.home.entity.StaffHomeEntity
import com.zendenor.utils.app.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class StaffHomeRepository {

    /**
     * Null lists at any level are skipped. The ids are written into the emitted objects
     * themselves.
     */
    fun loadStaffHome(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<StaffHomeEntity>>>{
        return requestBaseByFlow(StaffHomeService::class.java, {
            getStaffHome(pageNum, pageSize)
        }, null).onEach{
            // Each service keeps the id of the device it belongs to
            it.data?.list?.forEach { item ->
                item.deviceList?.forEach { device ->
                    device.services?.forEach { service ->
                        service.deviceId = device.deviceId
                    }
                }
            }
        }
    }

    fun loadReserveList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<ReserveListEntity>>>{
        return requestBaseByFlow(StaffHomeService::class.java, {
            getReserveList(pageNum, pageSize)
        }, null)
    }

    /**
     * selectDay is called twice: once to build the request and again when the result arrives, so
     * the marking uses whatever it returns at that second call.
     */
    fun loadReserveInfo(id: Long?, selectDay: () -> ReserveAdapterEntity?): Flow<Resource<ReserveEntity>>{
        return requestBaseByFlow(StaffHomeService::class.java, {
            getReserveInfo(id, selectDay()?.time)
        }, null).onEach{
            it.data?.let { data ->
                // Mark the day that is selected, or the first available one
                val currentTime = selectDay()?.time ?: data.times?.firstOrNull()
                // Times are compared as day strings, so two times on the same calendar day both
                // match, whatever their hour.
                val currentStr = DateUtils.formatDate(currentTime, "yyyy-MM-dd")
                // If times is null, adapterEntity becomes null.
                data.adapterEntity = data.times?.map { time ->
                    ReserveAdapterEntity(time, currentStr == DateUtils.formatDate(time, "yyyy-MM-dd"))
                }
            }
        }
    }

    fun reserve(id: Long?, period: Long?, date: Long?): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(StaffHomeService::class.java, {
            addReserve(
                BodyBuilder.build(
                    "activRoomId" to id,
                    "period" to period,
                    "reserveTime" to date
                )
            )
        }) {
            showLoading = true
            loadingText(getString(R.string.base_wait_for_submit))
        }
    }

    /**
     * This matches reserve except for the added 500 ms loadingDelay.
     */
    fun cancelReservation(id: Long?): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(StaffHomeService::class.java, {
            cancelReserve(BodyBuilder.build("id" to id))
        }) {
            showLoading = true
            loadingText(getString(R.string.base_wait_for_submit))
            loadingDelay = 500L
        }
    }

}
