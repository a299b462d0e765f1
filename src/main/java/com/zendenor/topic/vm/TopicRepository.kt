/*
 * Builds kotlinx Flows of Resource results for ads, topics, comments, groups, users, creations and
 * questions, each through requestBaseByFlow with a service interface, a lambda that makes the
 * call, and an optional block that sets netWay, toast or onSuccess. Most methods pass their
 * arguments straight to one service call. getRecommendDataCombine is the exception: it runs a
 * cache-only ad read alongside a network read of ads plus recommended comments, and the two
 * branches coordinate through a map local to that call. getTopicDetailsAndComment fetches details
 * together with comments on refresh, and only comments otherwise.
 */
package com.zendenor.topic.vm

import androidx.lifecycle.MutableLiveData
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.GroupBean
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.RecommendAdapterInf
import com.zendenor.base.bean.UserListBean
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.vm.CommentService
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.net.entity.combineResource
import com.zendenor.topic.bean.QuesstionDetailBean
import com.zendenor.topic.bean.QuesstionListBean
import com.zendenor.topic.bean.TopicDetailsAndCommentList
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.bean.WriteListPageBean
import com.zendenor.utils.app.wrapIfNotEmpty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import java.util.LinkedHashMap

/**
 * Holds no fields, so every method returns a fresh flow and calls never share state; a Flow does
 * nothing until it is collected.
 */
class TopicRepository {

    /**
     * 获取广告列表
     */
    fun getAdListFlow(
        code: String,
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.CACHE_BEFORE_NET,
        toast: Boolean = true
    ): Flow<Resource<List<AdBean>>> =
        requestBaseByFlow(CommonService::class.java, { getAdList(code) }, {
            // Forwards the caller's choices to the request config; by default the cached copy is
            // served before the network result and errors are toasted.
            this.netWay = netWay
            this.toast = toast
        })

    /**
     * 获取广告列表和评论列表
     */
    fun getRecommendDataCombine(
        adCode: String,
        pageNum: Int = 1,
        pageSize: Int = 3
    ): Flow<Resource<List<RecommendAdapterInf>>> {
        // Shared by the two branches below, which run concurrently once merged. cacheReadSuccess
        // and netReadSuccess record the last outcome of each branch so that each branch can drop
        // results the other has made redundant. The map is created per call, so separate calls
        // never see each other's flags.
        val params: MutableMap<String, Any?> = LinkedHashMap()

        //缓存优先
        val cacheReadFlow = flow {
            // Reads only cached ads, and only for page 1, with toast off so a cache miss shows no
            // error. It is re-wrapped only to widen the element type, so this branch never carries
            // comments.
            if (pageNum == 1) emitAll(getAdListFlow(adCode, RequestBuilder.NetWay.ONLY_CACHE, false).map { resource ->
                Resource<List<RecommendAdapterInf>>(
                    resource.state, resource.data, resource.httpCode, resource.code, resource.message,
                    resource.errorToast, resource.errorToastWithTag, resource.isReadFromCacheBeforeNet,
                    field = resource.field, actionType = resource.actionType
                )
            })
        }
            .onEach { params["cacheReadSuccess"] = it.success }
            .filter { params["netReadSuccess"] != true }

        // Ads come only from the network but are saved to the cache, which feeds the next
        // cache-only read. combine re-runs whenever either side emits, and it yields null until
        // both sides are complete; filterNotNull drops those nulls.
        val netReadFlow = getAdListFlow(adCode, RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE)
            .combine(getTopicRecommendList(pageNum, pageSize)) { adResource, commentResource ->
                if (adResource.complete && commentResource.complete) {
                    // One successful side is enough for overall success. For example, if ads fail
                    // with 500 and comments succeed, the state is Success and httpCode is 200,
                    // while code and message still come from the ad side, because the comment side
                    // is not a failure.
                    val success = adResource.success || commentResource.success
                    val resourceState = if (success) ResourceState.Success else ResourceState.Failure
                    val httpCode =
                        if (success) 200 else if (commentResource.failure) commentResource.httpCode else adResource.httpCode
                    // For code, message and the toast fields, a failed comment request takes
                    // priority; otherwise the ad response supplies them.
                    val code = if (commentResource.failure) commentResource.code else adResource.code
                    val message = if (commentResource.failure) commentResource.message else adResource.message
                    val errorToast = if (commentResource.failure) commentResource.errorToast else adResource.errorToast
                    val errorToastWithTag =
                        if (commentResource.failure) commentResource.errorToastWithTag else adResource.errorToastWithTag
                    val field = adResource.field.wrapIfNotEmpty("", join = "/*/") + commentResource.field.wrapIfNotEmpty("")
                    val data =
                        Pair(adResource.data, commentResource.data)
                    // The result counts as read from cache before the network if either side was.
                    val isReadFromCacheBeforeNet = adResource.isReadFromCacheBeforeNet || commentResource.isReadFromCacheBeforeNet
                    Resource(
                        resourceState, data, httpCode, code, message, errorToast, errorToastWithTag,
                        isReadFromCacheBeforeNet, field = field, actionType = adResource.actionType
                    )
                } else null
            }
            .filterNotNull()
            // 广告只插入第一页，后面接评论列表
            .map { resource ->
                val list = mutableListOf<RecommendAdapterInf>()
                // Ads go in front only on page 1. For example, page 1 with 2 ads and 3 comments
                // yields 5 items with the ads first, while page 2 yields only the comments, even
                // though ads were still requested.
                if (pageNum == 1) resource.data?.first?.let { list.addAll(it) }
                resource.data?.second?.list?.let { list.addAll(it) }
                // After this mapping, onEach stores the network outcome. The filter then drops a
                // failed network result when the cache read already succeeded, so a failure does
                // not replace cached ads on screen.
                Resource<List<RecommendAdapterInf>>(
                    resource.state, list, resource.httpCode, resource.code, resource.message,
                    resource.errorToast, resource.errorToastWithTag, resource.isReadFromCacheBeforeNet,
                    field = resource.field, actionType = resource.actionType
                )
            }
            .onEach { params["netReadSuccess"] = it.success }
            .filter { it.success || params["cacheReadSuccess"] != true }

        // merge collects both branches at once. debounce(500) passes on a value only if no newer
        // one arrives within 500 ms, so a cache hit followed quickly by the network result shows
        // only the network result. The cache branch also stops emitting once netReadSuccess is
        // true.
        return merge(cacheReadFlow, netReadFlow).debounce(500)
    }

