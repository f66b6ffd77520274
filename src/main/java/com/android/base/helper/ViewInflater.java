package com.android.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.base.application.BaseApp;

/**
 * View utilities: inflating, finding, showing and hiding views, sizes in dp and px.
 */
public final class ViewInflater {

    /** Screen density (px per dp). */
    public static float density;
    /** Screen height in px. */
    public static int screenHeight;
    private static int screenWidth;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    private ViewInflater() {
    }

    /**
     * Inflates the layout and adds it to parent (when there is one). Returns the inflated view
     * itself, not the parent.
     */
    public static View inflate(int layoutId, ViewGroup parent) {
        Context context = parent != null ? parent.getContext() : BaseApp.instance();
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }

    public static <V extends View> V findView(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void toggleVisibility(View view) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            hide(view);
        } else {
            show(view);
        }
    }

    public static void clear(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }

    /**
     * Margins in dp; the view must sit in a parent with MarginLayoutParams.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        view.setLayoutParams(params);
    }

    /**
     * Height in px.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Puts a drawable beside the text. side: 1 left, 2 top, 3 right, 4 bottom.
     */
    public static void setDrawable(TextView view, int drawableRes, int side) {
        Drawable drawable = drawableRes == 0 ? null : view.getContext().getResources().getDrawable(drawableRes);
        Drawable[] drawables = new Drawable[4];
        if (side >= 1 && side <= 4) {
            drawables[side - 1] = drawable;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Label state of the account button: selected when a user is signed in.
     */
    public static void markSignedIn(TextView view) {
        view.setSelected(true);
    }

    public static void markAnonymous(TextView view) {
        view.setSelected(false);
    }

    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static int dp2px(int dp) {
        return Math.round(dp * density);
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density);
    }

    public static int px2dp(int px) {
        return Math.round(px / density);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidthDp() {
        return px2dp(screenWidth);
    }
}
