/*
 * Base page for a stack of fragments kept by the host activity's FragmentStack. Each page
 * registers itself there in onActivityCreated, unregisters in onDestroyView, reports pause and
 * resume, and is removed by its tag(). Pages open others through the add and start methods, and
 * pass results back through setResult and onClose to a ResultListener. Visibility hooks run from
 * dispatchVisible and dispatchInvisible, which cascade to child pages. The view is wrapped by
 * SwipeBackFragment, swiping the page away pops it, and onDestroyView drops the toolbar, helper,
 * tag, listeners and result.
 */
package com.android.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.base.R;
import com.android.base.application.BaseApp;
import com.android.base.helper.LoadingViewHelper;
import com.android.base.helper.ToolbarHelper;
import com.android.base.helper.ViewInflater;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends SwipeBackFragment implements FragmentContract, FragmentActions {
  /**
   * Made lazily by getBodyHelper, then released and cleared in onDestroyView.
   */
  protected LoadingViewHelper bodyHelper;
  
  /**
   * The host is kept from onAttach so getHostActivity still has an answer when getActivity()
   * returns null.
   */
  private Activity hostActivity;
  
  protected boolean interceptBack;
  
  protected FragmentActions.StartListener startListener;
  
  protected ToolbarHelper toolbar;
  
  /**
   * Set by disableAutoAttach. When true, the page is neither registered nor unregistered with the
   * manager.
   */
  private boolean attachSkipped;
  
  protected CompositeDisposable disposables;
  
  protected FragmentActions.ResultListener resultListener;
  
  private FragmentActions.FragmentResult result;
  
  private String tagOverride;
  
  private boolean pageVisible;
  
  public static String getClassName(Class<?> cls) {
    return (cls == null) ? null : cls.getName();
  }
  
  public FragmentActions setResultListener(FragmentActions.ResultListener l) {
    this.resultListener = l;
    return this;
  }
  
  /**
   * Add failures from the manager are caught and only printed, so callers get this back for
   * chaining whether or not the page was added.
   */
  public FragmentActions addFragment(FragmentActions f) {
    try {
      getManager().add(f, 
          getHostActivity().viewId());
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  /**
   * Opens the page on top of this one and tells it that it was started.
   */
  public FragmentActions startFragment(FragmentActions f) {
    addFragment(f);
    f.notifyStart();
    return this;
  }
  
  public FragmentActions addFragmentAt(FragmentActions f, int containerId, boolean replace) {
    try {
      getManager().addAt(f, containerId, replace);
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  public FragmentActions addFragmentTagged(FragmentActions f, String tag) {
    try {
      getManager().addWithTag(f, tag, 
          getHostActivity().viewId());
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  /**
   * The new fragment is added under this page's own tag(), not under the new fragment's tag.
   */
  public FragmentActions addFragmentByTag(FragmentActions fragment) {
    addFragmentTagged(fragment, tag());
    return this;
  }
  
  /**
   * Makes the tag unique per creation time. For example, simple name "DetailFragment" and a clock
   * value of 1234 give "DetailFragment1234", so two pages of the same class can be removed
   * separately.
   */
  public FragmentActions setDefaultTag() {
    setTag(getClass().getSimpleName() + System.currentTimeMillis());
    return this;
  }
  
  public FragmentActions setEmptyResult() {
    return setResult(FragmentResult.empty());
  }
  
  /**
   * Hands back a successful result carrying the code.
   */
  public FragmentActions setResultCode(int code) {
    return setResult(FragmentResult.of(code));
  }
  
  public FragmentActions setResultValue(Object value) {
    return setResult(FragmentResult.of(value));
  }
  
  public FragmentActions setTag(String tag) {
    this.tagOverride = tag;
    return this;
  }
  
  @Override
  public FragmentActions notifyStart() {
    if (this.startListener != null)
      this.startListener.onStarted(); 
    return this;
  }
  
  @Override
  public FragmentActions setInterceptBack(boolean intercept) {
    this.interceptBack = intercept;
    return this;
  }
  
  @Override
  public boolean isInterceptBack() {
    return this.interceptBack;
  }
  
  @Override
  public View createBindingView() {
    return ViewBindingHelper.inflate(this);
  }
  
  @Override
  public void onViewTap() {
    hideKeyboardIfShown();
  }
  
  @Override
  public void onReady() {}
  
  /**
   * Must be called before onActivityCreated to take effect. The unchecked cast returns whatever
   * subtype the caller asks for.
   */
  public <F extends BaseFragment> F disableAutoAttach() {
    this.attachSkipped = true;
    return (F)this;
  }
  
  public View getRootView() {
    return getView();
  }
  
  public ToolbarHelper getDefaultToolbar() {
    return getToolbar(true);
  }
  
  /**
   * The order matters: registration, then a fresh CompositeDisposable, then onInit, so subclasses
   * can use getDisposables and the manager inside onInit. A finished swipe pops the page the same
   * way the back key does.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!this.attachSkipped)
      getManager().register(this); 
    this.disposables = new CompositeDisposable();
    onInit();
    getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
          @Override
          public void onEdgeTouch(int edgeFlag) {}
          
          @Override
          public void onSwipeFinished() {
            BaseFragment.this.popFragment();
          }
          
          @Override
          public void onScrollPercent(float scrollPercent) {}
          
          @Override
          public void onStateChange(int state) {}
        });
    getSwipeBackLayout().setScrollThreshold(0.2F);
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only the first Activity seen is kept; later attaches leave hostActivity unchanged.
    if (context instanceof Activity && this.hostActivity == null)
      this.hostActivity = (Activity)context; 
  }
  
  @Override
  public boolean onBackPressed() {
    popFragment();
    return true;
  }
  
  @Override
  public FragmentActions onClose() {
    if (this.resultListener != null) {
      // A page closed without setResult reports cancelled. onClose reaches the listener only
      // before onDestroyView clears it.
      FragmentResult result = (this.result == null) ? FragmentResult.cancelled() : this.result;
      this.resultListener.onResult(result);
    } 
    return this;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view;
    int id = layoutId();
    // A layoutId of 0 means there is no layout resource, so the view comes from createBindingView
    // instead.
    if (id == 0) {
      view = createBindingView();
    } else {
      view = inflater.inflate(id, container, false);
    } 
    // A tap on an empty part of the page hides the soft keyboard.
    view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            BaseFragment.this.hideKeyboardIfShown();
          }
        });
    // attachSwipeBack needs the swipe layout made in SwipeBackFragment.onCreate, which has already
    // run by this point.
    return attachSwipeBack(view);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // getManager() is null-checked here because it depends on the host activity at teardown.
    if (!this.attachSkipped && getManager() != null)
      getManager().unregister(this); 
    if (this.disposables != null) {
      // Clearing disposes pending subscriptions. After nulling, getDisposables returns null until
      // the next onActivityCreated.
      this.disposables.clear();
      this.disposables = null;
    } 
    if (this.bodyHelper != null)
      this.bodyHelper.release(); 
    this.toolbar = null;
    this.bodyHelper = null;
    this.tagOverride = null;
    this.startListener = null;
    this.resultListener = null;
    this.result = null;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    getManager().notifyPause(this);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    getManager().notifyResume(this);
  }
  
  /**
   * The helper is created once. backEnable only matters on the first call; later calls return the
   * existing helper unchanged.
   */
  public ToolbarHelper getToolbar(boolean backEnable) {
    if (this.toolbar == null) {
      this.toolbar = ToolbarHelper.with(this);
      if (backEnable) {
        this.toolbar.setBackIcon(R.mipmap.c_arrow_left_color);
        this.toolbar.setOnBackClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // On the last page in the stack, the host activity handles back itself instead of
                // this page being popped.
                if (BaseFragment.this.getManager().size() == 1) {
                  BaseFragment.this.getHostActivity().onBackPressed();
                  return;
                } 
                BaseFragment.this.popFragment();
              }
            });
      } 
    } 
    return this.toolbar;
  }
  
  /**
   * Unchecked cast to the caller's activity type. It prefers the live activity and falls back to
   * the cached one.
   */
  public <A extends BaseActivity> A getHostActivity() {
    return (A)((getActivity() == null) ? this.hostActivity : getActivity());
  }
  
  /**
   * Removes by tag(). With no override, every page of the same class shares its fully qualified
   * class name as the tag.
   */
  public FragmentActions popFragment() {
    removeFragment(tag());
    return this;
  }
  
  public FragmentActions removeFragment(String tag) {
    try {
      getManager().remove(tag);
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  public FragmentActions setResult(FragmentResult result) {
    this.result = result;
    return this;
  }
  
  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Intents that no installed activity can handle, and calls made while the fragment is not
    // added, are dropped silently.
    if (intent == null || intent.resolveActivity(BaseApp.instance().getPackageManager()) == null)
      return; 
    if (!isAdded())
      return; 
    super.startActivityForResult(intent, requestCode);
  }
  
  public <V extends View> V findView(int id) {
    return ViewInflater.findView(getView(), id);
  }
  
  @Override
  public String tag() {
    return (this.tagOverride == null) ? getClassName(getClass()) : this.tagOverride;
  }
  
  protected void finishActivity() {
    Activity act = getHostActivity();
    if (act != null)
      act.finish(); 
  }
  
  public int getColor(int id) {
    return getResources().getColor(id);
  }
  
  public CompositeDisposable getDisposables() {
    return this.disposables;
  }
  
  protected boolean hideKeyboardIfShown() {
    return ViewInflater.hideKeyboard(getActivity());
  }
  
  public LoadingViewHelper getBodyHelper() {
    if (this.bodyHelper == null)
      this.bodyHelper = LoadingViewHelper.from(getView()); 
    return this.bodyHelper;
  }
  
  /**
   * Reads fragmentStack from the host activity, so every stack call depends on the host being a
   * BaseActivity.
   */
  protected FragmentStack getManager() {
    return getHostActivity().fragmentStack;
  }
  
  /**
   * Page became visible (on top of the stack and resumed, or shown again); runs the show hooks
   * once.
   */
  void dispatchVisible() {
    // The pageVisible flag turns repeated calls into no-ops until dispatchInvisible resets it. A
    // page without a view is skipped and stays not visible, so a later call can retry.
    if (this.pageVisible || getView() == null)
      return; 
    this.pageVisible = true;
    onVisible();
    onShow();
    onPageShow();
    onPageResume();
    refreshAccountView();
    if (isAdded())
      for (Fragment child : getChildFragmentManager().getFragments()) {
        if (child instanceof BaseFragment && !child.isHidden() && child.isResumed())
          ((BaseFragment)child).dispatchVisible(); 
      }  
  }
  
  /**
   * Page stopped being visible (covered, hidden or paused); runs the hide hooks once.
   */
  void dispatchInvisible() {
    if (!this.pageVisible)
      return; 
    this.pageVisible = false;
    onInvisible();
    onPagePause();
    // Unlike dispatchVisible, this tells every BaseFragment child regardless of state. Each
    // child's own flag skips the ones already invisible.
    if (isAdded())
      for (Fragment child : getChildFragmentManager().getFragments()) {
        if (child instanceof BaseFragment)
          ((BaseFragment)child).dispatchInvisible(); 
      }  
  }
  
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      dispatchInvisible();
    } else if (isResumed() && getManager() != null) {
      getManager().notifyResume(this);
    } 
  }
  
  boolean isPageVisible() {
    return this.pageVisible;
  }
  
  public void onVisible() {}
  
  public void onInvisible() {}
  
  public void onShow() {}
  
  public void onPageShow() {}
  
  public void onPageResume() {}
  
  public void onPagePause() {}
  
  public void refreshAccountView() {}
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (this.hostActivity == null)
      this.hostActivity = activity; 
  }
}
