/*
 * Wraps each MessageService call in requestBase and returns it as LiveData of Resource. The list,
 * single-read and auth-detail requests pass showLoading(false); delete-one, read-all, delete-all
 * and the audit keep requestBase's defaults. The audit body is built as JSON holding id and
 * status.
 */
package com.zendenor.message.viewmodel

import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.net.requestBase
import com.zendenor.message.api.MessageService
import com.zendenor.message.bean.CompanyAuthDetailsMessage
import com.zendenor.message.bean.MessageBean
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource

class MessageRepository {

    fun getMessageList(pageNum: Int, pageSize: Int, messageType: Int): LiveData<Resource<ListResponse<MessageBean>>> =
        requestBase(MessageService::class.java, { getMessageList(pageNum, pageSize, messageType) }) {
            // Turns off requestBase's loading display for list paging.
            showLoading(false)
        }

    fun modifyMessageStatus(id: Long): LiveData<Resource<FlagBean>> =
        requestBase(MessageService::class.java, { modifyMessageStatus(id) }) { showLoading(false) }

    fun modifyMessageDelOne(id: String): LiveData<Resource<FlagBean>> =
        requestBase(MessageService::class.java, { modifyMessageDelOne(id) })

    fun modifyMessageAll(messageType: Int): LiveData<Resource<FlagBean>> =
        requestBase(MessageService::class.java, { modifyMessageAll(messageType) })

    fun modifyMessageDelAll(messageType: Int): LiveData<Resource<FlagBean>> =
        requestBase(MessageService::class.java, { modifyMessageDelAll(messageType) })

    /**
     * Detail loading also turns the loading display off; the audit call that follows builds
     * {"id":…, "status":…} with BodyBuilder.
     */
    fun getAuthMessageDetails(id: Long): LiveData<Resource<CompanyAuthDetailsMessage>> =
        requestBase(MessageService::class.java, { getAuthMessageDetails(id) }) { showLoading(false) }

    /**
     * @param action 2 通过，3 拒绝
     */
    fun getAuth(action: Int, id: Long): LiveData<Resource<TypeBean>> =
        requestBase(MessageService::class.java, { auth(BodyBuilder.build("id" to id, "status" to action)) })
}
