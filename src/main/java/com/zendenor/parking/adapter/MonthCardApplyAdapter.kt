/*
 * Shows month-card application records as list rows, grouped under year-month headers. The adapter
 * inflates each row and gives the new holder the shared initHolder block, so click listeners are
 * attached once per holder rather than on every bind. Each bind stores the record in bean, and
 * those listeners read bean when clicked, so they act on whatever record the recycled row shows
 * now. Both bind and the button listener branch on the same audit-status codes.
 */
package com.zendenor.parking.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import com.zendenor.parking.R
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.ui.ApplyCardAty
import com.zendenor.parking.ui.MonthCardDetailsAty
import com.zendenor.parking.ui.PayForCardAty
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.widget.AlphaTextView

class MonthCardApplyAdapter(context: Context): MyBaseAdapter<ApplyRecordBean>(context) {

    /**
     * Codes compared with auditStatusValue; for any other value both whens do nothing, so a
     * recycled row keeps the previous record's refusal fields and button state.
     */
    companion object{
        private const val STATUS_REJECT=1 //拒绝
        private const val STATUS_AUTHING=0 //审核中
        private const val STATUS_AUTHED=2 //通过
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<ApplyRecordBean> {
        return MonthCardApplyHolder(inflater.inflate(R.layout.item_month_card_apply_recoed,parent,false),this,initHolder)
    }

    class MonthCardApplyHolder(
        view: View,
        private val adapter: MonthCardApplyAdapter,
        initHolder:MyBaseViewHolder<ApplyRecordBean>.()-> Unit
    ):MyBaseViewHolder<ApplyRecordBean>(view){
        init {
            adapter.apply {
                initHolder()//初始化holder
            }
        }
        override fun bind(t: ApplyRecordBean, position: Int, payload: String?) {
            // Stored so the listeners set up in initHolder open the record currently bound, not
            // the one from when the holder was created.
            bean=t
            pos=position
            t.apply {
                setText2(R.id.tvPlate,plate)
                setText2(R.id.tvStatus,auditStatus)
                setText2(R.id.tvCarUser,"车主：${t.name} ${t.phone}")
                setText2(R.id.tvApplyTime,"申请时间：${DateUtils.format(t.createdAt,DATE_PATTERN)}")
                setText2(R.id.tvRefuseReason,"拒绝原因：${t.rejectReason}")
                // 与上一条同月份时隐藏月份标题
                val lastItem=adapter.dataList.getOrNull(getPosition()-1)
                // For the first row there is no previous item, so this formats epoch 0; the
                // position check below keeps that row's header visible regardless.
                val lastText=TimeUtils.millis2String(lastItem?.createdAt ?: 0L,"yyyy年M月")
                getView<TextView>(R.id.tvTime).apply {
                    text=TimeUtils.millis2String(t.createdAt,"yyyy年M月")
                    // Headers compare formatted strings with the item just above only, so if rows
                    // two and three give the same year-month text, row three's header is GONE.
                    visibility=if (getPosition()>0 && text.toString()==lastText) View.GONE else View.VISIBLE
                }
                when(auditStatusValue){
                    STATUS_REJECT ->{
                        show(R.id.tvRefuseTime,true)
                        show(R.id.tvRefuseReason,true)
                        setText2(R.id.tvRefuseTime, "拒绝时间：${DateUtils.format(t.updatedAt,DATE_PATTERN)}")
                        getView<AlphaTextView>(R.id.btn).apply {
                            visibility= View.VISIBLE
                            text = "重新申请"
                        }
                    }
                    STATUS_AUTHING ->{
                        show(R.id.tvRefuseTime,false)
                        show(R.id.tvRefuseReason,false)
                        show(R.id.btn,false)
                    }
                    // Approved records reuse the refusal-time view to show the opening time from
                    // updatedAt.
                    STATUS_AUTHED ->{
                        show(R.id.tvRefuseReason,false)
                        show(R.id.tvRefuseTime,true)
                        setText2(R.id.tvRefuseTime, "开通时间：${DateUtils.format(t.updatedAt,DATE_PATTERN)}")
                        getView<AlphaTextView>(R.id.btn).apply {
                            visibility= View.VISIBLE
                            text = "去充值"
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once per holder from its init block, with the holder as receiver.
     */
    private val initHolder:MyBaseViewHolder<ApplyRecordBean>.()->Unit = {
        getView<View>(R.id.root).apply {
            setOnClickListener {
                // bean stays null until the first bind, so an earlier click does nothing.
                bean?.run {
                    MonthCardDetailsAty.launch(context,this.id.toString())
                }
            }
        }
        getView<View>(R.id.btn).apply {
            setOnClickListener {
                bean?.run {
                    // Pending records have no branch here; bind hides the button for them.
                    when(this.auditStatusValue){
                        STATUS_REJECT-> ApplyCardAty.launch(context,ApplyCarEntity(plate,this.name,this.phone,formDataId))
                        STATUS_AUTHED-> PayForCardAty.launch(context,monthlyCardId)
                    }
                }
            }
        }
    }

}
