/*
 * Turns a parking space application into the ordered rows of a detail screen. The rows run in this
 * order: a status header, a run of title and content rows each styled by its own DelegateEntity,
 * an optional photo row, a creation-time row, and then the approval track entries. toAdapterEntity
 * reads only the entity's fields, and each nullable string falls back to an empty string through
 * orEmpty. trackList is not a constructor parameter, so it must be assigned before toAdapterEntity
 * runs or the track section is left out. hasPhoto controls both whether the photo row appears and
 * how the apply-reason row above it is spaced.
 */
package com.zendenor.order.bean

import com.blankj.utilcode.util.StringUtils.getString
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpFloat

/**
 * Describe : 停车位申请订单
 */

internal fun ParkingSpaceApplyOrderDetailEntity.toAdapterEntity() = mutableListOf<DetailAdapterInf2>().apply {
    // orderStatus is an Int?, so a null status compares unequal to -1. In that case the header is
    // not marked as a vehicle apply and gets an empty cancel label, the same as any status other
    // than -1.
    add(
        MealOrderDetailStatusEntity(
            desc = orderStatusDesc.orEmpty(),
            refuseReason = denialReason.orEmpty(),
            isVehicleApply = orderStatus == -1,
            orderNo = orderNo,
            cancelApply = if (orderStatus == -1) "取消申请" else "",

            )
    )
    // These pixel sizes come from dp() and are shared by every row below. VSmallDivider is a Float
    // because it is only used as a corner radius.
    val marginH = 16.dp()
    val marginV = 16.dp()
    val marginVSmall = 12.dp()
    val VSmallDivider = 4.dpFloat()

    add(
        MealOrderDetailPersonEntity(
            title = getString(R.string.order_parking_time),
            content = reservationTimeDesc.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    // This row is added only when orderStatus is exactly 2, and it sits between the time row and
    // the duration row. For null, -1 or any other value the list goes straight from time to
    // duration.
    if (orderStatus == 2)
        add(
            MealOrderDetailPersonEntity(
                title = "通行车场",
                content = "园区停车场",
                entity = DelegateEntity(
                    marginHorizontal = marginH,
                    paddingTop = marginVSmall,
                    paddingBottom = marginVSmall,
                    topLeftRadius = VSmallDivider,
                    topRightRadius = VSmallDivider
                )
            )
        )
    add(
        MealOrderDetailPersonEntity(
            title = "车位时长",
            content = duration.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    // marginTop of marginV starts a new visual group at the plate row. Unlike the rows around it,
    // this row also sets dividerBot to false.
    add(
        MealOrderDetailPersonEntity(
            title = getString(R.string.order_plate),
            content = licensePlateNumber.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                marginTop = marginV,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                dividerBot = false
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "车辆品牌",
            content = carBrand.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "车辆颜色",
            content = carColour.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "是否本人车",
            content = isCar.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "是否中银保险",
            content = isInsurance.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "是否提交中银保险意向书",
            content = isLetterOfIntent.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = "是否提交承诺书",
            content = isLetterOfCommitment.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                topLeftRadius = VSmallDivider,
                topRightRadius = VSmallDivider
            )
        )
    )
    add(
        MealOrderDetailPersonEntity(
            title = getString(R.string.order_the_applicant),
            content = createdByName.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall
            )
        )
    )
    // hasPhoto switches this row's spacing and divider. For example, with photo "a.jpg" the row
    // gets marginTop 0 and dividerBot false, and the photo row follows with its own bottom line.
    // With photo " " (blank), no photo row is added, and this row gets marginTop of 16.dp() and
    // dividerBot true.
    add(
        MealOrderDetailPersonEntity(
            title = getString(R.string.order_apply_apply_reason),
            content = applyReason.orEmpty(),
            entity = DelegateEntity(
                marginHorizontal = marginH,
                marginTop = if (hasPhoto) 0 else marginV,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                dividerBot = !hasPhoto
            )
        )
    )
    if (hasPhoto)
        add(
            OnePhotoEntity(
                photo = photo,
                showBottomLine = true
            )
        )
    // Only this row sets bottom corner radii, which matches the top radii used on the earlier
    // rows.
    add(
        MealOrderDetailPersonEntity(
            title = getString(R.string.order_creation_time),
            content = DateUtils.DateFormatter2[createdAt, "yyyy-MM-dd HH:mm:ss"],
            entity = DelegateEntity(
                marginHorizontal = marginH,
                marginTop = marginV,
                paddingTop = marginVSmall,
                paddingBottom = marginVSmall,
                bottomLeftRadius = VSmallDivider,
                bottomRightRadius = VSmallDivider
            )
        )
    )

    // toList copies trackList, so reassigning or changing it later does not alter the rows built
    // here. takeIf drops both a null list and an empty list. In either case the spacer and the
    // track title are skipped too, so no empty track section is shown.
    trackList?.toList().takeIf { it.isNullOrEmpty().not() }?.let { track ->
        add(MealOrderDetailSpaceEntity())
        add(MealOrderDetailTrackTitleEntity())
        addAll(track)
    }
}

/**
 * 车位申请详情；orderStatus -1 审批中（可取消申请）
 */
class ParkingSpaceApplyOrderDetailEntity(
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val denialReason: String? = null,
    val reservationTimeDesc: String? = null,
    val duration: String? = null,
    val licensePlateNumber: String? = null,
    val carBrand: String? = null,
    val carColour: String? = null,
    val isCar: String? = null,
    val isInsurance: String? = null,
    val isLetterOfIntent: String? = null,
    val isLetterOfCommitment: String? = null,
    val createdByName: String? = null,
    val applyReason: String? = null,
    val photo: String? = null,
    val createdAt: Long? = null
) {
    /**
     * Assigned after construction, separately from the constructor fields, and read only when
     * toAdapterEntity is called.
     */
    var trackList: List<DetailTrackEntity>? = null

    /**
     * Recomputed on every read. A null, empty or whitespace-only photo counts as having no photo.
     */
    val hasPhoto: Boolean get() = !photo.isNullOrBlank()
}
