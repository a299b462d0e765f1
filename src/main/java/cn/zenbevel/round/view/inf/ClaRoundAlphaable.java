package cn.zenbevel.round.view.inf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.zenbevel.round.view.R;

/**
 * Dims a view while it is pressed or disabled. Both are off until turned on, in code or with the
 * cla_changeAlphaWhenPress / cla_changeAlphaWhenDisable attributes; the dimmed alpha is 0.5 unless
 * cla_pressedAlpha / cla_disabledAlpha say otherwise.
 * <p>
 * The settings are kept per view in {@link ClaRoundAlphaStates}, so implementers need no fields and
 * the calls work from the super constructor on.
 */
public interface ClaRoundAlphaable {

    default boolean getChangeAlphaWhenPress() {
        return ClaRoundAlphaStates.of(this).changeAlphaWhenPress;
    }

    default boolean isChangeAlphaWhenPress() {
        return getChangeAlphaWhenPress();
    }

    default void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        ClaRoundAlphaStates.of(this).changeAlphaWhenPress = changeAlphaWhenPress;
    }

    default boolean getChangeAlphaWhenDisable() {
        return ClaRoundAlphaStates.of(this).changeAlphaWhenDisable;
    }

    default boolean isChangeAlphaWhenDisable() {
        return getChangeAlphaWhenDisable();
    }

    /** Applies at once to a view that is already disabled. */
    default void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        ClaRoundAlphaState state = ClaRoundAlphaStates.of(this);
        boolean changed = state.changeAlphaWhenDisable != changeAlphaWhenDisable;
        state.changeAlphaWhenDisable = changeAlphaWhenDisable;
        if (changed && this instanceof View) {
            View view = (View) this;
            if (!view.isEnabled()) {
                view.setAlpha(changeAlphaWhenDisable ? state.disabledAlpha : 1f);
            }
        }
    }

    default float getPressedAlpha() {
        return ClaRoundAlphaStates.of(this).pressedAlpha;
    }

    default void setPressedAlpha(float pressedAlpha) {
        ClaRoundAlphaStates.of(this).pressedAlpha = pressedAlpha;
    }

    default float getDisabledAlpha() {
        return ClaRoundAlphaStates.of(this).disabledAlpha;
    }

    default void setDisabledAlpha(float disabledAlpha) {
        ClaRoundAlphaStates.of(this).disabledAlpha = disabledAlpha;
    }

    /** Call from setPressed, after super. Only a clickable, enabled view is dimmed. */
    default void applyViewPressed(View targetView, boolean pressed) {
        if (!getChangeAlphaWhenPress()) {
            return;
        }
        if (!targetView.isEnabled()) {
            if (!pressed && !getChangeAlphaWhenDisable()) {
                targetView.setAlpha(1f);
            }
            return;
        }
        targetView.setAlpha(pressed && targetView.isClickable() ? getPressedAlpha() : 1f);
    }

    /** Call from setEnabled, after super. */
    default void applyViewEnabled(View targetView, boolean enabled) {
        if (!getChangeAlphaWhenDisable()) {
            return;
        }
        targetView.setAlpha(enabled ? 1f : getDisabledAlpha());
    }

    /** Reads the alpha attributes; call from the constructor. */
    default void initAttributes(Context context, AttributeSet attrs) {
        ClaRoundAlphaState state = ClaRoundAlphaStates.of(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClaRoundAlpha);
        state.changeAlphaWhenPress = array.getBoolean(
                R.styleable.ClaRoundAlpha_cla_changeAlphaWhenPress, state.changeAlphaWhenPress);
        state.changeAlphaWhenDisable = array.getBoolean(
                R.styleable.ClaRoundAlpha_cla_changeAlphaWhenDisable, state.changeAlphaWhenDisable);
        state.pressedAlpha = array.getFloat(
                R.styleable.ClaRoundAlpha_cla_pressedAlpha, state.pressedAlpha);
        state.disabledAlpha = array.getFloat(
                R.styleable.ClaRoundAlpha_cla_disabledAlpha, state.disabledAlpha);
        array.recycle();
    }
}
