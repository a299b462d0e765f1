/*
 * Turns a meeting-room order detail bean into the ordered row entities of a detail list and builds
 * the action buttons some of those rows hold. toAdapterEntity reads the bean's status, evaluation
 * and track data to decide which rows appear and in what order, then passes the list through
 * DetailListDecorator before appending the track section. The withdraw and cancel buttons share
 * createButton for their look, and each posts the order number on the "bus_refresh_order_status"
 * LiveEventBus key when its request succeeds. MeetingRoomOrderDetailsBean holds the fields these
 * rows read, plus derived status flags.
 */
package com.zendenor.order.bean

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.blankj.utilcode.util.StringUtils
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.getBgColor
import com.zendenor.base.utils.getHorizontalPadding
import com.zendenor.base.utils.getPrimaryColor
import com.zendenor.base.utils.getRadius
import com.zendenor.base.utils.getSecondaryColor
import com.zendenor.base.utils.getTextColor
import com.zendenor.base.utils.getVerticalPadding
import com.zendenor.order.R
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity
import com.zendenor.order.base.entity.MealOrderDetailTrackTitleEntity
import com.zendenor.order.base.entity.OrderCommentDelegateEntity
import com.zendenor.order.base.entity.OrderDetailFlexButtonsEntity
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity
import com.zendenor.order.base.radius.DetailListDecorator
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.getString
import com.zendenor.utils.app.valueOrDefault
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifeCycleOwner
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Builds one rounded text button styled from the shared theme helpers, so the withdraw and cancel
 * buttons look the same.
 */
