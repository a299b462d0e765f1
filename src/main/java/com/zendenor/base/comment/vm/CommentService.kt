/*
 * Declares the Retrofit HTTP contract for the community, comment, consult and topic features:
 * paged lists of comments, likes and forwards, posting comments and forwards, liking, deleting
 * comments, and joining or leaving groups. Retrofit turns each annotated method into a Call whose
 * body is deserialized as BaseData wrapping the given bean, so the converter on the Retrofit
 * instance must handle those beans. Paged endpoints share pageNum and pageSize query parameters.
 * Every write endpoint takes a RequestBody the caller has already serialized, so the JSON is
 * always built outside this interface.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.OverData
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.DianzanListBean
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.bean.MoreGroupBean
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.bean.SubCommentPageData
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CommentService {

    //获取详情评论分页转发列表
    @GET(COMMENT_TRANSPOND_PAGE)
    fun getCommentTranspondPage(
        @Query("discussId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<DianzanListBean>>>

    //获取关注转发列表
    @GET(FOLLOW_TRANSPOND_PAGE)
    fun getFollowTranspondPage(
        @Query("contentId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<DianzanListBean>>>


    //获取点赞信息
    @GET("community/v1/comment/like/{commentId}")
    fun likeComments(@Path("commentId") commentId: String): Call<BaseData<FlagBean>>

    //获取关注点赞信息
    @GET("community/v1/content/comment/like/{commentId}")
    fun likeFollowsComments(@Path("commentId") commentId: String): Call<BaseData<FlagBean>>

    //3级评论获取二级评论子评论  包括二级评论自身 分页
    @GET("community/v1/comment-second-page")
    fun getCommentSecondChildListRecharge(
        @Query("ancestorCommentId") ancestorCommentId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<SubCommentPageData>>>

    //获取关注3级评论二级下子评论 分页
    @GET(FOLLOW_SECOND_CHILD_LIST_STARGE)
    fun getFollowSecondChildListRecharge(
        @Query("ancestorCommentId") ancestorCommentId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<SubCommentPageData>>>

    @GET(MORT_GROUP_LIST_PAGE)
    fun getMoreListGroup(
        @Query("groupName") groupName: String? = null,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<MoreGroupBean>>>

    //获取详情评论一级数据二级id
    @GET("community/v1/comment-stair-page")
    fun getCommentChildListFollow(
        @Query("discussId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<RroupListBean>>>

    //获取关注一级数据二级id
    @GET(COMMENT_CHILD_LIST_STARGE)
    fun getCommentChildListRecharge(
        @Query("contentId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<RroupListBean>>>

    //获取详情评论点赞列表
    @GET(COMMENT_LIKE_PAGE)
    fun getCommentLikeListPage(
        @Query("discussId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<DianzanListBean>>>

    //获取关注点赞列表
    @GET(FOLLOW_LIKE_PAGE)
    fun getFollowLikeListPage(
        @Query("contentId") discussId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<DianzanListBean>>>

    //反馈评论
    @POST(COMMENT_SEND)
    fun sendComment(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //我要反馈发送的信息
    @POST(COMMENT_SEND_CONSULT)
    fun sendCommentConsult(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //主题评论
    @POST(TOPIC_RETURN_COMMENT)
    fun sendReturnTopicCommentItem(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //反馈评论转发
    @POST(FOLLOW_RETURN_COMMENT)
    fun sendReturnCommentItem(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //获取评论明细
    @GET(LOAD_COMMENT)
    fun getCommentDetails(@Path("id") id: String): Call<BaseData<CommentBean>>

    //获取反馈列表 评论
    @GET(COMMENT_LIST)
    fun getCommentList(
        @Query("businessId") businessId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("subPageNum") subPageNum: Int,
        @Query("subPageSize") subPageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    //内部评论点赞
    @POST(TOPIC_LIKES)
    fun likeTopics(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    //关注点赞
    @POST(FOLLOW_LIKES)
    fun likeFollows(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    //我要反馈评论点赞
    @PUT(LIKE_CONSULT)
    fun likeConsult(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    //主题内部评论点赞
    @PUT(LIKE_TOPIC)
    fun likeTopic(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    //评论点赞
    @PUT(LIKE)
    fun likeComment(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    //获取评论子评论
    @GET(COMMENT_CHILD_ALL_LIST)
    fun getCommentChildAllList(
        @Query("id") commentId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("subPageNum") subPageNum: Int,
        @Query("subPageSize") subPageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    //获取评论子评论
    @GET(COMMENT_CHILD_LIST)
    fun getCommentChildList(
        @Query("id") commentId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("subPageNum") subPageNum: Int,
        @Query("subPageSize") subPageSize: Int
    ): Call<BaseData<ListResponse<CommentBean>>>

    //删除评论
    @DELETE(COMMENT_DELETE)
    fun deleteComment(@Path("id") id: String): Call<BaseData<FlagBean>>

    //判断是否开启评论或者发布控制
    @GET(AUDIT_SETTING)
    fun getAuditSetting(): Call<BaseData<OverData>>

    //退出圈子
    @DELETE(EXIT_GROUP)
    fun exitGroup(@Path("groupId") groupId: String): Call<BaseData<FlagBean>>

    //发表关注评论
    @POST(FOLLOW_SEND_COMMENT)
    fun sendCommentFollow(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //发送转发关注
    @POST(FOLLOW_FIRST)
    fun sendFollowFirst(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //发表关注评论
    @POST(FOLLOW_SEND_COMMENT)
    fun sendCommentFollowFirst(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //发送转发圈子
    @POST(COMMENT_FIRST)
    fun sendCommentGroupFirst(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //发布关注内容
    @POST(COMMENT_SEND_POCKET)
    fun sendCommentPocket(@Body requestBody: RequestBody): Call<BaseData<FlagIdBean>>

    //获取转发信息
    @GET(LOAD_COMMENT_GROUP)
    fun getCommentGroups(@Path("discussId") id: String): Call<BaseData<GroupCommetBean>>

    //获取关注转发信息
    @GET(LOAD_COMMENT_FOLLOW)
    fun getCommentFollows(@Path("contentId") id: String): Call<BaseData<GroupCommetBean>>

    //加入圈子
    @POST(JOIN_GROUP)
    fun JoinGroup(@Body requestBody: RequestBody): Call<BaseData<TypeBean>>

    /**
     * These values must be compile-time constants because annotation arguments require them. None
     * starts with a slash, so Retrofit resolves each one relative to the base URL and keeps that
     * URL's path prefix when the base ends in a slash. sendCommentFollow and
     * sendCommentFollowFirst both post to FOLLOW_SEND_COMMENT, so given the same body they produce
     * identical requests.
     */
    companion object {
        //加入圈子
        const val JOIN_GROUP = "community/v1/user"
        // Forward lists come in two forms. This path is queried by getFollowTranspondPage, which
        // sends its discussId argument under the query name contentId. The next constant is
        // queried by getCommentTranspondPage with discussId. Both return pages of DianzanListBean.
        const val FOLLOW_TRANSPOND_PAGE = "community/v1/content-transpond-page"
        // The same path value appears here and in getCommentTranspondPage's annotation only
        // through this constant, so changing it here moves that call alone.
        const val COMMENT_TRANSPOND_PAGE = "community/v1/transpond-page"
        // Queried by getFollowSecondChildListRecharge with ancestorCommentId plus paging,
        // returning SubCommentPageData pages. The discussion-side call
        // getCommentSecondChildListRecharge gives its path as an inline literal instead of a
        // constant, so editing these constants does not move it.
        const val FOLLOW_SECOND_CHILD_LIST_STARGE = "community/v1/content-comment-second-page"
        const val COMMENT_SECOND_CHILD_LIST_STARGE = "community/v1/comment-second-page"

        //搜索圈子
        const val MORT_GROUP_LIST_PAGE = "community/v1/group/user/all"
        // This path and COMMENT_CHILD_ALL_LIST receive the same five query parameters: id,
        // pageNum, pageSize, subPageNum and subPageSize. getCommentChildList and
        // getCommentChildAllList therefore differ only in the path they hit, and both read a page
        // of CommentBean.
        const val COMMENT_CHILD_LIST = "comment/v1/comment-sub-list"


        //删除评论
        const val COMMENT_DELETE = "comment/v1/app/comment/{id}"

        //退出圈子
        const val EXIT_GROUP = "community/v1/user/exit/{groupId}"


        // getAuditSetting sends a bare GET with no path or query parameters and reads the reply as
        // OverData. Its result depends only on the server and the session attached to the HTTP
        // client.
        const val AUDIT_SETTING = "auditSetting/v1/auditSetting"

        //获取评论
        const val LOAD_COMMENT = "comment/v1/comment/{id}"

        //获取详情转发信息
        const val LOAD_COMMENT_GROUP = "community/v1/discuss/{discussId}"

        //获取关注转发信息
        const val LOAD_COMMENT_FOLLOW = "community/v1/content/{contentId}"

        //评论点赞
        const val LIKE = "comment/v1/comment-like"

        //获取评论点赞信息
        const val LIKES = "community/v1/comment/like/{commentId}"

        //获取关注评论点赞信息
        const val LIKE_BY_FOLLOWS = "community/v1/content/comment/like/{commentId}"

        //关注点赞
        const val FOLLOW_LIKES = "community/v1/content/like"

        //内部评论点赞
        const val TOPIC_LIKES = "community/v1/like"

        //我要反馈评论点赞
        const val LIKE_CONSULT = "consult/v1/consult-like"

        //主题评论点赞
        const val LIKE_TOPIC = "topic/v1/info-topic-like"

        //获取我要反馈评论
        const val COMMENT_LIST = "consult/v1/consult-comment-page"

        //主题评论
        const val TOPIC_RETURN_COMMENT = "topic/v1/info-topic-comment"

        //我要反馈发送的信息
        const val COMMENT_SEND_CONSULT = "consult/v1/consult-comment"
        // This is the target of sendComment. Like every POST in this interface except JoinGroup,
        // it replies with FlagIdBean rather than FlagBean, so callers of the posting methods read
        // an id-bearing result. The like and delete calls return FlagBean.
        const val COMMENT_SEND = "community/v1/comment"

        //发表关注评论
        const val FOLLOW_SEND_COMMENT = "community/v1/content/comment"

        //发表关注评论
        const val FOLLOWS_FIRST = "community/v1/content/comment"

        //发送转发圈子
        const val COMMENT_FIRST = "community/v1/discuss"

        //发布关注内容
        const val COMMENT_SEND_POCKET = "community/v1/content"

        //发送转发关注
        const val FOLLOW_FIRST = "community/v1/content/transpond"

        //发送转发
        const val FOLLOW_RETURN_COMMENT = "community/v1/transpond"

        //获取评论子评论
        const val COMMENT_CHILD_ALL_LIST = "comment/v1/comment-sub-page"

        //详情评论一级数据分页
        const val COMMENT_CHILD_LIST_FOLLOW = "community/v1/comment-stair-page"

        //关注评论一级数据分页
        const val COMMENT_CHILD_LIST_STARGE = "community/v1/content-comment-stair-page"

        //主题详情点赞列表
        const val COMMENT_LIKE_PAGE = "community/v1/like-page"

        //关注点赞列表
        const val FOLLOW_LIKE_PAGE = "community/v1/content-like-page"

    }
}
