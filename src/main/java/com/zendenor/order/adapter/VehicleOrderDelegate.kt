/*
 * Renders and handles the order-list rows whose business type matches this delegate, binding
 * vehicle fields into the item layout. The lifecycle owner and view model are read through
 * suppliers whenever they are used. initHolder attaches click handlers once per holder; these read
 * the holder's bean at click time, while bindHolder refreshes the views for each bound item. The
 * action button either starts a withdraw request, opens a cancel dialog or reopens the apply
 * screen prefilled. Successful withdraw or cancel calls post the order number on a shared
 * event-bus channel.
 */
package com.zendenor.order.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.bean.VehicleListFilterEntity
import com.zendenor.base.dialog.EnumDialog
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.OrderSubBean
import com.zendenor.order.ui.VehicleOrderDetailsAty
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.MyCustomDialog3
import com.zendenor.order.widget.OrderCommentTextView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.findFragmentManager
import com.zendenor.utils.app.myLog
import com.zendenor.utils.app.resFormatString
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.toJson
import com.zendenor.utils.image.loadRoundImage
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class VehicleOrderDelegate(
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> OrderViewModel,
) : MultiAdapterDelegateAbs<OrderListBean>(R.layout.order_adapter_item_vehicle) {
    /**
     * Each access calls the supplier again, so the owner, view model and scope are whatever the
     * suppliers return at that moment, not values fixed at construction.
     */
    private val owner: LifecycleOwner get() = getOwner()
    private val orderVm: OrderViewModel get() = getOrderVm()
    private val lifecycleScope: LifecycleCoroutineScope get() = owner.lifecycleScope

    // 10007 is the vehicle application business type
    override fun isForViewType(t: OrderListBean, position: Int) =
        t.businessType == 10007

    /**
     * Runs once per holder, so every handler reads bean when clicked, and a recycled holder acts
     * on the item it currently shows.
     */
    override fun MyBaseViewHolder<OrderListBean>.initHolder() {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvWithdraw: TextView = itemView.findViewById(R.id.tvWithdraw)
        // Keeps the layout's own button text before bindHolder replaces it, so the withdraw-only
        // case can put it back later; every holder writes the same layout text into this one
        // delegate field.
        withdrawLabel = tvWithdraw.text
        itemView.safeClick {
            val ctx = context
            val beanTemp: OrderListBean? = bean
            // A missing bean, business data or businessId passes an empty id.
            VehicleOrderDetailsAty.launch(
                ctx, beanTemp?.businessDataBean?.businessId?.toString() ?: ""
            )
        }
        tvTitle.safeClick {
            val ctx = context
            val callback = ARouterUtil.getNavigationCallback()
            if (ctx != null) {
                val router = ARouterUtil.getRouter()
                if (router != null) {
                    // Opens the apply screen with both flags false and no prefilled data, unlike
                    // the isNotAllow branch below.
                    val postcard = router.build("/vehicle_apply/VehicleApplyAty")
                    postcard.withBoolean("is_login", false)
                    postcard.withBoolean("login_back_to_current_page", false)
                    postcard.navigation(ctx, callback)
                }
            }
        }
        tvWithdraw.safeClick {
            val bean = this@initHolder.bean
            bean ?: return@safeClick
            val orderNo = bean.orderNo
            val tempWith = bean.isWithdraw
            // isWithdraw is checked before isCanCancle, so the dialog only appears for rows that
            // are not withdrawable; isNotAllow is tested separately after this chain and can run
            // as well.
            if (tempWith) {
                lifecycleScope.launch {
                    lifecycleScope.launch {
                        // Only a true result posts the order number so listeners refresh; false
                        // leaves the list untouched.
                        val tempIt: Boolean = orderVm.vehicleApplyWithdraw(orderNo)
                        if (tempIt) {
                            LiveEventBus.get<String>("bus_refresh_order_status").post(orderNo)
                        }
                    }
                }
            } else if (bean.isCanCancle) {
                // The dialog passes the typed text, trimmed, to the V2 withdraw call and dismisses
                // itself only on success, so a failed call leaves it open for retry.
                val dialog: MyCustomDialog3 = MyCustomDialog3().apply {
                    setDialogListener(object : MyCustomDialog3.DialogListener {
                        override fun onDialogButtonClick(inputText: String) {
                            lifecycleScope.launch {
                                lifecycleScope.launch {
                                    val tempIt: Boolean = orderVm.vehicleApplyWithdrawV2(
                                        orderNo, inputText.trim()
                                    )
                                    if (tempIt) {
                                        LiveEventBus.get<String>("bus_refresh_order_status")
                                            .post(orderNo)
                                        this@apply.dismiss()
                                    }
                                }
                            }
                        }

                        // Closing the dialog triggers no request.
                        override fun onDialogCloseButtonClick() {
                        }
                    })
                }
                // If no fragment manager can be found for the context, the dialog is not shown.
                findFragmentManager(context)?.let { dialog.show(it, "customDialog") }
            }
            if (bean.isNotAllow) {
                val orderId = bean.businessDataBean?.orderId
                // Logs the business data as JSON before navigating.
                toJson(bean.businessDataBean).myLog()
                val startTime: Long? = bean.businessDataBean?.reservationStartTime
                val endTime: Long? = bean.businessDataBean?.reservationEndTime
                val ctx = context
                val callback = ARouterUtil.getNavigationCallback()
                if (ctx != null) {
                    val router = ARouterUtil.getRouter()
                    if (router != null) {
                        val postcard = router.build("/vehicle_apply/VehicleApplyAty")
                        postcard.withBoolean("is_login", false)
                        postcard.withBoolean("login_back_to_current_page", false)
                        // Prefills the apply screen from this order's business data; quantity goes
                        // through toIntOrNull, so "3" becomes 3 while a non-numeric or null value
                        // becomes null.
                        postcard.withSerializable(
                            "key_apply_entity",
                            VehicleListFilterEntity(
                                "",
                                bean.businessDataBean?.useType,
                                bean.businessDataBean?.useTypeDesc,
                                startTime,
                                endTime,
                                bean.businessDataBean?.startAddress,
                                bean.businessDataBean?.endAddress,
                                bean.businessDataBean?.useReason,
                                bean.businessDataBean?.quantity?.toIntOrNull(),
                                bean.businessDataBean?.useRemark
                            )
                        )
                        postcard.navigation(ctx, callback)
                    }
                }
            }
        }

    }

    /**
     * Called for each bind; every view is looked up again here and all labels and visibility are
     * reset, so no state carries over from a previously bound item.
     */
    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<OrderListBean>.bindHolder(
        t: OrderListBean,
        pos: Int,
        payload: String?
    ) {
        val ivLogo: ImageView = itemView.findViewById(R.id.ivLogo)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val tvUserType: TextView = itemView.findViewById(R.id.tvUserType)
        val tvPeopleNum: TextView = itemView.findViewById(R.id.tvPeopleNum)
        val tvStartTime: TextView = itemView.findViewById(R.id.tvStartTime)
        val tvComment: OrderCommentTextView = itemView.findViewById(R.id.tvComment)
        val tvWithdraw: TextView = itemView.findViewById(R.id.tvWithdraw)

        val businessDataBean: OrderSubBean? = t.businessDataBean
        ivLogo.setImageResource(R.mipmap.order_ic_logo_vehicle_apply)
        tvComment.bind(t)
        // Shown only when orderStatus is 2 and the order is not yet evaluated; for example status
        // 2 with isEvaluated true hides it.
        tvComment.setVisible(t.orderStatus == 2 && !t.isEvaluated)

        // Rounds corners by 4dp and passes the same car placeholder for both fallback images, so a
        // null coverImage still shows a picture.
        ivCover.loadRoundImage(
            businessDataBean?.coverImage,
            dp2px(4),
            null,
            R.mipmap.ic_defalut_car_holder,
            R.mipmap.ic_defalut_car_holder
        )
        tvTitle.text = businessDataBean?.carName
        tvTitle.text = resString(R.string.order_vehicle_apply)
        tvStatus.text = t.orderStatusDesc

        tvUserType.text = resFormatString(
            R.string.order_vehicle_car_type,
            businessDataBean?.useTypeDesc.orEmpty()
        )
        // orEmpty turns a null formatted date into an empty string, leaving just the label text.
        tvStartTime.text = resFormatString(
            R.string.order_vehicle_departure_time,
            with(DateUtils) { businessDataBean?.reservationStartTime.formatDate() }.orEmpty()
        )
        // A quantity of "4" shows as "4人"; null quantity yields just "人".
        tvPeopleNum.text = resFormatString(
            R.string.order_vehicle_number_of_passengers,
            StringBuilder().append(businessDataBean?.quantity.orEmpty()).append('人').toString()
        )

        // Visible when any action applies: isWithdraw true but flowSn empty and the other two
        // false hides it, while isCanCancle alone shows it.
        tvWithdraw.setVisible((t.isWithdraw && !t.flowSn.isNullOrEmpty()) || t.isNotAllow || t.isCanCancle)
        // isNotAllow takes precedence over isCanCancle for the label. In the withdraw-only case
        // the layout's original text is restored.
        if (t.isNotAllow) {
            tvWithdraw.text = "重新申请"
        } else if (t.isCanCancle) {
            tvWithdraw.text = "取消用车"
        } else {
            tvWithdraw.text = withdrawLabel
        }
    }

    private val enumDialog: EnumDialog by lazy { EnumDialog(context) }

    /**
     * Holds the layout text captured in initHolder; null until the first holder is created.
     */
    private var withdrawLabel: CharSequence? = null
}
