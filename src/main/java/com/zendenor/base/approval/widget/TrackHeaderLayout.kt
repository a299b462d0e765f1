/*
 * Shows a horizontal row of overlapping round avatars, one for each user of a DetailTrackEntity.
 * bind reuses the views returned by getViewList and creates bordered HeaderViews when there are
 * too few. It hides surplus views from the end, then sizes and binds each used avatar and passes
 * that list to addItemView.
 */
package com.zendenor.base.approval.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.widget.HeaderView
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import kotlin.math.abs

class TrackHeaderLayout(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    /**
     * The border colour is resolved only when the first new avatar needs it.
     */
    private val colorLazy = lazy { colorOf(context, R.color.c11) }

    // 重叠距离
    private val avatarOverlap = -dpToPx(10)

    //头像大小
    private val avatarSize = dpToPx(32)

    // 边框宽度
    private val borderWidth = dpToPx(1)

    init {
        orientation = HORIZONTAL
    }

    fun bind(e: DetailTrackEntity) {
        val users = e.users
        // A null user list passes an empty list to addItemView. An empty list does too, and hides
        // nothing.
        val createViews = if(users!=null){
            val viewList = getViewList(this)
            val inflate = mutableListOf<View>()
            if (users.isNotEmpty()) {
                // This is users minus available views. For example, 5 users and 3 views give 2 new
                // headers, while 2 users and 4 views hide positions 3 and 2.
                val i=users.size-viewList.size
                if(i>0){
                    for(index in 0 until i){
                        val header = HeaderView(context)
                        // Each new avatar gets a border plus padding equal to the border width, so
                        // the image sits inside the border.
                        header.setClaBackground(ClaRoundStateType.NORMAL) {
                            setRadiusAdjustBounds(true)
                            setBorderColor(colorLazy.value)
                            setBorderWidth(borderWidth)
                            //设置内间距
                            header.setPadding(borderWidth.toInt(), borderWidth.toInt(), borderWidth.toInt(), borderWidth.toInt())
                        }
                        viewList.add(header)
                    }
                }
                if(i<0){
                    for(index in 0 until abs(i)){
                        val position=viewList.size-1-index
                        if(position>=0){
                            viewList[position].visibility=GONE
                        }
                    }
                }
                // After the growth step, viewList holds at least users.size views, so every index
                // here is valid.
                users.forEachIndexed { index, userItem ->
                    (viewList[index] as HeaderView).apply {
                        bindUser(userItem.avatar,userItem.nickname)
                        layoutParams = LayoutParams(avatarSize, avatarSize).apply {
                            // The negative margin makes each avatar after the first overlap its
                            // left neighbour by 10dp.
                            marginStart = if (index == 0) 0 else avatarOverlap
                        }
                        visibility=VISIBLE
                        inflate.add(this)
                    }
                }
            }
            inflate
        }else{
            emptyList()
        }
        addItemView(createViews)
    }
}
