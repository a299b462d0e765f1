/*
 * Gives a RecyclerView a background with configurable rounded corners by delegating to a
 * ClaRoundViewHelper built from the layout attributes. Two methods switch the top corners of the
 * normal-state background between square and defaultRadius.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.ClaRoundViewHelper
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.inf.ClaRoundViewInf
import com.zendenor.base.utils.defaultRadius

class ClaRecyclerView(context: Context, attr: AttributeSet? = null) : RecyclerView(context, attr),ClaRoundViewInf {

    /**
     * Created lazily from the same AttributeSet the constructor received.
     */
    private val roundViewHelper by lazy {
        ClaRoundViewHelper(context,attr)
    }

    override fun getClaRoundViewHelper(): ClaRoundViewHelper = roundViewHelper

    override fun getView(): ClaRecyclerView = this

    init {
        initRound()
    }

    /**
     * Sets both top corners of the NORMAL state to 0 and leaves the bottom corners as they were.
     */
    fun setTopDefault(){
        this.setClaBackground(ClaRoundStateType.NORMAL){
            this.setTopRightRadius(0.0f)
            this.setTopLeftRadius(0.0f)
        }
    }

    /**
     * Rounds both top corners of the NORMAL state with defaultRadius and leaves the bottom corners
     * unchanged.
     */
    fun setTopRect(){
        this.setClaBackground(ClaRoundStateType.NORMAL) {
            this.setTopRightRadius(defaultRadius)
            this.setTopLeftRadius(defaultRadius)
        }
    }

}
