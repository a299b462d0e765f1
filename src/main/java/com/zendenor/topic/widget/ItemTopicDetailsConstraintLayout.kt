/*
 * Turns the whole layout into a click target that opens one of three detail screens, chosen by the
 * follow state stored by bind. State 1 opens the content follow screen with the comment's content
 * id. State 2 opens a group article with the content id and group name. Any other value, including
 * the default null, opens topic details with the business id. bind only stores values, so it must
 * run before a click for the right screen to open. The click handler reads those fields when the
 * click happens.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.topic.ui.ContentFollowDetailAty
import com.zendenor.topic.ui.GroupArticleDetailsAty2
import com.zendenor.topic.ui.TopicDetailsAty
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ItemTopicDetailsConstraintLayout(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    private var  businessName:String? = null
    private var comment:CommentBean? = null
    private var followState:Int? = 0;

    init {
        setTriggerDelay(this,600)
        setOnClickListener(object :OnClickListener{
            override fun onClick(view: View) {
                // A click is handled only when clickEnable allows it, which relies on the trigger
                // delay of 600 set in init.
                if (this@ItemTopicDetailsConstraintLayout.clickEnable()){
                    if(followState == 1) {
                        comment?.let {
                            // A missing contentId is sent as an empty string, and the third
                            // argument is always empty. With no bound comment this branch does
                            // nothing.
                            ContentFollowDetailAty.startContentFollowDetail(
                                context,
                                it.contentId ?: "",
                                ""
                            )
                        }
                    }else if(followState == 2){
                        // Unlike the other branches, this one runs even before any comment is
                        // bound, passing empty strings for both values.
                        GroupArticleDetailsAty2.startGroupArticle(context,
                            comment?.contentId?:"",comment?.groupName?:"")
                    }else {
                        comment?.let {
                            TopicDetailsAty.start(
                                context,
                                it.businessId ?: ""
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Nothing is rendered here. Each call replaces the earlier values, so a recycled view opens
     * the screen for the last item bound.
     */
    fun bind(item: CommentBean,  businessName: String?, followState:Int? = null) {
        this.businessName = businessName;
        this.comment = item
        this.followState = followState;
    }

    val viewCache = mutableMapOf<Int, View>()

    fun clearCache() = viewCache.clear()

    /**
     * Only non-null results are cached, so a lookup for a missing id queries the hierarchy every
     * time.
     */
    fun findChildView(@IdRes id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById<View?>(id)
            if (cacheView != null) {
                viewCache[id] = cacheView
            }
        }
        return cacheView
    }
}
