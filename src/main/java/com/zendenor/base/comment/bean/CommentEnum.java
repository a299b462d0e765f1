/*
 * Gives each kind of commentable item a fixed integer code. CommentViewModel groups these codes to
 * decide which request sends a comment or a like.
 */
package com.zendenor.base.comment.bean;

/**
 * 评论的类型
 */
public enum CommentEnum {
    /** 评论 */
    COMMENT_TYPE_COMMENT(1),
    /** 二级评论 */
    COMMENT_TYPE_SEC_COMMENT(2),
    /** 话题 */
    COMMENT_TYPE_TOPIC(3),
    /** 话题的评论 */
    COMMENT_TYPE_TOPIC_COMMENT(4),
    /** 话题的二级评论 */
    COMMENT_TYPE_TOPIC_SEC_COMMENT(5),
    /** 资讯 */
    COMMENT_TYPE_CONSULT(6),
    /** 资讯的评论 */
    COMMENT_TYPE_CONSULT_COMMENT(7),
    /** 资讯的二级评论 */
    COMMENT_TYPE_CONSULT_SEC_COMMENT(8),
    /** 小组讨论的二级评论 */
    COMMENT_TYPE_RTTURN_TOPIC_SEC_COMMENT(9),
    /** 关注内容的二级评论 */
    COMMENT_TYPE_RTTURN_FOLLOW_SEC_COMMENT(10);

    /**
     * Set once per constant. The values run 1 to 10 in declaration order, with no duplicates.
     */
    private final int type;

    CommentEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
