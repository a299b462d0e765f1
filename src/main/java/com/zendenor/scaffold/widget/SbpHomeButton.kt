/*
 * Compound button showing a count over a name, rebuilt from an Entity whenever one is assigned.
 * Assigning the entity runs refreshView. The click listener set in init calls the current entity's
 * click, which asks clickA and then clickB for an action and runs it. Style hooks on the entity
 * run after the texts are set, so they can restyle both views.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.utils.app.getString

/**
 * Sbp首页的数字按钮：上方数量，下方名称，点击打开对应的列表
 */
class SbpHomeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val tvNum: ClaRoundTextView
    private val tvName: TextView

    /** 当前显示的按钮，设置后立即刷新 */
    var entity: Entity? = null
        set(value) {
            field = value
            // Assigning null keeps the old texts on screen, and taps then do nothing.
            value?.let { refreshView(it) }
        }

    init {
        inflate(context, R.layout.scaffold_btn_sbp_home, this)
        tvNum = findViewById(R.id.tvNum)
        tvName = findViewById(R.id.tvName)
        setOnClickListener {
            // Reads the entity at tap time. Example: clickA returns null and clickB returns a
            // (Context) -> Unit, so that function runs with this view's context. Any non-null
            // result from clickA stops clickB from being tried, and a result that is neither kind
            // of function does nothing.
            entity?.click?.invoke(it.context)
        }
    }

    fun setData(entity: Entity) {
        this.entity = entity
    }

    fun refreshView(entity: Entity) {
        tvName.text = entity.name
        // A null count shows "0". With num "123456" and numMaxSize 4 the view shows "1234"; with
        // numMaxSize 0 it shows "123456".
        val num = entity.num ?: "0"
        // A number longer than numMaxSize characters is shown cut to that length.
        tvNum.text = if (entity.numMaxSize > 0 && num.length > entity.numMaxSize) num.take(entity.numMaxSize) else num
        // Runs after the texts are set, so the hooks can override anything refreshView applied.
        entity.resetNumStyle?.invoke(tvNum)
        entity.resetNameStyle?.invoke(tvName)
    }

    /** 修改数量控件 */
    fun configTvNum(block: (ClaRoundTextView) -> Unit) {
        // Gives callers the count view directly; the next refreshView rewrites its text.
        block(tvNum)
    }

    /**
     * 按钮数据
     *
     * @param id 类型
     * @param leftTop 名称
     * @param leftBottom 数量
     * @param clickA 点击时取得的跳转动作
     * @param clickB 备用的跳转动作，clickA 没有动作时使用
     */
    class Entity(
        val id: SbpHomeItemType,
        @StringRes val leftTop: Int,
        val leftBottom: String?,
        val clickA: (() -> Any?)? = null,
        val clickB: (() -> Any?)? = null,
    ) {
        val type: SbpHomeItemType
            get() = id

        /**
         * Resolved from the string resource on every read.
         */
        val name: String
            get() = getString(leftTop)

        val num: String?
            get() = leftBottom

        /** 完成时间 */
        var finishTime: String? = null

        /** 图标 */
        var imageRes: Int? = null

        /** 数量最多显示的字符数，0 不限制 */
        var numMaxSize: Int = 0

        /** 数量是否转换为万等单位显示 */
        var covertNum: Boolean = false

        /**
         * Called with the count view at the end of each refresh.
         */
        var resetNumStyle: ((ClaRoundTextView) -> Unit)? = null

        /**
         * Called with the name view at the end of each refresh.
         */
        var resetNameStyle: ((TextView) -> Unit)? = null

        /** 点击 */
        val click: (Context) -> Unit = { context ->
            val action = clickA?.invoke() ?: clickB?.invoke()
            @Suppress("UNCHECKED_CAST")
            when (action) {
                is Function1<*, *> -> (action as (Context) -> Unit).invoke(context)
                is Function0<*> -> action.invoke()
            }
        }
    }
}
