/*
 * Builds the ordered row list for an office room application detail screen. The rows run in this
 * order: a status header, room, department, date range, reason, optional photos, applicant,
 * creation time and then any approval track entries. Each row gets its styling from a
 * DelegateEntity filled with itemColor, itemTextSize and sometimes itemMargin. DetailListDecorator
 * runs once over the fixed rows before the track section is appended, so track rows are never
 * decorated. Assign trackList, which is not a constructor parameter, before calling
 * toAdapterEntity, or the track section is left out.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.itemMargin
import com.zendenor.base.utils.itemTextSize
import com.zendenor.base.utils.itemColor
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.utils.app.resString

/**
 * Returns a new mutable list on each call; the entity itself is not modified.
 */
fun OfficeRoomApplyDetailEntity.toAdapterEntity(): List<DetailAdapterInf2> {
    val boxList = mutableListOf<DetailAdapterInf2>()
    val beginTime1 = DateUtils.formatTime(startDate, "MM月dd日")
    val endTime1 = DateUtils.formatTime(endDate, "MM月dd日")
    // the end date is inclusive, so one day is added
    val duration = DateUtils.formatDuration(startDate ?: 0L, (endDate ?: 0L) + 86400000L)
    // The header's flag is true and its button text is non-empty only for orderStatus -1; null and
    // every other status give false and an empty button text.
    boxList.add(
        MealOrderDetailStatusEntity(
            orderStatusDesc ?: "",
            orderStatusDetail ?: "",
            (orderStatus == -1),
            orderNo = orderNo,
            btnText = if (orderStatus == -1) "撤回" else ""
        )
    )
    // Only the room row sets start and end margins explicitly; the other rows keep the
    // DelegateEntity defaults.
    boxList.add(
        MealOrderDetailPersonEntity(
            resString(R.string.order_apply_for_a_room),
            roomList ?: "",
            DelegateEntity(
                contentColor = itemColor(),
                marginEnd = itemMargin(),
                marginStart = itemMargin(),
                contentTextSize = itemTextSize(),
                middleTextSize = itemTextSize()
            )
        )
    )
    boxList.add(
        MealOrderDetailPersonEntity(
            resString(R.string.order_department_of),
            departmentName ?: "",
            DelegateEntity(
                contentColor = itemColor(),
                contentTextSize = itemTextSize(), middleTextSize = itemTextSize()
            )
        )
    )
    // Example: a start of 03月01日 and an end of 03月03日 gives the text "03月01日-03月03日（共…)", with a
    // three-day span passed to formatDuration.
    boxList.add(
        MealOrderDetailPersonEntity(
            "使用日期", "$beginTime1-$endTime1（共$duration)",
            DelegateEntity(
                contentColor = itemColor(),
                contentTextSize = itemTextSize(), middleTextSize = itemTextSize()
            )
        )
    )
    // A null, empty or whitespace-only images string counts as having no photos, so no photo row
    // is added.
    val isHaveImg = !images.isNullOrBlank()
    // Without photos this reason row closes the group (isLastItem true, with a line color). With
    // photos it gets lineColor 0 and the photo row below becomes the last item.
    boxList.add(
        MealOrderDetailPersonEntity(
            resString(R.string.order_apply_apply_reason), applyReason ?: "",
            DelegateEntity(
                contentColor = itemColor(),
                contentTextSize = itemTextSize(), middleTextSize = itemTextSize(),
                isLastItem = !isHaveImg, lineColor = if (isHaveImg) 0 else itemColor()
            )
        )
    )
    if (isHaveImg) {
        boxList.add(
            OrderLeftTextRightImgDelegateEntity(
                contentText = resString(R.string.base_upload_photos),
                rightImgList = images,
                entity = DelegateEntity(
                    contentColor = itemColor(),
                    contentTextSize = itemTextSize(), middleTextSize = itemTextSize(), isLastItem = true,
                    lineColor = itemColor()
                )
            )
        )
    }
    // Null parts become empty strings, so when both names are missing the value is just the
    // two-space separator.
    boxList.add(
        MealOrderDetailPersonEntity(
            resString(R.string.order_the_applicant), (orgName ?: "") + "  " + (createdName ?: ""),
            DelegateEntity(
                contentColor = itemColor(),
                contentTextSize = itemTextSize(), middleTextSize = itemTextSize()
            )
        )
    )
    boxList.add(
        MealOrderDetailPersonEntity(
            resString(R.string.order_creation_time), DateUtils.formatTime(createdAt, "yyyy-MM-dd HH:mm:ss"),
            DelegateEntity(
                contentColor = itemColor(),
                contentTextSize = itemTextSize(), middleTextSize = itemTextSize()
            )
        )
    )
    // Runs before the track rows are added, so only the fixed rows above receive the decoration.
    DetailListDecorator.decorate(boxList, itemColor(), itemMargin())
    // The identity map copies the list as DetailAdapterInf2 so it can be appended to boxList.
    val trackBeanList: List<DetailAdapterInf2>? = trackList?.map { it }
    // The spacer and track title are added only when there is at least one track entry.
    if (!trackBeanList.isNullOrEmpty()) {
        boxList.add(MealOrderDetailSpaceEntity())
        boxList.add(MealOrderDetailTrackTitleEntity())
        boxList.addAll(trackBeanList)
    }
    return boxList
}

/**
 * 办公室申请详情；orderStatus -1 审批中（可撤回）
 */
class OfficeRoomApplyDetailEntity(
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val roomList: String? = null,
    val departmentName: String? = null,
    val images: String? = null,
    val applyReason: String? = null,
    val orgName: String? = null,
    val createdName: String? = null,
    val createdAt: Long? = null
) {
    /**
     * Set after construction; it is read only when toAdapterEntity builds the track section.
     */
    var trackList: List<DetailTrackEntity>? = null
}
