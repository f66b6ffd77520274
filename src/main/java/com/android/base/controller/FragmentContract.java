package com.android.base.controller;

import android.view.View;

/**
 * The pieces a page supplies to {@link BaseFragment}: its layout (a layout id, or a view built by
 * view binding when the id is 0), its one-time setup, and how it answers the back key.
 */
public interface FragmentContract {

    /**
     * @return the layout to inflate, or 0 to use {@link #createBindingView()}
     */
    int layoutId();

    /**
     * Builds the page's view when {@link #layoutId()} is 0.
     */
    View createBindingView();

    /**
     * Runs once the view exists and the page is attached to its activity.
     */
    void onInit();

    void onViewTap();

    void onReady();

    /**
     * @return true when the page consumed the back key
     */
    boolean onBackPressed();

    boolean isInterceptBack();

    /**
     * @return the key the page is kept under in the {@link FragmentStack}
     */
    String tag();
}
