/*
 * Shows a guide overlay that cannot be dismissed, records a page view when its content is ready,
 * and closes only when its image is tapped.
 */
package com.wy.ttacg.views.overlay.common;

import com.android.base.controller.BaseFragment;
import com.android.base.view.Overlay;
import com.wy.ttacg.R;
import com.wy.ttacg.support.Analytics;

public class RedbagGuideOverlay {


    public static void show(BaseFragment fragment) {
        Overlay dialog = Overlay.newInstance(R.layout.overlay_redbag_guide).setDismissable(false);
        dialog.setContentListener((overlay, content) -> {
            content.findViewById(R.id.image).setOnClickListener(v -> DialogHelper.dismiss(overlay));
            Analytics.trackPageView("红心引导弹窗");
        });
        // Unlike most overlays here, it is shown without first checking that the fragment is
        // active.
        dialog.show(fragment.getHostActivity());
    }

}
