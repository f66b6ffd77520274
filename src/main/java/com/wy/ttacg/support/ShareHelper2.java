/*
 * Builds a share poster and sends it to a chat app through an explicit ACTION_SEND intent.
 * fetchShareLinkAndShare fetches a configured URL, adds query parameters, and passes it to share,
 * which checks that the target app is installed. The work then runs as a chain of async loads,
 * each step starting from the previous step's callback, so the order is fixed: user avatar, then
 * background (or an asset fallback), then a QR image file, then composeAndShare. composeAndShare
 * overlays the image, saves it as a PNG and launches the target, or hands the bitmap to a
 * DataCallback instead of sharing when one is supplied. The static fallbackImageUrl is the one
 * piece of state shared across calls.
 */
package com.wy.ttacg.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.base.application.BaseApp;
import com.android.base.helper.AppHelper;
import com.android.base.helper.BitmapLoader;
import com.android.base.helper.StorageHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.DataCallback;
import com.android.base.utils.IoUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wy.ttacg.application.App;
import com.wy.ttacg.api.ConfigApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.ShareInfo;
import com.wy.ttacg.utils.AppFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareHelper2 {

    /**
     * Asset path used by BitmapLoader.fromAsset whenever the background cannot come from
     * shareInfo.bgimage; being static, the most recent fetchShareLinkAndShare call sets it for
     * every share still in progress.
     */
    private static String fallbackImageUrl;

    public static void share(final Activity activity, final String shareType, final String shareUrl)
    {
        // Only the user fields and shareH5 are filled here; the share URL becomes both the QR
        // content and the overlay input later in the chain.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.userHeadImg = App.user().getPhotoUrl();
        shareInfo.userId = App.userId();
        shareInfo.nickName = App.user().getDisplayName();
        shareInfo.shareH5 = shareUrl;
        // Any shareType other than the four cases matches nothing and the method returns without
        // loading or sharing anything.
        switch (shareType) {
            case "qzone":
                if (AppHelper.isQqInstalled()) {
                    // Passing a null callback makes composeAndShare send the finished image rather
                    // than return it.
                    shareWithUserHead(activity, shareInfo,  shareType, null);
                } else {
                    ToastUtil.show("未安装QQ");
                }
                break;
            case "qq":
                if (AppHelper.isQqInstalled()) {
                    shareWithUserHead(activity, shareInfo,  shareType, null);
                } else {
                    ToastUtil.show("未安装QQ");
                }
                break;
            case "moment":
                if (AppHelper.isWechatInstalled()) {
                    shareWithUserHead(activity, shareInfo, shareType, null);
                } else {
                    ToastUtil.show("未安装微信");
                }
                break;
            case "wechat":
                if (AppHelper.isWechatInstalled()) {
                    shareWithUserHead(activity, shareInfo, shareType, null);
                } else {
                    ToastUtil.show("未安装微信");
                }
                break;
        }
    }

    public static void shareWithUserHead(final Activity activity, final ShareInfo shareInfo, final String shareType, DataCallback<Bitmap> callback) {
        // The avatar is requested at 130x130 and the chain continues only from the load callback.
        ImageLoader.loadBitmap(shareInfo.userHeadImg, 130, 130, userHead -> shareWithBackground(activity, shareInfo, userHead, shareType, callback));
    }

    public static void shareWithBackground(final Activity activity, final ShareInfo shareInfo, final Bitmap userHead, final String shareType, DataCallback<Bitmap> callback) {
        // TextUtils.isEmpty treats null and "" alike, so both take the asset fallback branch.
        if (!TextUtils.isEmpty(shareInfo.bgimage)) {
            ImageLoader.loadBitmapInto(BaseApp.instance(), shareInfo.bgimage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    loadQrAndShare(activity, shareInfo, resource, userHead,
                            shareType, callback);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed background load still continues with the asset bitmap, so this step
                    // never ends the chain.
                    loadQrAndShare(activity, shareInfo, BitmapLoader.fromAsset(fallbackImageUrl), userHead,
                            shareType, callback);
                }
            });
        } else {
            loadQrAndShare(activity, shareInfo, BitmapLoader.fromAsset(fallbackImageUrl), userHead,
                    shareType, callback);
        }
    }

    private static void loadQrAndShare(final Activity activity, final ShareInfo shareInfo, final Bitmap background, final Bitmap userHead, final String shareType, DataCallback<Bitmap> callback) {
        // saveQrImage writes a 180x180 image for shareH5 to a file, which is then decoded back to
        // a Bitmap; only onResourceReady is overridden, so the chain continues only when that
        // decode succeeds.
        File qrFile = ImageLoader.saveQrImage(shareInfo.shareH5, 180, 180);
        ImageLoader.loadBitmapFileInto(BaseApp.instance(), qrFile, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                composeAndShare(activity, shareInfo, background, userHead, shareType, resource, callback);
            }
        });
    }

    /**
     * Writes to sharePic/share_ttacg_<type>.png in the storage directory. An existing file of
     * that name is deleted first, so its contents are always replaced. A null bitmap leaves an
     * empty file. On an IO error after the File is created it is still returned, so callers may
     * get an empty or partial file.
     */
    private static File saveShareImage(Bitmap bitmap, int type) {
        File file = null;
        FileOutputStream outputStream = null;
        try {
            File storageDir = StorageHelper.from(BaseApp.instance()).getDirectory();
            // Only the single sharePic level is created with mkdir, so the storage directory
            // itself must already exist.
            File shareDirectory = new File(storageDir.getPath() + File.separator + "sharePic");
            String fileName = "share_ttacg_" + type + ".png";
            if (!shareDirectory.exists()) {
                shareDirectory.mkdir();
            }
            file = new File(storageDir.getPath() + File.separator + "sharePic" + File.separator + fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return file;
    }

    public static void fetchShareLinkAndShare(final Activity activity, final String shareType, String shareUrl, final int position) {
        // Set before the network request so it is in place when the later background step needs
        // it.
        fallbackImageUrl = shareUrl;
        ConfigApi.getInstance().getConfigUrl().subscribe(new BaseObserver<String>(null) {
            @Override
            public void onRequestError(ApiException httpError) {
                super.onRequestError(httpError);
                ToastUtil.show("获取分享链接失败，请稍后再试！");
            }

            @Override
            public void onSuccess(String url) {
                // The configured URL gets env, OS, package id and user id parameters appended, and
                // the result becomes shareInfo.shareH5.
                UrlBuilder urlBuilder = UrlBuilder.from(url);
                urlBuilder.addEnv();
                urlBuilder.addOs();
                urlBuilder.addPkgId();
                urlBuilder.addUserId();
                share(activity, shareType, urlBuilder.getUrl());
            }
        });

    }

    private static void composeAndShare(Activity activity,
                                        ShareInfo shareInfo,
                                        Bitmap bitmap,
                                        Bitmap userHead,
                                        String shareType,
                                        Bitmap qrBitmap,
                                        DataCallback<Bitmap> callback
    ) {
        // With no background bitmap or no activity, the method returns without calling the
        // callback or sharing.
        if (bitmap != null && activity != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            String nickName = shareInfo.nickName;
            // Names of five or more characters are cut to five plus "..", e.g. "abcdefg" becomes
            // "abcde.." and "abcde" also becomes "abcde..".
            if (nickName.length() >= 5) {
                nickName = nickName.substring(0, 5) + "..";
            }

            paint.setTextSize(34);
            paint.setColor(Color.parseColor("#333333"));

            paint.setTextSize(43);
            paint.setColor(Color.RED);

            // The overlaid result replaces bitmap, so both the callback and the saved file receive
            // the combined image.
            bitmap = ImageLoader.overlayBitmapFile(bitmap, shareInfo.shareH5, 180, 525, 1054);

            if (callback != null) {
                callback.back(bitmap);
            } else {
                // Every type saves to share_ttacg_0.png, so each share overwrites the previous
                // file; "qzone" is sent to the same component as "qq", and "moment" goes to the
                // timeline component with empty text.
                switch (shareType) {
                    case "moment":
                        shareToTimeline(activity, "", saveShareImage(bitmap, 0));
                        break;
                    case "wechat":
                        shareToWechat(activity, saveShareImage(bitmap, 0));
                        break;
                    case "qq":
                        shareToQq(activity, saveShareImage(bitmap, 0));
                        break;
                    case "qzone":
                        shareToQq(activity, saveShareImage(bitmap, 0));
                        break;
                }
            }
        }
    }

    /**
     * Sends to one named activity instead of showing a chooser; unlike shareToTimeline, an
     * ActivityNotFoundException from a missing target is not caught here and reaches the caller.
     */
    public static void sendImageToComponent(Activity activity, File file, ComponentName component) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        mIntent.setType("image/*");
        mIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mIntent.setComponent(component);
        // Request code 101 is what the activity sees in onActivityResult after the target app
        // returns.
        activity.startActivityForResult(mIntent, 101);
    }

    public static void shareToQq(Activity activity, File bitmapPath) {
        sendImageToComponent(activity, bitmapPath, qqShareComponent());
    }

    public static void shareToWechat(Activity activity, File file) {
        sendImageToComponent(activity, file, wechatShareComponent());
    }

    public static void shareToTimeline(Activity activity, String share_text, File bitmapPath) {
        // A null file ends the call here, which matters because saveShareImage can return null
        // when it fails before creating the File.
        if (activity == null || bitmapPath == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            // Extra text for the timeline screen; composeAndShare always passes an empty string.
            mIntent.putExtra("Kdescription", share_text);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), bitmapPath);
            } else {
                uri = Uri.fromFile(bitmapPath);
            }
            mIntent.setType("image/*");
            mIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // 选择朋友圈
            mIntent.setComponent(timelineShareComponent());

            activity.startActivityForResult(mIntent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("未安装微信");
        }
    }

    /**
     * Explicit package and activity names; if the installed app lacks that activity, starting the
     * intent throws ActivityNotFoundException.
     */
    public static ComponentName qqShareComponent() {
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    public static ComponentName wechatShareComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static ComponentName timelineShareComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

}
