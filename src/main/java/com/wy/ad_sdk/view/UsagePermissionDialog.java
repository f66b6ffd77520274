/*
 * Asks the user to grant a permission before rewards can be paid, naming the app from AdSdkManager
 * or a fallback phrase. show calls super.show first so that onCreate sets the layout, then binds
 * the texts and clicks. The main button asks PermissionChecker for the permission and runs the
 * optional callback, the close view logs a click, and both dismiss the dialog.
 */
package com.wy.ad_sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wy.ad_sdk.R;
import com.wy.ad_sdk.AdSdkManager;
import com.wy.ad_sdk.helper.PermissionChecker;
import com.wy.ad_sdk.hit.SdkHit;
import com.wy.ad_sdk.utils.ActionCallback;

public class UsagePermissionDialog extends Dialog {
    private ActionCallback confirmCallback;

    public UsagePermissionDialog(@NonNull Context context, ActionCallback confirmCallback) {
        super(context, R.style.dialog);
        this.confirmCallback = confirmCallback;
    }

    private void bindViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both views, told apart by id; every click dismisses,
                // whichever branch ran.
                if (view.getId() == R.id.ll_button) {
                    PermissionChecker.requestPermission();
                    if (confirmCallback != null) {
                        confirmCallback.onAction();
                    }
                }
                if (view.getId() == R.id.close) {
                    SdkHit.appClick("权限开启弹窗", "close");
                }
                dismiss();

            }
        };
        findViewById(R.id.ll_button).setOnClickListener(listener);
        findViewById(R.id.close).setOnClickListener(listener);
        TextView title = findViewById(R.id.title);
        TextView des = findViewById(R.id.des);
        ImageView image = findViewById(R.id.bg_usagestatus);

        TextView tip = findViewById(R.id.tip);

        tip.setText(Html.fromHtml("<font color='#303741'>奖励发放说明：</font>" + "若未开启权限，系统将无法发放奖励，请在成功开启权限后再次打开对应的任务，试玩30秒钟即可获得奖励。"));

        String appName = AdSdkManager.getInstance().getAppName();
        // A null name falls back to a generic phrase so the title and description still read
        // correctly.
        if (appName == null) {
            appName = "此应用";
        }
        title.setText("开启【" + appName + "】权限");
        des.setText(Html.fromHtml("在权限列表中找到" + appName + "并开启权限，<font color='#FC3B40'>否则无法获得奖励</font>"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_overlay_usagestatus);
    }

    @Override
    public void show() {
        super.show();
        // The views are looked up only after super.show, because the layout is set in onCreate.
        bindViews();
    }
}
