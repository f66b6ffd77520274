/*
 * Supplies ViewPager2 pages from a list of fragments given by the caller: each position returns
 * the fragment at that index, and the page count is the size of the list.
 */
package com.wy.ttacg.views.other;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BaseViewPagerAdapterV2 extends FragmentStateAdapter {

    /**
     * Public and shared with the caller, so changing this list changes which pages exist and which
     * fragment each one returns.
     */
    public List<Fragment> fragments;

    public BaseViewPagerAdapterV2(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one. The position must be below
        // fragments.size(), or get throws IndexOutOfBoundsException.
        return fragments.get(position);

    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
