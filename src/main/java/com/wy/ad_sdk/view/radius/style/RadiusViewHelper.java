/*
 * Builds rounded-corner, stroked backgrounds for a view from the RadiusSwitch styled attributes
 * and installs them as either a ripple or a state list. The constructor reads each attribute once
 * into fields, recycling the TypedArray, then calls setSelected, which runs updateBackground.
 * updateBackground styles one GradientDrawable per state through applyStyle, which shares the
 * cornerRadii array, then installs either a ripple whose content comes from pickDrawable or the
 * stateDrawable list. Integer.MAX_VALUE in a background color field means the attribute was not
 * given.
 */
package com.wy.ad_sdk.view.radius.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.wy.ad_sdk.R;

/**
 * 圆角处理
 */
public class RadiusViewHelper {

    /**
     * One GradientDrawable per view state, restyled in place by applyStyle during updateBackground
     * rather than recreated.
     */
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();
    private GradientDrawable disabledDrawable = new GradientDrawable();
    private GradientDrawable selectedDrawable = new GradientDrawable();
    private GradientDrawable checkedDrawable = new GradientDrawable();
    /**
     * Fade times in milliseconds for stateDrawable state changes; the default of 0 switches
     * instantly.
     */
    private int enterFadeDuration = 0;
    private int exitFadeDuration = 0;

    /**
     * Integer.MAX_VALUE marks an unset background color: applyStyle paints it transparent, and the
     * isDrawableExist test treats it as absent.
     */
    private int backgroundColor;
    private int backgroundPressedColor;
    private int backgroundDisabledColor;
    private int backgroundSelectedColor;
    private int backgroundCheckedColor;
    /**
     * Stroke colors default to opaque gray, but with the default strokeWidth of 0 no stroke is
     * drawn.
     */
    private int strokeColor;
    private int strokePressedColor;
    private int strokeDisabledColor;
    private int strokeSelectedColor;
    private int strokeCheckedColor;
    private int strokeWidth;
    private float strokeDashWidth;
    private float strokeDashGap;
    /**
     * Read from attributes and exposed through getters only; this helper applies neither to its
     * drawables.
     */
    private boolean radiusHalfHeightEnable;
    private boolean widthHeightEqualEnable;
    /**
     * Uniform corner radius in pixels, used only when all four per-corner radii are 0.
     */
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private boolean rippleEnable;
    private int rippleColor;
    private boolean selected;
    /**
     * State ids used in the state-list and ripple specs; the disabled one is negated, which in a
     * state spec means the view must lack state_enabled.
     */
    protected int stateCheckedAttr = android.R.attr.state_checked;
    protected int stateSelectedAttr = android.R.attr.state_selected;
    protected int statePressedAttr = android.R.attr.state_pressed;
    protected int stateDisabledAttr = -android.R.attr.state_enabled;
    /**
     * Scratch array shared by every applyStyle call; setCornerRadii takes x,y pairs in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[8];
    /**
     * A single StateListDrawable kept across calls; updateBackground adds states to it each time
     * it takes the state-list path.
     */
    private StateListDrawable stateDrawable = new StateListDrawable();
    private OnSelectedChangeListener listener;

    protected View view;
    protected TypedArray attributes;

    /**
     * attributes must be obtained before readAttributes, which reads and recycles it. Since
     * readAttributes already stored the rv_selected value, setSelected(selected) sees no change
     * and fires no listener; it only builds the background.
     */
    public RadiusViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        attributes = context.obtainStyledAttributes(attrs, R.styleable.RadiusSwitch);
        readAttributes(context, attrs);

