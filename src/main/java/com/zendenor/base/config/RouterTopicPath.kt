/*
 * Route path constants for topic and group screens and fragments, covering lists, details, article
 * views, personal pages, idea writing and video playback. The paths span several first segments
 * (topic, group, follow and play), so related screens are not all in one group.
 */
package com.zendenor.base.config

object RouterTopicPath {

    const val TOPIC_LIST_FRAGMENT = "/topic/TopicFragment"

    //主题列表
    const val TOPIC_LIST_ATY = "/topic/TopicListAty"

    //主题详情
    const val TOPIC_DETAILS_ATY = "/topic/TopicDetailsAty"

    const val TOPIC_ARTICLE_DETAILS_ATY = "/topic/TopicArticleDetailsAty"

    /**
     * This has the same last segment as TOPIC_ARTICLE_DETAILS_ATY but sits under group, so the two
     * are different paths.
     */
    const val GROUP_ARTICLE_DETAILS_ATY = "/group/TopicArticleDetailsAty"

    const val CONTENT_FOLLOW_DETAILS_ATY = "/group/ContentFollowDetailsAty"

    const val MORE_GROUP_LIST = "/group/MoreGroupList"

    const val MINE_GROUP_LIST = "/group/MineGroupList"

    const val MINE_WRITE_IDEA = "/group/WriteIdea"

    const val MINE_WRITE_IDEA_SHOW_LIST = "/group/WriteIdeaShowList"

    const val MINE_WRITE_IDEA_QUESSTION_DETAILS = "/group/QuestionDetails"

    //play video (for y)
    const val PLAY_VIDEOS_FOR_Y = "/play/video/yy"

    //个人主页
    const val TOPIC_PERSONAL_PAGE_ATY = "/topic/PersonalPageAty"
    /**
     * This differs from TOPIC_PERSONAL_PAGE_ATY only in its first segment.
     */
    const val FOLLOW_PERSON_PAGE_ATY = "/follow/PersonalPageAty"

    const val RECOMMEND_LIST_FRAGMENT = "/topic/RecommendListFragment"

    const val GROUP_LIST_FRAGMENT = "/topic/GroupListFragment"

    const val GROUP_FOLLOW_FRAGMENT = "/topic/FollowListFragment"

    const val GROUP_LIST_PAGE_ACTIVITY = "/topic/GroupListPageActivity"

}
