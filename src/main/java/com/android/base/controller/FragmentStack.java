package com.android.base.controller;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The back stack of the pages of one activity, keyed by each page's tag(). Pages are added to the
 * activity's fragment manager; the last one in the stack is the page on top. Only the top page is
 * visible to its page hooks: adding a page hides the one below, removing the top shows it again.
 */
public class FragmentStack {

    private final FragmentActivity activity;

    private final List<BaseFragment> stack = new ArrayList<>();

    public FragmentStack(FragmentActivity activity) {
        this.activity = activity;
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    private BaseFragment top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private BaseFragment find(String tag) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            BaseFragment f = stack.get(i);
            if (tag != null && tag.equals(f.tag())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Adds the page on top of the stack into the container.
     */
    public void add(FragmentActions fragment, int containerId) {
        addWithTag(fragment, fragment.tag(), containerId);
    }

    /**
     * Adds the page into the container, replacing what the container holds when replace is set.
     */
    public void addAt(FragmentActions fragment, int containerId, boolean replace) {
        BaseFragment f = (BaseFragment) fragment;
        BaseFragment owner = ownerOf(containerId);
        if (owner != null) {
            addToPage(owner, f, containerId, replace);
            return;
        }
        BaseFragment below = top();
        push(f);
        if (replace) {
            manager().beginTransaction().replace(containerId, f, f.tag()).commitAllowingStateLoss();
        } else {
            manager().beginTransaction().add(containerId, f, f.tag()).commitAllowingStateLoss();
        }
        if (below != null && below != f) {
            below.dispatchInvisible();
        }
    }

    /**
     * Adds the page under the given tag; a page already in the stack under that tag is closed first.
     */
    public void addWithTag(FragmentActions fragment, String tag, int containerId) {
        BaseFragment f = (BaseFragment) fragment;
        if (tag != null && !tag.equals(f.tag())) {
            f.setTag(tag);
        }
        BaseFragment old = find(f.tag());
        if (old != null && old != f) {
            remove(old.tag());
        }
        BaseFragment below = top();
        push(f);
        manager().beginTransaction().add(containerId, f, f.tag()).commitAllowingStateLoss();
        if (below != null && below != f) {
            below.dispatchInvisible();
        }
    }

    /** The page of the stack whose own view holds the container, top first. */
    private BaseFragment ownerOf(int containerId) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            View view = stack.get(i).getView();
            if (view != null && view.findViewById(containerId) != null) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * A page placed in another page's container is a child of that page and goes with it. Only one
     * page of the container shows: the others are hidden (or removed when replace is set), and a
     * page already added there is shown again.
     */
    private void addToPage(BaseFragment owner, BaseFragment f, int containerId, boolean replace) {
        FragmentManager manager = owner.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            if (other != f && other.getId() == containerId) {
                if (replace) {
                    transaction.remove(other);
                } else {
                    transaction.hide(other);
                }
            }
        }
        if (f.isAdded()) {
            transaction.show(f);
        } else {
            transaction.add(containerId, f, f.tag());
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void push(BaseFragment f) {
        stack.remove(f);
        stack.add(f);
    }

    /**
     * A page of the activity's container joins the stack when its view is ready; pages nested in
     * other pages do not.
     */
    public void register(BaseFragment fragment) {
        if (fragment.getParentFragment() != null || stack.contains(fragment)) {
            return;
        }
        stack.add(fragment);
    }

    public void unregister(BaseFragment fragment) {
        stack.remove(fragment);
    }

    public void notifyPause(BaseFragment fragment) {
        fragment.dispatchInvisible();
    }

    /**
     * A resumed page is visible when it is the top of the stack, or a shown page nested in a
     * visible one.
     */
    public void notifyResume(BaseFragment fragment) {
        if (fragment.isHidden()) {
            return;
        }
        Fragment parent = fragment.getParentFragment();
        boolean parentShown = parent instanceof BaseFragment ? ((BaseFragment) parent).isPageVisible()
                : parent != null && !parent.isHidden();
        if (parent != null ? parentShown : fragment == top()) {
            fragment.dispatchVisible();
        }
    }

    /**
     * Closes the page with this tag: hands its result to its opener and takes it off the stack.
     * The page below becomes the top again.
     */
    public void remove(String tag) {
        BaseFragment f = find(tag);
        Fragment added = f != null ? f : manager().findFragmentByTag(tag);
        if (added == null) {
            return;
        }
        boolean wasTop = f != null && f == top();
        if (f != null) {
            stack.remove(f);
            f.dispatchInvisible();
            f.onClose();
        }
        manager().beginTransaction().remove(added).commitAllowingStateLoss();
        BaseFragment newTop = top();
        if (wasTop && newTop != null && newTop.isResumed() && !newTop.isHidden()) {
            newTop.dispatchVisible();
        }
    }

    /**
     * Closes every page, top first.
     */
    public void popAll() {
        while (!stack.isEmpty()) {
            remove(top().tag());
        }
    }

    public int size() {
        return stack.size();
    }

    /**
     * Offers the back key to the top page.
     *
     * @return true when the page consumed it
     */
    public boolean onBackPressed() {
        BaseFragment f = top();
        if (f == null) {
            return false;
        }
        if (f.isInterceptBack()) {
            return true;
        }
        return f.onBackPressed();
    }
}
