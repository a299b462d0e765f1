/*
 * Gives RecyclerView item holders one place to store the bound item and its position, and to find,
 * cache and wire up child views. Most helpers look in map first; on a miss they call findViewById
 * on itemView while holding its lock and store the result. The non-null helpers then throw if the
 * id isn't in the layout, while the nullable ones return null. Click helpers read bean when the
 * click happens, not when the listener is set, so they act on whatever item the holder holds at
 * that moment. The region at the end adds alternate names for the same cache, bean, pos and
 * lookup.
 */
package com.zendenor.utils.adapter.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.app.getString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.util.Random
import java.util.WeakHashMap

/**
 *.description  ViewHolder
 */
abstract class MyBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 缓存viewHolder对应的bean
     */
    @get:JvmName("beanValue")
    @set:JvmName("beanValue")
    var bean: T? = null

    /**
     * Set through setPos or pos(position); nothing else in this class reads it except getPos.
     */
    @get:JvmName("posValue")
    @set:JvmName("posValue")
    var pos: Int? = null

    /**
     * Computed on first read and then fixed for the life of this holder.
     */
    val holderId by lazy { System.currentTimeMillis() + Random().nextLong() }

    /**
     * 使用弱引用容器联系View 和 id，防止内存泄漏 弱引用容器 弱引用容器内在没有引用时，会自动删除容器内相应的数据
     */
    val map: WeakHashMap<Int, View> = WeakHashMap()

    /**
     * 下标为[position]的数据
     */
    abstract fun bind(t: T, position: Int, payload: String? = null)

    /**
     * Returns null and skips block when bean is null or is not an R.
     */
    inline fun <reified R : T> realBean(block: R.() -> Unit = {}): R? {
        return (bean as? R)?.apply(block)
    }

    /**
     * The shared lookup: a cached view that is not a V misses the cache and is looked up again;
     * the !! throws when id is absent.
     */
    inline fun <reified V : View> click(@IdRes id: Int, clickListener: View.OnClickListener) {
        (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!
            .setOnClickListener(clickListener)
    }

    inline fun <reified V : View> clickBean(@IdRes id: Int, crossinline clickListener: T.() -> Unit) {
        (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!
            .setOnClickListener {
                // If bean is null at click time, the click does nothing.
                bean?.run { clickListener(this) }
            }
    }


    /**
     * Works on any view, including ones not in map, and replaces its existing click listener.
     */
    inline fun View.clickBean(crossinline clickListener: T.() -> Unit) {
        setOnClickListener {
            bean?.run { clickListener(this) }
        }
    }


    /**
     * Calls setTriggerDelay(600L) on the view, then runs the listener only when clickEnable() on
     * that view returns true and bean is non-null.
     */
    inline fun <reified V : View> clickBeanSafe(@IdRes id: Int, crossinline clickListener: T.() -> Unit) {
        (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!.apply {
            this.setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) bean?.run { clickListener(this) }
            }
        }
    }

    /**
     * Ignores the click when bean is not an R at click time.
     */
    inline fun <reified V : View, reified R : T> clickRealBean(@IdRes id: Int, crossinline clickListener: R.() -> Unit) {
        (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!
            .setOnClickListener { (bean as? R)?.run { clickListener(this) } }
    }

    /**
     * Same check as above, on a receiver view instead of an id.
     */
    inline fun <reified R : T> View.clickRealBean(crossinline clickListener: R.() -> Unit) {
        setOnClickListener { (bean as? R)?.run { clickListener(this) } }
    }

    /**
     * Throws if id is not found under itemView.
     */
    inline fun <reified V : View> getView(@IdRes id: Int): V {
        return (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!
    }

    /**
     * Returns null instead of throwing when id is absent.
     */
    inline fun <reified V : View> getViewOrNull(@IdRes id: Int): V? {
        return map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } }
    }

    /**
     * Unchecked here: V is reified, so a view of another type throws ClassCastException.
     */
    inline fun <reified V : View> View.covert(): V {
        return this as V
    }

    /**
     * Same lookup as click; the listener's return value decides whether the long click is
     * consumed.
     */
    inline fun <reified V : View> longClick(@IdRes id: Int, clickListener: View.OnLongClickListener) {
        (map[id] as? V ?: synchronized(itemView) { itemView.findViewById<V>(id)?.apply { map[id] = this } })!!
            .setOnLongClickListener(clickListener)
    }

    /**
     * imageView 相关
     */
    fun setImageDrawable(@IdRes id: Int, drawable: Drawable?): Unit =
        (map[id] as? ImageView ?: synchronized(itemView) { itemView.findViewById<ImageView>(id)?.apply { map[id] = this } })!!
            .setImageDrawable(drawable)

    /**
     * Throws when id is missing, like setImageDrawable.
     */
    fun setImageResource(@IdRes id: Int, @DrawableRes drawableRes: Int) =
        (map[id] as? ImageView ?: synchronized(itemView) { itemView.findViewById<ImageView>(id)?.apply { map[id] = this } })!!
            .setImageResource(
                drawableRes
            )

    /**
     * Text相关
     */

    fun setText(@IdRes id: Int, textRes: Int) =
        setText(id, getString(textRes))

    /**
     * Throws if id is missing; a null text is passed straight to TextView.
     */
    fun setText(@IdRes id: Int, text: String?) {
        (map[id] as? TextView ?: synchronized(itemView) { itemView.findViewById<TextView>(id)?.apply { map[id] = this } })!!.apply {
            this.text = text
        }
    }


    /**
     * hideValue lets callers pick INVISIBLE, e.g. show(id, false, View.INVISIBLE) keeps the space;
     * default hides with GONE.
     */
    fun show(@IdRes id: Int, show: Boolean = true, hideValue: Int = View.GONE) {
        (map[id] ?: synchronized(itemView) { itemView.findViewById<View>(id)?.apply { map[id] = this } })!!.setVisibility(
            if (show) View.VISIBLE else hideValue
        )
    }

    // region 其它写法
    /**
     * 与 [map] 相同的控件缓存
     */
    @get:JvmName("viewCacheValue")
    val viewCache: WeakHashMap<Int, View> get() = map
    /**
     * views and viewMap return the same map object, so writes through any of them are shared.
     */
    val views: WeakHashMap<Int, View> get() = map
    val viewMap: WeakHashMap<Int, View> get() = map

    fun viewCache(): WeakHashMap<Int, View> = map

    fun getViewCache(): WeakHashMap<Int, View> = map

    fun getBean(): T? = bean

    /**
     * setBean and the bean property write the same field that the click helpers read.
     */
    fun setBean(t: T?) {
        bean = t
    }

    fun bean(): T? = bean

    val item: T? get() = bean
    val data: T? get() = bean
    val t: T? get() = bean

    fun itemBean(): T? = bean

    fun getPos(): Int? = pos

    fun setPos(position: Int?) {
        pos = position
    }

    /**
     * Same effect as setPos.
     */
    fun pos(position: Int?) {
        pos = position
    }

    /**
     * 按 id 查找控件(带缓存)，找不到时为 null
     */
    fun <V : View> findViewById(@IdRes id: Int): V? {
        // V is not reified, so this cast is not checked at runtime; a wrong V surfaces where the
        // caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return (map[id] ?: synchronized(itemView) { itemView.findViewById<View>(id)?.apply { map[id] = this } }) as? V
    }

    /**
     * This variant and findView, getView2, getViewOfId and getChildViewById throw when id is
     * missing; the others return null.
     */
    fun <V : View> findViewById2(@IdRes id: Int): V = findViewById<V>(id)!!

    fun <V : View> findViewByIdYet(@IdRes id: Int): V? = findViewById(id)

    fun <V : View> findV(@IdRes id: Int): V? = findViewById(id)

    fun <V : View> getV(@IdRes id: Int): V? = findViewById(id)

    fun <V : View> findView(@IdRes id: Int): V = findViewById<V>(id)!!

    fun <V : View> getView2(@IdRes id: Int): V = findViewById<V>(id)!!

    fun <V : View> getViewOfId(@IdRes id: Int): V = findViewById<V>(id)!!

    fun <V : View> getChildViewById(@IdRes id: Int): V = findViewById<V>(id)!!

    fun <V : View> bindView(@IdRes id: Int): V? = findViewById(id)

    /**
     * Unlike setText, a missing id is silently skipped.
     */
    fun setText2(@IdRes id: Int, text: CharSequence?) {
        findViewById<TextView>(id)?.text = text
    }

    /**
     * Delegates to setText(id, Int), which resolves the string through getString.
     */
    fun setText3(@IdRes id: Int, @StringRes textRes: Int) = setText(id, textRes)

    /**
     * Hides with GONE, the default of show.
     */
    fun setVisible(@IdRes id: Int, visible: Boolean) = show(id, visible)

    /**
     * 子控件点击，交给所属 adapter 的子控件点击事件(setItemChildClickListener)
     */
    var onChildClick: ((View) -> Unit)? = null

    /**
     * onChildClick is read at click time, so it may be set after this call; while it is null,
     * clicks do nothing.
     */
    fun addClickView(view: View) {
        view.setOnClickListener { onChildClick?.invoke(it) }
    }

    fun addChildClickListener(view: View) = addClickView(view)

    /**
     * Ids not found under itemView are skipped without error.
     */
    fun addChildClickListener(@IdRes id: Int) {
        findViewById<View>(id)?.let { addClickView(it) }
    }

    fun clickView(@IdRes id: Int) = addChildClickListener(id)
    // endregion
}
