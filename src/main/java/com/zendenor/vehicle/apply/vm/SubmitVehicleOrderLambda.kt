/*
 * Produces the Retrofit Call that submits a vehicle order when run with a VehicleApplyService. The
 * order is held from construction and copied into the instance that create binds to the service.
 * invoke then runs invokeSuspend, which turns the order's fields into a request body and returns
 * the unexecuted submit Call. The body is rebuilt on every run from the order's values at that
 * moment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.vehicle.apply.entity.VehicleApplyOrderEntity
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.submitVehicleOrder: builds the request body from [order] and the submit call.
 */
internal class SubmitVehicleOrderLambda(
    private val order: VehicleApplyOrderEntity,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<VehicleApplyService, Continuation<Call<BaseData<FlagBean>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // Nine key/value pairs go into the body. Most keys match the order's property names, but
        // order.arrivalAddress is sent under the key endAddress, so renaming either side means
        // keeping that pairing in step.
        return scope!!.submitVehicleOrder(
            BodyBuilder.build(
                "carId" to order.carId,
                "reservationStartTime" to order.reservationStartTime,
                "reservationEndTime" to order.reservationEndTime,
                "quantity" to order.quantity,
                "startAddress" to order.startAddress,
                "endAddress" to order.arrivalAddress,
                "useType" to order.useType,
                "useReason" to order.useReason,
                "useRemark" to order.useRemark
            )
        )
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (SubmitVehicleOrderLambda(
            order,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<FlagBean>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.SubmitVehicleOrderLambda).invokeSuspend(Result.success(Unit))
    }
}
