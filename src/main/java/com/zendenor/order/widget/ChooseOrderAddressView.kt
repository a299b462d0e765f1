/*
 * Shows a delivery/pick-up tab switcher above an AddressView and reports the chosen address. bind
 * stores the data, picks the initial type, sets tab visibility and card corners, then notifies the
 * listener. Tab clicks restyle both tabs, switch the AddressView type and notify again. Tab
 * styling needs flSwitch's measured width, so it is held back by a global layout listener stored
 * as a tag on flSwitch; while that tag is set, bind leaves styling to the listener.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.activeWayHeight
import com.zendenor.base.utils.normalWayHeight
import com.zendenor.base.utils.toStringList
import com.zendenor.base.utils.topCornerRadius
import com.zendenor.order.R
import com.zendenor.order.bean.ChooseOrderAddressEntity
import com.zendenor.order.bean.ChooseOrderAddressEntity.ShowType
import com.zendenor.utils.ui.applyActiveStyle
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toVisible

class ChooseOrderAddressView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private var pickUpAddress: String? = null
    private var curEntity: ChooseOrderAddressEntity? = null

    private val flSwitch by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.flSwitch) }
    private val tvDelivery by lazy(LazyThreadSafetyMode.NONE) { findViewById<ClaRoundTextView>(R.id.tvDelivery) }
    private val tvPickUp by lazy(LazyThreadSafetyMode.NONE) { findViewById<ClaRoundTextView>(R.id.tvPickUp) }
    private val viewAddress by lazy(LazyThreadSafetyMode.NONE) { findViewById<AddressView>(R.id.viewAddress) }
    /**
     * Computed once on first read and then cached, so it must first be read after flSwitch has a
     * nonzero width; e.g. width 1000 gives 529.
     */
    private val switchItemWidth by lazy(LazyThreadSafetyMode.NONE) { (flSwitch.width * 0.52991456f).toInt() }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.order_layout_choose_order_address, this)

        tvDelivery.setTriggerDelay(600L)
        tvDelivery.safeClick {
            updateWayState(it)
            viewAddress.showByType(ShowType.DELIVERY, curEntity, pickUpAddress)
            notifyChange()
        }

        tvPickUp.setTriggerDelay(600L)
        tvPickUp.safeClick {
            updateWayState(it)
            viewAddress.showByType(ShowType.PICK_UP, curEntity, pickUpAddress)
            notifyChange()
        }

        //    设置选项卡的样式，以确定其中一个为选中状态，必须等布局完成后，否则 flSwitch.width（switchItemWidth 依赖它）会为零。
        val globalLayoutKey = com.zendenor.utils.R.id.global_layout_listener
        (flSwitch.getTag(globalLayoutKey) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
            flSwitch.viewTreeObserver.removeOnGlobalLayoutListener(it)
            flSwitch.setTag(globalLayoutKey, null)
        }

        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Returns without unregistering, so the listener runs again on the next layout
                // pass until flSwitch is attached and measured.
                if (flSwitch.parent == null || (flSwitch.width <= 0)) return
                flSwitch.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A null tag tells bind that layout is done and it can style the tabs directly.
                flSwitch.setTag(globalLayoutKey, null)

                // The tab matching the shown address type starts selected; delivery by default.
                val pickUpShown = viewAddress.curType == ShowType.PICK_UP
                setWayStyle(tvDelivery, !pickUpShown)
                setWayStyle(tvPickUp, pickUpShown)
            }
        }

        flSwitch.setTag(globalLayoutKey, globalLayoutListener)
        flSwitch.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Runs the listener now, so styling applies at once if flSwitch already has a width.
        flSwitch.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * Both tabs share switchItemWidth and differ only in height; the active tab is brought to the
     * front so it draws over the other.
     */
    private fun setWayStyle(view: TextView, active: Boolean) {
        view.isActivated = active
        val space = if (active) activeWayHeight() else normalWayHeight()
        (view.layoutParams ?: FrameLayout.LayoutParams(switchItemWidth, space))
            .apply {
                width = switchItemWidth
                height = space
            }
            .let { view.layoutParams = it }
        view.applyActiveStyle(active)
        if (active) view.bringToFront()
    }

    private fun updateWayState(view: View) {
        // Compares by identity, so exactly one of the two tabs ends up active.
        setWayStyle(tvDelivery, view == tvDelivery)
        setWayStyle(tvPickUp, view == tvPickUp)
    }

    private var changeListener: ((ChooseOrderAddressEntity) -> Unit)? = null
    /**
     * Builds a new entity from the AddressView's current type, address, phone and name; does
     * nothing when no listener is set.
     */
    private fun notifyChange() {
        changeListener?.invoke(
            ChooseOrderAddressEntity(viewAddress.curType, viewAddress.curAddress, viewAddress.curPhone, viewAddress.curName)
        )
    }

    /**
     * @param pickUpAddress 自提地址
     */
    fun bind(deliveryWayStr: String?, pickUpAddress: String?, entity: ChooseOrderAddressEntity?, block: ((ChooseOrderAddressEntity) -> Unit)?) {
        // Kept so later tab clicks can pass the same entity and pick-up address to showByType.
        this.pickUpAddress = pickUpAddress
        curEntity = entity
        changeListener = block

        // "1" 对应配送，"2" 对应自提
        val deliveryWays = deliveryWayStr?.toStringList().orEmpty()
        val hasDelivery = deliveryWays.any { it == "1" }
        val hasPickUp = deliveryWays.any { it == "2" }

        // The entity's type wins. Otherwise delivery is chosen if offered, then pick-up; e.g. "2"
        // alone gives PICK_UP, and an empty list gives DELIVERY.
        val type = entity?.type ?: if (hasDelivery) ShowType.DELIVERY else if (hasPickUp) ShowType.PICK_UP else ShowType.DELIVERY
        viewAddress.showByType(type, entity, pickUpAddress)
        // Once flSwitch has been laid out, the tab styles follow the bound type.
        if (flSwitch.getTag(com.zendenor.utils.R.id.global_layout_listener) == null) {
            updateWayState(if (type == ShowType.PICK_UP) tvPickUp else tvDelivery)
        }

        // The tabs appear only when both ways are offered; otherwise the address card takes
        // rounded top corners because no tabs sit above it.
        val needChoose = hasDelivery && hasPickUp
        tvDelivery.visibility = needChoose.toVisible()
        tvPickUp.visibility = needChoose.toVisible()
        viewAddress.setClaBackground(ClaRoundStateType.NORMAL) {
            if (needChoose) {
                setTopLeftRadius(0F)
                setTopRightRadius(0F)
            } else {
                setTopLeftRadius(topCornerRadius())
                setTopRightRadius(topCornerRadius())
            }
        }
        // bind always notifies once, even when entity is null.
        notifyChange()
    }

    var jump2AddressList: ((address: String) -> Unit)? = null
        set(value) {
            // Forwarded so the AddressView handles the navigation callback.
            viewAddress.jump2AddressList = value
            field = value
        }
}
