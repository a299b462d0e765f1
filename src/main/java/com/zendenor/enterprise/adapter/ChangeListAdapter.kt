/*
 * Binds each change-request entry of the list to one row of the item layout, filling its state
 * label, action button, dates, reason and assigned room from a ChangeListBean. bindHolder sets
 * every view's text and visibility on each bind, and it reads those views through cachedTextView,
 * which fills the holder's view cache on first use. A tap on the row starts AppChangeDetailAty
 * with the entry's id and state.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.ChangeListBean
import com.zendenor.enterprise.ui.AppChangeDetailAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.text.SimpleDateFormat
import java.util.Locale

class ChangeListAdapter(context: Context) : SingleAdapterAbs<ChangeListBean>(context, R.layout.adapter_removelist) {
    override fun MyBaseViewHolder<ChangeListBean>.initHolder() {
    }

    override fun MyBaseViewHolder<ChangeListBean>.bindHolder(
        t: ChangeListBean,
        pos: Int,
        payload: String?
    ) {
        setText2(R.id.textViewRuzhu,"换宿申请")
        // The child click listener is registered on every bind, even for states where the button
        // ends up GONE.
        addChildClickListener(this,R.id.enterprise_textview5)
        // A state outside 0–4 matches no branch, so textViewState and the button keep whatever a
        // previously bound item left in this reused holder.
        when (t.state) {

            // State 0 gets one button label, and states 2 and 3 share another; states 1 and 4 hide
            // the button.
            0-> {
                setText2(R.id.textViewState,"待审核")
                cachedTextView(R.id.enterprise_textview5).visibility =View.VISIBLE
                cachedTextView(R.id.enterprise_textview5).text ="取消申请"
            }
            1->{
                setText2(R.id.textViewState,"待处理")
                cachedTextView(R.id.enterprise_textview5).visibility =View.GONE

            }
            2->{
                setText2(R.id.textViewState,"已取消")
                cachedTextView(R.id.enterprise_textview5).visibility =View.VISIBLE
                cachedTextView(R.id.enterprise_textview5).text ="重新申请"
            }
            3->{
                setText2(R.id.textViewState,"已拒绝")
                cachedTextView(R.id.enterprise_textview5).visibility =View.VISIBLE
                cachedTextView(R.id.enterprise_textview5).text ="重新申请"

            }

            4->{
                setText2(R.id.textViewState,"已完成")
                cachedTextView(R.id.enterprise_textview5).visibility =View.GONE

            }
        }

        setText2(R.id.enterprise_textview,"宿舍类型:  "+t.dormTypeName)

        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val checkOut = DateUtils.formatDate(t.expectChangeTime, "yyyy-MM-dd")

        // Visibility is set in both branches because holders are recycled, and a row hidden for a
        // null updatedAt must reappear for the next item.
        if (t.updatedAt  !=null){
            val enterTime = DateUtils.formatDate(t.updatedAt, "yyyy-MM-dd")

            cachedTextView(R.id.textViewNowTime).visibility =View.VISIBLE

            setText2(R.id.textViewNowTime,"入住时间:  "+enterTime)

        }else{
            cachedTextView(R.id.textViewNowTime).visibility =View.GONE

        }
        setText2(R.id.enterprise_textview2,"期望时间:  "+checkOut)

        setText2(R.id.enterprise_textview3,"申请事由:  "+t.reason)
        // Only the building name decides whether the room and berth rows are shown.
        if (t.changeDormBuildingName !=null){
            cachedTextView(R.id.enterprise_textview4).visibility =View.VISIBLE
            cachedTextView(R.id.textViewChuang).visibility =View.VISIBLE

            setText2(R.id.enterprise_textview4,"分配宿舍:  "+t.changeDormBuildingName+"/"+t.changeDormFloorName+"/"+t.changeDormDoorplateName)
            setText2(R.id.textViewChuang,"床号:  "+t.changeDormBerthNumber)
        }else{
            cachedTextView(R.id.enterprise_textview4).visibility =View.GONE
            cachedTextView(R.id.textViewChuang).visibility =View.GONE

        }
        // The delay is set on itemView, which is the same view that clickEnable receives below.
        itemView.setTriggerDelay(600)
        // A new listener replaces the old one on each bind, so the tap always carries the id and
        // state of the item bound last.
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!clickEnable(itemView)) {
                    return
                }
                val intent = Intent(context,AppChangeDetailAty::class.java )
                intent.putExtra("changeId",t.id)
                intent.putExtra("contentStatus",t.state)
                context.startActivity(intent)
            }

        })

    }

    // Looks up a TextView in the holder's view cache, falling back to findViewById and caching the result.
    private fun MyBaseViewHolder<ChangeListBean>.cachedTextView(id: Int): TextView {
        // The view cache is checked first, so findViewById runs only once per id for each holder.
        var view = views[id] as? TextView
        if (view == null) {
            // The lookup and the cache write run under a lock on itemView.
            synchronized(itemView) {
                val found = itemView.findViewById<TextView>(id)
                if (found != null) {
                    views[id] = found
                }
                view = found
            }
        }
        // If the id is not in the layout, found is null and this throws a NullPointerException.
        return view!!
    }
}
