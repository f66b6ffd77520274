/*
 * Builds modal overlays from layout resources and shows them on a fragment's host activity, but
 * only while the fragment is active, and each overlay is marked not dismissable.
 * showDefaultOverlay hands its text, button label, sound flag and callbacks to a shared builder,
 * showSingleButtonOverlay uses a layout's own content, and showRedPacketOverlay writes a fixed,
 * partly coloured reward message. Views are looked up and listeners attached inside the content
 * listener, so they take effect only once the overlay supplies its dialog and inflated view.
 * Callbacks are positional: the first belongs to the action button, and in the shared builder the
 * second belongs to the close button.
 */
package com.wy.ttacg.views.overlay.common;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ViewInflater;
import com.android.base.utils.Callback;
import com.android.base.utils.FragmentUtils;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.support.SoundPlayer;

/**
 * 通用oveylay
 */
public class CommonOverlays {

    /**
     * The layout must contain txt_hint, btn_action and btn_close, because each is looked up and
     * used with no null check.
     */
    private static void showOverlayWithButtons(BaseFragment fragment, CharSequence content, String buttonText, boolean playSound, int layoutId, Callback... callbacks) {
        // When the fragment is not active, nothing is shown and none of the callbacks can ever
        // run.
        if (FragmentUtils.isFragmentActive(fragment)) {

            Overlay overlay = Overlay.newInstance(layoutId).setDismissable(false);
            // This listener runs when the overlay delivers its dialog and content view, so the
            // sound plays at display time rather than when the method is called.
            overlay.setContentListener((dialog, contentView) -> {
                if (playSound) {
                    SoundPlayer.playDefaultSound();
                }

                final TextView hintText = ViewInflater.findView(contentView, R.id.txt_hint);
                final Button actionButton = ViewInflater.findView(contentView, R.id.btn_action);
                final ImageView closeButton = ViewInflater.findView(contentView, R.id.btn_close);


                hintText.setText(content);
                actionButton.setText(buttonText);
                // The action button runs callbacks[0] before dismissing; a null or empty array or
                // a null first entry just dismisses. For example, with one callback the action
                // button runs it and the close button only dismisses.
                actionButton.setOnClickListener(view -> {
                    if (callbacks != null && callbacks.length > 0 && callbacks[0] != null) {
                        callbacks[0].invoke();
                    }
                    dialog.dismiss();
                });
                // The close button dismisses first and then runs callbacks[1], the reverse of the
                // action button's order.
                closeButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    if (callbacks != null && callbacks.length > 1 && callbacks[1] != null) {
                        callbacks[1].invoke();
                    }
                });
            });
            overlay.show(fragment.getHostActivity());
        }
    }

    /**
     * Uses the overlay_usdiane_custom_msg layout and passes the callbacks through in the same
     * positions.
     */
    public static void showDefaultOverlay(BaseFragment fragment, CharSequence content, String buttonText, boolean playSound, Callback... callbacks) {
        showOverlayWithButtons(fragment, content, buttonText, playSound, R.layout.overlay_usdiane_custom_msg, callbacks);

    }

    /**
     * No text is set here, so the layout's own content shows; only callbacks[0] is used, any
     * further entries are ignored, and the close button never calls back.
     */
    public static void showSingleButtonOverlay(BaseFragment fragment, Callback... callbacks) {
        if (FragmentUtils.isFragmentActive(fragment)) {
            Overlay overlay = Overlay.newInstance(R.layout.overlay_usdiane_xyh).setDismissable(false);
            overlay.setContentListener((dialog, contentView) -> {
                final Button actionButton = ViewInflater.findView(contentView, R.id.btn_action);
                final ImageView closeButton = ViewInflater.findView(contentView, R.id.btn_close);
                actionButton.setOnClickListener(view -> {
                    if (callbacks != null && callbacks.length > 0 && callbacks[0] != null) {
                        callbacks[0].invoke();
                    }
                    dialog.dismiss();
                });
                closeButton.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            });
            overlay.show(fragment.getHostActivity());
        }
    }


    /**
     * The single callback, when non-null, runs on the action button before dismissal; the close
     * button only dismisses.
     */
    public static void showRedPacketOverlay(BaseFragment fragment, Callback callback) {
        if (FragmentUtils.isFragmentActive(fragment)) {
            Overlay overlay = Overlay.newInstance(R.layout.overlay_start_withdraw).setDismissable(false);
            overlay.setContentListener((dialog, contentView) -> {
                // The view with id txt_hint is assigned to a ColorfulButton, so the layout must
                // declare that type there or the assignment throws ClassCastException.
                ColorfulButton btn = contentView.findViewById(R.id.txt_hint);
                // A colour from the App resources is applied to the span bounded by 5 and 8 of the
                // joined string, and the styled result becomes the button text.
                btn.setText(TextStyler.from(" 恭喜获得0.3元 专属" +
                        "提现机会").setColor(App.resources().getColor(R.color.addition_isogonal_start_color), 5,8).build());
                contentView.findViewById(R.id.btn_action).setOnClickListener(view -> {
                    if (callback != null) {
                        callback.invoke();
                    }
                    dialog.dismiss();
                });
                contentView.findViewById(R.id.btn_close).setOnClickListener(view -> {
                    dialog.dismiss();
                });
            });
            overlay.show(fragment.getHostActivity());
        }
    }
}
