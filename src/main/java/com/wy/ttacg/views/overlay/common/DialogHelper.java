/*
 * Builds and shows the app's modal overlays: message, two-choice, action, animated-button, input,
 * notice and tip dialogs. Each show method creates an Overlay from a layout and sets whether it
 * can be dismissed. It then registers a content listener that finds views and wires click handlers
 * once the content is ready, and shows the overlay on the fragment's host activity. Button
 * handlers run the caller's callback and close through dismiss, which ignores null overlays and
 * overlays that are not added. Some methods skip showing when the fragment is inactive. Several
 * store flags in Pref when a selectable tips view is ticked.
 */
package com.wy.ttacg.views.overlay.common;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideApp;
import com.android.base.helper.Pref;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.utils.FragmentUtils;
import com.android.base.utils.StringUtils;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.core.UiStyleHolder;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.api.UserApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmResultInt;
import com.wy.ttacg.utils.QqGroupHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 弹窗控制类
 */
public class DialogHelper {

    /** 消息弹窗 */
    public static void showMessageDialog(BaseFragment fragment, String title, String message, String btnText, boolean cancelable, final Callback callback) {

        Overlay dialog = Overlay.newInstance(R.layout.dialog_message).setDismissable(cancelable);
        // The listener runs only when the overlay's content view is ready, so every view lookup
        // and binding waits until then.
        dialog.setContentListener((overlay, content) -> {

            // 标题
            TextView dialogTitle = content.findViewById(R.id.title);
            // The title view becomes visible only for a non-empty title. Otherwise it keeps the
            // visibility set in the layout.
            if (StringUtils.isNotEmpty(title)) {
                dialogTitle.setText(title);
                dialogTitle.setVisibility(View.VISIBLE);
            }
            // 提示文本
            TextView tvMessage = content.findViewById(R.id.message);
            // Newlines are removed before HTML parsing, so line breaks must be written as HTML
            // tags. For example, "a\nb" is shown as "ab". message must not be null, because
            // replace is called on it.
            tvMessage.setText(Html.fromHtml(message.replace("\n", "")));
            // 按钮
            TextView confirmBtn = content.findViewById(R.id.btnConfirm);
            confirmBtn.setText(btnText);

            // 点击事件
            View.OnClickListener clickListener = v -> {
                // Only the confirm id runs the callback and closes. The callback runs before the
                // dialog is dismissed.
                if (v.getId() == R.id.btnConfirm) {
                    if (callback != null) {
                        callback.invoke();
                    }
                    dismiss(overlay);
                }
            };

            // The root shares this listener, but its id matches nothing, so taps on the root do
            // nothing.
            content.setOnClickListener(clickListener);
            confirmBtn.setOnClickListener(clickListener);
        });
        // fragment must not be null. This method makes no active-fragment check before showing.
        dialog.show(fragment.getHostActivity());
    }

