/*
 * Holds one after-sale entry. Both business payloads default to empty objects, so readers never
 * get a null activityData or resourceData, whichever type the entry is.
 */
package com.zendenor.order.bean

/**
 * 售后/退款的一条；businessType 10002 为活动（activityData），10022 为资源（resourceData）。
 * isShow 为是否有操作按钮，isCancel 为 1 时按钮是取消售后
 */
class AfterListBean(
    val id: Int = 0,
    val orderNo: String? = null,
    val businessType: Int? = null,
    val statusDesc: String? = null,
    val refundAmount: String? = null,
    val isShow: Boolean = false,
    val isCancel: Int? = null,
    val activityData: ActivityData = ActivityData(),
    val resourceData: ResourceData = ResourceData()
) {
    /**
     * Activity summary fields, each of which may be null.
     */
    class ActivityData(
        val activityId: String? = null,
        val activityName: String? = null,
        val activityTypeName: String? = null,
        val activityStartTimeDesc: String? = null,
        val cover: String? = null,
        val sponsorAvatar: String? = null
    )

    /**
     * Resource order details. Price, quantity and area arrive as strings, not numbers.
     */
    class ResourceData(
        val resourceId: String? = null,
        val resourceIndentId: String? = null,
        val resourceTypeId: String? = null,
        val resourceTypeName: String? = null,
        val resourceName: String? = null,
        val unitPrice: String? = null,
        val costTimeIntervalDesc: String? = null,
        val resourceImageList: List<ResourceImage>? = null,
        val quantity: String? = null,
        val area: String? = null,
        val floorName: String? = null
    )

    /**
     * One resource image. resourceImageList itself may be null or empty.
     */
    class ResourceImage(
        val url: String? = null
    )
}
