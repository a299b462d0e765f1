/*
 * Connects in-app message screens to the message and common repositories, returning each request's
 * outcome wrapped in Resource. One-off actions (delete, mark read, audit, list pages, bulk
 * operations) are suspend calls run through ResourceFetcher.fetch with the caller's
 * LifecycleOwner, while the message-type list goes through the base class's launchAwait. Detail
 * lookups are push-based instead: an id set through setAuthMessageId drives
 * authMessageDetailsLivedata.
 */
package com.zendenor.message.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.lanvotor.net.ResourceFetcher
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.message.bean.CompanyAuthDetailsMessage
import com.zendenor.message.bean.MessageBean

class MessageViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Both repositories are built lazily, on the first call that needs them rather than when the
     * view model is created.
     */
    private val repo by lazy { MessageRepository() }
    private val commonRepo by lazy { CommonRepository() }

    /**
     * 查询认证/加盟详情
     */
    private val _authMessageId = MutableLiveData<Long>()
    /**
     * switchMap drops the previous id's source whenever a new id arrives, so only the latest
     * lookup reaches observers; nothing loads until an id is set and the LiveData is observed.
     */
    val authMessageDetailsLivedata: LiveData<Resource<CompanyAuthDetailsMessage>> = _authMessageId.switchMap { id ->
        repo.getAuthMessageDetails(id)
    }

    /**
     * 查询认证/加盟详情
     */
    fun setAuthMessageId(id: Long) {
        // postValue hands the id to the main thread, so if several ids are posted before it runs,
        // only the last one triggers a lookup.
        _authMessageId.postValue(id)
    }

    /**
     * 删除一条站内信
     */
    suspend fun modifyMessageDelOne(lifecycleOwner: LifecycleOwner, id: String): Resource<FlagBean> =
        ResourceFetcher.fetch(lifecycleOwner) {
            repo.modifyMessageDelOne(id)
        }

    /**
     * 标记一条站内信为已读
     */
    suspend fun modifyMessageStatus(lifecycleOwner: LifecycleOwner, id: Long): Resource<FlagBean> =
        ResourceFetcher.fetch(lifecycleOwner) {
            repo.modifyMessageStatus(id)
        }


    /**
     * 公司认证/加盟审核
     */
    suspend fun companyAuthAudit(lifecycleOwner: LifecycleOwner, action: Int, id: Long): Resource<TypeBean> =
        ResourceFetcher.fetch(lifecycleOwner) { repo.getAuth(action, id) }

    /**
     * 获取信息列表
     */
    suspend fun getMessageListAwait(
        lifecycleOwner: LifecycleOwner,
        pageNum: Int,
        pageSize: Int,
        messageType: Int
    ): Resource<ListResponse<MessageBean>> =
        ResourceFetcher.fetch(lifecycleOwner) { repo.getMessageList(pageNum, pageSize, messageType) }

    /**
     * 获取信息类型列表
     */
    suspend fun getMessageTypeList(messageType: Int): Resource<List<MessageTypeBean>> =
        launchAwait(commonRepo.getMessageTypeList(messageType))

    /**
     * 标记全部 站内信为已读
     */
    suspend fun modifyMessageAll(lifecycleOwner: LifecycleOwner, messageType: Int): Resource<FlagBean> =
        ResourceFetcher.fetch(lifecycleOwner) {
            // Scoped by messageType rather than by a single message id, like modifyMessageDelAll
            // below.
            repo.modifyMessageAll(messageType)
        }

    /**
     * 一键删除
     */
    suspend fun modifyMessageDelAll(lifecycleOwner: LifecycleOwner, messageType: Int): Resource<FlagBean> =
        ResourceFetcher.fetch(lifecycleOwner) {
            repo.modifyMessageDelAll(messageType)
        }
}
