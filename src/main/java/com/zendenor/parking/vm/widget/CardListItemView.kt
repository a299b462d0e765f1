/*
 * Shows one card row by inflating item_card_list into itself and filling it from a CardListEntity
 * through bind, and handles the unbind and pay buttons. Unbind asks for confirmation, then calls
 * the view model's cardUnbind in the context's lifecycle scope and invokes refreshListener when
 * that returns true. Pay first observes cardCanClick and opens the payment screen only when its
 * flag is true. Both actions need bind to have run, owner to be set and the context to be a
 * ViewModelStoreOwner; otherwise a tap does nothing.
 */
package com.zendenor.parking.vm.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.widget.DialogHelper
import com.zendenor.parking.R
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.utils.convertPlate
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.ui.PayForCardAty
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.ui.changeDrawableColor
import kotlinx.android.synthetic.main.item_card_list.view.*
import kotlinx.coroutines.launch

class CardListItemView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var refreshListener: (() -> Unit)? = null
    var owner: LifecycleOwner? = null
    /**
     * This is resolved once, on first use, and is null when the context is not a
     * ViewModelStoreOwner.
     */
    private val parkingVm by lazy {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it).get(ParkingViewModel::class.java) }
    }
    /**
     * Only bind sets this, so until then its id is null and both buttons ignore taps.
     */
    private var entity: CardListEntity? = null

    init {
        setBackgroundResource(R.mipmap.bg_card)
        LayoutInflater.from(context).inflate(R.layout.item_card_list, this, true)
        ivUnbind.setOnClickListener {
            entity?.id?.let { cardId ->
                DialogHelper.showConfirmDialog(context, "确定解绑？", "解绑后月卡相关信息不再展示", "解绑", { _, _ -> unbindCard(cardId) })
            }
        }
        ivPay.setOnClickListener {
            val tapped = entity
            tapped?.id?.let { cardId ->
                owner?.let { owner ->
                    parkingVm?.cardCanClick(cardId)?.observe(owner, Observer {
                        // The page opens only when the flag is exactly true; a null data or a null
                        // flag counts as not allowed.
                        if (it.data?.flag == true) {
                            // This uses the card that was bound when the pay button was
                            // tapped, even if the view has been rebound since.
                            tapped?.let {
                                payForCardEntity(it)
                            }
                        }
                    })
                }
            }
        }
    }
    
    private fun payForCardEntity(entity: CardListEntity) {
        // An entity with no id opens nothing, and both overdue branches go to the same page.
        entity.id?.let { id ->
            if (entity.overdueStatus == true) {
                openPayPage(id)
            } else {
                openPayPage(id)
            }
        }
    }

    private fun openPayPage(cardId: Int) {
        PayForCardAty.launch(context, cardId)
    }

    /**
     * This returns quietly if the view model, owner or lifecycle scope is missing. The list is
     * refreshed only when cardUnbind reports success.
     */
    private fun unbindCard(cardId: Int) {
        val parkingVm = parkingVm ?: return
        val owner = owner ?: return
        (context.findLifecycleScope() ?: return).launch {
            if (parkingVm.cardUnbind(owner, cardId)) {
                refreshListener?.invoke()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(card: CardListEntity, hasUnbind: Boolean = true) {
        this.entity = card
        tvPlate.text = card.plate.convertPlate()
        tvVip.text = card.cardType
        tvPlateName.text = card.parkName ?: ""
        tvExpirationTime.text = "到期时间：" + DateUtils.format(card.expiryEndDate, "yyyy-MM-dd")
        tvRemind.text = card.statusDesc
        // The expiry line is hidden when there is no end date, so the text formatted from a null
        // date above is never shown.
        tvExpirationTime.visibility = if (card.expiryEndDate != null) View.VISIBLE else View.GONE
        ivUnbind.visibility = if (hasUnbind) View.VISIBLE else View.GONE
        if (card.overdueStatus == true) {
            tvRemind.changeDrawableColor(R.color.color_ff6c6c)
        } else {
            tvRemind.changeDrawableColor(R.color.color_db9f37)
        }
        // A null or blank status hides the remind label even though its drawable color was already
        // set above.
        if (card.statusDesc.isNullOrBlank()) {
            tvRemind.visibility = View.GONE
        } else {
            tvRemind.visibility = View.VISIBLE
        }
        // Only isCancel equal to 0 shows the pay button. Null or any other value, for example 1,
        // shows the out label and hides pay.
        if (card.isCancel == null || card.isCancel != 0) {
            tvIsOut.visibility = View.VISIBLE
            ivPay.visibility = View.GONE
        } else {
            tvIsOut.visibility = View.GONE
            ivPay.visibility = View.VISIBLE
        }
    }
}
