/*
 * Turns an employee-management application record into the ordered list of row entities that an
 * approval-detail adapter renders, and supplies the withdraw button shown while the application
 * awaits approval. The entity class holds the raw nullable fields plus derived flags.
 * toAdapterEntity reads those flags to choose which block of rows to emit, passing most displayed
 * values through noneWhenBlank so empty fields share one placeholder. The withdraw button is built
 * through createButton. It gets OrderViewModel from its hosting context, asks for a cancel reason
 * in an EnumDialog, calls the view model, and on success posts the order number on an event bus so
 * listeners can refresh. Track entries, set on the entity after construction through trackList,
 * are appended last.
 */
package com.zendenor.order.bean

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.*
import com.zendenor.order.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderDetailFlexButtonsEntity
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.stringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifeCycleOwner
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setSpTextSize
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Builds the shared styled action button: wrap-content size, 14sp text, symmetric padding and a
 * rounded background. The colours and paddings come from top-level values referenced here, so
 * every button made this way looks the same.
 */
private fun createButton(context: Context): ClaRoundTextView = ClaRoundTextView(context).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setSpTextSize(14f)
    setTextColor(buttonTextColor)
    setPadding(buttonHorizontalPadding, buttonVerticalPadding, buttonHorizontalPadding, buttonVerticalPadding)
    setClaBackground {
        radius = dimenFloat()
        bgColor = buttonBgColor
    }
    changeAlphaWhenPress = true
}

/**
 * Wraps a single withdraw button in an OrderDetailFlexButtonsEntity. The lambda receives a Context
 * and returns the views to show, so a new button is created each time it runs. The entity is
 * captured so the click handler can read its orderNo when the click happens.
 */
private fun createWithdrawBtn(
    entity: EmployeeManagementOrderDetailEntity
) = OrderDetailFlexButtonsEntity { ctx ->
    val btn = createButton(ctx).apply {
        text = stringRes(R.string.order_withdraw_application)
        setTriggerDelay(600)
        setOnClickListener {
            // Repeated or disabled clicks stop here, before any dialog or network work starts.
            if (!clickEnable()) return@setOnClickListener
            // The click is ignored when the view cannot supply a lifecycle owner or coroutine
            // scope. The dialog needs the owner, and both launches need the scope.
            val lifecycleOwner = getLifeCycleOwner() ?: return@setOnClickListener
            val scope = getLifecycleScope() ?: return@setOnClickListener
            // the view model is only available when the hosting context owns a ViewModelStore
            val vm = (context as? ViewModelStoreOwner)?.let {
                // ViewModelProvider returns the OrderViewModel already stored in that owner, or
                // creates one. When the context is the screen's activity, this is the same
                // instance the screen uses.
                ViewModelProvider(it).get(OrderViewModel::class.java)
            } ?: return@setOnClickListener
            // The dialog is opened from a coroutine in the view's lifecycle scope, so showDialog
            // runs on that scope and stops with it.
            scope.launch {
                val dialog = EnumDialog(ctx)
                dialog.showDialog(
                    lifecycleOwner,
                    "orgUserApplyCancelReasonEnum"
                ) { _, selectedIndex, originList ->
                    val cancelReason = originList[selectedIndex].label
                    // A second launch is needed because the dialog callback is not itself a
                    // coroutine. The withdraw call runs in the same lifecycle scope.
                    scope.launch {
                        // A null orderNo is sent as an empty string. Only a true result triggers
                        // the refresh broadcast, so a failed withdraw leaves other screens
                        // untouched.
                        if (vm.employeeManagementWithdraw(entity.orderNo.orEmpty(), cancelReason)) {
                            // Observers of "bus_refresh_order_status" receive the raw orderNo,
                            // which can be null, and can use it to reload this order.
                            LiveEventBus.get<String>("bus_refresh_order_status").post(entity.orderNo)
                        }
                    }
                }
            }
        }
    }
    listOf(btn)
}

/**
 * Converts null, empty or whitespace-only text to the shared none string resource. Any other text
 * is returned unchanged, without trimming, so " Li " stays " Li ".
 */
