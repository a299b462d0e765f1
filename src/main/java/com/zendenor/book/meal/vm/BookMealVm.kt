/*
 * Backs the box list and detail screens. BookMealRepository is created on first use, getBoxList
 * suspends until launchAwaitKey yields the page as a Resource, and getBoxDetail returns the
 * ViewModelLaunchObserver from launch(). The two filter fields are plain state that the list
 * activity writes and clears.
 */
package com.zendenor.book.meal.vm

import android.app.Application
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.TimeEntity
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.book.meal.repository.BookMealRepository
import com.zendenor.net.entity.Resource

/**
 * 包厢列表和详情；列表页的筛选（时间、餐次）存在这里，进入详情时带过去
 */
class BookMealVm(app: Application) : BaseViewModel(app) {

    private val repo by lazy { BookMealRepository() }

    /** 已选的预定日期 */
    var selectBoxFilterTimes: List<TimeEntity>? = null

    /** 已选的餐次 */
    var mealList: List<MealTimeBean>? = null

    suspend fun getBoxList(pageNum: Int, pageSize: Int): Resource<ListResponse<BoxListBean>> =
        launchAwaitKey(repo.getBoxList(pageNum, pageSize))

    fun getBoxDetail(id: String): ViewModelLaunchObserver<RoomDetailBean> = repo.getBoxDetail(id).launch()
}
