/*
 * Fills one payment history row from a PaymentRecordBean. Every text view is set on each bind, and
 * nullable strings become empty. Parking name, pay way, pay time and order number get their labels
 * prepended.
 */
package com.zendenor.parking.ui

import android.content.Context
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.toPrice
import com.zendenor.parking.R
import com.zendenor.parking.bean.PaymentRecordBean
import com.zendenor.parking.utils.convertPlate
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 缴费记录
 */
class PaymentRecordAdapter(context: Context) : SingleAdapterAbs<PaymentRecordBean>(
    context,
    R.layout.parking_item_payment_record
) {

    override fun MyBaseViewHolder<PaymentRecordBean>.initHolder() {
    }

    override fun MyBaseViewHolder<PaymentRecordBean>.bindHolder(t: PaymentRecordBean, pos: Int, payload: String?) {
        // The plate is passed through convertPlate before display instead of being shown raw.
        setText(R.id.tvPlate, t.plate.convertPlate())
        setText(R.id.tvType, t.paymentTypeDesc)
        // toPrice receives the nullable amount directly and produces the displayed price text.
        setText(R.id.tvPrice, t.payAmount.toPrice())
        setText(R.id.tvParkName, "停车场：${t.parkName.orEmpty()}")
        setText(R.id.tvRemark, t.remark.orEmpty())
        setText(R.id.tvPayWay, "支付方式：${t.payWayDesc.orEmpty()}")
        // payTime is nullable and passed straight to DateUtils.format, using the same date pattern
        // as ApplyRecordBean.
        setText(R.id.tvPayTime, "支付时间：${DateUtils.format(t.payTime, "yyyy-MM-dd HH:mm:ss")}")
        setText(R.id.tvOrderNo, "订单编号：${t.orderNo.orEmpty()}")
    }
}
