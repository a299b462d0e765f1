/*
 * Shows month-card approval requests as list rows. convertHolder inflates each row and passes in
 * the shared click setup (initHolder), which the holder runs once in its init block. bind fills
 * the texts, sets which rejection fields are visible from the audit status, and shows a month
 * header only where the month changes from the previous row. Clicking a row opens
 * MonthCardDetailsAty for the bound record.
 */
package com.zendenor.parking.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.parking.R
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.ui.MonthCardDetailsAty
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class MonthCardAuthAdapter(context: Context): MyBaseAdapter<ApplyRecordBean>(context) {

    /**
     * 配置ViewHolder
     */
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<ApplyRecordBean> {
        return MonthCardAuthViewHolder(initHolder, inflater.inflate(R.layout.item_month_card_auth, parent,false), this)
    }

    /**
     * 简单的ViewHolder
     */
    class MonthCardAuthViewHolder(val initHolder: MyBaseViewHolder<ApplyRecordBean>.()->Unit, view: View, private val adapter: MonthCardAuthAdapter) : MyBaseViewHolder<ApplyRecordBean>(view) {

        init {
            initHolder()
        }

        override fun bind(t: ApplyRecordBean, itemPosition: Int, payLoad: String?) {
            // Keeps the current record on the holder, so the click listener set up once in
            // initHolder opens whichever record the recycled row now shows.
            bean = t
            pos = itemPosition

            t.run {
                setText2(R.id.tvPlate, plate)
                setText2(R.id.tvStatus, auditStatus)
                setText2(R.id.tvCarUser, "车主：$name $phone")
                setText2(R.id.tvCarPlate, "停车场：$parkName")
                setText2(R.id.tvApplyTime, "申请时间：$createdAtText")
                setText2(R.id.tvRefuseTime, updatedAtText)
                setText2(R.id.tvRefuseReason, "拒绝原因：$rejectReason")

                // Only the refusal time and reason are toggled here; every status text is already
                // set above.
                when (auditStatusValue){
                    // 审核中
                    STATUS_AUTHING -> {
                        show(R.id.tvRefuseTime, false)
                        show(R.id.tvRefuseReason, false)
                    }

                    // 审核拒绝
                    STATUS_REJECT -> {
                        show(R.id.tvRefuseTime, true)
                        show(R.id.tvRefuseReason, true)
                    }

                    // 已处理
                    STATUS_AUTHED -> {
                        show(R.id.tvRefuseTime, true)
                        show(R.id.tvRefuseReason, false)
                    }
                }

                // 按月分组：与上一条同月时隐藏月份标题
                getView<TextView>(R.id.tvTime).apply {
                    text = TimeUtils.millis2String(t.createdAt, "yyyy年M月")
                    // The header is hidden when this record and the one before it format to the
                    // same year-month string, so only the first row of each month shows it.
                    // Position 0 always shows it. A missing previous item is formatted from 0L.
                    visibility = if (position>0 && text.toString() == TimeUtils.millis2String(adapter.dataList.getOrNull(position-1)?.createdAt ?: 0L, "yyyy年M月") ) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs with the holder as receiver, so getView and bean belong to the row being created.
     */
    private val initHolder: MyBaseViewHolder<ApplyRecordBean>.()->Unit = {
        getView<View>(R.id.root).apply {
            setOnClickListener {
                bean?.run {
                    MonthCardDetailsAty.launch(context, id.toString() ,true)
                }
            }
        }
    }

    companion object{
        private const val STATUS_AUTHING = 0
        private const val STATUS_REJECT = 1
        private const val STATUS_AUTHED = 2
    }
}
