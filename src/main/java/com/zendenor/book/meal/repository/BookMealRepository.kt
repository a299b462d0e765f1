/*
 * Wraps four booking requests to BookMealService, each returned as a Flow of Resource built by
 * requestBaseByFlow from the service class and a lambda that runs against that service. The
 * repository holds no state, so its calls need no particular order. Two requests send a body made
 * by BodyBuilder.build from named pairs, while the other two pass their arguments straight to the
 * service method.
 */
package com.zendenor.book.meal.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.book.meal.entity.BoxListEntity
import com.zendenor.book.meal.entity.BoxReservationEntity
import kotlinx.coroutines.flow.Flow

class BookMealRepository {

    /**
     * Only this request passes a builder, which calls setLoading(false).
     */
    fun getBoxList(
        pageNum: Int,
        pageSize: Int,
        boxListEntity: BoxListEntity? = null
    ): Flow<Resource<ListResponse<BoxListBean>>> =
        requestBaseByFlow(BookMealService::class.java, {
            // When boxListEntity is null, every filter pair carries null and only the paging
            // values are set; for example getBoxList(1, 20) sends pageNum 1 and pageSize 20 with
            // six null filters.
            getBoxList(
                BodyBuilder.build(
                    "pageNum" to pageNum,
                    "pageSize" to pageSize,
                    "reserveDateStart" to boxListEntity?.reserveDateStart,
                    "reserveDateEnd" to boxListEntity?.reserveDateEnd,
                    "quantityStart" to boxListEntity?.quantityStart,
                    "quantityEnd" to boxListEntity?.quantityEnd,
                    "mealTime" to boxListEntity?.mealTime,
                    "mealTimes" to boxListEntity?.mealTimes
                )
            )
        }, { setLoading(false) })


    fun getBoxReservationMealList(
        boxId: String,
        reservationStartTime: String? = null,
        reservationEndTime: String? = null
    ): Flow<Resource<List<MealTimeBean>>> =
        requestBaseByFlow(BookMealService::class.java, {
            // Both times default to null, so callers can ask for a box's meal times without giving
            // a range; the arguments reach the service as given rather than through BodyBuilder.
            getBoxReservationMealList(boxId, reservationStartTime, reservationEndTime)
        })

    fun getBoxDetail(id: String): Flow<Resource<RoomDetailBean>> = requestBaseByFlow(BookMealService::class.java, {
        // The id goes straight to the service, and the result is a single RoomDetailBean rather
        // than a list.
        getBoxDetail(id)
    })

    fun boxReservation(entity: BoxReservationEntity): Flow<Resource<FlagBean>> =
        requestBaseByFlow(BookMealService::class.java, {
            // Each key takes the entity field of the same name, except "mealTime", which takes
            // mealTimesEntity.
            boxReservation(
                BodyBuilder.build(
                    "boxId" to entity.boxId,
                    "reservationStartTime" to entity.reservationStartTime,
                    "reservationEndTime" to entity.reservationEndTime,
                    "mealTime" to entity.mealTimesEntity,
                    "staffQuantity" to entity.staffQuantity,
                    "guestQuantity" to entity.guestQuantity,
                    "personUnitPrice" to entity.personUnitPrice,
                    "mealType" to entity.mealType,
                    "tableTag" to entity.tableTag,
                    "personListStatus" to entity.personListStatus,
                    "tableName" to entity.tableName,
                    "tableQuantity" to entity.tableQuantity,
                    "note" to entity.note,
                    "mealQuantity" to entity.mealQuantity
                )
            )
        })

}
