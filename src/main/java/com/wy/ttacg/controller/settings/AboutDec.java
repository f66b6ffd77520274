/*
 * Static description screen: the layout comes from activity_about_dec, and onInit only sets the
 * default toolbar title.
 */
package com.wy.ttacg.controller.settings;

import com.android.base.controller.BaseFragment;
import com.wy.ttacg.R;

public class AboutDec extends BaseFragment {

    public static AboutDec newInstance() {
        return new AboutDec();
    }

    @Override
    public void onInit() {
        getDefaultToolbar().setTitle("");
    }

    @Override
    public int layoutId() {
        return R.layout.activity_about_dec;
    }
}
