/*
 * Base RecyclerView adapter that lays out rows as an optional header, then an empty view (only
 * while the data list is empty), the data items, a pre-load row and an optional footer. The
 * pre-load row shows only when a load-more listener is set and preloading is not closed. Data rows
 * take their view type from their index in the addDelegate list, or 0 when that list is empty and
 * convertHolder is used. Every data change goes through send() to AdapterMessageHandler. Binding
 * near the end of the data calls startLoadMore, after which the caller reports loading, loadFailed
 * or noMoreData.
 */
package com.zendenor.utils.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.holder.ContainerViewHolder
import com.zendenor.utils.adapter.holder.EmptyHolder
import com.zendenor.utils.adapter.holder.FooterHolder
import com.zendenor.utils.adapter.holder.HeaderHolder
import com.zendenor.utils.adapter.holder.LoadingViewHolder
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.entity.PreLoadBuilder

/**
 * 列表 adapter 基类。
 *
 * 列表依次为：头部、空布局(没有数据时)、数据项、预加载状态项(加载更多)、尾部。
 * 多类型列表复写 [addDelegate] 返回各类型的 [ItemViewDelegate]，单类型列表复写 [convertHolder]。
 * 数据变化通过 [AdapterMessageHandler] 在主线程按顺序执行。
 */
