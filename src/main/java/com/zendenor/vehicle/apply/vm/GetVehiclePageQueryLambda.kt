/*
 * Produces the Retrofit Call for one page of the vehicle list when run with a VehicleApplyService.
 * page, pageSize and the filter are held from construction and passed on unchanged to each
 * instance that create builds. invoke then runs invokeSuspend on that instance to get the
 * unexecuted Call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.vehicle.apply.entity.VehicleListBean
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.getVehiclePageQuery: builds the paged vehicle query call from [filter].
 */
internal class GetVehiclePageQueryLambda(
    private val page: Int,
    private val pageSize: Int,
    private val filter: VehicleListFilterEntity,
    completion: Continuation<Any?>?
) :
    SuspendLambda(
        2,
        completion
    ),
    Function2<VehicleApplyService, Continuation<Call<BaseData<ListResponse<VehicleListBean>>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // Four filter fields are sent after the two paging values, in this order: start time, end
        // time, place quantity type and car type. They are read from the filter object when this
        // runs, not when the lambda is built, so the filter's values at call time are what go out.
        return scope!!.getVehiclePageQuery(
            page,
            pageSize,
            filter.startTime,
            filter.endTime,
            filter.placeQuantityType,
            filter.carType
        )
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (GetVehiclePageQueryLambda(
            page,
            pageSize,
            filter,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<ListResponse<VehicleListBean>>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.GetVehiclePageQueryLambda).invokeSuspend(Result.success(Unit))
    }
}
