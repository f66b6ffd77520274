package com.wy.ttacg.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.base.helper.ToastUtil;

public class QqGroupHelper {

    /**
     * Opens QQ's join-group page for the group of the given key.
     */
    public static void joinGroup(Activity activity, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("未安装手机QQ或安装的版本不支持");
        }
    }
}