private fun createButton(context: Context) = ClaRoundTextView(context).apply {
    // Wrap-content in both directions lets the flex-button container lay out each button by its
    // own text width.
    layoutParams = ViewGroup.LayoutParams(
        /*width = */ViewGroup.LayoutParams.WRAP_CONTENT,
        /*height = */ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setTextSizeSp(14f)
    setTextColor(getTextColor())

    // The same horizontal helper value is used on left and right, and the same vertical value on
    // top and bottom, so the text stays centred.
    setPadding(
        getHorizontalPadding(),
        getVerticalPadding(),
        getHorizontalPadding(),
        getVerticalPadding()
    )

    // The background block sets the corner radius and fill colour from the same theme helpers used
    // for the text.
    setClaBackground {
        radius = getRadius()

        bgColor = getBgColor()
    }

    // Asks the view to change its alpha while pressed, which is the only press feedback set here.
    setChangeAlphaWhenPress(true)
}


/**
 * The entity takes a lambda that turns a Context into a list of views; here that list always holds
 * one cancel button bound to this bean's orderNo.
 */
private fun createCancellationBtn(bean: MeetingRoomOrderDetailsBean) =
    OrderDetailFlexButtonsEntity {
        createButton(it).apply {
            text = getString(R.string.order_cancellation)
            // Paired with the clickEnable check at the top of the listener: any tap where
            // clickEnable returns false is dropped before anything else runs.
            setTriggerDelay(600L)
            setOnClickListener { _ ->
                if (!this.clickEnable()) return@setOnClickListener

                // Each of these lookups returns early when it yields null, so a button not
                // attached to a lifecycle does nothing on click.
                val owner = this.getLifeCycleOwner() ?: return@setOnClickListener
                val lifecycleScope = this.getLifecycleScope() ?: return@setOnClickListener
                // The view's context must itself be a ViewModelStoreOwner; a wrapped context fails
                // the cast and the click is ignored. ViewModelProvider returns the same
                // OrderViewModel instance for the same owner, so the request runs on the screen's
                // shared model.
                val vm = (context as? ViewModelStoreOwner)?.let { storeOwner ->
                    ViewModelProvider(storeOwner).get(OrderViewModel::class.java)
                } ?: return@setOnClickListener

                lifecycleScope.launch {
                    // The dialog lists the entries for the "cancelReasonMeetingEnum" key; the
                    // callback gets the chosen index and the entry list, and the label at that
                    // index becomes the cancel reason.
                    EnumDialog(it).showDialog(owner, "cancelReasonMeetingEnum") { _, index, enum ->
                        val reason = enum[index].label

                        // The selection callback starts its own coroutine on the same scope,
                        // because the cancel request is launched from inside the callback rather
                        // than from the outer coroutine.
                        lifecycleScope.launch {
                            val result = vm.cancelMeetingOrder(owner, bean.orderNo, reason)

                            // Both the response success flag and data.flag must be true; a null
                            // data counts as failure, and then nothing is posted.
                            if (result.success && result.data?.flag == true) {
                                // Posts the order number under this key so any observer of it can
                                // reload the order.
                                LiveEventBus.get<String>("bus_refresh_order_status").post(bean.orderNo)
                            }
                        }
                    }
                }
            }
        }.let(::listOf)
    }


/**
 * Same shape as the cancel button, but reads reasons from "cancelApproveReasonMeetingEnum" and
 * calls meetRoomWithdraw, which needs no lifecycle owner.
 */
private fun createWithdrawBtn(bean: MeetingRoomOrderDetailsBean) =
    OrderDetailFlexButtonsEntity {
        createButton(it).apply {
            text = getString(R.string.order_withdraw_booking)
            setTriggerDelay(600L)
            setOnClickListener { _ ->
                if (!this.clickEnable()) return@setOnClickListener

                val owner = this.getLifeCycleOwner() ?: return@setOnClickListener
                val lifecycleScope = this.getLifecycleScope() ?: return@setOnClickListener
                val vm = (context as? ViewModelStoreOwner)?.let { storeOwner ->
                    ViewModelProvider(storeOwner).get(OrderViewModel::class.java)
                } ?: return@setOnClickListener

                lifecycleScope.launch {
                    // The chosen entry's label is sent as the withdraw reason, as with
                    // cancellation.
                    EnumDialog(it).showDialog(owner, "cancelApproveReasonMeetingEnum") { _, index, enum ->
                        val reason = enum[index].label

                        lifecycleScope.launch {
                            // meetRoomWithdraw yields a plain Boolean, so only a true result
                            // triggers the refresh post.
                            if (vm.meetRoomWithdraw(bean.orderNo, reason)) {
                                LiveEventBus.get<String>("bus_refresh_order_status").post(bean.orderNo)
                            }
                        }
                    }
                }
            }
        }.let(::listOf)
    }


/**
 * Builds rows in a fixed order: status, an optional action button with spacer, optional comment
 * entry, optional QR code, meeting info, theme title, time span, the field rows, then evaluation
 * rows. Decoration runs on that list before the reversed track list is appended. For example
 * orderStatus -1 with a non-empty flowSn gives a withdraw button; orderStatus 1 gives a cancel
 * button and also a QR row; orderStatus -1 with a null flowSn, or a null orderStatus, gives no
 * button.
 */
fun MeetingRoomOrderDetailsBean.toAdapterEntity(): List<DetailAdapterInf2> =
    ArrayList<DetailAdapterInf2>().apply {
        // myColor and bgColor both come from getPrimaryColor, and otherColor and bgOtherColor both
        // come from getSecondaryColor; they are read once so every row shares the same values.
        val myColor = getPrimaryColor()
        val otherColor = getSecondaryColor()
        val bgColor = getPrimaryColor()
        val bgOtherColor = getSecondaryColor()

        // The radius is handed to the decorator at the end, not to individual rows.
        val radius = getRadius()

        // Inside apply, `this` is the list being built, so the receiver bean is aliased as bean.
        val bean = this@toAdapterEntity

        // 状态
        add(
            MealOrderDetailStatusEntity(
                title = bean.orderStatusDesc,
                info = bean.orderStatusDetail ?: ""
            )
        )

        // 可以撤销审批
        if (bean.orderStatus == -1 && !bean.flowSn.isNullOrEmpty()) {
            // The withdraw case is checked first; since it requires status -1, it cannot overlap
            // the status 1 cancel case.
            add(createWithdrawBtn(bean))
            add(MealOrderDetailSpaceEntity())
        }
        // 可以取消订单的情况
        else if (bean.orderStatus == 1) {
            add(createCancellationBtn(bean))
            add(MealOrderDetailSpaceEntity())
        }

        // 可以评论
        if (bean.noEvaluate) {
            add(
                OrderCommentDelegateEntity(
                    orderNo = bean.orderNo
                )
            )
        }

        // Statuses 1 (waiting for use) and 2 (finished) show the QR code row; any other status,
        // including null, skips it.
        if (bean.isWaitUse || bean.isFinish) {
            add(OrderMeetingQrCodeDelegateEntity(bean))
        }

        // The meeting info row is added for every order, whatever its status.
        add(OrderMeetingInfoDelegateEntity(bean))

        // 详情标题
        add(MealOrderDetailTrackTitleEntity(bean.theme ?: ""))

        // 时间
        add(
            MealOrderDetailDaysEntity(
                startDt = bean.reservationStartTime,
                endDt = bean.reservationEndTime,
                day = bean.reservationMinuteDesc,
                showDivider = true
            )
        )

        // One placeholder text is passed as the default to valueOrDefault for most field rows
        // below.
        val nothingText = StringUtils.getString(R.string.base_common_none)

        val participants = bean.participants?.joinToString("、") { "${it.orgName}-${it.name}" }

        // 人员
        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_participating_president),
                nickname = bean.participateGovernorsString.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_org_of_the_meeting),
                nickname = bean.participantsString.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        // attendance is an Int, so null becomes "" before valueOrDefault, which also gets the
        // people suffix as bottomText.
        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_meeting_person_number),
                nickname = (bean.attendance?.toString() ?: "").valueOrDefault(
                    nothingText,
                    bottomText = getString(R.string.order_people)
                ),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        // Several of these row labels are literal strings rather than string resources.
        add(
            MealOrderDetailPersonEntity(
                personName = "所需设备",
                nickname = bean.deviceName.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "连接总行",
                nickname = bean.headOfficeConnects.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "mcu码",
                nickname = bean.headOfficeMcu.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "连接分行",
                nickname = bean.branchConnects.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "连接数量",
                nickname = bean.branchCount.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "会前测试",
                nickname = bean.meetingTestDesc.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = "保密会议",
                nickname = bean.meetingSecrecyDesc.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_desk_sign_service),
                nickname = bean.tableTagDesc ?: "",
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        // When tableEnable is false this row shows "-"; when true the default passed for a missing
        // tableNumber is "" rather than nothingText, with the piece suffix as bottomText.
        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_desk_sign_number),
                nickname = if (bean.tableEnable) (bean.tableNumber?.toString() ?: "").valueOrDefault(
                    "",
                    bottomText = getString(R.string.base_piece)
                ) else "-",
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        // The desk-sign name row follows the same tableEnable rule and sets isBottomCorner with
        // bgColor, even though the remark and creation-time rows come after it.
        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.order_desk_sign_person_name),
                nickname = if (bean.tableEnable) bean.tableName.valueOrDefault(nothingText) else "-",
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    bottomCornerColor = bgColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor,
                    isBottomCorner = true
                )
            )
        )

        // 备注
        add(
            MealOrderDetailPersonEntity(
                personName = "备注",
                nickname = bean.remark.valueOrDefault(nothingText),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor
                )
            )
        )

        // 创建时间
        add(
            MealOrderDetailPersonEntity(
                personName = getString(R.string.base_order_create_time),
                nickname = DateUtils.DateFormatter2.format(
                    bean.createdAt,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                delegateEntity = DelegateEntity(
                    containerBgColor = myColor,
                    bottomCornerColor = if (bean.hasEvaluate) bgColor else Color.TRANSPARENT,
                    primaryColor = bgOtherColor,
                    secondaryColor = bgOtherColor,
                    isBottomCorner = bean.hasEvaluate
                )
            )
        )

        // The creation-time row above sets isBottomCorner to hasEvaluate and uses a transparent
        // corner colour when there is no evaluation; this block then adds up to four evaluation
        // rows.
        if (bean.hasEvaluate) {
            // evaluateDetail is a var, so Kotlin cannot smart-cast it after the hasEvaluate check,
            // which is why each access still uses a safe call.
            if (bean.evaluateDetail?.evaluateTypeDesc?.isNotBlank() == true) {
                add(
                    MealOrderDetailPersonEntity(
                        personName = getString(R.string.order_comment_record),
                        nickname = bean.evaluateDetail?.evaluateTypeDesc ?: "",
                        delegateEntity = DelegateEntity(
                            containerBgColor = myColor,
                            primaryColor = bgOtherColor,
                            secondaryColor = bgOtherColor
                        )
                    )
                )
            }

            (bean.evaluateDetail?.contentTagList?.joinToString(",") ?: "").let {
                // Tags are joined with commas, e.g. ["quiet", "clean"] becomes "quiet,clean"; a
                // null or empty list yields "" and the row is skipped.
                if (it.isNotBlank()) {
                    add(
                        MealOrderDetailPersonEntity(
                            personName = getString(R.string.base_order_label),
                            nickname = it,
                            delegateEntity = DelegateEntity(
                                containerBgColor = otherColor,
                                primaryColor = bgOtherColor,
                                secondaryColor = bgOtherColor
                            )
                        )
                    )
                }
            }

            // The tag, content and photo rows use otherColor as their container colour, unlike the
            // rows above, which use myColor.
            if (bean.evaluateDetail?.content?.isNotBlank() == true) {
                add(
                    MealOrderDetailPersonEntity(
                        personName = getString(R.string.base_order_content),
                        nickname = bean.evaluateDetail?.content ?: "",
                        delegateEntity = DelegateEntity(
                            containerBgColor = otherColor,
                            primaryColor = bgOtherColor,
                            secondaryColor = bgOtherColor
                        )
                    )
                )
            }

            // Copying images into a local val lets isNullOrEmpty smart-cast it to non-null for
            // headImages.
            val images = bean.evaluateDetail?.images
            if (!images.isNullOrEmpty()) {
                add(
                    OrderLeftTextRightImgDelegateEntity(
                        personName = getString(R.string.base_order_photo),
                        headImages = images,
                        delegateEntity = DelegateEntity(
                            containerBgColor = otherColor,
                            primaryColor = bgOtherColor,
                            secondaryColor = bgOtherColor
                        )
                    )
                )
            }
        }

        // Decoration is applied to the rows built so far, so the spacer, title and track rows
        // appended afterwards are outside it.
        DetailListDecorator.decorate(this, bgColor, radius)

        // The track list is shown newest-first by reversing it, e.g. [A, B, C] is added as C, B,
        // A; the spacer and title are added only when at least one entry exists.
        bean.trackList?.reversed()?.let {
            if (it.isNotEmpty()) {
                add(MealOrderDetailSpaceEntity())
                add(MealOrderDetailTrackTitleEntity())
                addAll(it)
            }
        }
    }

