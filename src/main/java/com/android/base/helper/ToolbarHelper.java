package com.android.base.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.controller.BaseFragment;
import com.android.base.controller.SwipeBackLayout;

/**
 * The title bar of a page: a back button, a title and a right (close) button, with the ids
 * base_actionbar_back, base_actionbar_title and base_actionbar_close. Views with these ids in the
 * page's layout are used as they are; the missing ones are made here, in a bar put on top of the
 * page's body (or into the row that holds the close button).
 */
public class ToolbarHelper {

    protected final View root;
    protected ImageView backView;
    protected TextView titleView;
    protected View rightView;

    protected ToolbarHelper(BaseFragment fragment) {
        this.root = fragment.getView();
        bind();
    }

    public static ToolbarBuilder with(BaseFragment fragment) {
        return new ToolbarBuilder(fragment);
    }

    private void bind() {
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        backView = (ImageView) first(R.id.base_actionbar_back, R.id.btn_back);
        titleView = (TextView) first(R.id.base_actionbar_title, R.id.title_tv);
        rightView = first(R.id.base_actionbar_close, R.id.btn_close);
        if (backView != null && titleView != null) {
            return;
        }
        ViewGroup bar;
        if (rightView != null && rightView.getParent() instanceof RelativeLayout) {
            bar = (ViewGroup) rightView.getParent();
        } else {
            bar = new RelativeLayout(context);
            bar.setBackgroundColor(Color.WHITE);
            attachBar(bar, dp(context, 48));
        }
        if (backView == null) {
            backView = new ImageView(context);
            backView.setId(R.id.base_actionbar_back);
            backView.setImageResource(R.mipmap.c_arrow_left_color);
            backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(context, 40), dp(context, 40));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = dp(context, 6);
            bar.addView(backView, lp);
        }
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(R.id.base_actionbar_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setSingleLine(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(titleView, lp);
        }
        if (rightView == null) {
            ImageView close = new ImageView(context);
            close.setId(R.id.base_actionbar_close);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            close.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(context, 40), dp(context, 40));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = dp(context, 6);
            bar.addView(close, lp);
            rightView = close;
        }
    }

    /**
     * The page's view with the base id, else the one with the page layouts' own id.
     */
    private View first(int baseId, int pageId) {
        View view = root.findViewById(baseId);
        return view != null ? view : root.findViewById(pageId);
    }

    /**
     * Puts the bar above the page's body: first in a vertical body, else the body is wrapped in a
     * vertical column under the bar.
     */
    private void attachBar(ViewGroup bar, int height) {
        View body = root;
        if (root instanceof SwipeBackLayout && ((ViewGroup) root).getChildCount() > 0) {
            body = ((ViewGroup) root).getChildAt(0);
        }
        if (body instanceof LinearLayout && ((LinearLayout) body).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) body).addView(bar, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        if (!(body.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) body.getParent();
        int index = parent.indexOfChild(body);
        ViewGroup.LayoutParams bodyParams = body.getLayoutParams();
        parent.removeViewAt(index);
        LinearLayout column = new LinearLayout(root.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        parent.addView(column, index, bodyParams != null ? bodyParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public ToolbarHelper setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ToolbarHelper setBackIcon(int iconRes) {
        if (backView != null) {
            backView.setImageResource(iconRes);
        }
        return this;
    }

    public ToolbarHelper setOnBackClickListener(View.OnClickListener listener) {
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Looks a view up in the page that holds the bar.
     */
    public <V extends View> V findView(int id) {
        return root == null ? null : root.findViewById(id);
    }

    /**
     * The bar as a page builds it: back, title and an optional right button.
     */
    public static class ToolbarBuilder extends ToolbarHelper {

        protected ToolbarBuilder(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public ToolbarBuilder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public ToolbarBuilder setOnBackClickListener(View.OnClickListener listener) {
            super.setOnBackClickListener(listener);
            return this;
        }

        /**
         * Shows the right button and gives it the listener.
         */
        public ToolbarBuilder setOnRightClickListener(View.OnClickListener listener) {
            if (rightView != null) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setEnabled(true);
                rightView.setOnClickListener(listener);
            }
            return this;
        }

        public ToolbarBuilder hideRightButton() {
            if (rightView != null) {
                rightView.setVisibility(View.GONE);
            }
            return this;
        }
    }
}
