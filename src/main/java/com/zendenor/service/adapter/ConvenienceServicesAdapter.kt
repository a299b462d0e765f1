/*
 * Binds convenience-service entries to list rows, showing each entry's name, first cover image and
 * up to three tags, and wiring phone, navigation and detail actions. initHolder attaches the click
 * listeners once per holder. Those listeners read the holder's current bean at click time, so they
 * stay correct after rebinding. bindHolder hides the phone and location icons when their data is
 * blank, using the same checks the click handlers apply, and then rebuilds the row's tag list.
 */
package com.zendenor.service.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.MapUtil
import com.zendenor.service.R
import com.zendenor.service.bean.ConvenienceServiceBean
import com.zendenor.service.ui.ServiceDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.callPhone
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxFloat
import com.zendenor.utils.loader.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ConvenienceServicesAdapter(context: Context) :
    SingleAdapterAbs<ConvenienceServiceBean>(context, R.layout.service_item_convenience_service) {

    /**
     * Shared by all rows and created only on the first navigation tap.
     */
    private val mapUtil by lazy {
        MapUtil()
    }

    /**
     * Each bind sets a fresh adapter and layout manager. A recycled row therefore loses its old
     * tags even when the new bean has no tag string.
     */
    private fun MyBaseViewHolder<ConvenienceServiceBean>.setTags(bean: ConvenienceServiceBean){
        val flexbox = getView<RecyclerView>(R.id.flexbox)
        val adapter = object : SingleAdapterAbs<String>(context){
            override fun createItemView(): TagTextView {
                return TagTextView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        rightMargin = dpToPx(8)
                    }
                }
            }

            override fun MyBaseViewHolder<String>.bindHolder(
                t: String,
                pos: Int,
                payload: String?
            ) {
                (itemView as TextView).text = t
            }

            override fun MyBaseViewHolder<String>.initHolder() {

            }
        }
        flexbox.adapter = adapter
        // The tag list swallows every touch event
        flexbox.setOnTouchListener { _, _ ->
            true
        }
        flexbox.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL,
            false)
        // "a,b,c,d" shows a, b and c. An empty tag string splits into one blank element, so it
        // passes the isNotEmpty check and shows one blank tag.
        bean.tag?.split(",")?.take(3)?.let {
            if (it.isNotEmpty())
                adapter.refreshData(it)
        }
    }

    override fun MyBaseViewHolder<ConvenienceServiceBean>.initHolder() {
        getView<View>(R.id.ivPhone).setOnClickListener {
            bean?.phone?.callPhone()
        }
        getView<View>(R.id.ivLocation).setOnClickListener {
            val bean = this.bean ?: return@setOnClickListener
            // Same latitude/longitude check that bindHolder uses to hide this icon, so taps are
            // ignored when no coordinates exist.
            if (bean.latitude.isNullOrBlank()
                || bean.longitude.isNullOrBlank())
                return@setOnClickListener
            mapUtil.toNav(context, bean.mapNavBean)
        }
        itemView.run {
            setTriggerDelay(600)
            setOnClickListener {
                // The tap is honoured only when clickEnable allows it, alongside the 600 delay set
                // above.
                if (!clickEnable()) return@setOnClickListener
                // When the bean or its id is null, the string "null" is passed as the id.
                ServiceDetailsAty.launch(this@ConvenienceServicesAdapter.context, bean?.id.toString())
            }
        }
    }

    override fun MyBaseViewHolder<ConvenienceServiceBean>.bindHolder(
        t: ConvenienceServiceBean,
        pos: Int,
        payload: String?
    ) {
        setText2(R.id.tvTitle, t.name)
        val phone = getView<View>(R.id.ivPhone)
        val locView = getView<View>(R.id.ivLocation)
        getView<ImageView>(R.id.image).apply {
            // Cover images come as a comma-separated string, and only the first entry is loaded. A
            // null coverImage passes null to load.
            val list = t.coverImage
                ?.split(",")
            load(list?.getOrNull(0)) {
                error = R.mipmap.ic_error_holder
                placeholder = R.mipmap.ic_error_holder
            }
        }
        // The icon is shown only when a phone number exists, matching the null-safe call in its
        // click handler.
        if (t.phone.isNullOrBlank()) phone.visibility = View.GONE else phone.visibility = View.VISIBLE
        if (t.latitude.isNullOrBlank()
            || t.longitude.isNullOrBlank())
            locView.visibility = View.GONE else locView.visibility = View.VISIBLE
        setTags(t)
    }

    /**
     * Pill-shaped tag label with 12-size text, 8dp horizontal and 2dp vertical padding, and a
     * 10dp-radius background in the normal state.
     */
    inner class TagTextView(
        context: Context,
        attr: AttributeSet? = null
    ) : ClaRoundTextView(context, attr) {

        init {
            setTextColor(resources.getColor(R.color.c5))
            setTextSize(12f)
            dpToPx(2).let {
                val horizontal = dpToPx(8)
                setPadding(horizontal, it, horizontal, it)
            }
            setClaBackground(ClaRoundStateType.NORMAL) {
                setRadius(dpToPxFloat(10))
                setBgColor(resources.getColor(R.color.c9))
            }
        }

    }
}
