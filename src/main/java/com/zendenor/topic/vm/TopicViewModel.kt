/*
 * Serves topic, group, question, comment, feedback and recommendation data to the UI by forwarding
 * each method's arguments to one shared TopicRepository. Each method hands the repository's result
 * to BaseViewModel's launch or launchAwaitKey. The suspend methods must be called from a
 * coroutine, while getTopicDetails and getTopicRecommendList are plain functions. titleLiveData is
 * the only state this class holds, and of these methods only getTopicDetails passes it on.
 */
package com.zendenor.topic.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zendenor.base.utils.BaseViewModel
import kotlin.LazyThreadSafetyMode

/**
 * Each repository call is written as an argument, so it runs, and creates repo on first use,
 * before launch or launchAwaitKey receives its result.
 */
class TopicViewModel(app: Application) : BaseViewModel(app) {


    /**
     * LazyThreadSafetyMode.NONE takes no lock, so two threads touching repo first at the same
     * moment could each build a TopicRepository. First access should come from one thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) {
        TopicRepository()
    }

    /**
     * Given to the repository together with the topic id by getTopicDetails, so observers see
     * whatever title value the repository sets on it.
     */
    val titleLiveData = MutableLiveData<String>()

    //话题详情
    fun getTopicDetails(id: String) = launch(repo.getTopicDetails(id,titleLiveData))

    //小组列表
    suspend fun getTopicGroupList(groupId: String? = null, pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getTopicGroupList(groupId, pageNum, pageSize))

    //话题列表
    suspend fun getTopicList(pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getTopicList(pageNum, pageSize))

    //话题推荐列表
    fun getTopicRecommendList(adCode: String, pageNum: Int, pageSize: Int) =
        launch(repo.getRecommendDataCombine(adCode, pageNum, pageSize))

    //问题详情
    suspend fun getQuesstionDetails(id: String) =
        launchAwaitKey(repo.getQuesstionDetails(id))

    //问题列表
    suspend fun getQuesstionList(pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getQuesstionList(pageNum, pageSize))

    //评论列表
    suspend fun getTopicCommentList(
        businessId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ) =
        launchAwaitKey(repo.getTopicCommentList(businessId, pageNum, pageSize, subPageNum, subPageSize))

    //圈友列表
    suspend fun getUserPageList(groupId: String, pageNum: Int, pageSize: Int, isAdmin: String? = null) =
        launchAwaitKey(repo.getUserPageList(groupId, "2", pageNum, pageSize,isAdmin))

    //小组数据列表接口
    suspend fun getStayPageList(auditStatusList: String, pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getGroupPageList(auditStatusList, pageNum, pageSize))

    //推荐    关注
    suspend fun getRecommendList(pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getTopicRecommendList(pageNum, pageSize))

    /**
     * Takes only paging arguments, like getRecommendList above, but calls a different repository
     * method.
     */
    suspend fun getFollowRecommendList(pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getFollowRecommendList(pageNum, pageSize))

    //获取写作列表
    suspend fun getWriteListPage(pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getWriteListPage(pageNum, pageSize))

    /**
     * Has the same signature as getFollowCommentList below, but forwards to getAttentionComment,
     * so swapping the two calls would fetch a different list.
     */
    suspend fun getAttentionCommentList(userId: String,pageNum: Int,pageSize:Int) =
        launchAwaitKey(repo.getAttentionComment(userId,pageNum, pageSize))
    //关注列表
    suspend fun getFollowCommentList(userId: String,pageNum: Int,pageSize:Int) =
        launchAwaitKey(repo.getFollowCommentList(userId,pageNum, pageSize))

    //推荐列表
    suspend fun getRecommendBannerList(adCode: String) = launch(repo.getAdListFlow(adCode))

    //当前用户小组列表
    suspend fun getGroupList(auditStatusList: String) =
        launch(repo.getGroupList(auditStatusList))

    //意见反馈
    suspend fun getOptionFeedBack(typeId: Int,note:String, annex: String? = null) = launchAwaitKey(repo.getOptionFeedBack(typeId,note, annex))

    //小组讨论详情
    suspend fun getGroupDiscuss(discussId: String) = launchAwaitKey(repo.getGroupDiscuss(discussId))

    //关注内容详情
    suspend fun getFollowContent(contentId: String) = launchAwaitKey(repo.getFollowContent(contentId))

    //小组讨论的评论列表
    suspend fun getGroupDiscussComments(discussId: String, pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getGroupDiscussComments(discussId, pageNum, pageSize))

    //关注内容的评论列表
    suspend fun getFollowContentComments(contentId: String, pageNum: Int, pageSize: Int) =
        launchAwaitKey(repo.getFollowContentComments(contentId, pageNum, pageSize))
}