private fun String?.noneWhenBlank(): String {
    val value = this ?: ""
    return if (value.isBlank()) stringRes(R.string.base_common_none) else value
}

/**
 * Builds the detail rows in display order. First comes the status row, then the withdraw button
 * and a spacer if approval is pending. Next is one card made of the type row, the block for the
 * application type, the applicant row and the creation-time row, followed by the track section.
 * The type flags all test the single type field, so at most one block is emitted. When type is
 * null or another value, the card holds only the type, applicant and creation-time rows. Example:
 * type 1, pending, three tracks gives 1 + 2 + 1 + 9 + 2 + 2 + 3 = 20 items.
 */
fun EmployeeManagementOrderDetailEntity.toAdapterEntity(): List<DetailAdapterInf2> {
    // These pixel values are computed once and reused by every row. The first is the larger
    // vertical padding; the other two both come from 12 but are kept separate, one for vertical
    // and one for horizontal spacing.
    val primaryTextViewSetter = dpToPx(16)
    val secondaryTextViewSetter = dpToPx(12)
    val spacingSetter = dpToPx(12)
    val mutableList = mutableListOf<DetailAdapterInf2>()
    // The status row is always first and does not depend on type. Its null values become empty
    // strings rather than the none placeholder.
    mutableList.add(MealOrderDetailStatusEntity(statusDesc.orEmpty(), remark.orEmpty()))
    //本人在审批期间可以撤回申请
    if (isWaitApprove) {
        // The button and its spacer are added together, so the card below keeps the same gap from
        // the button.
        mutableList.add(createWithdrawBtn(this))
        mutableList.add(MealOrderDetailSpaceEntity())
    }
    // This row opens the card: only it sets the top radii. Its divider separates the type from the
    // type-specific block that follows.
    mutableList.add(
        MealOrderDetailPersonEntity(
            stringRes(R.string.order_work_station_apply_type_1),
            typeDesc.noneWhenBlank(),
            DelegateEntity(
                paddingTop = primaryTextViewSetter,
                paddingStart = spacingSetter,
                paddingEnd = spacingSetter,
                paddingBottom = primaryTextViewSetter,
                topLeftRadius = dimenFloat(),
                topRightRadius = dimenFloat(),
                showDivider = true,
            )
        )
    )
    // New-hire block of nine rows. Its first row uses the smaller top padding to sit close to the
    // divider above. Its last row adds bottom padding and a divider to close the section.
    if (isNewEmployee) {
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_name_of_worker),
                freshName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.base_phone),
                freshPhone.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_worker_gander),
                sexDesc.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_entry_department),
                freshOrgName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_entry_post),
                freshPositionName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                "工位位置",
                stationAddressDesc.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                "工位编号",
                stationName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        // The entry date shows time as a date only. The formatter's output goes through
        // noneWhenBlank, so a blank result shows the placeholder.
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_entry_date),
                DateFormatter2.format(time, "yyyy-MM-dd").noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_entry_remark),
                submitInstructions.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                    paddingBottom = primaryTextViewSetter,
                    showDivider = true,
                )
            )
        )
    }
    // Leave block of nine rows. It reuses the station and submitInstructions fields but reads the
    // current name, phone, organisation and position instead of the fresh values.
    if (isLeave) {
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_name_of_worker),
                name.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.base_phone),
                phone.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_worker_gander),
                sexDesc.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_department),
                orgName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_post),
                positionName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                "工位位置",
                stationAddressDesc.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                "工位编号",
                stationName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        // Uses the same time field as the entry date, labelled here as the leave date.
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_out_date),
                DateFormatter2.format(time, "yyyy-MM-dd").noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_out_remark),
                submitInstructions.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                    paddingBottom = primaryTextViewSetter,
                    showDivider = true,
                )
            )
        )
    }
    // Change block. The current name, phone, department and post form one section closed by a
    // divider. The fresh values and the remark then form a second section, so old and new values
    // appear as two groups.
    if (isChange) {
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_name_of_worker),
                name.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.base_phone),
                phone.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_department),
                orgName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_post),
                positionName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = primaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                    paddingBottom = primaryTextViewSetter,
                    showDivider = true,
                )
            )
        )
        // The changed-value rows use the smaller top padding throughout, which keeps them tighter
        // than the current-value rows above.
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_name_change),
                freshName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_phone_change),
                freshPhone.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_department_change),
                freshOrgName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_post_change),
                freshPositionName.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                )
            )
        )
        mutableList.add(
            MealOrderDetailPersonEntity(
                stringRes(R.string.order_change_remark),
                submitInstructions.noneWhenBlank(),
                DelegateEntity(
                    paddingTop = secondaryTextViewSetter,
                    paddingStart = spacingSetter,
                    paddingEnd = spacingSetter,
                    paddingBottom = primaryTextViewSetter,
                    showDivider = true,
                )
            )
        )
    }
    // The applicant row follows every type block and opens the shared footer of the card.
    mutableList.add(
        MealOrderDetailPersonEntity(
            stringRes(R.string.order_the_applicant),
            applyName.noneWhenBlank(),
            DelegateEntity(
                paddingTop = secondaryTextViewSetter,
                paddingStart = spacingSetter,
                paddingEnd = spacingSetter,
            )
        )
    )
    // This row closes the card: only it sets the bottom radii. Its time format includes seconds,
    // unlike the date-only rows above.
    mutableList.add(
        MealOrderDetailPersonEntity(
            stringRes(R.string.order_creation_time),
            DateFormatter2.format(createdAt, "yyyy-MM-dd HH:mm:ss").noneWhenBlank(),
            DelegateEntity(
                paddingTop = secondaryTextViewSetter,
                paddingStart = spacingSetter,
                paddingEnd = spacingSetter,
                paddingBottom = primaryTextViewSetter,
                bottomLeftRadius = dimenFloat(),
                bottomRightRadius = dimenFloat(),
            )
        )
    )
    // The mutable property is copied to a local val so Kotlin can smart-cast it to non-null after
    // the null-or-empty check.
    val mTrackList = trackList
    // When the list is null or empty, no spacer or title is added, so no empty track header
    // appears.
    if (!mTrackList.isNullOrEmpty()) {
        mutableList.add(
            MealOrderDetailSpaceEntity()
        )
        mutableList.add(
            MealOrderDetailTrackTitleEntity()
        )
        // Track entities already implement the adapter interface and are appended as they are,
        // keeping their order.
        mutableList.addAll(mTrackList)
    }
    return mutableList
}

