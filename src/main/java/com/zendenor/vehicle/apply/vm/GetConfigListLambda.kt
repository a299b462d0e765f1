/*
 * Produces the Retrofit Call for the config list of one type when run with a VehicleApplyService.
 * The type is fixed at construction and copied into each instance that create makes, so every call
 * through invoke uses the same value. invoke binds the service to that new instance, then runs
 * invokeSuspend directly and gets the unexecuted Call back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.vehicle.apply.entity.ConfigResponseBean
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import retrofit2.Call

/**
 * Suspend block of VehicleApplyRepository.getConfigList: builds the config list call for [type] on the service.
 */
internal class GetConfigListLambda(private val type: Int, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<VehicleApplyService, Continuation<Call<BaseData<List<ConfigResponseBean>>>>, Any?> {
    private var scope: VehicleApplyService? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return scope!!.getConfigList(type)
    }

    /**
     * Casts value to VehicleApplyService, so any other argument fails with a ClassCastException
     * before a call is built.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return (GetConfigListLambda(
            type,
            completion as Continuation<Any?>
        ).also {
            it.scope = value as com.zendenor.vehicle.apply.vm.VehicleApplyService
        }) as Continuation<Unit>
    }

    override fun invoke(
        service: VehicleApplyService,
        continuation: Continuation<Call<BaseData<List<ConfigResponseBean>>>>
    ): Any? {
        return (create(
            service,
            continuation
        ) as com.zendenor.vehicle.apply.vm.GetConfigListLambda).invokeSuspend(Result.success(Unit))
    }
}
