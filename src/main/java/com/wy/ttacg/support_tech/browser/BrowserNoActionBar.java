/*
 * BrowserManor variant with its own layout and no toolbar. After the base init, it shows a
 * share-code button only when url contains "invite", and the button opens AdRedActivity.
 */
package com.wy.ttacg.support_tech.browser;

import android.content.Intent;
import android.view.View;

import com.android.base.helper.ToolbarHelper;
import com.wy.ttacg.R;
import com.wy.ttacg.activity.AdRedActivity;

/**
 * 不带标题栏的 BrowserManor
 */
public class BrowserNoActionBar extends BrowserManor {

    /**
     * Unlike BrowserManor.newInstance, this factory stores url unchanged, with no agreement or
     * privacy substitution.
     */
    public static BrowserNoActionBar newInstance2(String url) {
        BrowserNoActionBar f = new BrowserNoActionBar();
        f.url = url;
        f.setDefaultTag();
        return f;
    }

    @Override
    public void onInit() {
        // super.onInit must run first so the layout views are bound and url is loaded; the code
        // after it relies on url being non-null.
        super.onInit();

        View shareCodeBtn = findView(R.id.whiteShareCodeBtn);

        if (url.contains("invite")) {
            shareCodeBtn.setVisibility(View.VISIBLE);
        } else {
            shareCodeBtn.setVisibility(View.GONE);
        }

        shareCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdRedActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected ToolbarHelper.ToolbarBuilder buildTitleBar() {
        // Returning null leaves toolbar null; BrowserManor checks for that, so neither a close
        // button nor a page title is shown.
        return null;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_browser_nobar;
    }
}
