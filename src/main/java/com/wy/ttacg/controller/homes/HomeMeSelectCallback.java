/*
 * Binds a HomeMe page to a select listener so that picking any option hides that page's ad
 * container. Cancelling changes nothing.
 */
package com.wy.ttacg.controller.homes;

import com.android.base.helper.ViewInflater;
import com.wy.ad_sdk.callback.SelectListener;

class HomeMeSelectCallback implements SelectListener {
    final HomeMe homeMe;
    
    HomeMeSelectCallback(final HomeMe homeMe) {
        super();
        this.homeMe = homeMe;
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onSelected(final int position, final String value) {
        ViewInflater.hide(this.homeMe.adContainer);
    }
}
