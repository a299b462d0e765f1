/*
 * Shows the users of an order node in a wrapping users view, with an arrow button that expands or
 * collapses it. On bind, the users are set, and a coroutine waits until they are laid out. It then
 * measures one row's height and the row count and caches both on the bean. Clicking the arrow
 * animates the users view's height between one row and all rows while rotating the arrow. The
 * bean's isShowAllUser flag records which state the last finished animation left, so a rebind
 * restores it without animating.
 */
package com.zendenor.base.work.order.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.FormField
import com.zendenor.base.utils.HeightAni2
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.CurrentNodeUser
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.app.printLog
import com.zendenor.utils.ui.measureWidthAndHeight
import com.zendenor.utils.widget.AlphaImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NodeUsersLayoutView(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr), OrderTrackChild {
    companion object {
        private val TAG = NodeUsersLayoutView::class.java.simpleName
        private const val ANI_DURATION = 100L
        private val ITEM_MIN_HEIGHT = 43.dp
    }

    private val usersView = NodeUsersView(context)
    private val ivMore = AlphaImageButton(context).apply {
        setBackgroundResource(R.color.transparent)
        setImageResource(R.drawable.ic_row_down)
        scaleType = ImageView.ScaleType.CENTER_CROP
        //左右没空间，最后调整上下
        4.dp.let { setPadding(0, it, 0, it) }
    }

    /**
     * The height animator targets the "aniHeight" property by name, so HeightAni2 must expose a
     * matching setter and getter.
     */
    private val userViewAni: HeightAni2 by lazy { HeightAni2(usersView) }

    private var bean: OrderTrackBean? = null

    /**
     * job builds and starts animations, aniJob runs click handling, and showMoreJob measures rows
     * after binding.
     */
    private var job: Job? = null
    private var aniJob: Job? = null
    private var showMoreJob: Job? = null

    private var heightAni: Animator? = null
    private var rotateAni: Animator? = null
    private var animatorSet: AnimatorSet? = null

    init {
        orientation = HORIZONTAL
        addView(usersView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f })
        addView(ivMore, LayoutParams(24.dp, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = 10.dp
        })
        // Starts collapsed at one default row height until a bean is bound and measured.
        userViewAni.aniHeight = ITEM_MIN_HEIGHT
        ivMore.setOnClickListener {
            // Clicks before any bind are ignored; the direction comes from isShowAllUser, which
            // only changes when an animation ends.
            val bean = this.bean ?: return@setOnClickListener
            aniJob?.cancel()
            aniJob = context.findLifecycleScope()?.launch {
                if (bean.isShowAllUser) {
                    close(true)
                } else {
                    open(true)
                }
            }
        }
    }

    /**
     * 执行两个动画，一个是高度改变的动效，一个是ivMore的旋转动效
     */
    private fun doAni(toOpen: Boolean, ani: Boolean) {
        // A click during a running animation is dropped rather than reversing it.
        if (animatorSet?.isRunning == true) {
            LogUtils.d("tz", "animatorSet isRunning")
            return
        }
        // Cancelling aniJob here does not stop the job launched below, since that is launched
        // directly in the lifecycle scope and not as its child.
        cancel()
        job = context.findLifecycleScope()?.launch(Dispatchers.Default) {
            val bean = this@NodeUsersLayoutView.bean ?: return@launch
            //使用缓存的高度，减少计算
            val itemMinHeight = bean.userLayoutItemMinHeight ?: ITEM_MIN_HEIGHT
            // Expanding needs the total height that showMore caches; until then only a toast is
            // shown.
            if (toOpen && bean.userLayoutHeight == null) {
                printLog("userLayoutHeight 没有计算出来，不执行展开的动画", TAG)
                ToastUtils.showShort("没有计算出来，不执行展开的动画")
                LogUtils.d("tz", "userLayoutHeight is 0")
                return@launch
            }
            val row = bean.userRow.coerceAtLeast(1)


            // For example, 3 rows give 300 ms and 7 rows give 700 ms, capped to 500 ms; with ani
            // false, the duration is 0 and the view jumps to its end state.
            val duration = if (ani) (row * ANI_DURATION).coerceAtMost(500L) else 0L
            val endHeight = if (toOpen) {
                bean.userLayoutHeight ?: itemMinHeight
            } else {
                itemMinHeight
            }

            //先前进 后倒退
            val frontAni = toOpen

            // Opening turns the arrow 0→180 degrees; closing turns it 180→360, which looks the
            // same as 0.
            val startR = if (frontAni) 0f else 180f
            val endR: Float = if (frontAni) 180f else 360f

            LogUtils.d("tz", "endHeight = $endHeight")
            // With a single value, the animator starts from the current aniHeight, so a half-done
            // height continues smoothly.
            heightAni = ObjectAnimator.ofInt(userViewAni, "aniHeight", endHeight)
            LogUtils.d("tz", "startR = $startR")
            LogUtils.d("tz", "endR = $endR")
            rotateAni = ObjectAnimator.ofFloat(ivMore, "rotation", startR, endR)
            animatorSet = AnimatorSet().apply {
                interpolator = AccelerateInterpolator()
                this.duration = duration
                addListener(object : AnimatorListenerAdapter() {
                    // end() also fires this, so an animation stopped by cancel() still commits the
                    // new state.
                    override fun onAnimationEnd(animation: Animator) {
                        bean.isShowAllUser = toOpen
                    }
                })
                play(heightAni).with(rotateAni)
                LogUtils.d("tz", "play animator")
            }
            // Animators are built off the main thread but must be started on it.
            withContext(Dispatchers.Main.immediate) {
                animatorSet?.start()
            }
        }
    }

    private fun close(ani: Boolean) {
        doAni(false, ani)
    }

    private fun open(ani: Boolean) {
        doAni(true, ani)
    }

    private fun showMore(bean: OrderTrackBean, list: List<CurrentNodeUser>) {
        // A decision cached by an earlier bind skips measuring again.
        if (bean.userShowMore != null) {
            ivMore.visibility = if (bean.userShowMore == true) View.VISIBLE else View.INVISIBLE
            return
        }
        //只有一个人，则不显示
        if (list.size <= 1) {
            ivMore.visibility = View.INVISIBLE
            return
        }
        // Polls every 20 ms until the flex lines hold every user and a child exists; on the 11th
        // check it gives up and uses whatever lines exist.
        showMoreJob = context.findLifecycleScope()?.launch(Dispatchers.Main) {
            var count = 0
            while (true) {
                count++
                val flexLines = usersView.flexLines
                val lineSize = flexLines.size
                val size = flexLines.sumOf { it.itemCount }
                val lastViewWidth = usersView.children.firstOrNull()
                if ((size == list.size && lastViewWidth != null) || count > 10) {
                    // The first child's measured height is taken as the row height; for example,
                    // 40 px and 3 lines give 120 px for the expanded height.
                    val first = lastViewWidth?.measureWidthAndHeight()?.getOrNull(1) ?: ITEM_MIN_HEIGHT
                    bean.userLayoutItemMinHeight = first
                    bean.userLayoutHeight = first * lineSize
                    //如果行数大于1，则显示ivMore
                    val show = lineSize > 1
                    bean.userShowMore = show
                    bean.userRow = lineSize
                    launch(Dispatchers.Main) {
                        LogUtils.d("tz", "usersView 绘制完成后确定是否显示 ivMore = ${bean.userShowMore}")
                        ivMore.visibility = if (bean.userShowMore == true) View.VISIBLE else View.INVISIBLE
                    }
                    break
                }
                //延迟20ms，防止布局异常
                delay(20)
            }
        }

    }

    /**
     * An empty or null user list hides the whole view and leaves earlier state untouched.
     */
    override fun bind(bean: OrderTrackBean, field: FormField?) {
        val list = bean.currentNodeUsers
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        //取消任务
        cancel()
        // Stops measuring for a previous bean so it cannot write into this bean's cache.
        showMoreJob?.cancel()
        this.bean = bean
        visibility = View.VISIBLE
        //先隐藏，在确定是否显示
        ivMore.visibility = View.INVISIBLE
        LogUtils.d("tz", "bind data list.size = ${list.size}")
        usersView.setUsers(list) {
            LogUtils.d("tz", "usersView 初始化之后计算高度并决定是否显示 ivMore")
            //初始化之后计算高度并决定是否显示 ivMore
            showMore(bean, list)
        }
        // Restores the saved state without animation; the height is applied asynchronously through
        // doAni.
        if (bean.isShowAllUser && bean.userLayoutHeight != null) {
            open(false)
        } else {
            close(false)
        }
    }

    /**
     * 取消动画
     */
    override fun cancel() {
        //取消动画
        heightAni?.end()
        rotateAni?.end()
        animatorSet?.end()

        aniJob?.cancel()
        job?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
        // showMoreJob is not covered by cancel(), so it is stopped separately here.
        showMoreJob?.cancel()
    }

    /**
     * Only the displayed users are removed; the bound bean and any jobs are kept.
     */
    fun clear() {
        usersView.clearUsers()
    }

}
