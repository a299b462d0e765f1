/*
 * Renders order-track rows in a form list as timeline nodes: a title, a time view, connector lines
 * above and below, a header point and a track view. The delegate claims every OrderTrackBean item
 * and inflates the row layout. It also hands the holder a setup lambda, which the holder runs once
 * when it is built: the lambda passes the item view to belong and gives the track view the shared
 * photo pool. Each bind reads the cached child views and sets them from the bean's top, bottom,
 * active and end-node flags.
 */
package com.zendenor.base.work.order.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.widget.OrderTrackItemView
import com.zendenor.base.work.order.widget.TrackTimeView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** Looks a child view up in the holder's view cache, falling back to findViewById and caching what it finds. */
private inline fun <reified V : View> MyBaseViewHolder<*>.findCachedView(id: Int): V? {
    (views[id] as? V)?.let { return it }
    // The lookup and the cache write run under a lock on the item view. A miss returns null and
    // caches nothing, so the callers' !! throws if the layout lacks that id.
    return synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { views[id] = it }
    }
}

class OrderTrackDelegate(belong: FormBelong?, photoPool: RecyclerView.RecycledViewPool) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    /**
     * The holder calls this from its init block, so the belong setup and the photo pool are
     * applied once, when the row is created, not on each bind.
     */
    private val initHolder: (MyBaseViewHolder<FormAdapterBean>) -> Unit = {
        belong?.initFormAdapterItemView(it.itemView)
        it.findCachedView<OrderTrackItemView>(R.id.viewTrack)!!.photoPool = photoPool
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return OrderTrackHolder(
            initHolder,
          layoutInflater.inflate(R.layout.adapter_order_track,parent,false)
        )
    }

    /**
     * Matches on type alone; the position is ignored.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int) = t is OrderTrackBean


    class OrderTrackHolder(private val initializer: (MyBaseViewHolder<FormAdapterBean>) -> Unit, view: View) :
        MyBaseViewHolder<FormAdapterBean>(view) {
        init {
            initializer(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position
            val tvTitle = findCachedView<TextView>(R.id.tvTitle)!!
            val viewTime = findCachedView<TrackTimeView>(R.id.viewTime)!!
            val lineTop = findCachedView<View>(R.id.lineTop)!!
            val lineBottom = findCachedView<View>(R.id.lineBottom)!!
            val viewHeaderPoint = findCachedView<ImageView>(R.id.viewHeaderPoint)!!
            val viewTrack = findCachedView<OrderTrackItemView>(R.id.viewTrack)!!
            (bean as? OrderTrackBean)?.let {bean->
                //文字颜色
                tvTitle.text = bean.title
                // The title is activated only on a node that is both top and active, so isTop true
                // with isActive false leaves it plain.
                tvTitle.isActivated=bean.isTop&&bean.isActive

                viewTime.bind(bean)

                //背景线
                lineTop.visibility = if (bean.isTop) View.INVISIBLE else View.VISIBLE
                // The first node hides the line above its point and the last node hides the line
                // below, so the timeline starts and ends at a node. INVISIBLE keeps the layout
                // space.
                lineBottom.visibility = if (bean.isBottom) View.INVISIBLE else View.VISIBLE
                // An end node shows only the header point. Each branch sets all three views both
                // ways, because a recycled holder may keep the state of another node.
                if (bean.isEndNode){
                    viewHeaderPoint.visibility = View.VISIBLE
                    tvTitle.visibility = View.INVISIBLE
                    viewTime.visibility = View.INVISIBLE
                }else{
                    viewHeaderPoint.visibility = View.INVISIBLE
                    tvTitle.visibility = View.VISIBLE
                    viewTime.visibility = View.VISIBLE
                }

                //轨迹
                viewTrack.visibility = View.VISIBLE
                // The track view is made visible and bound for every node, whatever the flags.
                viewTrack.bind(bean)
            }

        }
    }
}
