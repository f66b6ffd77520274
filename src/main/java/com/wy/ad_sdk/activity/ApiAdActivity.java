package com.wy.ad_sdk.activity;

import android.content.Intent;
import android.net.Uri;

import com.wy.ad_sdk.utils.StringUtils;

/**
 * Landing page of an API or self-served ad click ("url" extra). Web links load in the page; any
 * other scheme (an app deep link, a market link) is handed to the system, and the page stays.
 */
public class ApiAdActivity extends BrowserBaseActivity {

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (StringUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return super.shouldOverrideUrlLoading(url);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
