/*
 * Item models for the Sbp home list, each marked with SbpHomeAdapterInf so one adapter can hold
 * them together. SbpHomeFlexForServiceEntity has two shapes. One is a titled group of service
 * buttons. The other is a single work order type built by the secondary constructor, which leaves
 * itemList empty and fills flex and serviceIcon.
 */
package com.zendenor.scaffold.bean

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zendenor.base.entity.DataAllIncome
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.scaffold.R
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.getString

/** Sbp首页顶部的图片 */
class SbpHomeImgEntity(@DrawableRes val imgRes: Int) : SbpHomeAdapterInf

/** Sbp首页的间隔 */
class SbpHomeSpaceEntity(val height: Int, @ColorInt val bgColor: Int) : SbpHomeAdapterInf

/**
 * Sbp首页的未读消息公告
 *
 * @param msgList 有未读消息的消息类型
 * @param showMessageList 滚动显示的文字，与msgList一一对应
 */
class SbpHomeAnnounceEntity(
    val msgList: List<MessageTypeBean>,
    val showMessageList: List<String>,
) : SbpHomeAdapterInf

/**
 * Sbp首页的待办按钮组，如我的待办、我的团队
 */
class SbpHomeFlexForOrderEntity(
    val title: String,
    val itemList: List<SbpHomeButton.Entity>,
) : SbpHomeAdapterInf

/**
 * Sbp首页的物业数据
 */
class SbpHomeFlexForPropertyEntity(context: Context, val income: DataAllIncome?) : SbpHomeAdapterInf {
    /**
     * Resolved once from the given context at construction.
     */
    val title: String = context.getString(R.string.scaffold_property_data)
    val more: String? = null
    val moreClick: ((Context) -> Unit)? = null

    /** 收入按钮，接口没有给出分项时为空 */
    val list: List<SbpHomeButton.Entity> = emptyList()
}

/**
 * 服务（工单类型）按钮组，或者单个工单类型
 */
class SbpHomeFlexForServiceEntity(
    val title: String?,
    val itemList: List<ServiceCenterBtnEntity>,
) : SbpHomeAdapterInf {

    /** 是否为“我的常用服务” */
    var isMyCollect: Boolean = false

    /** 排序权重：在常用服务中的位置，不在常用服务中为-1 */
    var sortWeight: Int = -1

    var isEdit: Boolean = false

    /** 单个工单类型时的类型 */
    var flex: WorkOrderTypeBean? = null
        /**
         * Settable only inside the class, so only the secondary constructor fills flex and group
         * instances keep null.
         */
        private set

    var serviceIcon: String? = null
        private set

    /**
     * 单个工单类型
     */
    constructor(
        flex: WorkOrderTypeBean,
        sortWeight: Int,
        isEdit: Boolean,
        serviceIcon: String?,
    ) : this(flex.typeName, emptyList()) {
        this.flex = flex
        this.sortWeight = sortWeight
        this.isEdit = isEdit
        // serviceIcon may stay null even in the single-type form, because the parameter is
        // nullable.
        this.serviceIcon = serviceIcon
    }

    companion object {
        /** 我的常用服务 */
        fun myCollect(itemList: List<ServiceCenterBtnEntity>) =
            SbpHomeFlexForServiceEntity(getString(R.string.scaffold_my_favorite_services), itemList).apply {
                // isMyCollect is set after construction, and the title comes from
                // scaffold_my_favorite_services.
                isMyCollect = true
            }
    }
}
