/*
 * A header view for a group's personal page: it inflates its own layout, and bind fills it from a
 * GroupUserBean. bind loads the group image into ivHeader, and once Glide reports success it
 * queues a blurred copy into blurView. It shows one of three action labels by groupUserStatus and
 * sets click handlers that open dialogs through the hosting activity's fragment manager. A join
 * tap is not handled here; it is passed to the registered OnJoinGroupClickListener.
 */
package com.zendenor.topic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alibaba.ha.adapter.AliHaAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zendenor.base.bean.GroupUserBean
import com.zendenor.topic.R
import com.zendenor.topic.dialog.JoinTopicDialog2
import com.zendenor.topic.dialog.MyGroupListDialog
import com.zendenor.topic.dialog.RuduixuzhiDialog
import com.zendenor.utils.app.logE
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getAty
import com.zendenor.utils.ui.setTriggerDelay
import jp.wasabeef.blurry.Blurry
import kotlinx.android.synthetic.main.topic_personal_page_top_view2.view.*
import kotlin.LazyThreadSafetyMode

class PersonalPageTopView2 : ConstraintLayout {
    /**
     * Stays null until setOnJoinGroupClickListener is called; while null, taps on the join label
     * do nothing.
     */
    private var onJoinGroupClickListener: OnJoinGroupClickListener? = null

    // Draws a blurred copy of the header image into blurView.
    private fun loadBlur() {
        // post runs the capture later on the view's message queue rather than inside the Glide
        // callback, so ivHeader has had a chance to display the loaded drawable.
        post {
            try {
                Blurry.with(context).capture(ivHeader).into(blurView)
            } catch (e: Exception) {
                e.printStackTrace()
                val builder = StringBuilder()
                builder.append(e.message)
                builder.append("\n")
                // The stack appended here is the current thread's stack at the catch point, not
                // the exception's own trace.
                val stackTrace = Thread.currentThread().stackTrace
                for (element in stackTrace) {
                    builder.append(element.toString())
                    builder.append("\n")
                }
                "ktTry: ${e.message}".logE("exception--")
                // The collected text is wrapped in a RuntimeException and sent to the
                // crash-reporting adapter as a custom error.
                AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $builder"))
            }
        }
    }

    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        // attachToRoot is true, so the layout's views become direct children of this view, and the
        // synthetic view references resolve against them.
        LayoutInflater.from(context).inflate(R.layout.topic_personal_page_top_view2, this, true)
    }

    /**
     * Each call replaces any earlier listener; only one is held at a time.
     */
    fun setOnJoinGroupClickListener(listener: OnJoinGroupClickListener) {
        onJoinGroupClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    fun bind(bean: GroupUserBean, userId: String) {
        // All three status labels are hidden first, so rebinding with a different status never
        // leaves an earlier label visible.
        tvAttention.setWhiteStyle()
        textViewShenqingzhongz.isVisible = false
        textViewJiaruxiaozuz.isVisible = false
        textViewFaYan.isVisible = false
        // The placeholder and error images are the same default head; only a successful load
        // triggers the blur, so a failed load leaves blurView untouched.
        ivHeader.load(bean.groupImg) {
            placeholder(R.mipmap.ic_common_head_defalut)
            error(R.mipmap.ic_common_head_defalut)
            callback(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    loadBlur()
                    // Returning false lets Glide still put the drawable into ivHeader after the
                    // blur is queued.
                    return false
                }
            })
        }

        // Each status shows exactly one label: 0 shows textViewShenqingzhongz, 1 the join label, 2
        // textViewFaYan. Any other value, for example 3, leaves all three hidden.
        when (bean.groupUserStatus) {
            0 -> {
                textViewShenqingzhongz.isVisible = true
            }
            1 -> {
                textViewJiaruxiaozuz.isVisible = true
            }
            2 -> {
                textViewFaYan.isVisible = true
            }
        }

        // The holder is new on every bind and is read only on the UI thread. The dialog is built
        // on the first textViewFaYan tap after this bind and reused for later taps.
        val joinTopicDialog2Lazy = lazy(LazyThreadSafetyMode.NONE) {
            JoinTopicDialog2()
        }
        tvName.text = bean.groupName
        // For example, groupUser 12 shows "12成员 >".
        textViewGroupNum.text = "${bean.groupUser.toString()}成员 >"
        textViewJiaruxiaozuz.apply {
            setTriggerDelay(600)
            // Each handler captures this bind's bean, and setting it again on a later bind
            // replaces the old one.
            setOnClickListener {
                if (clickEnable()) {
                    // The group id is passed as a string.
                    onJoinGroupClickListener?.onJoinGroupClick(bean.groupId.toString())
                }
            }
        }

        constraintRuzuxuzhi.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    val dialog = RuduixuzhiDialog(bean.groupRemark, "入队须知")
                    // If getAty() returns null or has no fragment manager, the dialog is created
                    // but never shown.
                    this@PersonalPageTopView2.getAty()?.supportFragmentManager?.let {
                        dialog.show(it, "customDialog")
                    }
                }
            }
        }
        constraintFayanguize.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    // This uses the same dialog class as the block above, with groupRule as its
                    // content instead of groupRemark.
                    val dialog = RuduixuzhiDialog(bean.groupRule, "发言规则")
                    this@PersonalPageTopView2.getAty()?.supportFragmentManager?.let {
                        dialog.show(it, "customDialog")
                    }
                }
            }
        }


        //发言
        textViewFaYan.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    // The group's id, name and image are passed to the dialog. Both callbacks are
                    // left empty, so this view ignores keyboard and success events.
                    joinTopicDialog2Lazy.value.showDialog(
                        this@PersonalPageTopView2.context,
                        bean.groupId.toString(),
                        bean.groupName,
                        bean.groupImg,
                        callback = object : JoinTopicDialog2.JoinDialogCallback {
                            override fun onSoftKeyShow(isActive: Boolean, softKeyHeight: Int) {

                            }

                            override fun onSaidSuccess(topicId: String?) {
                            }
                        })
                }
            }
        }
        textViewGroupNum.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                    // The list dialog opens for this group, with false as its first argument.
                    val dialog = MyGroupListDialog.newInstance(false, bean.groupId.toString())
                    this@PersonalPageTopView2.getAty()?.supportFragmentManager?.let {
                        dialog.show(it, "customDialog")
                    }
                }
            }
        }
        constraintZuzhang.apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable()) {
                }
            }
        }
        // Runs only when groupLeaderAvatar (comma-separated) is non-null; the first avatar is loaded
        // into the leader's own ivAvatar, so ivHeader keeps groupImg and its blur.
        bean.groupLeaderAvatar?.split(",")?.apply {
            if (this.size > 0) {
                ivAvatar.load(this.getOrNull(0)) {
                    callback(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            return false
                        }
                    })
                }
            }
        }
    }


    /**
     * Implemented by the host, which decides what joining a group does with the given id.
     */
    interface OnJoinGroupClickListener {
        fun onJoinGroupClick(groupId: String)
    }
}
