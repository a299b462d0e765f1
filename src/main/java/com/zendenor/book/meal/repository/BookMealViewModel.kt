/*
 * View model for box meal booking that passes each request from a lazily created repository
 * through launchAwaitKey and returns the Resource to suspending callers.
 */
package com.zendenor.book.meal.repository

import android.app.Application
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.book.meal.entity.BoxListEntity
import com.zendenor.book.meal.entity.BoxReservationEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert

/**
 * 包厢订餐的请求：列表、餐次、提交
 */
class BookMealViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The repository is created on first use and then reused for every call.
     */
    private val repo by lazy { BookMealRepository() }

    suspend fun getBoxList(
        pageNum: Int,
        pageSize: Int,
        boxListEntity: BoxListEntity? = null
    ): Resource<ListResponse<BoxListBean>> = launchAwaitKey(repo.getBoxList(pageNum, pageSize, boxListEntity))

    /** 预定时间内每天可订的餐次 */
    suspend fun getBookMealList(
        boxId: String,
        reservationStartTime: String? = null,
        reservationEndTime: String? = null
    ): Resource<MutableList<MealTimeBean>> {
        val resource = launchAwaitKey(repo.getBoxReservationMealList(boxId, reservationStartTime, reservationEndTime))
        // The meal list is copied into a mutable list, and the request's Resource state is kept;
        // null data stays null.
        return resource.convert(resource.data?.toMutableList())
    }

    suspend fun boxReservation(entity: BoxReservationEntity): Resource<FlagBean> =
        launchAwaitKey(repo.boxReservation(entity))
}
