/*
 * Shows a how-to-play screen built from PageHowToPlayBinding rather than a layout id; tapping its
 * image pops the fragment.
 */
package com.wy.ttacg.controller.page;

import android.view.View;

import com.android.base.controller.BaseFragment;
import com.wy.ttacg.databinding.PageHowToPlayBinding;

public class HowtoPlayPage extends BaseFragment {
    private PageHowToPlayBinding binding;

    public static HowtoPlayPage newInstance() {
        return new HowtoPlayPage();
    }

    @Override
    public View createBindingView() {
        // binding is set here and used by onInit, so the view must be created before onInit runs.
        binding = PageHowToPlayBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onInit() {
        binding.image.setOnClickListener(view -> popFragment());
    }

    @Override
    public int layoutId() {
        return 0;
    }
}
