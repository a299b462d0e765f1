/*
 * Declares the Retrofit HTTP endpoints for topics, opinion feedback, comment feeds and community
 * or group pages. Each method only builds a Call wrapped in BaseData, and nothing is sent until
 * the caller executes or enqueues that Call. Most list endpoints page through results with pageNum
 * and pageSize query parameters. The paths come from the companion constants, and a {id}
 * placeholder in a path is filled from the method's @Path("id") argument.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.bean.QuesstionDetailBean
import com.zendenor.topic.bean.QuesstionListBean
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.bean.WriteListPageBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations. When
 * groupId or contentStatus is null, Retrofit leaves that query parameter out of the URL, so the
 * server sees the filter as absent rather than empty. getOptionFeedBack sends its RequestBody
 * unchanged, so the caller picks both the serialization and the content type. getTopicCommentList
 * pages the top-level comments with pageNum and pageSize, and pages each comment's replies with
 * subPageNum and subPageSize.
 */
interface TopicService {

    /**
     * 获取话题列表
     */
    @GET(TopicService.TOPIC_LIST)
    fun getTopicList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<TopicDetailsBean>>>

    /**
     * 获取反馈类型列表
     */
    @GET(TopicService.QUESSTION_LIST)
    fun getQuesstionList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<QuesstionListBean>>>

    /**
     * 获取话题详情
     */
    @GET(TOPIC_DETAILS)
    fun getTopicDetails(
        @Path("id") id: String,
    ): Call<BaseData<TopicDetailsBean>>

    /**
     * 获取反馈详情
     */
    @GET(OPION_FEED_BACK)
    fun getQuesstionDetails(
        @Path("id") id: String
    ): Call<BaseData<QuesstionDetailBean>>

    /**
     * 获取评论列表
     */
    @GET(TOPIC_COMMENT_LIST)
    fun getTopicCommentList(
        @Query("businessId") businessId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("subPageNum") subPageNum: Int,
        @Query("subPageSize") subPageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    /**
     * 获取反馈列表
     */
    @GET(OPINION_FEEDBACK_PAGE)
    fun getWriteListPage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<WriteListPageBean>>>


    /**
     * 获取关注评论列表
     */
    @GET(INFO_ATTENTION_COMMENT)
    fun getAttentionComment(
        @Query("userId") userId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    /**
     * 获取话题推荐列表页
     */
    @GET(TOPIC_RECOMMEND_LIST)
    fun getTopicRecommendList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    /**
     * 获取内容列表
     */
    @GET(FOLLOW_RECOMMEND_LIST)
    fun getFollowRecommendList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("contentStatus") contentStatus: Int? = null
    ): Call<BaseData<ListResponse<CommentBean>>>

    /**
     * 获取小组列表页
     */
    @GET(GROUP_RECOMMEND_LIST)
    fun getTopicGroupList(
        @Query("groupId") groupId: String? = null,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<GroupCommetBean>>>

    /**
     * 获取社区评论列表
     */
    @GET(INFO_FOLLOW_COMMENT)
    fun getFollowCommentList(
        @Query("userId") userId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    /**
     * 反馈问题
     */
    @POST(OPINON_FEEDBACK)
    fun getOptionFeedBack(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * These values must be const because annotation arguments have to be compile-time constants.
     * Having no leading slash makes each path relative, so Retrofit appends it to the base URL's
     * path, and that base URL must end in '/'. For example, with a base path ending in /api/ and
     * id "42", TOPIC_DETAILS resolves to /api/topic/v1/info-topic/42, and a path starting with '/'
     * would drop the /api segment.
     */
    companion object {
        // Used by getTopicList, which appends ?pageNum=…&pageSize=… to this path, so pageNum=1 and
        // pageSize=20 ask for the first twenty topics.
        const val TOPIC_LIST = "topic/v1/info-topic-list"

        //反馈类型列表
        const val QUESSTION_LIST = "foundation/v1/app/opinionType/list"

        //话题详情
        const val TOPIC_DETAILS = "topic/v1/info-topic/{id}"

        //反馈详情
        const val OPION_FEED_BACK = "foundation/v1/app/opinion/feedback/{id}"

        //评论列表
        const val TOPIC_COMMENT_LIST = "topic/v1/info-topic-comment-page"

        //关注评论列表
        const val INFO_ATTENTION_COMMENT = "topic/v1/info-attention-comment"

        //社区评论列表
        const val INFO_FOLLOW_COMMENT = "community/v1/community-page"

        //话题推荐列表
        const val TOPIC_RECOMMEND_LIST = "topic/v1/recommend-page"

        //小组列表页
        const val GROUP_RECOMMEND_LIST = "community/v1/discuss-page"

        //内容列表页
        const val FOLLOW_RECOMMEND_LIST = "community/v1/app/content-page"

        //提交反馈
        const val OPINON_FEEDBACK = "foundation/v1/opinionFeedback"

        // 获取反馈问题列表
        const val OPINION_FEEDBACK_PAGE = "foundation/v1/app/opinionFeedback/page"
    }
}
