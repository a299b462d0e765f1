/*
 * Binds each StayListBean to one row of the dadpter_stay_list layout in a list of stay
 * applications. bindHolder turns the numeric state into a status label and decides whether the
 * action button enterprise_textview5 is shown and with what text. It then fills in the dorm type,
 * expected date and reason, plus the updatedAt date and the assigned room and bed when those are
 * present. Every optional view has its visibility set on each bind, both when shown and when
 * hidden. Tapping the row opens ApprovedDetailsAty for the bound item.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.StayListBean
import com.zendenor.enterprise.ui.ApprovedDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.safeClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StayListAdapter(context: Context) :
    SingleAdapterAbs<StayListBean>(context, R.layout.dadpter_stay_list){
    /**
     * There is no one-time setup per holder, so all of the work happens in bindHolder on each
     * bind.
     */
    override fun MyBaseViewHolder<StayListBean>.initHolder() {
    }

    override fun MyBaseViewHolder<StayListBean>.bindHolder(t: StayListBean, pos: Int, payload: String?) {
        // The button is registered for child clicks on every bind, before the state decides
        // whether it is visible at all.
        addChildClickListener(this,R.id.enterprise_textview5)
        // States 0, 2 and 3 show the button, while 1 and 4 hide it. A state outside 0 to 4 matches
        // no branch, so the label and button keep whatever this reused holder last showed.
        when(t.state){
            0->{
                setText2(R.id.textViewState,"待审核")

                // The `!!` throws if the layout has no view with this id.
                val textView = bindView<TextView>(R.id.enterprise_textview5)!!
                textView.visibility = View.VISIBLE

                textView.text = "取消申请"
            }
            1 -> {
                setText2(R.id.textViewState,"待处理")

                val textView = bindView<TextView>(R.id.enterprise_textview5)!!
                textView.visibility = View.GONE
            }
            2 -> {
                setText2(R.id.textViewState,"已取消")

                val textView = bindView<TextView>(R.id.enterprise_textview5)!!
                textView.visibility = View.VISIBLE

                textView.text = "重新申请"
            }
            3 -> {
                setText2(R.id.textViewState,"已拒绝")

                val textView = bindView<TextView>(R.id.enterprise_textview5)!!
                textView.visibility = View.VISIBLE
                textView.text = "重新申请"

            }
            4 -> {
                setText2(R.id.textViewState,"已完成")
                val textView = bindView<TextView>(R.id.enterprise_textview5)!!
                textView.visibility = View.GONE

            }
        }

        setText2(R.id.enterprise_textview,"宿舍类型:  ${t.dormTypeName}")
        // A date-only formatter in the default locale is built again on every bind.
        val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // The Date constructor reads expectStayTime as epoch milliseconds.
        val stayTime = Date(t.expectStayTime)
        val formatDateTime2 = sdf2.format(stayTime)

        // The else branch hides the view again because holders are reused, so a row without
        // updatedAt would otherwise show an earlier item's date.
        if(t.updatedAt != null) {
            val operationTime = Date(t.updatedAt!!)
            val formatDateTime3 = sdf2.format(operationTime)
            val textViewNowTime = bindView<TextView>(R.id.textViewNowTime)!!
            textViewNowTime.visibility = View.VISIBLE
            setText2(R.id.textViewNowTime,"入住时间:  ${DateUtils.DateFormatter2.formatDate(t.updatedAt,"yyyy-MM-dd")}")
        } else {
            val textViewNowTime = bindView<TextView>(R.id.textViewNowTime)!!
            textViewNowTime.visibility = View.GONE
        }

        setText2(R.id.enterprise_textview2,"期望时间:  ${DateUtils.DateFormatter2.formatDate(t.expectStayTime,"yyyy-MM-dd")}")

        setText2(R.id.enterprise_textview3,"申请事由:  ${t.reason}")
        // Only buildingName is checked for null. A null floorName, doorplateName or dormBerthName
        // is printed by the string template as the word "null".
        if(t.buildingName != null){
            val textView = bindView<TextView>(R.id.enterprise_textview4)!!
            textView.visibility =View.VISIBLE
            val textViewChuang = bindView<TextView>(R.id.textViewChuang)!!
            textViewChuang.visibility = View.VISIBLE
            setText2(R.id.enterprise_textview4,"分配宿舍:  ${t.buildingName}/${t.floorName}/${t.doorplateName}")
            setText2(R.id.textViewChuang,"床号:  ${t.dormBerthName}")
        } else {
            val textView = bindView<TextView>(R.id.enterprise_textview4)!!
            textView.visibility =View.GONE
            val textViewChuang = bindView<TextView>(R.id.textViewChuang)!!
            textViewChuang.visibility = View.GONE
        }

        // The listener is set again on each bind and captures this t, so a recycled row opens the
        // item it currently shows.
        itemView.safeClick {
            val intent = Intent(context,ApprovedDetailsAty::class.java)
            // The item's id is passed as changeId, and contentType is always 2 for rows from this
            // list.
            intent.putExtra("changeId",t.id)
            intent.putExtra("contentType",2)
            context.startActivity(intent)
        }
    }

}
