/*
 * Holds the mileage shown when a car is returned, plus two getters for photos.
 */
package com.zendenor.order.base.widget

/**
 * 还车里程信息（[MileageInfoView] 展示）；photo1 为第一张图，photo2 取自去掉第一张后的列表
 */
class MileageInfoShowEntity(
    val mileage: String?,
    val images: List<String>?,
    val otherImages: List<String>?,
    val uploadTime: Long?,
    val remark: String?,
    val backTime: Long?,
    val settledMileage: String?,
    val afterMileage: String?,
    val beforeMileage: String?
) {
    /**
     * Null when images is null or empty.
     */
    val photo1: String? get() = images?.firstOrNull()
    /**
     * Reads otherImages, not images.
     */
    val photo2: String? get() = otherImages?.firstOrNull()
}