/**
 * 员工办公申请详情；type 0 入职，1 离职，2 变更；orderStatus -1 为审批中（本人可撤回）
 */
class EmployeeManagementOrderDetailEntity(
    val orderNo: String? = null,
    val flowSn: String? = null,
    val orderStatus: Int? = null,
    val statusDesc: String? = null,
    val remark: String? = null,
    val type: Int? = null,
    val typeDesc: String? = null,
    val freshName: String? = null,
    val freshPhone: String? = null,
    val sexDesc: String? = null,
    val freshOrgName: String? = null,
    val freshPositionName: String? = null,
    val stationAddressDesc: String? = null,
    val stationName: String? = null,
    val time: Long? = null,
    val submitInstructions: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val orgName: String? = null,
    val positionName: String? = null,
    val applyName: String? = null,
    val createdAt: Long? = null
) {
    /**
     * Kept outside the constructor and mutable, so it is assigned after the entity is built.
     * toAdapterEntity reads it each time it is called.
     */
    var trackList: List<DetailTrackEntity>? = null

    /**
     * True only for status -1; a null status counts as not pending, so no withdraw button is
     * shown.
     */
    val isWaitApprove: Boolean get() = orderStatus == -1
    /**
     * Each flag compares the single type field, so no two flags can be true at once, and all are
     * false when type is null.
     */
    val isNewEmployee: Boolean get() = type == 0
    val isLeave: Boolean get() = type == 1
    val isChange: Boolean get() = type == 2
}