    /**
     * 获取话题列表
     */
    fun getTopicList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<TopicDetailsBean>>> =
        requestBaseByFlow(TopicService::class.java, { getTopicList(pageNum, pageSize) }, {
            // Serves the cached list first, then the network response.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取话题详情和评论列表
     */
    fun getTopicDetailsAndComment(
        isRefresh: Boolean,
        id: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ): Flow<Resource<TopicDetailsAndCommentList>> {
        // On refresh, details and the first comment page are fetched together and merged into one
        // Resource by combineResource.
        return if (isRefresh) {
            getTopicDetails(id).combineResource(getTopicCommentList(id, pageNum, pageSize, subPageNum, subPageSize)) { details, comments ->
                TopicDetailsAndCommentList(details, comments)
            }
        } else {
            // When paging, only comments are fetched; the details slot is null, and every Resource
            // field except data is copied unchanged.
            getTopicCommentList(id, pageNum, pageSize, subPageNum, subPageSize).map { resource ->
                Resource(
                    resource.state, TopicDetailsAndCommentList(null, resource.data), resource.httpCode, resource.code,
                    resource.message, resource.errorToast, resource.errorToastWithTag, resource.isReadFromCacheBeforeNet,
                    field = resource.field, actionType = resource.actionType
                )
            }
        }
    }

    /**
     * 获取话题详情
     */
    fun getTopicDetails(id: String, titleLiveData: MutableLiveData<String>? = null): Flow<Resource<TopicDetailsBean>> =
        requestBaseByFlow(TopicService::class.java, { getTopicDetails(id) }, {
            // When titleLiveData is given, the title is posted on success, and postValue can be
            // called from a background thread. If the response data is null, a null title is
            // posted.
            onSuccess = { titleLiveData?.postValue(it?.title) }
        })

    /**
     * 获取话题评论列表
     */
    fun getTopicCommentList(
        businessId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ): Flow<Resource<ListResponse<CommentBean>>> {
        // A null config leaves every request option at requestBaseByFlow's defaults.
        return requestBaseByFlow(TopicService::class.java, {
            getTopicCommentList(businessId, pageNum, pageSize, subPageNum, subPageSize)
        }, null)
    }

    /**
     * 获取话题圈子列表
     */
    fun getTopicGroupList(groupId: String? = null, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<GroupCommetBean>>> =
        requestBaseByFlow(TopicService::class.java, { getTopicGroupList(groupId, pageNum, pageSize) }, {
            // Passes groupId as given, including when it is null, and reads the cache before the
            // network.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     *  获取推荐话题列表
     */
    fun getTopicRecommendList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<CommentBean>>> {
        // Cache before network. Inside getRecommendDataCombine, a cached emission from here can
        // reach combine before the network one, and its isReadFromCacheBeforeNet flag is carried
        // into the merged result.
        return requestBaseByFlow(TopicService::class.java, { getTopicRecommendList(pageNum, pageSize) }, {
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })
    }

    /**
     * 意见反馈
     */
    fun getOptionFeedBack(typeId: Int, note: String, annex: String? = null): Flow<Resource<FlagBean>> =
        requestBaseByFlow(TopicService::class.java, {
            // Sends the three values as a request body built by BodyBuilder; annex is passed even
            // when it is null.
            getOptionFeedBack(BodyBuilder.build("typeId" to typeId, "note" to note, "annex" to annex))
        }, null)

    /**
     * 获取关注话题列表
     */
    fun getFollowCommentList(userId: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<CommentBean>>> =
        requestBaseByFlow(TopicService::class.java, { getFollowCommentList(userId, pageNum, pageSize) }, null)

    /**
     * 获取关注推荐话题列表
     */
    fun getFollowRecommendList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<CommentBean>>> =
        requestBaseByFlow(TopicService::class.java, { getFollowRecommendList(pageNum, pageSize) }, {
            // Reads the cached recommendations first, then the network result.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取关注评论列表
     */
    fun getAttentionComment(userId: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<CommentBean>>> =
        requestBaseByFlow(TopicService::class.java, { getAttentionComment(userId, pageNum, pageSize) }, null)

    /**
     * 获取用户圈子列表
     */
    fun getGroupList(auditStatusList: String): Flow<Resource<GroupBean>> =
        requestBaseByFlow(CommonService::class.java, { getGroupList(auditStatusList) }, null)

    /**
     * 获取圈子分页列表
     */
    fun getGroupPageList(auditStatusList: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<GroupDataBean>>> =
        requestBaseByFlow(CommonService::class.java, { getGroupPageList(auditStatusList, pageNum, pageSize) }, {
            // Reads the cached page first, then the network result.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取用户分页列表
     */
    fun getUserPageList(
        groupId: String,
        auditStatus: String,
        pageNum: Int,
        pageSize: Int,
        isAdmin: String? = null
    ): Flow<Resource<ListResponse<UserListBean>>> =
        requestBaseByFlow(CommonService::class.java, { getUserPageList(groupId, auditStatus, pageNum, pageSize, isAdmin) }, {
            // isAdmin defaults to null and is forwarded unchanged.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 创作列表
     */
    fun getWriteListPage(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<WriteListPageBean>>> =
        requestBaseByFlow(TopicService::class.java, { getWriteListPage(pageNum, pageSize) }, {
            // Reads the cached creation list first, then the network result.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取问题详情
     */
    fun getQuesstionDetails(id: String): Flow<Resource<QuesstionDetailBean>> =
        requestBaseByFlow(TopicService::class.java, { getQuesstionDetails(id) }, {
            // Reads the cached detail first, then the network result.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取问题列表
     */
    fun getQuesstionList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<QuesstionListBean>>> =
        requestBaseByFlow(TopicService::class.java, { getQuesstionList(pageNum, pageSize) }, {
            // Reads the cached question list first, then the network result.
            netWay = RequestBuilder.NetWay.CACHE_BEFORE_NET
        })

    /**
     * 获取小组讨论详情
     */
    fun getGroupDiscuss(discussId: String): Flow<Resource<GroupCommetBean>> =
        requestBaseByFlow(CommentService::class.java, { getCommentGroups(discussId) }, null)

    /**
     * 获取关注内容详情
     */
    fun getFollowContent(contentId: String): Flow<Resource<GroupCommetBean>> =
        requestBaseByFlow(CommentService::class.java, { getCommentFollows(contentId) }, null)

    /**
     * 获取小组讨论的评论列表
     */
    fun getGroupDiscussComments(discussId: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<RroupListBean>>> =
        requestBaseByFlow(CommentService::class.java, { getCommentChildListFollow(discussId, pageNum, pageSize) }, null)

    /**
     * 获取关注内容的评论列表
     */
    fun getFollowContentComments(contentId: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<RroupListBean>>> =
        requestBaseByFlow(CommentService::class.java, { getCommentChildListRecharge(contentId, pageNum, pageSize) }, null)
}
