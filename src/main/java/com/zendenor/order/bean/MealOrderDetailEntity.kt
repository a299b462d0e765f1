/*
 * Flattens a meal (private room) order detail model into the ordered row list a detail-screen
 * adapter shows. The extension appends rows top to bottom: status, an optional comment prompt,
 * room info, the booked days, one row per day with a meal, person, table and applicant rows,
 * creation time, then evaluation rows when an evaluation exists. DetailListDecorator.decorate runs
 * before the track rows are appended, so it sees only the rows above them. MealTimeBean.hasMeal
 * both counts and selects the day rows. The model's trackList and evaluateDetail are mutable
 * properties assigned after construction and read here.
 */
package com.zendenor.order.bean

import com.blankj.utilcode.util.StringUtils.getString
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderCommentDelegateEntity
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.utils.app.contextString
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpF
import com.zendenor.utils.app.formatNumber

/**
 * Builds a fresh list on each call; the add order is the display order. Null text fields are
 * turned into "" or "-" before reaching the row entities.
 */
fun MealOrderDetailEntity.toAdapterEntity(): List<DetailAdapterInf2> {
    val result = mutableListOf<DetailAdapterInf2>()

    val orderStatusDesc = orderStatusDesc ?: ""
    val orderStatusDetail = orderStatusDetail ?: ""

    result.add(
        MealOrderDetailStatusEntity(
            orderStatusDesc = orderStatusDesc,
            orderStatusDetail = orderStatusDetail,
        )
    )

    // The comment-prompt row appears only when the order is flagged as not yet evaluated, and it
    // carries the order number, or "" if that is null.
    if (noEvaluate) {
        val orderNo = orderNo ?: ""
        result.add(OrderCommentDelegateEntity(orderNo))
    }

    // Quantity and area are passed as strings. A null quantity or area becomes "", and area goes
    // through formatNumber only when present.
    result.add(
        MealOrderDetailRoomEntity(
            boxId, images, boxName, quantity?.toString() ?: "",
            area?.let { formatNumber("$it") } ?: "", actualFloor ?: "", mealTypeDesc
        )
    )

    result.add(MealOrderDetailSpaceEntity())

    result.add(
        MealOrderDetailDaysEntity(
            reservationStartTime, reservationEndTime,
            formatNumber("$reservationDay"), isDetail = true
        )
    )

    // One row per day that has at least one meal booked
    val lastMealIndex = (mealTime?.count { it.hasMeal } ?: 0) - 1
    // Indexes from mapIndexed count only the kept days, which lets index == lastMealIndex flag the
    // final row. Example: four days with meals on only the 2nd and 4th give lastMealIndex 1, so
    // the 4th day's row (index 1) is flagged. A null mealTime gives -1 and adds nothing.
    mealTime
        ?.asSequence()
        ?.filter { it.hasMeal }
        ?.mapIndexed { index, mealTimeBean ->
            val day = mealTimeBean.day!!
            // Shows month and day in the "MM月dd日" pattern, followed by the Chinese weekday name.
            val time = "${DateUtils.dateFormatter2.format(day, "MM月dd日")} ${TimeUtils.getChineseWeek(day)}"

            // Pairs each meal flag with its label in breakfast, lunch, dinner order and keeps only
            // flags equal to 1. Breakfast=1, lunch=0, dinner=1 yields the breakfast and dinner
            // labels joined by "、".
            val mealText = sequence {
                yield(mealTimeBean.breakfast to getString(R.string.order_breakfast))
                yield(mealTimeBean.lunch to getString(R.string.order_lunch))
                yield(mealTimeBean.dinner to getString(R.string.order_dinner))
            }.filter { mealStatus ->
                mealStatus.first == 1
            }.map {
                it.second
            }.joinToString(separator = "、")

            MealOrderDetailMealEntity(time, mealText, index == lastMealIndex)
        }
        ?.let { result.addAll(it) }

    // Unit suffix appended to the diner count in the first person row below.
    val people = contextString(R.string.order_people)
    val yuan = contextString(R.string.order_yuan)
    val price = "${formatNumber("$personUnitPrice")}$yuan"

    // Shared spacing values for the person rows; dp and dpF convert them to pixels once here.
    val marginTopBottom = 28.dp
    val horizontal = 16.dp
    val marginVertical = 12.dp
    val rightHorizontal = 16.dp
    val rightMarginVertical = 12.dp
    val cornerRadius = 4.dpF

    // The larger 28dp top margin separates this first person row from the day rows above it.
    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_dining_people_num),
            "${mealQuantity ?: 0}$people",
            DelegateEntity(
                topMargin = marginTopBottom,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
            )
        )
    )

    // A null or empty note shows "-". This row and the signer-name row also get a horizontal
    // margin and the bottom-right shape.
    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_remark),
            "${if (note.isNullOrEmpty()) "-" else note}",
            DelegateEntity(
                topMargin = horizontal,
                horizontalMargin = rightHorizontal,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
                showBottomRightShape = true,
            )
        )
    )

    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_desk_sign_service),
            tableTagDesc ?: "",
            DelegateEntity(
                topMargin = horizontal,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
            )
        )
    )

    // A null, zero or negative table count shows "-" instead of a number.
    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_desk_sign_number),
            "${if ((tableQuantity ?: 0) > 0) tableQuantity else "-"}",
            DelegateEntity(
                topMargin = horizontal,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
            )
        )
    )

    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_desk_sign_person_name),
            tableName ?: "-",
            DelegateEntity(
                topMargin = horizontal,
                horizontalMargin = rightHorizontal,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
                showBottomRightShape = true,
            )
        )
    )

    // Organisation and creator name are separated by two spaces; a missing part leaves an empty
    // side.
    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_the_applicant),
            "${orgName ?: ""}  ${createdName ?: ""}",
            DelegateEntity(
                topMargin = horizontal,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
            )
        )
    )

    // Whether an evaluation exists decides whether the creation-time row ends the block or more
    // rows follow it.
    val hasEvaluate = evaluateDetail != null

    // Without an evaluation this row gets no horizontal margin and no bottom-right shape; with one
    // it gets the 16dp margin and the shape.
    result.add(
        MealOrderDetailPersonEntity(
            getString(R.string.order_creation_time),
            DateUtils.dateFormatter2.format(createdAt, "yyyy-MM-dd HH:mm:ss"),
            DelegateEntity(
                topMargin = horizontal,
                horizontalMargin = if (hasEvaluate) rightHorizontal else 0,
                bottomMargin = rightMarginVertical,
                bottomRightMargin = rightMarginVertical,
                topRightMargin = cornerRadius,
                bottomCornerRadius = cornerRadius,
                showBottomRightShape = hasEvaluate,
            )
        )
    )

    if (hasEvaluate) {
        // Each evaluation row is added only when its own content is non-blank, so an evaluation
        // with nothing filled in adds no rows.
        if (!evaluateDetail?.evaluateTypeDesc.isNullOrBlank()) {
            result.add(
                MealOrderDetailPersonEntity(
                    contextString(R.string.base_order_comment_record),
                    evaluateDetail?.evaluateTypeDesc ?: "",
                    DelegateEntity(
                        topMargin = horizontal,
                        bottomMargin = rightMarginVertical,
                        bottomRightMargin = rightMarginVertical,
                    )
                )
            )
        }

        // Tags are joined with commas; a null tag list or one giving only blank text skips the
        // label row.
        val label = evaluateDetail?.contentTagList?.joinToString(",") ?: ""
        if (label.isNotBlank()) {
            result.add(
                MealOrderDetailPersonEntity(
                    getString(R.string.base_order_label),
                    label,
                    DelegateEntity(
                        topMargin = marginVertical,
                        bottomMargin = rightMarginVertical,
                        bottomRightMargin = rightMarginVertical,
                    )
                )
            )
        }

        if (!evaluateDetail?.content.isNullOrBlank()) {
            result.add(
                MealOrderDetailPersonEntity(
                    getString(R.string.base_order_content),
                    evaluateDetail?.content ?: "",
                    DelegateEntity(
                        topMargin = marginVertical,
                        bottomMargin = rightMarginVertical,
                        bottomRightMargin = rightMarginVertical,
                    )
                )
            )
        }

        // The photo row takes the evaluation's image list as is and is skipped when that list is
        // null or empty.
        val photos = evaluateDetail?.images
        if (!photos.isNullOrEmpty()) {
            result.add(
                OrderLeftTextRightImgDelegateEntity(
                    contextString(R.string.base_order_photo),
                    photos,
                    DelegateEntity(
                        topMargin = marginVertical,
                        bottomMargin = rightMarginVertical,
                        bottomRightMargin = rightMarginVertical,
                    )
                )
            )
        }
    }

    // Runs over every row added so far, using the 16dp horizontal margin and the 4dp corner
    // radius.
    DetailListDecorator.decorate(result, rightHorizontal, cornerRadius)

    // The track section appears only when tracks exist, and is led by a spacer and a title row.
    val trackList = trackList?.toList()
    if (!trackList.isNullOrEmpty()) {
        result.add(MealOrderDetailSpaceEntity())
        result.add(MealOrderDetailTrackTitleEntity())
        result.addAll(trackList)
    }

    return result
}