    /** 选择弹窗 */
    public static void showConfirmDialog(BaseFragment fragment, String title, String message, String leftText, String rightText, boolean cancelable, final Callback leftCallback, final Callback rightCallback) {
        // Same build-then-show pattern as the message dialog, with cancel, confirm and close
        // buttons sharing one listener that branches on the view id.
        Overlay dialog = Overlay.newInstance(R.layout.dialog_choice).setDismissable(cancelable);
        dialog.setContentListener(new Overlay.ContentListener() {
            @Override
            public void onContentReady(Overlay overlay, View content) {
                // 标题
                TextView dialogTitle = content.findViewById(R.id.title);
                if (StringUtils.isNotEmpty(title)) {
                    dialogTitle.setText(title);
                    dialogTitle.setVisibility(View.VISIBLE);
                }
                TextView tvMessage = content.findViewById(R.id.message);
                // Unlike showMessageDialog, the message goes to HTML parsing unchanged, without
                // newlines removed.
                tvMessage.setText(Html.fromHtml(message));

                // 按钮
                TextView btnCancel = content.findViewById(R.id.btnCancel);
                // The confirm button is found by a raw resource id literal. The same literal is a
                // case in the switch below, so both must change together.
                TextView btnConfirm = content.findViewById(2131230967);

                // A null or empty label keeps the button text from the layout. The same holds for
                // the right label below.
                if (StringUtils.isNotEmpty(leftText)) {
                    btnCancel.setText(leftText);
                }

                if (StringUtils.isNotEmpty(rightText)) {
                    btnConfirm.setText(rightText);
                }

                // 点击事件
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each side button runs its own callback, if set, and then closes.
                        // btnClose only closes and runs neither callback. Taps on the root match
                        // no case and do nothing.
                        switch (v.getId()) {
                            case R.id.btnCancel:
                                if (leftCallback != null) {
                                    leftCallback.invoke();
                                }
                                dismiss(overlay);
                                break;
                            case 2131230967:
                                if (rightCallback != null) {
                                    rightCallback.invoke();
                                }
                                dismiss(overlay);
                                break;
                            case R.id.btnClose:
                                dismiss(overlay);
                                break;
                        }
                    }
                };

                content.setOnClickListener(clickListener);
                btnCancel.setOnClickListener(clickListener);
                btnConfirm.setOnClickListener(clickListener);
                content.findViewById(R.id.btnClose).setOnClickListener(clickListener);
            }
        });
        dialog.show(fragment.getHostActivity());
    }

    /**
     * 显示操作弹窗
     *
     * @param fragment 弹出的容器
     * @param listener 回调
     */
    public static Overlay showActionOverlay(BaseFragment fragment, Callback listener) {
        // Returns null and shows nothing when the fragment is not active, so callers must check
        // the result before using it.
        if (FragmentUtils.isFragmentActive(fragment)) {
            // Cannot be dismissed, so only the close and upgrade buttons close it.
            Overlay dialog1 = Overlay.newInstance(R.layout.dialog_action).setDismissable(false);
            dialog1.setContentListener((overlay, view) -> {
                // A page view is recorded each time the content becomes ready.
                Analytics.trackPageView("");
                view.findViewById(R.id.btnClose).setOnClickListener(v -> {
                    dismiss(overlay);
                    Analytics.trackClick("", "");
                });

                ColorfulButton btnUpgrade = view.findViewById(R.id.btnUpgrade);
                // Both colours are taken from the current theme through the application's
                // resources, so normal and pressed states look the same.
                btnUpgrade.setNormalColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                btnUpgrade.setPressedColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                btnUpgrade.setOnClickListener(v -> {
                    // listener has no null check and must be non-null. It runs before the dialog
                    // is dismissed.
                    listener.invoke();
                    dismiss(overlay);
                    Analytics.trackClick("", "");
                });
            });
            dialog1.show(fragment.getHostActivity());
            // The overlay is returned so callers can keep it and dismiss it later.
            return dialog1;
        }
        return null;
    }

    /**
     * 按钮动画的Dialog
     */
    public static void showGifOverlay(BaseFragment fragment, Callback listener, int type) {
        // type chooses the variant. 0 stores the show time and keeps the tips toggle, 1 hides the
        // toggle, and any other value does neither. Nothing is shown for an inactive fragment.
        if (FragmentUtils.isFragmentActive(fragment)) {
            Overlay dialog = Overlay.newInstance(R.layout.dialog_animation).setDismissable(false);
            dialog.setContentListener((overlay, content) -> {
                if (type == 0) {
                    // Only type 0 records when the dialog was shown.
                    Pref.edit().putLong("", System.currentTimeMillis()).commit();
                    Analytics.trackPageView("");
                } else if (type == 1) {
                    Analytics.trackPageView("");
                }

                ImageView imgGif = content.findViewById(R.id.imgGif);
                // Glide is bound to the fragment, so the GIF load follows that fragment's
                // lifecycle.
                GlideApp.with(fragment).asGif().load(R.drawable.button_animation).into(imgGif);
                content.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(overlay);
                        if (type == 0) {
                            Analytics.trackClick("", "");
                        } else if (type == 1) {
                            Analytics.trackClick("", "");
                        }
                    }
                });

                TextView tipsText = content.findViewById(R.id.tipsText);
                if (type == 1) {
                    // With the toggle hidden, the isShown check in the confirm handler is false,
                    // so type 1 never writes the flag.
                    tipsText.setVisibility(View.GONE);
                }
                // Each tap flips the selection and swaps the left drawable between the checked and
                // unchecked icons. Selection is the only state the confirm handler reads.
                tipsText.setOnClickListener(v -> {
                    tipsText.setSelected(!tipsText.isSelected());
                    tipsText.setCompoundDrawablesWithIntrinsicBounds(tipsText.isSelected() ? R.drawable.ic_tip_dialog_checked : R.drawable.ic_tip_dialog_check, 0, 0, 0);
                });

                // Found by the same raw id literal that showNoticeOverlay uses for its confirm
                // button.
                ColorfulButton confirmBtn = content.findViewById(2131231165);
                confirmBtn.setNormalColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                confirmBtn.setPressedColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                confirmBtn.setOnClickListener(v -> {
                    // The flag is written only when the toggle is both visible and selected. A
                    // hidden or unticked toggle leaves Pref unchanged.
                    if (tipsText.isShown() && tipsText.isSelected()) {
                        Pref.edit().putBoolean("", true).commit();
                        Analytics.trackClick("", "");
                    }

                    // listener has no null check. It runs before dismissal, and the per-type click
                    // is tracked after it.
                    listener.invoke();
                    dismiss(overlay);
                    if (type == 0) {
                        Analytics.trackClick("", "");
                    } else if (type == 1) {
                        Analytics.trackClick("", "");
                    }
                });
            });

            dialog.show(fragment.getHostActivity());
        }

    }

    /**
     * 输入框弹窗
     *
     * @param successCallback 输入校验通过后执行的方法
     */
    public static void showBindQq(BaseFragment fragment, Callback successCallback, Callback cancelCallback) {

        // Cannot be dismissed, so it closes only through the close button or an accepted
        // submission.
        Overlay dialog = Overlay.newInstance(R.layout.dialog_bind_qq).setDismissable(false);
        dialog.setContentListener(new Overlay.ContentListener() {
            @Override
            public void onContentReady(Overlay overlay, View content) {

                EditText editText = ViewInflater.findView(content, R.id.editText);
                TextView btnSubmit = ViewInflater.findView(content, R.id.btnSubmit);

                ViewInflater.findView(content, R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing runs cancelCallback if one is set, then calls overlay.dismiss
                        // directly, without the isAdded check done by dismiss.
                        if (cancelCallback != null) {
                            cancelCallback.invoke();
                        }
                        overlay.dismiss();
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input passes only if it has at least 6 characters and fully matches the
                        // isEmpty pattern. Anything else shows a toast and keeps the dialog open.
                        if (editText.getText() != null && editText.getText().toString().length() >= 6 && isEmpty(editText.getText().toString())) {
                            String editContent = editText.getText().toString();

                            // Rejects input containing 123456 or a run of four equal digits from 1
                            // to 9. For example, "8123456" and "5555012" are rejected, while
                            // "0000123" passes this check.
                            if (editContent.contains("123456") || editContent.contains("1111") || editContent.contains("2222") || editContent.contains("3333") || editContent.contains("4444") || editContent.contains("5555") || editContent.contains("6666") || editContent.contains("7777") || editContent.contains("8888") || editContent.contains("9999")) {
                                ToastUtil.show("");
                                return;
                            }

                            // Starts the group join and the bind request without waiting.
                            // onSuccess is empty, so the code below runs whatever the response is.
                            QqGroupHelper.joinGroup(fragment.getHostActivity(), VmConf.load().qqShareKey);
                            UserApi.getInstance().bindQqGroup(editContent, VmConf.load().QQCode)
                                    .subscribe(new BaseObserver<VmResultInt>(null) {
                                        @Override
                                        public void onSuccess(VmResultInt vm) {
                                        }
                                    });

                            // A flag is saved before the dialog closes. successCallback has no
                            // null check and must be non-null.
                            Pref.edit().putBoolean("", true).apply();
                            overlay.dismiss();
                            successCallback.invoke();
                        } else {
                            ToastUtil.show("");
                        }
                    }
                });
            }
        });
        dialog.show(fragment.getHostActivity());
    }

    /**
     * Returns true only when the whole text matches, because matches() needs a full match, not a
     * substring. The pattern is compiled again on every call.
     */
    public static boolean isEmpty(String text) {
        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /** 显示通知弹窗 */
    public static void showNoticeOverlay(BaseFragment fragment, Callback callback, String text, int id) {

        // Nothing is shown for an inactive fragment.
        if (FragmentUtils.isFragmentActive(fragment)) {
            Overlay dialog = Overlay.newInstance(R.layout.dialog_notice).setDismissable(false);
            dialog.setContentListener((overlay, content) -> {

                // 标题
                TextView title = content.findViewById(R.id.title);
                title.setText("");

                // 提示文本
                TextView message = content.findViewById(2131231048);
                // text is joined into the message by string concatenation, so a null text shows as
                // "null".
                message.setText("" + text + "");

                TextView tipsText = content.findViewById(R.id.tipsText);
                tipsText.setOnClickListener(v -> {
                    tipsText.setSelected(!tipsText.isSelected());
                    tipsText.setCompoundDrawablesWithIntrinsicBounds(tipsText.isSelected() ? R.drawable.ic_tip_dialog_checked : R.drawable.ic_tip_dialog_check, 0, 0, 0);
                });

                // Found by the same raw id literal as the confirm button in showGifOverlay.
                ColorfulButton confirmBtn = content.findViewById(2131231165);
                confirmBtn.setNormalColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                confirmBtn.setPressedColor(BaseApp.instance().getResources().getColor(UiStyleHolder.getStyle().getThemeColor()));
                confirmBtn.setOnClickListener(v -> {
                    if (tipsText.isShown() && tipsText.isSelected()) {
                        // The key is built from id, so each notice id keeps its own flag, and
                        // ticking it for one notice leaves the others unchanged.
                        Pref.edit().putBoolean("" + id, true).commit();
                    }
                    // Here the dialog closes before the callback runs, the reverse order of the
                    // other confirm handlers in this class.
                    dismiss(overlay);
                    if (callback != null) {
                        callback.invoke();
                    }
                });

                // 点击事件
                View.OnClickListener clickListener = v -> {
                    // The close button only dismisses. It writes no flag and runs no callback.
                    dismiss(overlay);
                };
                content.findViewById(R.id.btnClose).setOnClickListener(clickListener);
            });
            dialog.show(fragment.getHostActivity());
        }
    }

    /** 关闭弹窗 */
    public static void dismiss(Overlay overlay) {
        // Does nothing for a null overlay or one that is not added, so handlers can call it on an
        // overlay that may already be gone.
        if (overlay != null && overlay.isAdded()) {
            overlay.dismiss();
        }
    }

    /** 提示弹窗 */
    public static void showTipOverlay(BaseFragment fragment, String title, String message, String btnText, boolean cancelable, final Callback callback) {

        // Same shape as showConfirmDialog but with one confirm button. Confirm runs the callback
        // and then closes, close only closes, and taps on the root match no case.
        Overlay dialog = Overlay.newInstance(R.layout.dialog_tip).setDismissable(cancelable);
        dialog.setContentListener(new Overlay.ContentListener() {
            @Override
            public void onContentReady(Overlay overlay, View content) {
                // 标题
                TextView dialogTitle = content.findViewById(R.id.title);
                if (StringUtils.isNotEmpty(title)) {
                    dialogTitle.setText(title);
                    dialogTitle.setVisibility(View.VISIBLE);
                }
                TextView tvMessage = content.findViewById(R.id.message);
                tvMessage.setText(Html.fromHtml(message));

                TextView confirmBtn = content.findViewById(R.id.btnConfirm);
                // A null or empty btnText keeps the label from the layout.
                if (StringUtils.isNotEmpty(btnText)) {
                    confirmBtn.setText(btnText);
                }

                // 点击事件
                View.OnClickListener clickListener = v -> {
                    switch (v.getId()) {
                        case R.id.btnConfirm:
                            if (callback != null) {
                                callback.invoke();
                            }
                            dismiss(overlay);
                            break;
                        case R.id.btnClose:
                            dismiss(overlay);
                            break;
                    }
                };

                content.setOnClickListener(clickListener);
                confirmBtn.setOnClickListener(clickListener);
                content.findViewById(R.id.btnClose).setOnClickListener(clickListener);
            }
        });
        dialog.show(fragment.getHostActivity());
    }
}
