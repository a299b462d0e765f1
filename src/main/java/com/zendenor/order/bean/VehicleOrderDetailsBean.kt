/*
 * Turns one vehicle order into the ordered row list that a detail screen's adapter shows. The
 * extension function reads the bean's fields and appends, in display order, a status header, an
 * optional car card, the reservation span, labeled text rows, rows for an evaluation, a mileage
 * section for status codes 1 and 2, and then the approval track entries.
 * DetailListDecorator.decorate is handed the list in progress once after the evaluation rows and
 * again after the mileage rows. The bean's trackList and evaluateDetail are mutable properties
 * outside the constructor, so they must be assigned before toAdapterEntity is called or their
 * sections are left out.
 */
package com.zendenor.order.bean

import com.zendenor.base.adapter.AddPhotoDelegate2
import com.zendenor.base.adapter.PhotoDelegate2
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.order.base.widget.CarInfoShowEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderCommentImageDelegateEntity
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.utils.app.StringUtils
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxFloat
import com.zendenor.utils.app.drawableOf
import com.zendenor.utils.app.stringOf

/**
 * Builds a new list on each call and never changes the bean. Rows appear in the order they are
 * added, so moving an add call moves that row on screen.
 */
fun VehicleOrderDetailsBean.toAdapterEntity(): List<DetailAdapterInf2> {
    // Spacing is converted from dp to pixels once and shared by every row. paddingHorizontal and
    // paddingVertical are both 16dp, paddingItem and padding are both 12dp, and
    // verticalPaddingItem is a 4dp float that is passed to the decorator and used as the corner
    // radius of the mileage rows.
    val paddingHorizontal = 16.dpToPx()
    val paddingItem = 12.dpToPx()
    val paddingVertical = 16.dpToPx()
    val padding = 12.dpToPx()
    val verticalPaddingItem = 4.dpToPxFloat()

    // The header's detail text is blank for status 1. Its flag is true only for status -1 or 6
    // when flowSn is not empty. Its button label is "撤回" for -1, "取消用车" for 6 and "重新申请" for any
    // other code, including null.
    return mutableListOf<DetailAdapterInf2>().apply {
        // <editor-fold defaultstate="collapsed" desc="头部内容">
        add(
            MealOrderDetailStatusEntity(
                orderStatusDesc.orEmpty(),
                if (orderStatus == 1) "" else orderStatusDetail.orEmpty(),
                (orderStatus == -1 || orderStatus == 6) && !flowSn.isNullOrEmpty(),
                orderStatus == 4,
                orderNo,
                if (orderStatus == -1) "撤回" else if (orderStatus == 6) "取消用车" else "重新申请",
                orderStatus == 6
            )
        )
        // Every check here is an inequality, so a null code passes it. For example, orderStatus 1
        // with a null cancelStatus and a null carStatus still adds the car card. Status -1, 6 or
        // 4, cancelStatus 1 or carStatus 0 hides the card.
        if (orderStatus != -1 && orderStatus != 6 && cancelStatus != 1 && orderStatus != 4 && carStatus != 0){
            add(OrderCarInfoDelegateEntity(this@toAdapterEntity))
        }

        // Shows the reservation start and end times together with the duration text from the
        // server.
        add(MealOrderDetailDaysEntity(
            reservationStartTime, reservationEndTime, betweenMinuteDesc, true
        ))

        // A null address is shown as an empty value and is never skipped, so this row is always
        // present.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_starting_address),
                startAddress.orEmpty(),
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )

        // The return address row follows the same rule as the start address: a null value becomes
        // empty text.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_back_address),
                endAddress.orEmpty(),
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )

        // Leading and trailing whitespace is removed from the reason before it is shown, and a
        // null reason becomes empty text.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_the_car_reason),
                useReason?.trim()?.trim().orEmpty(),
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingVertical = paddingVertical,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )

        // This row is always added, even when the type description is null.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_car_apply_type),
                useTypeDesc.orEmpty(),
                delegate = DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )

        // The count gets the people suffix appended, so 3 shows as "3" followed by that resource
        // string. A null quantity leaves the value empty instead of showing the suffix alone.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_car_number1),
                quantity?.let { "${it}${stringOf(R.string.base_order_people)}" }.orEmpty(),
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingVertical = paddingVertical,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )

        // "无" replaces only a null remark. An empty or blank remark is passed through unchanged,
        // and this row also turns on isTrimStringValue.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_car_remark),
                useRemark ?: "无",
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingVertical = paddingVertical,
                    paddingTop = padding,
                    paddingBottom = padding,
                    isTrimStringValue = true
                )
            )
        )
        // The organisation and the creator are joined by two spaces. If both are null, the value
        // is just those two spaces.
        add(
            MealOrderDetailPersonEntity(
                stringOf(R.string.base_order_proposer),
                orgName.orEmpty() + "  " + createdName.orEmpty(),
                delegate = DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )
        // This flag is computed before the creation-time row because it changes that row's
        // padding. Any non-null evaluateDetail sets it, even one whose fields are all blank.
        val hasCommentRecord = evaluateDetail != null
        // Tapping the call icon dials only when phone is non-null. This row uses 10dp horizontal
        // padding instead of the shared 16dp.
        add(
            MealOrderDetailPersonEntity(
                title = stringOf(R.string.base_order_phone_number),
                value = phone.orEmpty(),
                drawableRight = drawableOf(R.mipmap.base_ic_call),
                drawablePadding = 4.dpToPx(),
                onRightDrawableClick = {
                    phone?.let { StringUtils.callPhone(it) }
                },
                delegate = DelegateEntity(
                    paddingHorizontal = 10.dpToPx(),
                    paddingTop = padding,
                    paddingBottom = padding
                )
            )
        )
        // The creation time gets vertical padding and trimming only when an evaluation follows it.
        // Otherwise paddingVertical is 0.
        add(
            MealOrderDetailPersonEntity(
                stringOf(com.zendenor.order.R.string.order_creation_time),
                DateUtils.format(createdAt, "yyyy-MM-dd HH:mm:ss"),
                DelegateEntity(
                    paddingHorizontal = paddingHorizontal,
                    paddingVertical = if (hasCommentRecord) paddingVertical else 0,
                    paddingTop = padding,
                    paddingBottom = padding,
                    isTrimStringValue = hasCommentRecord
                )
            )
        )
        // The cancellation time is shown only for status 3 and only when cancelTime is set. Either
        // condition alone is not enough.
        if (orderStatus == 3 && cancelTime != null) {
            add(
                MealOrderDetailPersonEntity(
                    "取消时间",
                    DateUtils.format(cancelTime, "yyyy-MM-dd HH:mm:ss"),
                    DelegateEntity(
                        paddingHorizontal = paddingHorizontal,
                        paddingTop = padding,
                        paddingBottom = padding
                    )
                )
            )
        }
        // <editor-fold defaultstate="collapsed" desc="评价情况">
        if (hasCommentRecord) {
            // isNullOrBlank is true for a null evaluateDetail or a null description, so the row is
            // skipped in both cases.
            if (!evaluateDetail?.evaluateTypeDesc.isNullOrBlank()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(R.string.base_order_comment_record),
                        evaluateDetail?.evaluateTypeDesc.orEmpty(),
                        DelegateEntity(
                            paddingHorizontal = paddingHorizontal,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // Tags are joined with commas, so ["a","b"] becomes "a,b". A null or empty list gives
            // "" and the row is skipped. Evaluation rows from here on use the 12dp paddingItem
            // horizontally.
            val tagList = evaluateDetail?.contentTagList?.joinToString(",").orEmpty()
            if (tagList.isNotBlank()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(R.string.base_order_label),
                        tagList,
                        DelegateEntity(
                            paddingHorizontal = paddingItem,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // The content row is added only when the text has a non-blank character.
            if (!evaluateDetail?.content.isNullOrBlank()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(R.string.base_order_content),
                        evaluateDetail?.content.orEmpty(),
                        DelegateEntity(
                            paddingHorizontal = paddingItem,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // Photos are passed to the left-text, right-image row as a list and are not joined
            // into one string.
            val images = evaluateDetail?.images
            if (!images.isNullOrEmpty()) {
                add(
                    OrderLeftTextRightImgDelegateEntity(
                        title = stringOf(R.string.base_order_photo),
                        imageList = images,
                        DelegateEntity(
                            paddingHorizontal = paddingItem,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
        }
        // </editor-fold>
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="里程信息">
        DetailListDecorator.decorate(this, paddingVertical, verticalPaddingItem)
        // The first decorate call has already run on every row built so far, and the mileage
        // section is appended only after it. That section is built only for status 1 or 2 and
        // starts with a space entity.
        if (orderStatus == 1 || orderStatus == 2) {
            add(MealOrderDetailSpaceEntity())
            // The mileage text gets "公里" appended. Its top-left and top-right radii reuse the 4dp
            // verticalPaddingItem value.
            if (mileage.isNullOrEmpty().not()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(com.zendenor.order.R.string.order_total_mileage),
                        "${mileage}公里",
                        DelegateEntity(
                            paddingHorizontal = paddingHorizontal,
                            paddingTop = padding,
                            paddingBottom = padding,
                            topLeftRadius = verticalPaddingItem,
                            topRightRadius = verticalPaddingItem
                        )
                    )
                )
            }
            // This row is a heading with an empty value, and the photo grid added next holds the
            // images.
            if (mileageImages.isNullOrEmpty().not()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(com.zendenor.order.R.string.base_order_mileage_photos),
                        "",
                        DelegateEntity(
                            paddingHorizontal = paddingHorizontal,
                            paddingTop = padding,
                            paddingBottom = padding,
                            topLeftRadius = verticalPaddingItem,
                            topRightRadius = verticalPaddingItem
                        )
                    )
                )
            }
            // The photo URLs are joined with commas and passed as the grid's title, shown two per
            // row with a PhotoDelegate2 and an AddPhotoDelegate2 delegate. An empty list is
            // filtered out here just as it is for the heading above.
            mileageImages?.takeIf { it.isNotEmpty() }?.also {
                add(
                    OrderCommentImageDelegateEntity(
                        title = it.joinToString(","),
                        imageNumPerRow = 2,
                        multiDelegates = listOf(
                            PhotoDelegate2(false),
                            AddPhotoDelegate2()
                        ),
                        delegate = DelegateEntity(
                            paddingHorizontal = paddingItem,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // This row uses remark, which is separate from the useRemark field shown in the upper
            // section.
            if (remark.isNullOrEmpty().not()) {
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(com.zendenor.order.R.string.base_order_remark),
                        remark,
                        DelegateEntity(
                            paddingHorizontal = paddingHorizontal,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // The completion time row appears only when mileageUpdateTime is set.
            if (mileageUpdateTime != null){
                add(
                    MealOrderDetailPersonEntity(
                        stringOf(com.zendenor.order.R.string.base_order_complete_time),
                        DateUtils.format(mileageUpdateTime, "yyyy-MM-dd HH:mm:ss"),
                        DelegateEntity(
                            paddingHorizontal = paddingHorizontal,
                            paddingTop = padding,
                            paddingBottom = padding
                        )
                    )
                )
            }
            // The second decorate call gets the whole list again, now including the mileage rows.
            // It runs only on this branch, so orders outside status 1 and 2 are decorated once.
            DetailListDecorator.decorate(this, paddingVertical, verticalPaddingItem)
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="审批流程">
        trackList?.toMutableList()
            .takeIf { !it.isNullOrEmpty() }?.also {
                // Track entries are added after both decorate calls, so neither call ever sees
                // them. The space and title rows come first, and only when the list has at least
                // one entry.
                add(MealOrderDetailSpaceEntity())
                add(MealOrderDetailTrackTitleEntity())
                // Each track entity is inserted as its own row, in the order trackList holds them.
                addAll(it)
            }
        // </editor-fold>
    }
}

/**
 * 用车订单详情；orderStatus -1 审批中，1 待用车，3 已取消，4 已驳回，6 待派车；carStatus 0 未派车；
 * cancelStatus 1 已申请取消
 */
class VehicleOrderDetailsBean(
    val orderNo: String? = null,
    val flowSn: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val cancelStatus: Int? = null,
    val carStatus: Int? = null,
    val reservationStartTime: Long? = null,
    val reservationEndTime: Long? = null,
    val betweenMinuteDesc: String? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val useReason: String? = null,
    val useTypeDesc: String? = null,
    val quantity: Int? = null,
    val useRemark: String? = null,
    val orgName: String? = null,
    val createdName: String? = null,
    val phone: String? = null,
    val createdAt: Long? = null,
    val cancelTime: Long? = null,
    val mileage: String? = null,
    val mileageImages: List<String>? = null,
    val mileageUpdateTime: Long? = null,
    val remark: String? = null,
    val carId: String? = null,
    val coverImage: String? = null,
    val carName: String? = null,
    val carTypeDesc: String? = null,
    val placeQuantityTypeDesc: String? = null,
    val doorQuantityTypeDesc: String? = null,
    val driverName: String? = null,
    val driverAge: String? = null,
    val driverMobile: String? = null,
    val licensePlateNumber: String? = null
) {
    /**
     * trackList and evaluateDetail are set after construction. A value assigned after
     * toAdapterEntity has run appears only once the list is built again.
     */
    var trackList: List<DetailTrackEntity>? = null
    var evaluateDetail: EvaluateDetailBean? = null

    /** 车辆信息卡片的数据 */
    val carInfoShowEntity: CarInfoShowEntity
        get() = CarInfoShowEntity(
            carId, coverImage, carName,
            mutableListOf(carTypeDesc, placeQuantityTypeDesc, doorQuantityTypeDesc),
            driverName, driverAge, driverMobile, licensePlateNumber
        )
}
