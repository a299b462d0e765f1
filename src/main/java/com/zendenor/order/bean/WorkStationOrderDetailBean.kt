/*
 * Maps a workstation application detail into the flat row list for a detail adapter: a status
 * header, the application fields, an optional evaluation block and, when present, the approval
 * tracks. Sizes are converted from dp once at the top and reused by every row, with 16dp start
 * margins for fields and 12dp for evaluation lines. Rows that depend on state are gated on the
 * bean: the location row on isFinish, the reason row on a non-blank reason, and the evaluation
 * rows on evaluateDetail. Like trackList, evaluateDetail is a mutable property set after
 * construction and must be filled before the mapping runs. DetailListDecorator is applied to the
 * rows built so far, and only then are the tracks appended.
 */
package com.zendenor.order.bean

import com.blankj.utilcode.util.StringUtils.getString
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
import com.zendenor.order.base.entity.OrderCommentImageDelegateEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.getColorRes

/**
 * 工位订单详情 -> 适配器数据
 */
internal fun WorkStationOrderDetailBean.toAdapterEntity(): List<DetailAdapterInf2> {
    // Rows are appended in display order; the decorator call near the end sees only the rows added
    // before it.
    val list = mutableListOf<DetailAdapterInf2>()

    // All spacing is in pixels from dpToPx, so 16dp on a screen of density 2.0 becomes 32px; the
    // corner radius uses the float variant dpToPxF.
    val highlightTop = dpToPx(16)
    val contentStart = dpToPx(16)
    val evaluateStart = dpToPx(12)
    val contentEnd = dpToPx(12)
    val radius = dpToPxF(4)
    // True exactly when evaluateDetail is non-null; it later decides both the creation-time row's
    // highlight and whether the evaluation block is built. The status row that follows treats
    // orderStatus -1 as withdrawable by setting handel and the "撤回申请" label, while any other
    // status, including null, leaves the label empty.
    val hasEvaluate = evaluateDetail?.let { true } ?: false
    // 状态
    list.add(
        MealOrderDetailStatusEntity(
            orderStatusDesc.orEmpty(),
            orderStatusDetail.orEmpty(),
            handel = orderStatus == -1,
            orderValue = orderNo,
            labelValue = if (orderStatus == -1) "撤回申请" else ""
        )
    )
    // 工位位置
    if (isFinish) {
        // The location row appears only when orderStatus is 2, and it is the only row here given
        // top corner radii, so when it is skipped the application row starts the list without
        // them.
        list.add(
            MealOrderDetailPersonEntity(
                keyName = "工位位置",
                content = stationAddress.orEmpty(),
                style = DelegateEntity(
                    marginStart = contentStart,
                    radiusTL = radius,
                    radiusTR = radius,
                    marginEnd = contentEnd,
                    marginBottom = contentEnd
                )
            )
        )
    }
    // 申请工位
    list.add(
        MealOrderDetailPersonEntity(
            keyName = "申请工位",
            content = stationName.orEmpty(),
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )
    // 使用时长
    list.add(
        MealOrderDetailPersonEntity(
            keyName = "使用时长",
            content = dateDesc.orEmpty(),
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )
    // 使用时间
    list.add(
        MealOrderDetailPersonEntity(
            keyName = "使用时间",
            content = DateUtils.format(useStartTime, "yyyy-MM-dd") + "至" + DateUtils.format(useEndTime, "yyyy-MM-dd"),
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )
    // 工位类型
    list.add(
        MealOrderDetailPersonEntity(
            keyName = getString(R.string.order_station_type),
            content = stationTypeDesc.orEmpty(),
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )
    // 所需办公用品
    list.add(
        MealOrderDetailPersonEntity(
            keyName = getString(R.string.order_office_supplies_required),
            content = officeDepot.orEmpty(),
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )

    // A null, empty or whitespace-only reason drops this row; when shown, it is highlighted with a
    // 16dp top margin that splits it from the fields above. The applicant row after it joins
    // orgName and createdName with a space, so two nulls still leave a single space.
    if (applyReason.isNullOrBlank().not()) {
        list.add(
            MealOrderDetailPersonEntity(
                keyName = getString(R.string.order_apply_apply_reason),
                content = applyReason,
                style = DelegateEntity(
                    marginStart = contentStart,
                    marginTop = highlightTop,
                    marginEnd = contentEnd,
                    marginBottom = contentEnd,
                    highlight = true
                )
            )
        )
    }
    // 申请人
    list.add(
        MealOrderDetailPersonEntity(
            keyName = getString(R.string.order_the_applicant),
            content = "${orgName ?: ""} ${createdName ?: ""}",
            style = DelegateEntity(
                marginStart = contentStart,
                marginEnd = contentEnd,
                marginBottom = contentEnd
            )
        )
    )
    // 创建时间
    list.add(
        MealOrderDetailPersonEntity(
            keyName = getString(R.string.order_creation_time),
            content = DateUtils.format(createdAt, "yyyy-MM-dd HH:mm:ss"),
            style = DelegateEntity(
                marginStart = contentStart,
                marginTop = if (hasEvaluate) highlightTop else 0,
                marginEnd = contentEnd,
                marginBottom = contentEnd,
                highlight = hasEvaluate
            )
        )
    )
    // Evaluation rows put their text in keyName with empty content, indented by the 12dp
    // evaluateStart. The heading row is added whenever evaluateDetail exists, and each later part
    // is skipped when blank or empty.
    if (hasEvaluate) {
        // 评价
        list.add(
            MealOrderDetailPersonEntity(
                keyName = getString(R.string.base_order_comment_record),
                content = "",
                style = DelegateEntity(
                    marginStart = contentStart,
                    marginEnd = contentEnd,
                    marginBottom = contentEnd
                )
            )
        )
        // Read into a local so the blank check runs once; the row itself then re-reads the same
        // property through evaluateDetail.
        val evaluateTypeDesc = evaluateDetail?.evaluateTypeDesc
        if (evaluateTypeDesc.isNullOrBlank().not()) {
            list.add(
                MealOrderDetailPersonEntity(
                    keyName = evaluateDetail?.evaluateTypeDesc.orEmpty(),
                    content = "",
                    style = DelegateEntity(
                        marginStart = evaluateStart,
                        marginEnd = contentEnd,
                        marginBottom = contentEnd,
                        keyNameColor = getColorRes(R.color.c4)
                    )
                )
            )
        }
        // Tags are joined with commas, so ["clean", "quiet"] becomes "clean,quiet"; a null or
        // empty list gives empty text and no row.
        val contentTagList =
            evaluateDetail?.contentTagList?.joinToString(",").orEmpty()
        if (contentTagList.isNotBlank()) {
            list.add(
                MealOrderDetailPersonEntity(
                    keyName = contentTagList,
                    content = "",
                    style = DelegateEntity(
                        marginStart = evaluateStart,
                        marginEnd = contentEnd,
                        marginBottom = contentEnd,
                        keyNameColor = getColorRes(R.color.c4)
                    )
                )
            )
        }
        // Same blank rule as the type description: null or whitespace-only content adds no row.
        val content = evaluateDetail?.content
        if (content.isNullOrBlank().not()) {
            list.add(
                MealOrderDetailPersonEntity(
                    keyName = evaluateDetail?.content.orEmpty(),
                    content = "",
                    style = DelegateEntity(
                        marginStart = evaluateStart,
                        marginEnd = contentEnd,
                        marginBottom = contentEnd,
                        keyNameColor = getColorRes(R.color.c4)
                    )
                )
            )
        }
        // The image row is added only for a non-null, non-empty list, and the list is passed on as
        // it is.
        val imgList = evaluateDetail?.images
        if (!imgList.isNullOrEmpty()) {
            list.add(
                OrderCommentImageDelegateEntity(
                    imgList = imgList,
                    style = DelegateEntity(
                        marginStart = evaluateStart,
                        marginEnd = contentEnd,
                        marginBottom = contentEnd
                    )
                )
            )
        }
    }
    // 分割线
    DetailListDecorator.addDivider(list, highlightTop, radius)
    // Tracks are shown in the reverse of their stored order, so [a, b, c] is displayed as c, b, a.
    val tracks = trackList?.reversed()
    // With no tracks, neither the spacer nor the track title is added, so the list ends with the
    // rows the decorator handled.
    if (!tracks.isNullOrEmpty()) {
        list.add(MealOrderDetailSpaceEntity())
        list.add(
            MealOrderDetailTrackTitleEntity()
        )
        // The track entities go in directly, since addAll into this list requires them to be
        // DetailAdapterInf2.
        list.addAll(
            tracks
        )
    }
    // Returned under the read-only List type even though it was built as a mutable list.
    return list
}

/**
 * 工位申请详情；orderStatus -1 审批中（可撤回），2 已完成
 */
class WorkStationOrderDetailBean(
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val stationAddress: String? = null,
    val stationName: String? = null,
    val dateDesc: String? = null,
    val useStartTime: Long? = null,
    val useEndTime: Long? = null,
    val stationTypeDesc: String? = null,
    val officeDepot: String? = null,
    val applyReason: String? = null,
    val orgName: String? = null,
    val createdName: String? = null,
    val createdAt: Long? = null
) {
    /**
     * This is not a constructor parameter, so it stays null unless assigned, and the mapper then
     * shows no track section.
     */
    var trackList: List<DetailTrackEntity>? = null
    /**
     * Null here both hides the evaluation block and clears the highlight on the creation-time row.
     */
    var evaluateDetail: EvaluateDetailBean? = null

    /**
     * Only status 2 counts as finished; null, -1 or any other value gives false.
     */
    val isFinish: Boolean get() = orderStatus == 2
}
