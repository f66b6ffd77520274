package com.wy.ttacg.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.base.application.BaseApp;
import com.android.base.utils.DataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static Glide helpers for the app's images, and the QR code of the share posters (zxing).
 * The trailing boolean of the into* methods crops the image to a circle (avatars).
 */
public class ImageLoader {

    public static void intoFragment(Fragment fragment, String url, ImageView target, boolean circle) {
        if (fragment == null || target == null || fragment.getContext() == null) {
            return;
        }
        crop(Glide.with(fragment).load(url), circle).into(target);
    }

    public static void intoContext(Context context, String url, ImageView target, boolean circle) {
        if (context == null || target == null) {
            return;
        }
        crop(Glide.with(context).load(url), circle).into(target);
    }

    public static void intoWithPlaceholder(Fragment fragment, String url, ImageView target, boolean circle,
                                           int placeholderRes, int errorRes) {
        if (fragment == null || target == null || fragment.getContext() == null) {
            return;
        }
        crop(Glide.with(fragment).load(url), circle)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes))
                .into(target);
    }

    /**
     * Loads the url scaled to width x height; the callback gets null when the load fails.
     */
    public static void loadBitmap(String url, int width, int height, DataCallback<Bitmap> callback) {
        Glide.with(BaseApp.instance()).asBitmap().load(url).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.back(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.back(null);
                }
            }
        });
    }

    public static void loadBitmapInto(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadBitmapFileInto(Context context, File file, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(file).into(target);
    }

    /**
     * Writes the QR code of content, width x height pixels, to a PNG in the cache directory.
     */
    public static File saveQrImage(String content, int width, int height) {
        File file = new File(BaseApp.instance().getCacheDir(), "share_qr.png");
        Bitmap bitmap = createQrBitmap(content, width, height);
        boolean written;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        if (!written) {
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Draws the QR code of qrContent, size x size pixels, onto a copy of background with its
     * top-left corner at (x, y).
     */
    public static Bitmap overlayBitmapFile(Bitmap background, String qrContent, int size, int x, int y) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(createQrBitmap(qrContent, size, size), x, y, null);
        return result;
    }

    private static Bitmap createQrBitmap(String content, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[width * height];
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                pixels[py * width + px] = matrix.get(px, py) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static RequestBuilder<Drawable> crop(RequestBuilder<Drawable> builder, boolean circle) {
        return circle ? builder.apply(RequestOptions.circleCropTransform()) : builder;
    }
}
