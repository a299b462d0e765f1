/*
 * A full-screen filter panel that slides down from the top over a fading background, shows one
 * FilterItemView2 row per filter group, and lets the user pick a begin and an end date. show()
 * takes the groups into dataList and animates the panel in. It then runs a coroutine that either
 * resets or restores the option flags, and rebuilds the rows on the main thread. Confirm snapshots
 * one option per group type into selectedOptions and hands it, with both times, to
 * confirmListener. Dismissing by a background tap or back press instead rolls the flags back to
 * that snapshot before animating out.
 */
package com.zendenor.base.work.order.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.dialog.ChooseBirthdayDialog
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.entity.selectOne
import com.zendenor.utils.app.getScreenHeight
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getAty
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class TodoFilterDialog2(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Views are found lazily, so they resolve only after init has inflated the layout; NONE means
     * the lookup is unsynchronized.
     */
    private val viewBg by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.viewBg) }
    private val rootViewContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.rootViewContainer) }
    private val scrollView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ScrollView>(R.id.scrollView) }
    private val llOptions by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.llOptions) }
    private val tvReset by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvReset) }
    private val tvConfirm by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvConfirm) }

    /** 起始时间 **/
    private var startTime: Long? = 0L
    /** 结束时间 **/
    private var endTime: Long? = 0L
    /**
     * The background fade and the panel slide share this duration, so they finish together.
     */
    private val animationDuration = 500L
    /**
     * The panel is hidden by shifting it up by the full screen height, which puts it offscreen
     * whatever its own height.
     */
    private val viewHeight by lazy(LazyThreadSafetyMode.NONE) { getScreenHeight().toFloat() }
    /**
     * Kept so that each call to show() cancels a rebuild that is still running before starting a
     * new one.
     */
    private var showJob: Job? = null
    /**
     * Option selected flags are changed in place on these entities, so the caller's objects see
     * the same changes.
     */
    private val dataList = arrayListOf<TodoFilterEntity>()
    /**
     * True only while the background alpha is strictly between 0 and 1, meaning mid-fade; at rest
     * it is 0 or 1.
     */
    private val animationIsStart: Boolean
        get() {
            val alpha = viewBg.alpha
            return alpha > 0 && alpha < 1
        }
    /**
     * Last confirmed option per group type, keyed by entity.type, in insertion order; a value is
     * null when selectOne found nothing. The same map instance goes to the listener and is cleared
     * and refilled on each confirm.
     */
    private val selectedOptions = linkedMapOf<Int, TodoFilterOptionEntity?>()
    /**
     * The times are 0 if never picked, null after a reset, otherwise the picked date's
     * milliseconds.
     */
    var confirmListener: ((Map<Int, TodoFilterOptionEntity?>, Long?, Long?) -> Unit)? = null

    init {
        // Must run before any lazy view lookup above.
        inflate(context, R.layout.base_work_order_dialog_todo_filter2, this)
        StatusUtils.addStatusBarTopPadding(this)
        // Start fully hidden: panel offscreen, whole view GONE and not taking focus or clicks.
        rootViewContainer.translationY = -viewHeight
        this.visibility = GONE
        this.isFocusable = false
        this.isClickable = false

        viewBg.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    // Taps during a fade are ignored so a hide cannot start on top of a running
                    // animation.
                    if (!animationIsStart) {
                        animateHide(false)
                    }
                }
            }
        }
        tvReset.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    reset()
                }
            }
        }
        tvConfirm.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    (it as TextView).apply {
                        hideSoftKeyboard(context)
                        // Cleared first so types no longer present in dataList do not linger in
                        // the snapshot.
                        selectedOptions.clear()
                        dataList.forEach { entity ->
                            selectedOptions[entity.type] = entity.selectOne()
                        }
                        // The listener runs before the hide animation, and hiding with true skips
                        // restoreData so the new picks are kept.
                        confirmListener?.invoke(selectedOptions, startTime, endTime)
                        animateHide(true)
                    }
                }
            }
        }

        findViewById<TextView>(R.id.textViewBeginTime).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    (it as TextView).apply {
                        // With no activity found the tap does nothing.
                        val aty = this@TodoFilterDialog2.getAty() ?: return@setOnClickListener
                        val tag = ChooseBirthdayDialog::class.java.simpleName

                        // A picker already registered under the same tag is removed, and a new one
                        // is shown only if the activity is not finishing and no earlier picker is
                        // still attached.
                        val oldDialog = aty.supportFragmentManager.findFragmentByTag(tag) as? ChooseBirthdayDialog
                        if (oldDialog != null) aty.supportFragmentManager.beginTransaction().remove(oldDialog).commit()

                        if (!aty.isFinishing && (oldDialog == null || !oldDialog.isAdded)) {
                            hideSoftKeyboard(aty)
                            // The picker opens at the current time; its callback writes the
                            // formatted date into the label and stores the milliseconds in
                            // startTime.
                            ChooseBirthdayDialog(historyDate =  System.currentTimeMillis()) { time ->
                                this@TodoFilterDialog2.findViewById<TextView>(R.id.textViewBeginTime).text =
                                    DateUtils.formatTime(time, "yyyy年MM月dd日")
                                startTime = time
                                true
                            }.show(aty.supportFragmentManager, tag)
                        }
                    }
                }
            }
        }
        // Same flow as the begin-date label, but it writes textViewEndTime and endTime.
        findViewById<TextView>(R.id.textViewEndTime).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    (it as TextView).apply {
                        val aty = this@TodoFilterDialog2.getAty() ?: return@setOnClickListener
                        val tag = ChooseBirthdayDialog::class.java.simpleName

                        val oldDialog = aty.supportFragmentManager.findFragmentByTag(tag) as? ChooseBirthdayDialog
                        if (oldDialog != null) aty.supportFragmentManager.beginTransaction().remove(oldDialog).commit()

                        if (!aty.isFinishing && (oldDialog == null || !oldDialog.isAdded)) {
                            hideSoftKeyboard(aty)
                            ChooseBirthdayDialog(historyDate = System.currentTimeMillis()) { time ->
                                this@TodoFilterDialog2.findViewById<TextView>(R.id.textViewEndTime).text =
                                    DateUtils.formatTime(time, "yyyy年MM月dd日")
                                endTime = time
                                true
                            }.show(aty.supportFragmentManager, tag)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when already GONE. A cancel (isConfirm false) first reverts option flags to the
     * last confirm, discarding unconfirmed taps. Visibility becomes GONE only when the fade ends,
     * so the panel stays visible while it animates out.
     */
    private fun animateHide(isConfirm: Boolean) {
        if (visibility == GONE) return

        hideSoftKeyboard(context)
        if (!isConfirm) restoreData()

        viewBg.animate().apply {
            alpha(0f)
            duration = animationDuration
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    visibility = GONE
                    viewBg.visibility = GONE
                }
            })
            start()
        }

        rootViewContainer.animate().apply {
            translationY(-viewHeight)
            duration = animationDuration
            start()
        }
    }

    /**
     * Passes dataList itself, so show()'s identity check keeps the contents and isReset clears
     * selections and dates.
     */
    private fun reset() {
        show(dataList, isReset = true)
    }

    /**
     * For each group with a confirmed entry, only the option whose id matches it stays selected;
     * groups without an entry are left untouched. Example: confirmed id 3, options 1, 3, 5 → only
     * 3 selected.
     */
    private fun restoreData() {
        dataList.forEach { data ->
            val item = selectedOptions[data.type]
            if (item != null) {
                data.list?.forEach {
                    it.selected = it.id == item.id
                }
            }
        }
    }

    /**
     * Does nothing when already VISIBLE; visibility is switched on at fade start so the fade-in
     * can be seen.
     */
    private fun animateShow() {
        if (visibility == VISIBLE) return

        viewBg.animate().apply {
            alpha(1f)
            duration = animationDuration
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    visibility = VISIBLE
                    viewBg.visibility = VISIBLE
                }
            })
            start()
        }

        rootViewContainer.animate().apply {
            translationY(0f)
            duration = animationDuration
            start()
        }
    }


    /**
     * Returns true when it consumed the back press by starting a cancel hide.
     */
    fun onBackPressed(): Boolean {
        return if (visibility == VISIBLE) {
            animateHide(false)
            true
        } else {
            false
        }
    }

    fun show(list: List<TodoFilterEntity>?, isReset: Boolean = false) {
        showJob?.cancel()

        // Compares identity, not contents: only dataList itself is kept as is, and any other list,
        // even an equal one, replaces it. A null list empties dataList.
        if (System.identityHashCode(list) != System.identityHashCode(dataList)) {
            dataList.clear()
            list?.let { dataList.addAll(it) }
        }

        animateShow()
        scrollView.scrollTo(0, 0)

        // With no groups the options area is hidden and no coroutine is started.
        if (dataList.isNullOrEmpty()) {
            llOptions.visibility = GONE
            return
        }

        llOptions.visibility = VISIBLE
        // If no lifecycle scope is found, nothing is rebuilt and showJob becomes null.
        showJob = getLifecycleScope()?.launch(Dispatchers.Default) {
            if (isReset) {
                // Reset marks selected only options whose id is null; a group without such an
                // option ends with nothing selected.
                dataList.forEach { entity ->
                    entity.list?.forEach { option ->
                        option.selected = option.id == null
                    }
                }
                startTime = null
                endTime = null
                // The date labels are views, so they are cleared on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    findViewById<TextView>(R.id.textViewBeginTime).text = ""
                    findViewById<TextView>(R.id.textViewEndTime).text = ""
                }
            } else {
                restoreData()
            }
            withContext(Dispatchers.Main.immediate) {
                val list = dataList
                val views = getViewList<View>()
                llOptions.addItemView(
                    withContext(Dispatchers.Main.immediate) {
                        ArrayList<View>().apply {
                            if (list.isNotEmpty()) {
                                views.size.also { size ->
                                    val offset = list.size - size

                                    if (offset > 0) {
                                        repeat(offset) {
                                            views.add(
                                                FilterItemView2(context).apply {
                                                    layoutParams = ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                                    )
                                                }
                                            )
                                        }
                                    }

                                    if (offset < 0) {
                                        repeat(abs(offset)) {
                                            val index = views.size - 1 - it
                                            if (index >= 0) {
                                                views[index].visibility = GONE
                                            }
                                        }
                                    }
                                }

                                // Each group binds to the view at its own index, which is made
                                // visible and added to the list handed to addItemView; surplus
                                // hidden views are left out of that list.
                                list.forEachIndexed { index, entity ->
                                    val itemView = views[index]
                                    (itemView as FilterItemView2).bind(index, entity.title, entity.list)
                                    itemView.visibility = VISIBLE
                                    add(itemView)
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
