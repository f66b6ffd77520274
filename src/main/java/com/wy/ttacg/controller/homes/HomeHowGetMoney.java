/*
 * Web home tab that loads the earning guide page and blanks the title view.
 */
package com.wy.ttacg.controller.homes;

import android.widget.TextView;

import com.wy.ttacg.R;
import com.wy.ttacg.controller.base.HomeWebBase;
import com.wy.ttacg.support.UrlHelper;

public class HomeHowGetMoney extends HomeWebBase {

    @Override
    protected void loadInitialUrl() {
        // url must be set before super.loadInitialUrl, which loads it.
        url = UrlHelper.buildUrlWithBase("howEarn.html");
        super.loadInitialUrl();
    }

    @Override
    public void onInit() {
        super.onInit();
        TextView title = findView(R.id.title);
        title.setText("");
    }

    @Override
    public int layoutId() {
        return R.layout.home_how_get_money;
    }
}
