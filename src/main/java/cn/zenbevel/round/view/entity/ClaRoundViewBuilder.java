/*
 * Holds every look value of one view state, built once from XML and then edited through setters
 * inside setClaBackground blocks. Unset values carry the -1000 marker, which the round view helper
 * checks to fall back to the normal state. Fields without a setter are fixed by the constructor,
 * so code blocks cannot change them. The int setter overloads store the same value as a float.
 */
package cn.zenbevel.round.view.entity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The look of one view state: background, border, corners and text.
 * <p>
 * A value of -1000 (-1000f) means "not set": the state then falls back to the normal state's value,
 * and the normal state to none. Radii and widths are in pixels.
 */
public class ClaRoundViewBuilder {

    /**
     * A non-null drawable replaces the built shape for this state.
     */
    private Drawable drawable;
    /**
     * An ARGB color, or the unset marker.
     */
    private int bgColor;
    /**
     * 1f counts as unset when deciding whether a state has shape values.
     */
    private float bgColorAlpha;
    private float borderWidth;
    /**
     * The dash width, gap and border alpha have no setter and keep their constructor values.
     */
    private final float borderDashWidth;
    private final float borderDashGap;
    private int borderColor;
    private final float borderColorAlpha;
    /**
     * When true for this state or NORMAL, every corner value is ignored in favor of half the
     * shorter side.
     */
    private boolean radiusAdjustBounds;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * The fallback radius for any corner that has none of its own.
     */
    private float radius;
    private int textColor;
    /**
     * The text alpha and typeface have no setter and keep their constructor values.
     */
    private final float textColorAlpha;
    private final Typeface typeface;

    /**
     * Stores each value as given, with no range check; callers pass the unset marker for values
     * not set.
     */
    public ClaRoundViewBuilder(Drawable drawable, int bgColor, float bgColorAlpha, float borderWidth,
                               float borderDashWidth, float borderDashGap, int borderColor,
                               float borderColorAlpha, boolean radiusAdjustBounds,
                               float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                               float bottomRightRadius, float radius, int textColor,
                               float textColorAlpha, Typeface typeface) {
        this.drawable = drawable;
        this.bgColor = bgColor;
        this.bgColorAlpha = bgColorAlpha;
        this.borderWidth = borderWidth;
        this.borderDashWidth = borderDashWidth;
        this.borderDashGap = borderDashGap;
        this.borderColor = borderColor;
        this.borderColorAlpha = borderColorAlpha;
        this.radiusAdjustBounds = radiusAdjustBounds;
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.radius = radius;
        this.textColor = textColor;
        this.textColorAlpha = textColorAlpha;
        this.typeface = typeface;
    }

    /** A drawable that replaces the shape built from the colors, e.g. a gradient. */
    public Drawable getDrawable() {
        // Null means the state's shape is built from its colors, border and corners.
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        // Setting a drawable makes this state ignore every color, border and corner value.
        this.drawable = drawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        // Marks the state as having a background even when no alpha is set.
        this.bgColor = bgColor;
    }

    /** Multiplies the background color's alpha, 1f keeps it. */
    public float getBgColorAlpha() {
        return bgColorAlpha;
    }

    public void setBgColorAlpha(float bgColorAlpha) {
        // The fill alpha follows whichever state supplies the fill color.
        this.bgColorAlpha = bgColorAlpha;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        // A value of 0 is a set value, so it hides a border that the normal state gives.
        this.borderWidth = borderWidth;
    }

    /**
     * Lets a Kotlin block pass an Int; the stored value is the same number as a float.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderDashWidth() {
        // Dashes are used only when this is above 0; otherwise the normal state's dash applies.
        return borderDashWidth;
    }

    public float getBorderDashGap() {
        // Read together with the dash width from the same state.
        return borderDashGap;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getBorderColorAlpha() {
        // When neither this state nor NORMAL sets it, the unset marker itself is passed on to the
        // color alpha.
        return borderColorAlpha;
    }

    /** When true every corner is half the shorter side, whatever the radii say. */
    public boolean isRadiusAdjustBounds() {
        return radiusAdjustBounds;
    }

    public void setRadiusAdjustBounds(boolean radiusAdjustBounds) {
        // Also counts as a shape value, so a state with only this set gets a drawable of its own.
        this.radiusAdjustBounds = radiusAdjustBounds;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    /**
     * Beats this state's general radius and the normal state's values for this corner.
     */
    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    /** Radius of every corner that has no radius of its own. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        // Beaten only by this state's own corner values; it beats the normal state's corners.
        this.radius = radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        // The unset marker lets the text color fall back to NORMAL, then to the view's original
        // colors.
        this.textColor = textColor;
    }

    public float getTextColorAlpha() {
        // Combined with the text color through withAlphaPercent when the color is applied.
        return textColorAlpha;
    }

    public Typeface getTypeface() {
        // Null leaves the view's typeface as it is.
        return typeface;
    }
}
