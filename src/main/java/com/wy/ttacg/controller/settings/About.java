/*
 * Shows the app's about screen. onInit wires a back button that pops this fragment, fills the
 * version and footer text, and tints the two link rows with the current theme color. Tapping
 * either link row goes through onClick, which pushes a BrowserManor page onto the fragment stack.
 */
package com.wy.ttacg.controller.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.android.base.application.AppInfo;
import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.wy.ttacg.R;
import com.wy.ttacg.core.UiStyleHolder;
import com.wy.ttacg.support_tech.browser.BrowserManor;

import java.util.Locale;

public class About extends BaseFragment implements View.OnClickListener {

    public static About newInstance() {
        return new About();
    }

    @Override
    @SuppressLint("")
    public void onInit() {
        findView(R.id.toolbar_back).setOnClickListener(v -> popFragment());

        TextView version = findView(R.id.version_view);
        version.setText(String.format(Locale.CHINA, "", "1.0.3"));

        TextView protocol = findView(R.id.protocol_view);
        // The tint is read from UiStyleHolder's current style once, at init, so a later style
        // change shows only after the screen is rebuilt.
        protocol.setTextColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
        protocol.setOnClickListener(this);

        TextView dec = findView(R.id.dec_view);
        dec.setTextColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
        dec.setOnClickListener(this);
        TextView footer = findView(R.id.footer_view);
        footer.setText(AppInfo.getInstance().getCopyrightHolder() + "\n@All Rights Reserved.");
    }

    @Override
    public int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View v) {
        // Both link rows share this fragment as their listener, so the view id picks the page to
        // open, and any other id is ignored.
        switch (v.getId()) {
            case R.id.protocol_view:
                addFragment(BrowserManor.newInstance("https://www.appvendor.example/privacy/agreement.html"));
                break;

            case R.id.dec_view:
                addFragment(BrowserManor.newInstance(""));
                break;

            default:
                break;
        }

    }
}
