package com.android.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.base.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * @param assetPath path under assets/, e.g. "icon_gray/3.png"; null when missing or empty
     */
    public static Bitmap fromAsset(String assetPath) {
        if (assetPath == null || assetPath.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = BaseApp.instance().getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