abstract class MyBaseAdapter<T>(@get:JvmName("contextValue") val context: Context) : RecyclerView.Adapter<MyBaseViewHolder<T>>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 展示的数据集
     */
    val showDataList: MutableList<T> = ArrayList()

    /**
     * Counts data items only, not header, empty, pre-load or footer rows.
     */
    val showDataSize: Int get() = showDataList.size

    /**
     * dataList, getDataList and getData all return showDataList itself; changing it directly
     * bypasses send(), so the view is not notified. JvmName keeps the property getters from
     * clashing on the JVM with the explicit getDataList and getDataSize functions.
     */
    @get:JvmName("dataListValue")
    val dataList: MutableList<T> get() = showDataList

    fun getDataList(): MutableList<T> = showDataList

    @get:JvmName("dataSizeValue")
    val dataSize: Int get() = showDataList.size

    fun getDataSize(): Int = showDataList.size

    /**
     * Holds the load-more state that the pre-load row displays and that the bind-time trigger
     * checks.
     */
    val preLoadBuilder = PreLoadBuilder()

    /**
     * Set on attach and cleared on detach; while null, the posted pre-load refresh and
     * scrollToPosWithOffset do nothing.
     */
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Created on the first send.
     */
    private val handler by lazy { AdapterMessageHandler(this) }

    /**
     * Built once on first use, and each delegate gets this adapter assigned before it is used. A
     * delegate's index in this list is its view type.
     */
    private val delegates: List<ItemViewDelegate<T>> by lazy {
        addDelegate().onEach { it.adapter = this }
    }

    private var onLoadMoreListener: (() -> Unit)? = null

    private var itemChildClickListener: ((View, Int, T) -> Unit)? = null

    // 头部、尾部、空布局
    var _showHeaderView: Boolean = true
    /**
     * The header shows only when its flag is true and its view is non-null, and the footer follows
     * the same rule. Assigning these public fields directly sends no notify.
     */
    var _headerView: View? = null
    var _showFooterView: Boolean = true
    var _footerView: View? = null
    private var _showEmptyView: Boolean = true

    @set:JvmName("emptyViewValue")
    var emptyView: View? = null
        set(value) {
            // Every assignment, even of the same view, refreshes the whole list.
            field = value
            refreshAllViews()
        }

    /**
     * 多类型列表复写，返回各类型的 delegate
     */
    open fun addDelegate(): List<ItemViewDelegate<T>> = emptyList()

    /**
     * 单类型列表复写，创建数据项的 holder
     */
    open fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T> {
        // Reached the first time a data row is created in a subclass that overrides neither
        // method.
        throw IllegalStateException("${javaClass.simpleName} 需要复写 addDelegate 或 convertHolder")
    }

    // region 位置
    private val hasHeader: Boolean get() = _showHeaderView && _headerView != null
    private val hasFooter: Boolean get() = _showFooterView && _footerView != null

    /**
     * 是否显示空布局
     */
    val isShowEmpty: Boolean get() = _showEmptyView && emptyView != null && showDataList.isEmpty()

    /**
     * 是否显示预加载状态项
     */
    val needShowPreView: Boolean
        get() = onLoadMoreListener != null && !preLoadBuilder.preloadClose

    /**
     * 数据下标对应的列表位置
     */
    fun adapterPos(dataPos: Int): Int = dataPos + (if (hasHeader) 1 else 0) + (if (isShowEmpty) 1 else 0)

    /**
     * 预加载状态项的位置
     */
    val loadHolderPos: Int get() = adapterPos(showDataSize)

    /**
     * Example: a header, 5 items, the pre-load row shown and no footer give 1 + 0 + 5 + 1 + 0 = 7.
     * The empty row never coexists with data, because isShowEmpty requires an empty list.
     */
    override fun getItemCount(): Int = (if (hasHeader) 1 else 0) + (if (isShowEmpty) 1 else 0) +
            showDataSize + (if (needShowPreView) 1 else 0) + (if (hasFooter) 1 else 0)

    /**
     * 查找类型为 [type] 的第一个位置，没有时返回 -1
     */
    fun findPositionByType(type: Int): Int {
        // A linear scan that calls getItemViewType for each row, which also runs isForViewType on
        // every data item.
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == type) return i
        }
        return -1
    }
    // endregion

    override fun getItemViewType(position: Int): Int {
        // Walks the sections in order, subtracting each from the position. E.g. with a header and
        // 3 items, position 4 becomes 3 after the header and reaches the pre-load check as 0, so
        // it yields TYPE_PRE_LOAD when that row is shown and TYPE_FOOTER otherwise.
        var pos = position
        if (hasHeader) {
            if (pos == 0) return TYPE_HEADER
            pos--
        }
        if (isShowEmpty) {
            if (pos == 0) return TYPE_EMPTY
            pos--
        }
        if (pos < showDataSize) {
            // Single-type mode: every data row shares type 0, which onCreateViewHolder routes to
            // convertHolder.
            if (delegates.isEmpty()) return 0
            val item = showDataList[pos]
            // The first delegate that claims the item wins, so the order in addDelegate sets
            // priority. pos here is the data index, not the adapter position.
            val index = delegates.indexOfFirst { it.isForViewType(item, pos) }
            if (index < 0) throw IllegalStateException("没有找到第 $pos 条数据对应的 ItemViewDelegate")
            return index
        }
        pos -= showDataSize
        if (needShowPreView) {
            if (pos == 0) return TYPE_PRE_LOAD
        }
        // Rows past the pre-load row, or every row past the data when there is no pre-load row,
        // are the footer.
        return TYPE_FOOTER
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<T> = when (viewType) {
        // Header, footer and empty holders start out empty; onBindViewHolder puts the current view
        // into them.
        TYPE_HEADER -> HeaderHolder<Any>(context) as MyBaseViewHolder<T>
        TYPE_FOOTER -> FooterHolder<Any>(context) as MyBaseViewHolder<T>
        TYPE_EMPTY -> EmptyHolder<Any>(context) as MyBaseViewHolder<T>
        TYPE_PRE_LOAD -> LoadingViewHolder<Any>(context, preLoadBuilder).also { holder ->
            // 加载失败时点击重试
            holder.itemView.setOnClickListener {
                // A click retries only after a failure; the state is reset before startLoadMore
                // marks it loading again.
                if (preLoadBuilder.isLoadFailed()) {
                    preLoadBuilder.reset()
                    startLoadMore()
                }
            }
        } as MyBaseViewHolder<T>
        else -> (if (delegates.isEmpty()) convertHolder(parent) else delegates[viewType].convertHolder(parent)).also { holder ->
            holder.onChildClick = { view -> dispatchChildClick(holder, view) }
        }
    }

    /**
     * 子控件点击事件：点击的控件、数据下标、数据。子控件通过 [addChildClickListener] 注册
     */
    fun setItemChildClickListener(listener: (View, Int, T) -> Unit) {
        itemChildClickListener = listener
    }

    fun addChildClickListener(holder: MyBaseViewHolder<T>, @IdRes id: Int) = holder.addChildClickListener(id)

    fun addChildClickListener(holder: MyBaseViewHolder<T>, view: View) = holder.addClickView(view)

    fun curRv(): RecyclerView? = recyclerView

    fun getContext(): Context = context

    fun getData(): MutableList<T> = showDataList

    private fun dispatchChildClick(holder: MyBaseViewHolder<T>, view: View) {
        // Turns the holder's current position back into a data index, e.g. position 3 with a
        // header is data 2. A stale or out-of-range row is ignored.
        val dataPos = holder.bindingAdapterPosition - adapterPos(0)
        val item = showDataList.getOrNull(dataPos) ?: return
        itemChildClickListener?.invoke(view, dataPos, item)
    }

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int) {
        // Forwards with an empty payload list, so a full bind gets a null payload.
        onBindViewHolder(holder, position, mutableListOf())
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        when (getItemViewType(position)) {
            // The holder's content view is set on each bind, so a new header, footer or empty view
            // shows after a notify.
            TYPE_HEADER -> (holder as ContainerViewHolder<*>).setContent(_headerView)
            TYPE_FOOTER -> (holder as ContainerViewHolder<*>).setContent(_footerView)
            TYPE_EMPTY -> (holder as ContainerViewHolder<*>).setContent(emptyView)
            TYPE_PRE_LOAD -> (holder as LoadingViewHolder<*>).updateStateViews()
            else -> {
                val dataPos = position - adapterPos(0)
                // Only the last payload is used, and only when it is a String; anything else binds
                // with a null payload.
                holder.bind(showDataList[dataPos], dataPos, payloads.lastOrNull() as? String)
                // 滑动到末尾附近时加载下一页
                if (needShowPreView && preLoadBuilder.canLoad() &&
                    dataPos >= showDataSize - 1 - preLoadBuilder.preloadItemCount
                ) {
                    // Fires once dataPos >= showDataSize - 1 - preloadItemCount, e.g. from index
                    // 16 with 20 items and preloadItemCount 3.
                    startLoadMore()
                }
            }
        }
    }

    private fun startLoadMore() {
        val listener = onLoadMoreListener ?: return
        // The state is set to loading before the listener runs. The row update is posted because
        // this can run inside onBindViewHolder, where RecyclerView rejects notify calls.
        preLoadBuilder.loading()
        recyclerView?.post {
            if (needShowPreView) notifyItemChanged(loadHolderPos, "refreshPreView")
        }
        listener.invoke()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    // region 数据操作
    open fun refreshData(list: List<T>) {
        // The one-argument form scrolls to the top.
        refreshData(list, true)
    }

    /**
     * 替换数据集
     * @param scrollToTop 替换后是否滚动到顶部
     */
    open fun refreshData(list: List<T>, scrollToTop: Boolean) {
        refreshData(list, scrollToTop, true, 0)
    }

    fun refreshData(list: List<T>, needScroll: Boolean, scrollToStart: Boolean, offset: Int = 0) {
        // RefreshData carries the list and the scroll options to the handler together.
        send(AdapterMessageHandler.REFRESH_DATA, RefreshData(list, needScroll, scrollToStart, offset))
    }

    /**
     * 用当前数据集刷新界面
     */
    fun refreshData() {
        // Resends the current list itself, with no scroll.
        refreshData(showDataList, false)
    }

    /**
     * 在末尾添加数据(加载更多)
     */
    open fun addData(list: List<T>) {
        // Appends at the current end with the preload flag set, which travels as arg2 = 1.
        addData(showDataSize, list, true)
    }

    fun addData(pos: Int, list: List<T>, isPreLoad: Boolean = false) {
        // The insert index travels as arg1 and the preload flag as arg2.
        send(AdapterMessageHandler.ADD_DATA, list, pos, if (isPreLoad) 1 else 0)
    }

    open fun removeData(pos: Int) {
        // An index outside the data does nothing; removal goes by item value, not by index.
        showDataList.getOrNull(pos)?.let { removeData(it) }
    }

    fun removeData(item: T) {
        send(AdapterMessageHandler.REMOVE_DATA, item)
    }

    open fun refreshItem(pos: Int, payload: String? = null) {
        // Ignores indexes outside the data list.
        if (pos !in 0 until showDataSize) return
        refreshItem(showDataList[pos], payload)
    }

    fun refreshItem(item: T, payload: String? = null) {
        send(AdapterMessageHandler.REFRESH_ITEM, RefreshItem(item, payload))
    }

    /**
     * 从 [item] 开始刷新 [count] 条数据
     */
    fun refreshItems(item: T, count: Int, payload: String? = null) {
        send(AdapterMessageHandler.REFRESH_ITEMS, RangeRefresh(item, count, payload))
    }

    /**
     * 刷新所有数据项
     */
    fun refreshAllItems(payload: String? = null) {
        // Does nothing on an empty list; otherwise refreshes showDataSize items from the first
        // one.
        showDataList.firstOrNull()?.let { refreshItems(it, showDataSize, payload) }
    }

    /**
     * 从 [start] 开始替换数据
     */
    fun replaceItems(start: Int, list: List<T>, payload: String? = null) {
        send(AdapterMessageHandler.REPLACE_ITEMS, ReplaceData(start, list, payload))
    }

    fun scrollToPosition(dataPos: Int) {
        // The data index travels as arg1, with no object.
        send(AdapterMessageHandler.SCROLL_TO_POSITION, null, dataPos)
    }

    /**
     * 滚动到列表位置 [position]，并距离顶部 [offset]
     */
    fun scrollToPosWithOffset(position: Int, offset: Int = 0) {
        // Takes an adapter position, not a data index, and acts at once instead of through the
        // handler.
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, offset)
        } else {
            recyclerView?.scrollToPosition(position)
        }
    }
    // endregion

    // region 预加载
    fun setOnLoadMoreListener(listener: () -> Unit) {
        // Setting a listener turns on the pre-load row unless preloading is closed. The row count
        // changes without any notify call here.
        onLoadMoreListener = listener
    }

    fun loading() {
        send(AdapterMessageHandler.REFRESH_PRE_LOADING)
    }

    fun loadFailed() {
        send(AdapterMessageHandler.REFRESH_PRE_FAILED)
    }

    fun noMoreData() {
        send(AdapterMessageHandler.REFRESH_PRE_NO_MORE)
    }

    fun closePreLoad() {
        send(AdapterMessageHandler.CLOSE_PRE_LOAD)
    }
    // endregion

    // region 头部、尾部、空布局
    fun setHeaderView(view: View?) {
        send(AdapterMessageHandler.REFRESH_HEADER_VIEW, view)
    }

    fun setShowHeaderView(show: Boolean) {
        send(AdapterMessageHandler.REFRESH_SHOW_HEADER_VIEW, show)
    }

    fun setFooterView(view: View?) {
        send(AdapterMessageHandler.REFRESH_FOOTER_VIEW, view)
    }

    fun setShowFooterView(show: Boolean) {
        send(AdapterMessageHandler.REFRESH_SHOW_FOOTER_VIEW, show)
    }

    fun setEmptyView(view: View?) {
        // Goes through the emptyView setter, which refreshes the whole list.
        emptyView = view
    }

    fun withEmptyView(view: View?): MyBaseAdapter<T> {
        // Unlike setEmptyView, it also turns the empty view back on, and it returns this for
        // chaining.
        _showEmptyView = true
        emptyView = view
        return this
    }

    fun setShowEmptyView(show: Boolean) {
        // Does nothing when the flag is unchanged, which avoids a full refresh.
        if (_showEmptyView == show) return
        _showEmptyView = show
        refreshAllViews()
    }

    /**
     * 头部显示状态变化后刷新，[oldPos] 为变化前头部的位置(没有时为 -1)
     */
    fun refreshHeaderView(oldPos: Int) {
        // The caller reads the header position before the change and passes it in. E.g. oldPos 0
        // with no header now leads to a removal at 0.
        refreshContainer(oldPos, findPositionByType(TYPE_HEADER))
    }

    fun refreshFooterView(oldPos: Int) {
        refreshContainer(oldPos, findPositionByType(TYPE_FOOTER))
    }

    private fun refreshContainer(oldPos: Int, newPos: Int) {
        when {
            // Removed, inserted, or changed in place; when there is no row before or after,
            // nothing is sent.
            oldPos >= 0 && newPos < 0 -> notifyItemRemoved(oldPos)
            oldPos < 0 && newPos >= 0 -> notifyItemInserted(newPos)
            newPos >= 0 -> notifyItemChanged(newPos)
        }
    }
    // endregion

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAllViews() {
        notifyDataSetChanged()
    }

    /**
     * 主线程上立即执行，调用方随后读到的就是变化后的数据集；其他线程发到主线程执行
     */
    private fun send(what: Int, obj: Any? = null, arg1: Int = 0, arg2: Int = 0) {
        // Message.obtain takes a pooled message; what selects the action, and obj, arg1 and arg2
        // carry its data.
        val msg = Message.obtain(handler, what, arg1, arg2, obj)
        // On the main thread the message runs synchronously, so showDataList is already updated
        // when send returns. From other threads it waits in the handler's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) handler.dispatchMessage(msg) else handler.sendMessage(msg)
    }

    /**
     * 多类型列表中一种类型的 item
     */
    abstract class ItemViewDelegate<T> {

        /**
         * 所属的 adapter，在 adapter 创建 delegate 后赋值
         */
        lateinit var adapter: MyBaseAdapter<T>

        /**
         * context, getContext and both inflater properties read through adapter, so they throw if
         * used before the adapter assigns itself. JvmName avoids a clash with getContext below.
         */
        @get:JvmName("contextValue")
        val context: Context get() = adapter.context

        fun getContext(): Context = adapter.context

        val inflater: LayoutInflater get() = adapter.inflater

        val layoutInflater: LayoutInflater get() = adapter.inflater

        /**
         * 所属的 adapter，数据集从它取
         */
        fun dataSource(): MyBaseAdapter<T> = adapter

        /**
         * [t] 是否由这个 delegate 展示
         */
        abstract fun isForViewType(t: T, position: Int): Boolean

        abstract fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T>

        /**
         * 注册子控件点击，交给 adapter 的子控件点击事件
         */
        fun clickView(holder: MyBaseViewHolder<T>, @IdRes id: Int) = holder.addChildClickListener(id)

        /**
         * Identical to clickView: both register the id for the adapter's child click listener.
         */
        fun bindItemClick(holder: MyBaseViewHolder<T>, @IdRes id: Int) = holder.addChildClickListener(id)
    }

    companion object {
        /**
         * Reserved types sit at the bottom of the Int range, while delegate indexes are 0 or more,
         * so the two never collide.
         */
        const val TYPE_PRE_LOAD = Int.MIN_VALUE
        const val TYPE_HEADER = -2147483647
        const val TYPE_FOOTER = -2147483646
        const val TYPE_EMPTY = -2147483645
    }
}
