/*
 * Renders an approval form field whose value is a list of attachments, as a label plus one
 * underlined, clickable text per file inside a LinearLayout. On each bind the views from
 * getViewList are reused, new FileViews are appended when there are more files, and trailing views
 * are hidden when there are fewer; only the filled views go to addItemView. Tapping a file opens
 * its url with an ACTION_VIEW intent. Views found by id are kept in the holder's map so later
 * binds skip findViewById.
 */
package com.zendenor.approval.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.approval.R
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorValue
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.math.abs

class DetailFormFileDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.approval_adapter_detail_form_file) {

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        val tvName = cachedView<TextView>(R.id.tvName)
        val llValue = cachedView<LinearLayout>(R.id.llValue)

        // If bean is not a DetailFormEntity, formEntity is null and nothing in the row is updated.
        val formEntity = bean as? DetailFormEntity

        formEntity?.run {
            tvName.text = fieldDesc
            // A null fileList becomes an empty list, so addItemView gets no views.
            val shownViews = fileList?.run {
                val listView = llValue.getViewList<View>()
                val visibleViews = mutableListOf<View>()
                if (isNotEmpty()) {
                    // Example: 3 files and 1 view gives offset 2, so two FileViews are appended; 1
                    // file and 3 views gives -2, so the last two views are hidden.
                    val offset = this.size - listView.size
                    if (offset > 0) { //需要往里面添加
                        repeat(offset) {
                            listView += FileView(this@DetailFormFileDelegate.context)
                        }
                    }
                    if (offset < 0) { //需要隐藏一些view，从末尾开始隐藏
                        repeat(abs(offset)) {
                            // it counts up from 0, so the last view is hidden first, then the one
                            // before it.
                            listView.getOrNull(listView.size - 1 - it)?.visibility = View.GONE
                        }
                    }
                    forEachIndexed { index, item ->
                        val view = listView[index].apply {
                            val (name, url) = item
                            (this as FileView).apply {
                                bind(name, url)
                                // Only the first file has no top gap; each later file sits 10dp
                                // below the one before.
                                setPadding(0, if (index == 0) 0 else dp(10), 0, 0)
                            }
                            visibility = View.VISIBLE
                        }
                        visibleViews += view
                    }
                }
                visibleViews
            } ?: emptyList()
            llValue.addItemView(shownViews)

            // When index is 0 the item gets 15dp top padding, otherwise none; the bottom padding
            // is always 15dp.
            val paddingTop = if (index == 0) dp(15) else 0
            this@bindHolder.itemView.setPadding(0, paddingTop, 0, dp(15))
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is DetailFormEntity && t.isFile
    }

    /**
     * 优先从 holder 的缓存中取 view，没有则查找并放入缓存
     */
    private inline fun <reified V : View> MyBaseViewHolder<AdapterInf>.cachedView(id: Int): V {
        val cached = map[id] as? V
        if (cached != null) {
            return cached
        }
        // The lookup is synchronized on itemView, and a found view is stored in map so the next
        // call returns it from the cache.
        val found = synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { map[id] = it }
        }
        // Throws if the layout has no view with this id.
        return found!!
    }

    private class FileView(context: Context) : ClaRoundTextView(context) {

        var url: String? = null

        init {
            val color = getColorValue(context, R.color.c1)
            setChangeAlphaWhenPress(true)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            setTextColor(color)
            // Assigning flags replaces every other paint flag with underline, so anti-aliasing has
            // to be turned back on in the next line.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            setTriggerDelay(600)
            setOnClickListener {
                // The listener does nothing unless clickEnable() returns true.
                if (clickEnable()) {
                    // A null or blank url does nothing; any exception from parsing or starting the
                    // activity, such as no app handling the URI, shows the opening-error toast.
                    if (!(it as FileView).url.isNullOrBlank()) {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            ToastUtils2.showToast(R.string.approval_attachment_opening_error)
                        }
                    }
                }
            }
        }

        /**
         * Called on every bind, so a reused view takes the new file's name and url.
         */
        fun bind(name: String, url: String) {
            this.text = name
            this.url = url
        }

    }
}
