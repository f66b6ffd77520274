/*
 * Shows a non-dismissable agreement overlay on the given activity, builds its tips line from
 * coloured and clickable text segments, and reports the user's choice through two callbacks. Each
 * button runs its callback first and closes the overlay only after that callback returns.
 */
package com.wy.ttacg.views.overlay.common;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.utils.SpanUtils;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.controller.MainActivity;

public class UserAgreementOverlay {

    /**
     * Both agree and reject are invoked with no null check, so callers must pass non-null
     * callbacks.
     */
    public static void showUserAgreement(MainActivity activity, Callback agree, Callback reject) {
        Overlay overlay = Overlay.newInstance(R.layout.overlay_user_agreement)
                .setDismissable(false);

        overlay.setContentListener((dialog, contentView) -> {
            //用户协议展示
            TextView content = ViewInflater.findView(contentView, R.id.text_user_agreement_content);
            TextView agreementTips = ViewInflater.findView(contentView, R.id.text_user_agreement_btn_agreementTips);
            View btnReject = ViewInflater.findView(contentView, R.id.btn_disagree);
            View btnAgree = ViewInflater.findView(contentView, R.id.btn_agree);

            //注意:动态显示内容比较多的textView需要设置滚动
            content.setMovementMethod(ScrollingMovementMethod.getInstance());


            int primaryColor = Color.parseColor("");

            int desColor = Color.parseColor("");
            // SpanUtils builds the text segment by segment: the style calls after each append
            // apply to that appended segment.
            SpanUtils spanUtils = SpanUtils.with(agreementTips);

            spanUtils.append("请确保你已满18岁并认真阅读");
            spanUtils.setForegroundColor(desColor);
            spanUtils.append("《用户协议》");
            // The agreement-title segment gets a click span drawn in primaryColor.
            spanUtils.setClickSpan(primaryColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            spanUtils.append("");
            spanUtils.setForegroundColor(desColor);

            spanUtils.append("");
            spanUtils.setClickSpan(primaryColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            spanUtils.append("。点击同意表示你已阅读并同意全部条款。为保障你的账户安全及内容存储，请授权我们使用设备信息、存储权限。设备信息仅用于生产设备号。");
            spanUtils.setForegroundColor(desColor);
            // create must come after every append, because it is the step that writes the built
            // text into agreementTips.
            spanUtils.create();

            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The agree callback runs while the overlay is still showing, and dismissal
                    // follows.
                    agree.invoke();
                    dialog.dismiss();
                }
            });
            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reject.invoke();
                    dialog.dismiss();
                }
            });
        });
        overlay.show(activity);
    }
}
