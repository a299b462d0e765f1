/*
 * A mutable holder for every list filter choice shared by the meeting room, box and vehicle
 * filters. These cover floors, reserve date and times, capacity, box days with per-day meals,
 * search text and vehicle options. Filter views fill the fields, and the repository copies the
 * reserve times and floors into request parameters. Meal counts are recounted from mealList on
 * every read. generateMealList builds fresh meal rows from the chosen box days, and each clear
 * method resets one group of fields.
 */
package com.zendenor.base.room.widget

import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.TimeEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 会议室、包厢、用车列表的筛选条件
 *
 * @param floorStart 起始楼层
 * @param floorEnd 结束楼层
 * @param floorDesc 楼层的显示文字
 */
class FilterEntity(
    var floorStart: String? = null,
    var floorEnd: String? = null,
    var floorDesc: String? = null
) {
    /** 选择的日期，如 2024-05-01 */
    var reserveDate: String? = null

    /** 选择的日期 */
    var selectData: Date? = null

    /** 开始时间 */
    var reserveDateStart: String? = null

    /** 结束时间 */
    var reserveDateEnd: String? = null

    /** 是否全天 */
    var wholeDay: Boolean = false

    /** 排序方式 */
    var orderType: Int? = null

    /** 容纳人数 */
    var quantityStart: String? = null
    var quantityEnd: String? = null
    var quantityDesc: String? = null

    /** 包厢的开始、结束日期 */
    var selectStartData: Date? = null
    var selectEndData: Date? = null
    var selectStartDataText: String? = null
    var selectEndDataText: String? = null

    /** 包厢选择的日期 */
    var selectBoxFilterTimes: List<TimeEntity>? = null

    /** 包厢每天的订餐 */
    var mealList: List<MealTimeBean>? = null

    /** 全选早餐、午餐、晚餐 */
    var selAllBreakfast: Boolean = false
    var selAllLunch: Boolean = false
    var selAllDinner: Boolean = false

    /** 订早餐、午餐、晚餐的天数 */
    val breakfastNum: Int
        get() = mealList?.count { it.selectBreakfast } ?: 0
    val lunchNum: Int
        get() = mealList?.count { it.selectLunch } ?: 0
    val dinnerNum: Int
        get() = mealList?.count { it.selectDinner } ?: 0

    /** 是否在筛选会议室/资源 */
    var isFilterMeetingRoom: Boolean = false
    var isFilterResource: Boolean = false

    /** 按会议室名称/类型搜索 */
    var roomNameSearch: String = ""
    var roomTypeSearch: String = ""

    /** 参会人数，大于0时按容纳人数筛选 */
    var fitNumber: Int = 0

    /** 用车筛选 */
    @get:JvmName("vehicleSeatFilterData")
    @set:JvmName("updateVehicleSeatFilterData")
    var vehicleSeatFilterData: SeatFilterData? = null

    /**
     * The getter and setter are renamed so that their JVM names do not clash with the explicit
     * getVehicle…FilterData and setVehicleBookTimeFilterData functions below, which would
     * otherwise have the same signatures.
     */
    @get:JvmName("vehicleTypeFilterData")
    @set:JvmName("updateVehicleTypeFilterData")
    var vehicleTypeFilterData: TypeFilterData? = null

    @get:JvmName("vehicleBookTimeFilterData")
    @set:JvmName("updateVehicleBookTimeFilterData")
    var vehicleBookTimeFilterData: VehicleBookTimeFilterData? = null

    fun getVehicleSeatFilterData(): SeatFilterData? = vehicleSeatFilterData

    fun getVehicleTypeFilterData(): TypeFilterData? = vehicleTypeFilterData

    fun getVehicleBookTimeFilterData(): VehicleBookTimeFilterData? = vehicleBookTimeFilterData

    fun setVehicleBookTimeFilterData(data: VehicleBookTimeFilterData?) {
        vehicleBookTimeFilterData = data
    }

    /**
     * 按包厢选择的日期生成每天的订餐，全选过的餐次默认选中
     */
    fun generateMealList(): List<MealTimeBean> {
        // Three renderings of the same day: yyyy-MM-dd for requests (e.g. 2024-05-01), month and
        // day for display, and the same with the Chinese short weekday from E under Locale.CHINA.
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val dayShow = SimpleDateFormat("MM月dd日", Locale.CHINA)
        val dayFriendly = SimpleDateFormat("MM月dd日 E", Locale.CHINA)
        // No chosen days gives an empty list. Each row starts with breakfast, lunch and dinner set
        // to 1 only if the matching select-all flag is on; for example, only selAllLunch gives 0,
        // 1, 0 for every day. These rows are new objects and are not the ones held in mealList.
        return selectBoxFilterTimes.orEmpty().map {
            MealTimeBean(
                dateMills = it.mills,
                dayFormat = dayFormat.format(it.date),
                day = dayShow.format(it.date),
                dayFriendly = dayFriendly.format(it.date),
                breakfast = if (selAllBreakfast) 1 else 0,
                lunch = if (selAllLunch) 1 else 0,
                dinner = if (selAllDinner) 1 else 0
            )
        }
    }

    /** 清除订餐 */
    fun clearMealData() {
        // mealList is cleared first, so the forEach in clearMealSelectData finds nothing to reset
        // and only the three select-all flags are cleared.
        mealList = null
        clearMealSelectData()
    }

    /** 清除订餐的选择 */
    fun clearMealSelectData() {
        // Resets the rows in place, so breakfastNum, lunchNum and dinnerNum read 0 afterwards
        // while the list itself is kept.
        mealList?.forEach {
            it.selectBreakfast = false
            it.selectLunch = false
            it.selectDinner = false
        }
        selAllBreakfast = false
        selAllLunch = false
        selAllDinner = false
    }

    /** 清除包厢的日期 */
    fun clearBoxFilterTimes() {
        // Clears the chosen days together with the start and end dates and their texts. mealList
        // is left as it is.
        selectBoxFilterTimes = null
        selectStartData = null
        selectEndData = null
        selectStartDataText = null
        selectEndDataText = null
    }

    /** 清除容纳人数 */
    fun clearQuantityData() {
        quantityStart = null
        quantityEnd = null
        quantityDesc = null
    }

    /** 清除预定时间 */
    fun clearReserveData() {
        // wholeDay returns to false along with the date and both times.
        reserveDate = null
        selectData = null
        reserveDateStart = null
        reserveDateEnd = null
        wholeDay = false
    }

    /** 清除楼层 */
    fun clearFloorData() {
        floorStart = null
        floorEnd = null
        floorDesc = null
    }
}
