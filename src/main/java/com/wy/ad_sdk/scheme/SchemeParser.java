package com.wy.ad_sdk.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.utils.StringUtils;

import java.util.HashMap;

/**
 * Reads the library's own links ("adsdk://tbsInit?state=1", "adsdk://jsInit?state=1") and tells
 * web links from app links.
 */
public class SchemeParser {

    /**
     * Returns "scheme://host" of the url ("" when it has no scheme) and puts its query parameters
     * into params.
     */
    public static String parse(String url, HashMap<String, String> params) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (StringUtils.isEmpty(scheme)) {
            return "";
        }
        if (params != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        String host = uri.getHost();
        return scheme + "://" + (host == null ? "" : host);
    }

    public static boolean isWebUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Whether an app on the device opens this link (always true for web links).
     */
    public static boolean handle(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (isWebUrl(uri.toString())) {
            return true;
        }
        Context context = AdSdkManager.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