/**
 * 订餐（包厢）订单详情
 */
class MealOrderDetailEntity(
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val noEvaluate: Boolean = false,
    val boxId: Long? = null,
    val images: String? = null,
    val boxName: String? = null,
    val quantity: Int? = null,
    val area: Double? = null,
    val actualFloor: String? = null,
    val mealTypeDesc: String? = null,
    val reservationStartTime: Long? = null,
    val reservationEndTime: Long? = null,
    val reservationDay: Int? = null,
    val mealTime: List<MealTimeBean>? = null,
    val personUnitPrice: Double? = null,
    val mealQuantity: Int? = null,
    val note: String? = null,
    val tableTagDesc: String? = null,
    val tableQuantity: Int? = null,
    val tableName: String? = null,
    val orgName: String? = null,
    val createdName: String? = null,
    val createdAt: Long? = null
) {
    /**
     * Not constructor parameters; both stay null until assigned, which hides the track section and
     * the evaluation rows.
     */
    var trackList: List<DetailTrackEntity>? = null
    var evaluateDetail: EvaluateDetailBean? = null

    /** 某一天的餐次，1 为订了该餐 */
    class MealTimeBean(
        val day: Long? = null,
        val breakfast: Int? = null,
        val lunch: Int? = null,
        val dinner: Int? = null
    ) {
        /**
         * Only the value 1 counts as a booked meal; null or any other value does not.
         */
        val hasMeal: Boolean get() = breakfast == 1 || lunch == 1 || dinner == 1
    }
}
