package com.android.base.helper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Lays a loading view (a spinner on a plain cover that takes the taps) over a body view while it
 * loads. The cover goes into the body when the body can stack children, else into its parent.
 */
public class LoadingViewHelper {

    private View body;
    private View loadingView;

    private LoadingViewHelper(View body) {
        this.body = body;
    }

    public static LoadingViewHelper from(View body) {
        return new LoadingViewHelper(body);
    }

    public void showLoading() {
        if (body == null) {
            return;
        }
        if (loadingView == null) {
            FrameLayout cover = new FrameLayout(body.getContext());
            cover.setBackgroundColor(Color.TRANSPARENT);
            cover.setClickable(true);
            ProgressBar progress = new ProgressBar(body.getContext());
            cover.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = cover;
        }
        if (loadingView.getParent() == null) {
            ViewGroup host = host();
            if (host == null) {
                return;
            }
            host.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the loading view away and shows the body.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (body != null) {
            body.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
        body = null;
    }

    private ViewGroup host() {
        if (body instanceof ViewGroup && !(body instanceof LinearLayout) && !isAdapterView(body)) {
            return (ViewGroup) body;
        }
        if (body.getParent() instanceof ViewGroup && !(body.getParent() instanceof LinearLayout)) {
            return (ViewGroup) body.getParent();
        }
        return body instanceof ViewGroup ? (ViewGroup) body : null;
    }

    private static boolean isAdapterView(View view) {
        return view instanceof android.widget.AdapterView
                || view instanceof androidx.recyclerview.widget.RecyclerView;
    }
}
