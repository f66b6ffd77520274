/*
 * Builds a share picture and hands it to another app or to a callback. The link comes from a
 * config request, gets query parameters, and fills a ShareInfo with the current user's details. A
 * chain of asynchronous image loads follows: avatar, then background (remote bgimage or a bundled
 * asset), then a QR image made from the link. Each step continues inside the previous load's
 * callback. The composed bitmap is saved as a PNG and sent with an ACTION_SEND intent addressed to
 * a fixed activity. The static defaultImage is shared by every call and read late in the chain.
 */
package com.wy.ttacg.support;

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
import androidx.fragment.app.Fragment;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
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

/**
 * 分享工具类
 */
public class ShareHelper {
    /**
     * Asset name set by fetchShareLinkAndShare and read when no background URL is given or loading
     * it fails; if share() is called directly it holds whatever the last fetch stored.
     */
    private static String defaultImage;

    /**
     * 手机QQ分享的组件
     */
    public static ComponentName qqComponent() {
        // An explicit component sends the intent only to that activity, so it fails with
        // ActivityNotFoundException when the package is not installed.
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    /**
     * 微信分享单个图片的 组件
     */
    public static ComponentName wechatComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /**
     * 朋友圈分享单个图片的 组件
     */
    public static ComponentName momentComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    /**
     * 获取分享链接并分享
     */
    public static void fetchShareLinkAndShare(BaseFragment fragment, final String shareType, final String defaultImage, final int position) {
        // Stored before the request because the background step reads it asynchronously later; a
        // second call before the first finishes overwrites it.
        ShareHelper.defaultImage = defaultImage;
        ConfigApi.getInstance().getConfigUrl().subscribe(new BaseObserver<String>(null) {
            @Override
            public void onRequestError(ApiException error) {
                super.onRequestError(error);
                // On a failed request only a toast is shown and no share is attempted.
                ToastUtil.show("获取分享链接失败，请稍后再试！");
            }

            @Override
            public void onSuccess(String data) {
                // The URL produced after the four add calls becomes shareLink, which is later
                // encoded into the QR image.
                UrlBuilder builder = UrlBuilder.from(data);
                builder.addEnv();
                builder.addOs();
                builder.addPkgId();
                builder.addUserId();
                share(fragment, shareType, builder.getUrl());
            }
        });
    }

    /**
     * 直接调用第三方应用进行分享
     *
     * @param shareType 分享的应用类型
     * @param shareLink 分享的链接
     */
    public static void share(BaseFragment fragment, String shareType, String shareLink) {
        ShareInfo info = new ShareInfo();
        info.userHeadImg = App.user().getPhotoUrl();
        info.userId = App.userId();
        info.nickName = App.user().getDisplayName();
        info.shareH5 = shareLink;
        // A type matching no case does nothing; the null callback passed below means the chain
        // always ends by launching the target app.
        switch (shareType) {
            // "wechat" and "moment" share one install check, as do "qq" and "qzone".
            case "wechat":
                if (AppHelper.isWechatInstalled()) {
                    shareWithHeadImage(fragment, info, shareType, null);
                } else {
                    ToastUtil.show("未安装微信");
                }
                break;
            case "moment":
                if (AppHelper.isWechatInstalled()) {
                    shareWithHeadImage(fragment, info, shareType, null);
                } else {
                    ToastUtil.show("未安装微信");
                }
                break;
            case "qq":
                if (AppHelper.isQqInstalled()) {
                    shareWithHeadImage(fragment, info, shareType, null);
                } else {
                    ToastUtil.show("未安装QQ");
                }
                break;
            case "qzone":
                if (AppHelper.isQqInstalled()) {
                    shareWithHeadImage(fragment, info, shareType, null);
                } else {
                    ToastUtil.show("未安装QQ");
                }
                break;
        }
    }

    /**
     * 调用第三方分享带个人信息分享图片
     *
     * @param info          带个人信息的分享结构体
     */
    public static void shareWithHeadImage(BaseFragment fragment, ShareInfo info, final String shareType, DataCallback<Bitmap> callback) {
        // The avatar is loaded at 130 by 130 and the chain continues only inside this callback.
        ImageLoader.loadBitmap(info.userHeadImg, 130, 130, userHeadImage -> {
            shareWithBackground(fragment, info, userHeadImage, shareType, callback);
        });
    }

    /**
     * 调用第三方分享带个人信息分享图片
     *
     * @param info          带个人信息的分享结构体
     * @param userHeadImage 用户头像
     * @param shareType     分享的应用
     */
    public static void shareWithBackground(final Fragment fragment, final ShareInfo info, final Bitmap userHeadImage, final String shareType, final DataCallback<Bitmap> callback) {
        // A non-empty bgimage is loaded asynchronously with the asset as fallback on failure; the
        // return stops the asset path below from also running.
        if (!TextUtils.isEmpty(info.bgimage)) {
            //分享背景图
            ImageLoader.loadBitmapInto(BaseApp.instance(), info.bgimage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    loadQrAndShare(fragment, info, resource, userHeadImage, shareType, callback);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap bgImage = BitmapLoader.fromAsset(defaultImage);
                    loadQrAndShare(fragment, info, bgImage, userHeadImage, shareType, callback);
                }
            });
            return;
        }
        Bitmap bgImage = BitmapLoader.fromAsset(defaultImage);
        loadQrAndShare(fragment, info, bgImage, userHeadImage, shareType, callback);
    }

    private static void loadQrAndShare(final Fragment fragment, final ShareInfo info, final Bitmap bgImage, final Bitmap userHeadImage, final String shareType, final DataCallback<Bitmap> callback) {
        // The link is turned into a 180 by 180 QR image file, which is loaded back as a bitmap;
        // only the success callback continues the chain.
        ImageLoader.loadBitmapFileInto(BaseApp.instance(), ImageLoader.saveQrImage(info.shareH5, 180, 180), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap qrBitmap, @Nullable Transition<? super Bitmap> transition) {
                dispatchShare(fragment, info, bgImage, userHeadImage, shareType, qrBitmap, callback);
            }
        });
    }

    private static void dispatchShare(Fragment fragment, ShareInfo info, Bitmap bgImage, Bitmap userHeadImage, String shareType, Bitmap qrBitmap, DataCallback<Bitmap> callback) {
        // A missing background asset or a null fragment ends the chain here without sharing.
        if (bgImage == null || fragment == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String nickName = info.nickName;
        // Names of five or more characters are cut to five plus "..", so "abcdefg" and "abcde"
        // both become "abcde..".
        if (nickName.length() >= 5) {
            nickName = nickName.substring(0, 5) + "..";
        }
        paint.setTextSize(34);
        paint.setColor(Color.parseColor("#333333"));

        paint.setTextSize(42+1);
        paint.setColor(Color.RED);

        Bitmap shareBitmap = ImageLoader.overlayBitmapFile(bgImage, info.shareH5, 180,
                525, 1054    //二维码
        );
        // With a callback the caller receives the bitmap and no app is launched.
        if (callback != null) {
            callback.back(shareBitmap);
        } else {
            switch (shareType) {
                case "moment":
                    // Every type saves under type 0, so each share overwrites the same
                    // share_ttacg_0.png; "qzone" goes to the same component as "qq".
                    shareToTimeline(fragment, "", saveShareImage(shareBitmap, 0));
                    break;
                case "wechat":

                    shareToWechat(fragment, saveShareImage(shareBitmap, 0));
                    break;
                case "qq":
                    shareToQq(fragment, saveShareImage(shareBitmap, 0));
                    break;
                case "qzone":
                    shareToQq(fragment, saveShareImage(shareBitmap, 0));
                    break;
            }
        }

    }

    /**
     * Writes to <storage dir>/sharePic/share_ttacg_<type>.png. mkdir creates only the last
     * directory, so the storage directory must already exist. The file is returned even when
     * writing failed, and a null bitmap leaves it empty.
     */
    private static File saveShareImage(Bitmap bitmap, int type) {
        FileOutputStream bos = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StorageHelper.from(BaseApp.instance()).getDirectory().getPath()).append(File.separator).append("sharePic");
        File shareDirectory = new File(stringBuilder.toString());
        if (!shareDirectory.exists()) {
            shareDirectory.mkdir();
        }
        stringBuilder.setLength(0);
        stringBuilder.append(shareDirectory.getPath());
        stringBuilder.append(File.separator);
        stringBuilder.append("share_ttacg_");
        stringBuilder.append(type);
        stringBuilder.append(".png");

        File file = new File(stringBuilder.toString());
        try {
            // Deleting first ensures the PNG is written into a fresh file rather than over older,
            // longer content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bos = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Called in finally so the stream is closed on every path; bos stays null if opening
            // the stream failed.
            IoUtils.closeQuietly(bos);
        }
        return file;
    }

    public static void shareToQq(Fragment fragment, File file) {
        sendImageToComponent(fragment, file, qqComponent());
    }

    public static void shareToWechat(Fragment fragment, File file) {
        sendImageToComponent(fragment, file, wechatComponent());
    }

    /**
     * The text goes into the "Kdescription" extra; this is the only sender that catches
     * ActivityNotFoundException and shows a toast.
     */
    public static void shareToTimeline(Fragment fragment, String content, File file) {
        if (fragment == null || file == null) return;
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra("Kdescription", content);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setComponent(momentComponent());
            // Request code 101 delivers the result to this fragment's onActivityResult.
            fragment.startActivityForResult(share, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("未安装微信");
        }
    }

    public static void sendImageToComponent(Fragment fragment, File file, ComponentName component) {
        // Returns early only for a null fragment.
        if (fragment == null) return;
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(BaseApp.instance().getApplicationContext(), AppFileProvider.class.getName(), file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setComponent(component);

        fragment.startActivityForResult(share, 101);
    }

}