        view.setSelected(selected);
        setSelected(selected);
    }

    /**
     * Chooses the ripple's content layer: for a CompoundButton, checked wins over selected, which
     * wins over normal; other views pick selected or normal. When no styling attribute was given,
     * the view's existing background is returned unchanged so the ripple wraps it.
     */
    private Drawable pickDrawable(Drawable backgroundDrawable, boolean isDrawableExist) {
        if (view instanceof CompoundButton) {
            if (isDrawableExist) {
                if (((CompoundButton) view).isChecked()) {
                    backgroundDrawable = checkedDrawable;
                } else if (view.isSelected()) {
                    backgroundDrawable = selectedDrawable;
                } else {
                    backgroundDrawable = normalDrawable;
                }
            }
            return backgroundDrawable;
        }
        if (isDrawableExist) {
            if (view.isSelected()) {
                backgroundDrawable = selectedDrawable;
            } else {
                backgroundDrawable = normalDrawable;
            }
        }
        return backgroundDrawable;
    }

    /**
     * 统一构造GradientDrawable
     */
    private void applyStyle(GradientDrawable drawable, int backgroundColor, int strokeColor) {
        // Any non-zero per-corner radius switches to per-corner mode, leaving unset corners
        // square; e.g. topLeft 8 and the rest 0 gives {8,8,0,0,0,0,0,0}, and radius is ignored.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(radius);
        }
        // A dash width of 0 gives a solid stroke; the width is whole pixels from
        // getDimensionPixelSize.
        drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        // The unset sentinel becomes transparent, so a shape with only a stroke or corners has an
        // empty fill.
        drawable.setColor(backgroundColor == Integer.MAX_VALUE ? Color.TRANSPARENT : backgroundColor);
    }

    /**
     * 是否设置二分之一圆角
     */
    public boolean isRadiusHalfHeightEnable() {
        return radiusHalfHeightEnable;
    }

    public boolean isWidthHeightEqualEnable() {
        return widthHeightEqualEnable;
    }

    /**
     * 刷新背景色
     */
    public void updateBackground() {
        // view的背景，可能是color/drawable等
        Drawable viewBackground = view.getBackground();
        boolean isDrawableExist;
        // True when a background color, a stroke width or any radius was given; checked colors and
        // stroke colors alone do not count. When false and the ripple path is not taken, the
        // view's background is left as it is.
        isDrawableExist = backgroundColor != Integer.MAX_VALUE
                || backgroundPressedColor != Integer.MAX_VALUE
                || backgroundDisabledColor != Integer.MAX_VALUE
                || backgroundSelectedColor != Integer.MAX_VALUE
                || strokeWidth > 0
                || radius > 0
                || (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0);

        // These three are styled first because pickDrawable may hand any of them to the ripple;
        // the state-list branch restyles the ones it adds.
        applyStyle(checkedDrawable, backgroundCheckedColor, strokeCheckedColor);
        applyStyle(selectedDrawable, backgroundPressedColor, strokeSelectedColor);
        applyStyle(normalDrawable, backgroundColor, strokeColor);

        // Ripple needs API 21 and is skipped for disabled or selected views, which fall through to
        // the state-list branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnable && view.isEnabled() && !view.isSelected()) {
            int[][] states = new int[][]{
                    new int[]{statePressedAttr},
                    new int[]{},
            };
            // Pressed color is rippleColor unless that is the unset sentinel, then
            // backgroundPressedColor; the empty spec, matching any state, uses rippleColor as
            // given.
            int[] colors = new int[]{rippleColor == Integer.MAX_VALUE ? backgroundPressedColor : rippleColor, rippleColor};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            Drawable itemBackground = pickDrawable(viewBackground, isDrawableExist);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, itemBackground, null);
            view.setBackground(rippleDrawable);
        } else if (isDrawableExist) {
            // StateListDrawable uses the first spec that matches, so the order below sets
            // priority: pressed, selected, checked, disabled, then the empty spec that matches
            // anything and must come last.
            stateDrawable.setEnterFadeDuration(enterFadeDuration);
            stateDrawable.setExitFadeDuration(exitFadeDuration);

            // Stroke colors default to gray rather than the sentinel, so each of these checks is
            // true unless its stroke color was set to exactly Integer.MAX_VALUE; normally all four
            // states are added.
            if (backgroundPressedColor != Integer.MAX_VALUE || strokePressedColor != Integer.MAX_VALUE) {
                applyStyle(pressedDrawable, backgroundPressedColor, strokePressedColor);
                stateDrawable.addState(new int[]{statePressedAttr}, pressedDrawable);
            }

            if (backgroundSelectedColor != Integer.MAX_VALUE || strokeSelectedColor != Integer.MAX_VALUE) {
                applyStyle(selectedDrawable, backgroundSelectedColor, strokeSelectedColor);
                stateDrawable.addState(new int[]{stateSelectedAttr}, selectedDrawable);
            }

            if (backgroundCheckedColor != Integer.MAX_VALUE || strokeCheckedColor != Integer.MAX_VALUE) {
                applyStyle(checkedDrawable, backgroundCheckedColor, strokeCheckedColor);
                stateDrawable.addState(new int[]{stateCheckedAttr}, checkedDrawable);
            }

            if (backgroundDisabledColor != Integer.MAX_VALUE || strokeDisabledColor != Integer.MAX_VALUE) {
                applyStyle(disabledDrawable, backgroundDisabledColor, strokeDisabledColor);
                stateDrawable.addState(new int[]{stateDisabledAttr}, disabledDrawable);
            }
            stateDrawable.addState(new int[]{}, normalDrawable);
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(stateDrawable);
            } else {
                view.setBackgroundDrawable(stateDrawable);
            }
        }
    }

    /**
     * UI属性
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        // Per-state background colors default to backgroundColor, so an unset base leaves them all
        // at Integer.MAX_VALUE; per-state strokes likewise default to strokeColor.
        backgroundColor = attributes.getColor(R.styleable.RadiusSwitch_rv_backgroundColor, Integer.MAX_VALUE);
        backgroundPressedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_backgroundPressedColor, backgroundColor);
        backgroundDisabledColor = attributes.getColor(R.styleable.RadiusSwitch_rv_backgroundDisabledColor, backgroundColor);
        backgroundSelectedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_backgroundSelectedColor, backgroundColor);
        backgroundCheckedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_backgroundCheckedColor, backgroundColor);
        strokeColor = attributes.getColor(R.styleable.RadiusSwitch_rv_strokeColor, 0xFF888888);
        strokePressedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_strokePressedColor, strokeColor);
        strokeDisabledColor = attributes.getColor(R.styleable.RadiusSwitch_rv_strokeDisabledColor, strokeColor);
        strokeSelectedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_strokeSelectedColor, strokeColor);
        strokeCheckedColor = attributes.getColor(R.styleable.RadiusSwitch_rv_strokeCheckedColor, strokeColor);
        // Stroke width is rounded to whole pixels; dash sizes and radii stay as float pixels.
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.RadiusSwitch_rv_strokeWidth, 0);
        strokeDashWidth = attributes.getDimension(R.styleable.RadiusSwitch_rv_strokeDashWidth, 0);
        strokeDashGap = attributes.getDimension(R.styleable.RadiusSwitch_rv_strokeDashGap, 0);
        radiusHalfHeightEnable = attributes.getBoolean(R.styleable.RadiusSwitch_rv_radiusHalfHeightEnable, false);
        widthHeightEqualEnable = attributes.getBoolean(R.styleable.RadiusSwitch_rv_widthHeightEqualEnable, false);
        radius = attributes.getDimension(R.styleable.RadiusSwitch_rv_radius, 0);
        topLeftRadius = attributes.getDimension(R.styleable.RadiusSwitch_rv_topLeftRadius, 0);
        topRightRadius = attributes.getDimension(R.styleable.RadiusSwitch_rv_topRightRadius, 0);
        bottomLeftRadius = attributes.getDimension(R.styleable.RadiusSwitch_rv_bottomLeftRadius, 0);
        bottomRightRadius = attributes.getDimension(R.styleable.RadiusSwitch_rv_bottomRightRadius, 0);
        rippleColor = attributes.getColor(R.styleable.RadiusSwitch_rv_rippleColor, Color.parseColor("#c8cccccc"));
        // When the attribute is absent, isRippleEnabledByDefault decides, and it returns false.
        rippleEnable = attributes.getBoolean(R.styleable.RadiusSwitch_rv_rippleEnable, isRippleEnabledByDefault());
        selected = attributes.getBoolean(R.styleable.RadiusSwitch_rv_selected, false);
        enterFadeDuration = attributes.getInteger(R.styleable.RadiusSwitch_rv_enterFadeDuration, 0);
        exitFadeDuration = attributes.getInteger(R.styleable.RadiusSwitch_rv_exitFadeDuration, 0);
        // Recycled here, so attributes cannot be read again after construction.
        attributes.recycle();
    }

    /**
     * Only stores the value; it shows after the next updateBackground, e.g. via setSelected, and
     * any non-zero per-corner radius still overrides it.
     */
    public RadiusViewHelper setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The listener fires only on a real change with a view attached, but the background is rebuilt
     * on every call. view.setSelected is not called, so keeping the view's own selected state,
     * which updateBackground reads, in step is up to the caller.
     */
    public void setSelected(boolean selected) {
        if (view != null && this.selected != selected) {
            this.selected = selected;
            if (listener != null) {
                listener.onSelectedChanged(view, selected);
            }
        }
        updateBackground();
    }

    private boolean isRippleEnabledByDefault() {
        return false;
    }

    /**
     * Callback that setSelected invokes with the view and the new value after a change.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChanged(View view, boolean selected);
    }
}
