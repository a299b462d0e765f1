/*
 * Models the nodes of a work order's status track. initData prepares a freshly loaded list: it
 * numbers the nodes, marks the first and last, and carries each node's expanded user-list state
 * over from the previous list by matching trackId.
 */
package com.zendenor.base.work.order.entity

import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import java.io.Serializable

/**
 * Returns null when the receiver is null, otherwise Unit.
 */
fun List<OrderTrackBean>?.initData(historyList: List<FormAdapterBean>?): Unit? = this?.run {
    forEachIndexed { index, track ->
        track.position = index
        track.isTop = index == 0
        // With a single node, index 0 is both top and bottom; with three, index 0 is top and index
        // 2 is bottom.
        track.isBottom = index == lastIndex
    }
    if (isNotEmpty()) {
        // Old items that are not OrderTrackBean are skipped. find takes the first match, so
        // duplicate trackIds update only the first node, and null trackIds match each other.
        historyList?.asSequence()?.mapNotNull { it as? OrderTrackBean }?.forEach { old ->
            find { it.trackId == old.trackId }?.let { find ->
                find.isShowAllUser = old.isShowAllUser
            }
        }
    }
}

/**
 * 工单状态追踪的一个节点
 */
class OrderTrackBean(
    val trackId: String? = null,
    /** 节点名称 */
    val title: String? = null,
    /** 节点状态: 待处理、已处理、已撤销 ... */
    val subTitle: String? = null,
    val createdAt: Long = 0L,
    /** 当前正在进行的节点 */
    val isActive: Boolean = false,
    /** 流程结束的节点 */
    val isEndNode: Boolean = false,
    /** 节点提交的表单 */
    val formList: List<FormField>? = null,
    /** 节点状态的表单项(单选) */
    val formStatusText: FormField? = null,
    /** 节点的办理人 */
    val currentNodeUsers: List<CurrentNodeUser>? = null
) : FormAdapterBean(), Serializable {

    var position: Int = 0
    var isTop: Boolean = false
    var isBottom: Boolean = false

    /** 办理人是否全部展开 */
    var isShowAllUser: Boolean = false

    /** 办理人布局测量后的缓存 */
    @Transient
    var userLayoutItemMinHeight: Int? = null
    @Transient
    var userLayoutHeight: Int? = null
    @Transient
    var userShowMore: Boolean? = null
    /**
     * Transient, so it is left out of Java serialization; after deserialization it reads 0, not 1,
     * since field initializers do not run.
     */
    @Transient
    var userRow: Int = 1
}
