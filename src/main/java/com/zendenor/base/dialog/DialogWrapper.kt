/*
 * Builds dialog fragments from a chain of builder settings for layout, texts, clicks, window and
 * listeners, and wraps each fragment in a BaseDialog whose getters read those settings back from
 * the builder. Callers chain setters and then call create or createBottomDialog, which build a
 * BaseDialogFragment or BottomDialogFragment around the same builder. They can also call show or
 * showInActivity to create and display in one step. Because the wrapper reads the builder on each
 * access, setters called after creation change what the wrapper reports. Both showing and
 * dismissal are gated on the same lifecycle check.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

open class BaseDialog(val builder: Builder) {

    // Holds the fragment the builder made for this wrapper
    internal var dialogFragment: DialogFragment? = null

    /**
     * Dismisses only when the fragment is attached and the lifecycle is active, so a wrapper whose
     * fragment was never shown, or whose host is stopped, is left alone.
     */
    fun dismissIfShowing(lifecycle: Lifecycle) {
        if (dialogFragment?.isAdded == true && isLifecycleActive(lifecycle)) {
            dialogFragment?.dismiss()
        }
    }

    /**
     * True for INITIALIZED, STARTED and RESUMED, false for CREATED and DESTROYED; after the host's
     * onStop the state is CREATED, so this returns false.
     */
    private fun isLifecycleActive(lifecycle: Lifecycle): Boolean {
        val state = lifecycle.currentState
        return state == Lifecycle.State.INITIALIZED || state.isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * Every property below delegates to the builder on each read and holds no copy.
     */
    internal val animRes: Int
        get() = builder.animRes
    internal val cancelAble: Boolean
        get() = builder.cancelAble
    internal val clickArray: SparseArray<View.OnClickListener>
        get() = builder.clickArray
    /**
     * Stays null until create or createBottomDialog assigns the fragment.
     */
    val dialog: DialogFragment?
        get() = dialogFragment
    internal val dialogViewHelper: DialogViewHelper
        get() = builder.dialogViewHelper
    internal val dimAmount: Float
        get() = builder.dimAmount
    internal val dismissListener: DialogInterface.OnDismissListener?
        get() = builder.dismissListener
    internal val fullHeight: Boolean
        get() = builder.fullHeight
    internal val fullWidth: Boolean
        get() = builder.fullWidth
    internal val gravity: Int
        get() = builder.gravity
    internal val height: Int
        get() = builder.height
    internal val onBindViewHolderListener: ((DialogFragment, View, DialogViewHelper) -> Unit)?
        get() = builder.onBindViewHolderListener
    internal val onViewClick: ((DialogFragment, View, DialogViewHelper) -> Unit)?
        get() = builder.onViewClick
    internal val showListener: DialogInterface.OnShowListener?
        get() = builder.showListener
    internal val textArray: SparseArray<CharSequence>
        get() = builder.textArray
    internal val textHintArray: SparseArray<CharSequence>
        get() = builder.textHintArray
    internal val viewLayoutRes: Int
        get() = builder.viewLayoutRes
    internal val touchOutsideAble: Boolean
        get() = builder.touchOutsideAble

    /**
     * Reads the builder's current helper, so a setViewLayoutRes call made after create is seen
     * here; the caller picks T, and the helper's getView decides what happens on a mismatch.
     */
    fun <T : View> findViewById(id: Int): T {
        return dialogViewHelper.getView(id)
    }

    internal val theme: Int
        get() = builder.theme
    internal val width: Int
        get() = builder.width
    internal val windowColor: Int
        get() = builder.windowColor

    open class Builder(val context: Context) {
        internal var dialogFragment: DialogFragment? = null

        /**
         * Theme, dimAmount, viewLayoutRes, animRes and windowColor start at -1 until their setters
         * run.
         */
        @StyleRes
        internal var theme = -1
        /**
         * Built without a layout; setViewLayoutRes replaces it, and create hands the fragment
         * whichever helper is current at that moment.
         */
        internal var dialogViewHelper: DialogViewHelper = DialogViewHelper()
        internal var dimAmount = -1f
        internal var fullWidth = false
        internal var fullHeight = false
        internal var dismissListener: DialogInterface.OnDismissListener? = null
        internal var showListener: DialogInterface.OnShowListener? = null
        internal var onBindViewHolderListener: ((DialogFragment, View, DialogViewHelper) -> Unit)? =
            null
        internal var onViewClick: ((DialogFragment, View, DialogViewHelper) -> Unit)? = null
        internal var clickArray: SparseArray<View.OnClickListener> = SparseArray()
        /**
         * Holds the ids from the latest setViewClickListener call; a later call replaces them
         * rather than adding to them.
         */
        internal var viewClickArray = intArrayOf()
        internal var textArray: SparseArray<CharSequence> = SparseArray()
        internal var textHintArray: SparseArray<CharSequence> = SparseArray()
        internal var cancelAble = true
        internal var touchOutsideAble = true

        @LayoutRes
        internal var viewLayoutRes = -1

        @AnimRes
        internal var animRes = -1

        @ColorRes
        internal var windowColor = -1
        internal var gravity = Gravity.CENTER

        internal var width = WRAP_CONTENT

        internal var height = WRAP_CONTENT

        fun setAnim(@AnimRes animRes: Int): Builder {
            this.animRes = animRes
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            cancelAble = cancelable
            return this
        }

        fun setClickListener(@IdRes viewId: Int, listener: View.OnClickListener): Builder {
            // SparseArray.put replaces any listener already stored for the same viewId.
            clickArray.put(viewId, listener)
            return this
        }

        fun setTheme(@StyleRes styleAnimRes: Int): Builder {
            theme = styleAnimRes
            return this
        }

        /**
         * Calling with no argument puts dimAmount back to its starting value of -1.
         */
        fun setDimAmount(dimAmount: Float = -1f): Builder {
            this.dimAmount = dimAmount
            return this
        }

        /**
         * No setter clears this flag once it is set on this builder; the same holds for
         * setFullWidth.
         */
        fun setFullHeight(): Builder {
            fullHeight = true
            return this
        }

        fun setFullWidth(): Builder {
            fullWidth = true
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setOnBindViewHolderListener(listener: (DialogFragment, View, DialogViewHelper) -> Unit): Builder {
            onBindViewHolderListener = listener
            return this
        }

        fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun setOnShowListener(showListener: DialogInterface.OnShowListener): Builder {
            this.showListener = showListener
            return this
        }

        fun setText(i: Int, charSequence: CharSequence): Builder {
            // Keyed by i; a second call with the same i overwrites the earlier text, and
            // setTextHint behaves the same way.
            textArray.put(i, charSequence)
            return this
        }

        fun setTextHint(i: Int, charSequence: CharSequence): Builder {
            textHintArray.put(i, charSequence)
            return this
        }

        fun setViewLayoutRes(@LayoutRes viewLayoutRes: Int): Builder {
            this.viewLayoutRes = viewLayoutRes
            // Replaces the helper, so call this before create; a fragment created earlier keeps
            // the helper it was given.
            dialogViewHelper = DialogViewHelper(context, viewLayoutRes)
            return this
        }

        fun setTouchOutsideAble(touchOutsideAble: Boolean): Builder {
            this.touchOutsideAble = touchOutsideAble
            return this
        }

        fun setViewClickListener(
            @IdRes vararg viewId: Int, onViewClick: (DialogFragment, View, DialogViewHelper) -> Unit
        ): Builder {
            // The vararg arrives as an IntArray; each call replaces both the ids and the shared
            // callback.
            viewClickArray = viewId
            this.onViewClick = onViewClick
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setWidthAndHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun setWindowBackgroundColor(@ColorRes color: Int): Builder {
            windowColor = color
            return this
        }

        /**
         * The wrapper and the fragment both hold this builder, so settings changed afterwards are
         * visible to both.
         */
        fun create(): BaseDialog {
            val dialog = BaseDialog(this)
            // This overwrites the builder's fragment; wrappers returned earlier by this builder
            // keep their own.
            dialogFragment = BaseDialogFragment(this, dialogViewHelper)
            dialog.dialogFragment = dialogFragment
            return dialog
        }

        fun createBottomDialog(): BaseDialog {
            val dialog = BaseDialog(this)
            // Same steps as create, but builds a BottomDialogFragment.
            dialogFragment = BottomDialogFragment(this, dialogViewHelper)
            dialog.dialogFragment = dialogFragment
            return dialog
        }

        /**
         * 根据类型生成不同的弹框类型
         */
        fun show(
            lifecycle: Lifecycle, manager: FragmentManager, tag: String, dialogType: DialogType
        ): BaseDialog {
            // The when covers both DialogType values, so a fresh wrapper and fragment are built on
            // every call even if nothing is shown.
            val dialogWrapper: BaseDialog = when (dialogType) {
                DialogType.BASE -> create()
                DialogType.BOTTOM -> createBottomDialog()
            }
            if (dialogWrapper.isLifecycleActive(lifecycle)) {
                if (manager.findFragmentByTag(tag)?.isAdded != true) { //判断是否已有Dialog展示在界面上
                    // The builder's dialogFragment was just assigned by create or
                    // createBottomDialog, so it is the same fragment the wrapper holds.
                    dialogFragment?.show(manager, tag)
                }
            }
            // Returned even when the lifecycle check or the tag check skipped showing.
            return dialogWrapper
        }

        /**
         * Returns null without creating anything when context is not an AppCompatActivity.
         */
        fun showInActivity(dialogType: DialogType = DialogType.BASE): BaseDialog? {
            var dialogWrapper: BaseDialog? = null
            if (context is AppCompatActivity) {
                // The tag joins the activity class name and this builder's toString, which is not
                // overridden on the builder classes here, so repeated shows from one builder share
                // a tag and the duplicate check suppresses them.
                dialogWrapper = show(
                    context.lifecycle,
                    context.supportFragmentManager,
                    context.javaClass.name + this,
                    dialogType
                )
            }
            return dialogWrapper
        }
    }
}

/**
 * 与 [BaseDialog] 相同，用 [DialogWrapper.Builder] 构建
 */
open class DialogWrapper(builder: Builder) : BaseDialog(builder) {

    /**
     * Adds nothing, so create and show on this builder still return BaseDialog, not DialogWrapper.
     */
    class Builder(context: Context) : BaseDialog.Builder(context)
}
