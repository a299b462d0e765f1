/*
 * Wraps a phone number and a message for the service's messageTest call.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.scaffold.api.ScaffoldService

import retrofit2.Call

internal class MessageTestRequest(
        private val phone: String,
        private val message: String) {

    /**
     * This is a member extension, so call it inside the request's scope with a ScaffoldService
     * receiver.
     */
    suspend fun ScaffoldService.execute(): Call<BaseData<Any>> {
        return messageTest(phone, message)
    }
}
