package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getColorCompat

class TimeAdapter
constructor(context: Context,
            listener: OnItemSelectedChangeListener
) : MyBaseAdapter<Period>(context) {
    companion object{
        private const val pattern="HH:mm"
    }
    // No locking, so this is only read from the thread that binds the rows.
    private val impl by lazy(LazyThreadSafetyMode.NONE){
        IMeetingModuleProviderHelper
    }
    private val unselectedIndex=-1
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<Period> {
        return PeriodViewHolder(initHolder,
                inflater.inflate(R.layout.item_reserve_time, parent, false),
                this)
    }

    // A new list is built on each read, in data order.
    val selectedItems:ArrayList<Period>
        get() {
            val selectedItems= arrayListOf<Period>()
            dataList.forEach {
                if(it.isSelected){
                selectedItems.add(it)
                }
            }
            return selectedItems
        }
    private val initHolder={holder:MyBaseViewHolder<Period>->
        with(holder.itemView){
            setOnClickListener {
                holder.pos?.let {pos->
                    dataList.getOrNull(pos)?.let {
                        // Booked or disabled rows were set disabled in bind, so taps on them
                        // change nothing and send no callback.
                        if(!this@with.isEnabled){
                            return@setOnClickListener
                        }
                        it.continuousSelect(pos)
                        listener.onSelectedChange(selectedItems)
                    }
                }
            }
        }
    }
    private fun Period.continuousSelect(pos:Int){
        if(isSelected){
            onUnselected(pos)
        }else{
            onSelected(pos)
        }
    }

    private class PeriodViewHolder(
            private val initHolder:(MyBaseViewHolder<Period>)->Unit,
            itemView: View,
            private val adapter: TimeAdapter):MyBaseViewHolder<Period>(itemView){
        init {
            initHolder(this)
        }
        override fun bind(period: Period, pos:Int,payload: String?) {
            this.bean=period
            this.pos=pos
            with(itemView){
                val tvTime=findCachedView<TextView>(R.id.tvTime)!!
                val ivStatus=findCachedView<ImageView>(R.id.ivStatus)!!
                val tvBooked=findCachedView<TextView>(R.id.tvStatus)!!
                val vDivider=findCachedView<View>(R.id.vDivider)!!
                // Rows are recycled, so the enabled flag, colours and divider are reset on every
                // bind before the state-specific overrides below.
                vDivider.visibility=if(pos==adapter.getDataSize()-1) View.GONE else View.VISIBLE
                isEnabled=true
                tvTime.setTextColor(getColorCompat(adapter.context,R.color.c4))
                tvBooked.setTextColor(getColorCompat(adapter.context,R.color.c4))
                tvTime.text="${DateUtils.formatTime(period.startTime, pattern)}-${DateUtils.formatTime(period.endTime, pattern)}"
                adapter.impl.setReserveTimeAdapterData(tvBooked,period)
                if(period.isEnable&&!period.isBooked){
                    if(period.isSelected){
                        tvTime.setTextColor(getColorCompat(adapter.context,R.color.c1))
                        tvBooked.setTextColor(getColorCompat(adapter.context,R.color.c1))
                        ivStatus.setImageResource(R.drawable.svg_select_checked2)
                    }else{
                        ivStatus.setImageResource(R.drawable.ic_select_normal)
                    }
                }else{
                    // Disabled rows ignore taps through the isEnabled check in the click listener.
                    isEnabled=false
                    ivStatus.setImageResource(R.drawable.svg_select_disable)
                }

            }
        }

        /**
         * Looks the view up in the holder's view cache, else finds it in the item view and caches it
         */
        private inline fun <reified V : View> findCachedView(id:Int):V?{
            (views[id] as? V)?.let {
                return it
            }
            // On a cache miss the lookup and store happen under the item view's lock; a view that
            // isn't found is returned as null and not cached.
            synchronized(itemView){
                val view=itemView.findViewById<V>(id) ?: return null
                views[id]=view
                return view
            }
        }
    }

    private fun onSelected(pos:Int){
        startSelectedIndex.let {
            if(it==unselectedIndex){//无选中
                setItemSelect(pos,true)
            }else{
                // The new range runs from the tapped row to the nearer end of the current
                // selection, and the existing block stays selected. With 2..4 selected, tapping 7
                // checks 4..7, so 2..7 is selected.
                endSelectedIndex.let {last->
                    val startIndex: Int
                    val endIndex:Int
                if(pos<it){
                    startIndex=pos
                    endIndex=it
                }else{
                    startIndex=last
                    endIndex=pos
                }
                    // If a disabled row lies in the gap, the old block is cleared and only the
                    // tapped row stays selected. With 2..4 selected and row 5 disabled, tapping 7
                    // leaves only 7.
                    if(hasDisableItem(startIndex,endIndex)){
                        //不能连选
                        setSelectStatus(it,last,false)
                        setItemSelect(pos,true)
                    }else{
                        setSelectStatus(startIndex,endIndex,true)
                    }
                }
            }
        }


    }

    /**
     * 从开始到结束中包含任一不可选
     */
    private fun hasDisableItem(start:Int,end:Int):Boolean{
        (start..end).forEach {
            // Rows that are not enabled or are already booked both count.
            if(!dataList[it].isEnable||dataList[it].isBooked){
                return true
            }
        }
        return false
    }

    private fun onUnselected(pos:Int){
        startSelectedIndex.let {
            when (it) {
                unselectedIndex -> {//未选点当前
                    setItemSelect(pos,false)
                }
                // Tapping the first selected row clears only that row, so the selection shrinks to
                // start+1..last.
                pos -> {//选第一个
                    setItemSelect(pos,false)
                }
                else -> {
                    // Tapping an inner row keeps start..pos and drops everything after it. With
                    // 2..6 selected, tapping 4 leaves 2..4.
                    endSelectedIndex.let {last->
                        if(last==pos){
                            //选最后一个
                            setItemSelect(pos,false)
                        }else{
                            //选前段
                            setSelectStatus(pos+1,last,false)
                        }
                    }

                }
            }

        }
    }


    // Scans the whole list on each read and returns -1 when nothing is selected.
    private val endSelectedIndex:Int
        get() {
            if (dataList.isEmpty()) {
                return unselectedIndex
            }
            for (index:Int in (dataList.size-1) downTo 0) {
                if(dataList[index].isSelected){
                    return index
                }
            }
            return unselectedIndex
        }
    private val startSelectedIndex:Int
        get() {
            if (dataList.isEmpty()) {
                return unselectedIndex
            }
            for (index:Int in 0 until dataList.size) {
                if(dataList[index].isSelected){
                    return index
                }
            }
            return unselectedIndex
        }
    private fun  setItemSelect(pos:Int,isSelect: Boolean){
        dataList[pos].isSelected=isSelect
        notifyDataSetChanged()
    }
    /** 设置选中状态
     * @param from 开始
     * @param to 结束
     */
    private fun setSelectStatus(from:Int,to:Int,isSelect:Boolean){
        // An end past the last index makes this a silent no-op, with no partial update.
        if(to>dataList.size-1){
            return
        }
        for(i in from..to){
            dataList[i].isSelected=isSelect
        }
        notifyDataSetChanged()
    }
}
