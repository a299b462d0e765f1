package com.zendenor.base.approval.entity

import java.io.Serializable

/**
 * 审批轨迹的一个节点
 *
 * @param seq 序号
 * @param operateLabel 节点名称
 * @param approvalTime 审批时间
 * @param approvalComments 审批意见
 * @param isStartPoint 是否为起点
 * @param isFinishPoint 是否为终点
 * @param isCurrentPoint 是否为当前节点
 * @param isDone 是否已处理
 * @param isRefused 是否已拒绝
 * @param isCallback 是否已撤回
 * @param users 节点的处理人
 */
data class DetailTrackEntity(
    val seq: Int? = null,
    val operateLabel: String? = null,
    val approvalTime: Long? = null,
    val approvalComments: String? = null,
    val isStartPoint: Boolean = false,
    val isFinishPoint: Boolean = false,
    val isCurrentPoint: Boolean = false,
    val isDone: Boolean = false,
    val isRefused: Boolean = false,
    val isCallback: Boolean = false,
    val users: List<TrackUser>? = null
) : DetailAdapterInf2, Serializable {

    /** 在轨迹中的位置 */
    var index: Int = 0

    /** 起点或终点 */
    val isStartOrFinish: Boolean
        get() = isStartPoint || isFinishPoint

    /**
     * 节点的处理人
     */
    data class TrackUser(
        val avatar: String? = null,
        val nickname: String? = null
    ) : Serializable
}
