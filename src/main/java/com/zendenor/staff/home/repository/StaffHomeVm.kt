/*
 * Exposes staff home loading, reservation and cancellation calls by handing each
 * StaffHomeRepository request to a BaseViewModel launcher. The paged loads and cancellation are
 * suspend functions that wait for a Resource through launchAwait. The reservation-info and booking
 * calls instead return a ViewModelLaunchObserver from launch. Every call shares one lazily created
 * repository.
 */
package com.zendenor.staff.home.repository

import android.app.Application
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.staff.home.adapter.ReserveAdapterEntity
import com.zendenor.staff.home.entity.ReserveEntity
import com.zendenor.staff.home.entity.ReserveListEntity
import com.zendenor.staff.home.entity.StaffHomeEntity

class StaffHomeVm(app: Application) :
    BaseViewModel(app) {

    private val repo by lazy { StaffHomeRepository() }


    /**
     * 获取员工首页列表
     */
    suspend fun loadStaffHomeAwait(
        pageNum: Int, pageSize: Int
    ): Resource<ListResponse<StaffHomeEntity>> {
        return launchAwait(repo.loadStaffHome(pageNum, pageSize))
    }

    /**
     * 获取可预约日期、时间段信息
     *
     * @param id    ID
     * @param selectDay    当前选中的日期
     * @return ReserveEntity    可预约日期、时间段等信息
     */
    fun loadReserveInfo(
        id: Long?,
        selectDay: () -> ReserveAdapterEntity?,
    ): ViewModelLaunchObserver<ReserveEntity> {
        // selectDay is passed as a function rather than a value, so the selected day is read
        // whenever the repository invokes it.
        return launch(repo.loadReserveInfo(id, selectDay))
    }

    /**
     * 预约
     *
     * @param id    ID
     * @param period    时间段ID
     * @param date    时间
     * @return [FlagBean]
     */
    fun reserve(
        id: Long?,
        period: Long?,
        date: Long?,
    ): ViewModelLaunchObserver<FlagBean> {
        return launch(repo.reserve(id, period, date))
    }


    /**
     * 加载预约列表
     *
     * @param pageNum     页码
     * @param pageSize      每页数据量
     */
    suspend fun loadReserveList(
        pageNum: Int, pageSize: Int,
    ): Resource<ListResponse<ReserveListEntity>> {
        return launchAwait(repo.loadReserveList(pageNum, pageSize))
    }


    /**
     * 取消预约
     */
    suspend fun cancelReservation(id: Long?): Boolean {
        // This yields true only when the response has data and its flag is true; null data or a
        // false or null flag gives false.
        return launchAwait(repo.cancelReservation(id)).data?.flag == true
    }


}
