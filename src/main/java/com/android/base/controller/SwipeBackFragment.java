/*
 * Wraps each fragment's content in a SwipeBackLayout. onCreate builds a full-size transparent
 * layout, and attachSwipeBack puts the body view inside it and returns the layout as the root.
 * onActivityCreated gives the content the theme's window background when it has none and makes the
 * root clickable. attachSwipeBack, getSwipeBackLayout and setSwipeBackEnable depend on onCreate
 * having run first.
 */
package com.android.base.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SwipeBackFragment extends Fragment {
  private SwipeBackLayout swipeLayout;
  
  boolean attached;
  
  private void applyBackground(View view) {
    if (view instanceof SwipeBackLayout) {
      SwipeBackLayout swipe = (SwipeBackLayout)view;
      // When the root is wrapped, the background goes on the first child, the body view, so the
      // swipe layout itself stays transparent.
      applyWindowBackground(swipe.getChildAt(0));
    } else {
      applyWindowBackground(view);
    } 
  }
  
  private void createSwipeLayout() {
    this.swipeLayout = new SwipeBackLayout(getActivity());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.swipeLayout.setLayoutParams(params);
    this.swipeLayout.setBackgroundColor(Color.TRANSPARENT);
  }
  
  protected View attachSwipeBack(View bodyView) {
    this.swipeLayout.attachToFragment(this, bodyView);
    return this.swipeLayout;
  }
  
  public SwipeBackLayout getSwipeBackLayout() {
    return this.swipeLayout;
  }
  
  protected int getWindowBackgroundResId() {
    // Reads android:windowBackground from the activity theme and yields 0 if the theme sets none.
    // recycle hands the TypedArray back after the read.
    TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
    int backgroundResId = typedArray.getResourceId(0, 0);
    typedArray.recycle();
    return backgroundResId;
  }
  
  protected void applyWindowBackground(View view) {
    // Existing backgrounds are kept; only views without one get the window background.
    if (view != null && view.getBackground() == null)
      view.setBackgroundResource(getWindowBackgroundResId()); 
  }
  
  public void setSwipeBackEnable(boolean swipeEnabled) {
    this.swipeLayout.setEnableGesture(swipeEnabled);
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View view = getView();
    applyBackground(view);
    // A clickable root consumes touches, so taps do not pass through to views beneath it.
    if (view != null)
      view.setClickable(true); 
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createSwipeLayout();
  }
}
