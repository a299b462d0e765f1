/*
 * A top view for a GroupCommetBean that renders in one of two modes, chosen by the isGroup flag of
 * bind. Group mode shows the group image, group name and discussion title. The other mode shows
 * the creator's avatar, name and discussion title, and makes the follow view visible. Each bind
 * also sets click listeners on the avatar and name that open the group list page in group mode or
 * the creator's home page otherwise. The flag and bean stored by bind are also read later by the
 * head-group listener set up in init.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.AttentionTextView
import com.zendenor.topic.R
import com.zendenor.utils.ImageLoader
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.OnLazyClickListener
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setAllOnClickListener
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

class TopicDetailsItemTopView2(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.topic_details_item_top_view2, this)
        // This is registered once at construction and reads isXiaozu and bean at click time, so it
        // reflects whatever the latest bind stored.
        findViewById<Group>(R.id.headGroup).let {
            it.setAllOnClickListener(object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    // A nullable Boolean is compared with == true, so a null value counts as false
                    // here.
                    if(isXiaozu == true) return
                    bean?.let {
                        RouterJump.toUserHome(context, "${it.createdBy}")
                    }
                }
            })
        }
    }

    /**
     * The bean is null until bind; it is declared after init but read only from click callbacks,
     * which run after construction.
     */
    private var bean: GroupCommetBean? = null

    private var isXiaozu: Boolean? = false

    /**
     * isGroup true 为小组列表否则为话题列表
     */
    fun bind(bean: GroupCommetBean,isGroup: Boolean) {
        this.bean = bean
        this.isXiaozu = isGroup
        if(isGroup){
            findViewById<ShapeableImageView>(R.id.ivHeader).let {
                ImageLoader.loadWithOptions(it, bean.groupImg) {
                    placeholder(R.mipmap.ic_common_head_defalut)
                    error(R.mipmap.ic_common_head_defalut)
                }
            }
            findViewById<TextView>(R.id.tvName).let {
                it.text = bean.groupName
            }
            findViewById<TextView>(R.id.tvContent).let {
                it.text = bean.discussTitle
            }
        }else{
            isXiaozu = true
            findViewById<ShapeableImageView>(R.id.ivHeader).let {
                ImageLoader.loadWithOptions(it, bean.createdAvatar) {
                    placeholder(R.mipmap.ic_common_head_defalut)
                    error(R.mipmap.ic_common_head_defalut)
                }
            }
            findViewById<TextView>(R.id.tvName).let {
                it.text = bean.createdName
            }
            findViewById<TextView>(R.id.tvContent).let {
                it.text = bean.discussTitle
            }
            // The follow view is made visible only in this branch; in group mode its visibility
            // stays as the layout or an earlier bind left it.
            findViewById<AttentionTextView>(R.id.tvAttention).let {
                it.visibility = View.VISIBLE
            }
        }

        // Listeners are set again on every bind, replacing the previous ones, and each lambda
        // captures this call's bean and isGroup.
        val mHeadImg = findViewById<ShapeableImageView>(R.id.ivHeader)
        with(mHeadImg) {
            // The 600 ms value is given to setTriggerDelay for this view, and clickEnable is
            // checked on the same view before any navigation happens.
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (clickEnable(this@with)) {
                    if (isGroup) {
                        // Opens the group's list page
                        val ctx: Context? = this@TopicDetailsItemTopView2.context
                        val callback = ARouterUtil.navigationCallback()
                        if (ctx != null) {
                            val router = ARouterUtil.router()
                            if (router != null) {
                                // The group id and group name are converted to strings through
                                // templates and sent as extras with the two login flags.
                                val postcard = router.build("/topic/GroupListPageActivity")
                                postcard.withBoolean("is_login", true)
                                postcard.withBoolean("login_back_to_current_page", false)
                                postcard.withString("key_string_id", "${bean.groupId}")
                                postcard.withString("key_string_NamebyGroup", "${bean.groupName}")
                                // If either the context or the router is null, the click ends
                                // without navigating and without reporting anything.
                                postcard.navigation(ctx, callback)
                            }
                        }
                    }else{
                        // The field was assigned at the start of this bind, so the !! operator
                        // finds a bean here.
                        RouterJump.toUserHome(
                            this@TopicDetailsItemTopView2.context,
                            "${this@TopicDetailsItemTopView2.bean!!.createdBy}"
                        )
                    }
                }
            }
        }

        // This repeats the avatar logic for the name view, so tapping either one opens the same
        // destination.
        val mUserNameTv = findViewById<TextView>(R.id.tvName)
        with(mUserNameTv) {
            setTriggerDelay(this, 600L)
            setOnClickListener {
                if (clickEnable(this@with)) {
                    if (isGroup) {
                        // Opens the group's list page
                        val ctx: Context? = this@TopicDetailsItemTopView2.context
                        val callback = ARouterUtil.navigationCallback()
                        if (ctx != null) {
                            val router = ARouterUtil.router()
                            if (router != null) {
                                val postcard = router.build("/topic/GroupListPageActivity")
                                postcard.withBoolean("is_login", true)
                                postcard.withBoolean("login_back_to_current_page", false)
                                postcard.withString("key_string_id", "${bean.groupId}")
                                postcard.withString("key_string_NamebyGroup", "${bean.groupName}")
                                postcard.navigation(ctx, callback)
                            }
                        }
                    }else{
                        RouterJump.toUserHome(
                            this@TopicDetailsItemTopView2.context,
                            "${this@TopicDetailsItemTopView2.bean!!.createdBy}"
                        )
                    }
                }
            }
        }

        findViewById<AttentionTextView>(R.id.tvAttention).let {
            // This calls bind rather than bind2; a null attentionStatus is passed as 0.
            it.bind(bean.attentionStatus ?: 0, "${bean.createdBy}")
        }
    }

    /**
     * For example, setContentMaxLine(3, TextUtils.TruncateAt.MIDDLE) keeps three lines and puts
     * the ellipsis in the middle.
     */
    fun setContentMaxLine(line: Int, end: TextUtils.TruncateAt = TextUtils.TruncateAt.END) {
        findViewById<TextView>(R.id.tvContent).let {
            it.maxLines = line
            it.ellipsize = end
        }
    }
}
