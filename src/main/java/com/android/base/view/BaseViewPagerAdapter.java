/*
 * Pager adapter serving a fixed list of fragments and their tab titles by position. The count
 * comes from the fragment list, so titles needs an entry for every fragment index or getPageTitle
 * throws. Both lists are held by reference as passed in.
 */
package com.android.base.view;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.base.controller.BaseFragment;

import java.util.List;

/**
 * 一般Fragment+viewpage的Adapter
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

  List<String> titles;
  List<BaseFragment> fragments;

  public BaseViewPagerAdapter(FragmentManager fragmentManager,
      List<BaseFragment> fragments,
      List<String> titles) {
    super(fragmentManager);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
