/*
 * Wraps CommentRepository's comment, like and group requests for the screens and dialogs. The
 * suspend functions send a request through launchAwaitKey, either directly or through another
 * member, and return its Resource or just its data. getCommentDetails and like use launch instead
 * and return an observer. CommentEnum codes are grouped into consult, topic and follow sets so
 * reply and like can pick the matching request. Reply helpers turn bean ids into text or integers,
 * using 0 where an id won't parse.
 */
package com.zendenor.base.comment.vm

import android.app.Application
import android.content.Context
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.OverData
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.CommentEnum
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.bean.MoreGroupBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.bean.SubCommentPageData
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.lifecycleScopeOf
import kotlinx.coroutines.launch

/**
 * 评论、点赞、小组的请求
 */
class CommentViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Created on first use and then shared by every request in this view model.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { CommentRepository() }

    /**
     * 评论结果的回调
     */
    interface HttpCallback {
        /**
         * success is true only when a result came back with its flag set to true.
         */
        fun callback(success: Boolean)
    }

    companion object {

        /**
         * Holds codes 6, 7 and 8, which reply and like check before any other set.
         */
        private val consultTypes = listOf(
            CommentEnum.COMMENT_TYPE_CONSULT,
            CommentEnum.COMMENT_TYPE_CONSULT_COMMENT,
            CommentEnum.COMMENT_TYPE_CONSULT_SEC_COMMENT,
        ).map { it.type }

        /**
         * Holds codes 3, 4, 5 and 9, all sent with the topic requests.
         */
        private val topicTypes = listOf(
            CommentEnum.COMMENT_TYPE_TOPIC,
            CommentEnum.COMMENT_TYPE_TOPIC_COMMENT,
            CommentEnum.COMMENT_TYPE_TOPIC_SEC_COMMENT,
            CommentEnum.COMMENT_TYPE_RTTURN_TOPIC_SEC_COMMENT,
        ).map { it.type }

        /**
         * Holds only code 10. Only like checks it; reply has no follow branch, so a reply with
         * code 10 goes to sendComment.
         */
        private val followTypes = listOf(
            CommentEnum.COMMENT_TYPE_RTTURN_FOLLOW_SEC_COMMENT,
        ).map { it.type }

        /**
         * 回复小组/关注内容的作者，结果通过[callback]返回
         */
        fun fetchComment(
            context: Context,
            viewModel: Lazy<CommentViewModel?>,
            bean: GroupCommetBean?,
            content: String,
            showLoading: Boolean,
            callback: HttpCallback,
        ) {
            // Without a lifecycle scope no request is made and callback is never called.
            val scope = lifecycleScopeOf(context) ?: return
            scope.launch {
                val vm = viewModel.value
                // A missing view model or bean counts as a failure, so callback receives false.
                val result = if (vm == null || bean == null) null else vm.replyAuthor(bean, content, showLoading)
                callback.callback(result?.flag == true)
            }
        }
    }

    /****************************** 评论 ******************************/

    suspend fun getCommentList(
        businessId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int,
    ): Resource<ListResponse<CommentBean>> =
        launchAwaitKey(repo.getCommentList(businessId, pageNum, pageSize, subPageNum, subPageSize))

    /**
     * Returns an observer straight away instead of suspending, unlike requestCommentDetails, which
     * awaits the same request.
     */
    fun getCommentDetails(id: String): ViewModelLaunchObserver<CommentBean> = launch(repo.getCommentDetails(id))

    suspend fun requestCommentDetails(id: String): Resource<CommentBean> = launchAwaitKey(repo.getCommentDetails(id))

    suspend fun deleteComment(id: String): Resource<FlagBean> = launchAwaitKey(repo.deleteComment(id))

    /** 评论或发布前的审核设置 */
    suspend fun auditSetting(): Resource<OverData> = launchAwaitKey(repo.getAuditSetting())

    /**
     * Same request as auditSetting under another name.
     */
    suspend fun getAuditSetting(): Resource<OverData> = auditSetting()

    /**
     * 按评论的类型发送评论/回复，失败时返回null
     */
    suspend fun reply(entity: ReplyCommentEntity, showLoading: Boolean = true): FlagIdBean? {
        val type = entity.type
        // For example, type 7 is in consultTypes and goes to sendCommentConsult; types 1, 2 and 10
        // fall through to sendComment.
        val flow = when {
            type in consultTypes -> repo.sendCommentConsult(entity, showLoading)
            type in topicTypes -> repo.sendTopicComment(entity, showLoading)
            else -> repo.sendComment(entity, showLoading)
        }
        return launchAwaitKey(flow).data
    }

    /**
     * 回复小组/关注的内容
     */
    suspend fun replyAuthor(bean: GroupCommetBean, content: String, showLoading: Boolean = true): FlagIdBean? {
        // A groupId marks group content, and the group id is then sent along. Without one, only
        // the content id is sent.
        val flow = if (bean.groupId != null) {
            repo.sendReturnTopicCommentItem("${bean.groupId}", "${bean.id}", content, showLoading)
        } else {
            repo.sendReturnCommentItem("${bean.id}", content, showLoading)
        }
        return launchAwaitKey(flow).data
    }

    /**
     * 评论小组的内容（一级评论）
     */
    suspend fun replyGroup(bean: GroupCommetBean, content: String, showLoading: Boolean = true): FlagIdBean? =
        launchAwaitKey(
            repo.sendCommentGroupFirst("${bean.groupId}".toIntOrNull() ?: 0, "${bean.id}", content, 1, showLoading)
        ).data

    /**
     * 评论关注的内容（一级评论）
     */
    suspend fun replyFollow(bean: GroupCommetBean, content: String, showLoading: Boolean = true): FlagIdBean? =
        launchAwaitKey(
            repo.sendCommentFollowFirst("${bean.id}".toIntOrNull() ?: 0, content, 1, showLoading)
        ).data

    /**
     * 回复小组/关注内容下的评论（二级评论）
     */
    suspend fun replyGroupSecond(
        bean: RroupListBean,
        content: String,
        isFollows: Boolean,
        showLoading: Boolean = true,
    ): FlagIdBean? = replySecond(
        "${bean.groupId}", "${bean.discussId}", "${bean.ancestorCommentId ?: bean.id}",
        "${bean.createdBy}", "${bean.id}", content, isFollows, showLoading
    )

    /**
     * 回复二级评论
     */
    suspend fun replySecondToSecond(
        bean: SubCommentPageData,
        content: String,
        isFollows: Boolean,
        showLoading: Boolean = true,
    ): FlagIdBean? = replySecond(
        "${bean.groupId}", "${bean.discussId}", "${bean.ancestorCommentId}",
        "${bean.createdBy}", "${bean.id}", content, isFollows, showLoading
    )

    /**
     * Shared by the two second-level reply helpers. replyGroupSecond passes the comment itself as
     * the reply target and uses its ancestor id, or its own id when it has none, as the
     * first-level id.
     */
    private suspend fun replySecond(
        groupId: String,
        discussId: String,
        ancestorCommentId: String,
        replyUserId: String,
        replyCommentId: String,
        content: String,
        isFollows: Boolean,
        showLoading: Boolean,
    ): FlagIdBean? {
        // isFollows picks the request. The follow request takes every id as an integer, while the
        // group one keeps discussId and the comment ids as text. Both pass 2 where replyGroup and
        // replyFollow pass 1.
        val flow = if (isFollows) {
            // Callers build these ids with string templates, so a null id arrives as the text
            // "null" and, like any non-numeric id, becomes 0 here.
            repo.sendFollowFirst(
                discussId.toIntOrNull() ?: 0, content, 2,
                ancestorCommentId.toIntOrNull() ?: 0, replyUserId.toIntOrNull() ?: 0,
                replyCommentId.toIntOrNull() ?: 0, showLoading
            )
        } else {
            repo.sendCommentGroupSecond(
                groupId.toIntOrNull() ?: 0, discussId, content, ancestorCommentId,
                replyUserId.toIntOrNull() ?: 0, replyCommentId, 2, showLoading
            )
        }
        return launchAwaitKey(flow).data
    }

    /** 在小组中发布内容 */
    suspend fun publishTopic(groupId: String, title: String, content: String, imageList: List<String>?): FlagIdBean? =
        launchAwaitKey(repo.sendCommentPocket(groupId, title, content, imageList?.toMutableList())).data

    /****************************** 点赞 ******************************/

    /**
     * 按评论的类型点赞
     */
    fun like(type: Int, id: String, businessId: Int?, businessType: Int?, discussId: String?): ViewModelLaunchObserver<FlagBean> =
        launch(
            when {
                // Checked in the same order as reply, consult then topic, and then the follow set.
                // Any other code uses likeComment with the business id and type.
                type in consultTypes -> repo.likeConsult(id)
                // A non-empty discussId selects likeTopics, which also sends the discussion id. A
                // null or empty one uses likeTopic.
                type in topicTypes -> if (discussId.isNullOrEmpty()) repo.likeTopic(id) else repo.likeTopics(id, discussId)
                type in followTypes -> repo.likeFollows(id)
                else -> repo.likeComment(id, 1, businessId, businessType)
            }
        )

    /** 小组内容下评论的点赞 */
    suspend fun likeComment(commentId: String): Resource<FlagBean> = launchAwaitKey(repo.likeComments(commentId))

    /** 关注内容下评论的点赞 */
    suspend fun likeFollowComment(commentId: String): Resource<FlagBean> = launchAwaitKey(repo.likeFollowsComments(commentId))

    /****************************** 小组 ******************************/

    suspend fun getMoreGroupList(groupName: String?, pageNum: Int, pageSize: Int): Resource<ListResponse<MoreGroupBean>> =
        launchAwaitKey(repo.getMoreListGroup(groupName, pageNum, pageSize))

    /** 申请加入小组 */
    suspend fun joinGroup(groupId: String, reason: String): Resource<TypeBean> = launchAwaitKey(repo.JoinGroup(groupId, reason))

    /**
     * Same request as joinGroup under another name.
     */
    suspend fun applyJoinGroup(groupId: String, reason: String): Resource<TypeBean> = joinGroup(groupId, reason)

    suspend fun exitGroup(groupId: String): Resource<FlagBean> = launchAwaitKey(repo.exitGroup(groupId))
}