/**
 * 会议室订单详情；orderStatus 0 待支付，1 待使用，2 已完成，3 已取消，-1 审批中
 */
class MeetingRoomOrderDetailsBean(
    val id: Long? = null,
    val orderNo: String = "",
    val flowSn: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val orderStatusDetail: String? = null,
    val theme: String? = null,
    val roomId: String? = null,
    val roomName: String? = null,
    val roomTypeDesc: String? = null,
    val coverImage: String? = null,
    val floor: String? = null,
    val area: String? = null,
    val addressDesc: String? = null,
    val quantity: String? = null,
    val reservationStartTime: Long? = null,
    val reservationEndTime: Long? = null,
    val reservationTime: String? = null,
    val reservationMinute: Int? = null,
    val reservationMinuteDesc: String? = null,
    val participants: List<Participant>? = null,
    val participantsString: String? = null,
    val participateGovernorsString: String? = null,
    val attendance: Int? = null,
    val deviceName: String? = null,
    val headOfficeConnects: String? = null,
    val headOfficeMcu: String? = null,
    val branchConnects: String? = null,
    val branchCount: String? = null,
    val meetingTestDesc: String? = null,
    val meetingSecrecyDesc: String? = null,
    val tableTagDesc: String? = null,
    val tableEnable: Boolean = false,
    val tableNumber: Int? = null,
    val tableName: String? = null,
    val remark: String? = null,
    val contentDes: String? = null,
    val unitPrice: String? = null,
    val payAmount: String? = null,
    val targetAmount: String? = null,
    val payWayDesc: String? = null,
    val payTime: Long? = null,
    val cancelReason: String? = null,
    val createdAt: Long? = null,
    val noEvaluate: Boolean = false,
    var currentServiceTime: Long = 0L,
    var evaluateDetail: EvaluateDetailBean? = null
) {
    // Set after construction rather than through the constructor; when it is null or empty,
    // toAdapterEntity adds no track section.
    var trackList: List<DetailTrackEntity>? = null

    /** 详情请求完成时的本机时间 */
    var nowTime: Long = 0L

    // Each status flag compares orderStatus with one code, so a null orderStatus makes all four
    // false.
    val isWaitPay: Boolean get() = orderStatus == 0
    val isWaitUse: Boolean get() = orderStatus == 1
    val isFinish: Boolean get() = orderStatus == 2
    val isCancel: Boolean get() = orderStatus == 3
    // Paid-ness is judged only by payTime being present, not by orderStatus.
    val isPayEd: Boolean get() = payTime != null
    // True whenever evaluateDetail is non-null; this gates the evaluation rows and the
    // creation-time row's bottom corner.
    val hasEvaluate: Boolean get() = evaluateDetail != null

    /** 待支付剩余的秒数 */
    val seconds: Long get() = currentServiceTime / 1000

    // Pairs an organisation name with a person name; toAdapterEntity formats each one as
    // orgName-name and joins them with "、".
    class Participant(
        val orgName: String? = null,
        val name: String? = null
    )
}
