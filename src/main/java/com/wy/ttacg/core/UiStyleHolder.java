/*
 * Builds the shared StyleProvider lazily: getStyle calls factory.init() while style is null, and
 * only the UiStyleHolder constructor, reached through the factory's create, sets it. A Bundle
 * without the "status_ui_for_bundle" key selects AltAccentColor, because getBoolean defaults to
 * false.
 */
package com.wy.ttacg.core;

import android.os.Bundle;

import com.android.base.controller.InstanceFactory;
import com.wy.ttacg.theme.accent.DefaultAccentColor;
import com.wy.ttacg.theme.accent.AltAccentColor;
import com.wy.ttacg.ui.StyleProvider;

public class UiStyleHolder {

    public static InstanceFactory<UiStyleHolder> factory = new InstanceFactory<UiStyleHolder>() {
        @Override
        protected UiStyleHolder create(Bundle arg) {
            return new UiStyleHolder(arg);
        }
    };

    public static StyleProvider getStyle() {
        if (style == null) {
            factory.init();
        }
        return style;
    }

    private UiStyleHolder(Bundle data) {
        // 没有数据或标记为 true 时使用 DefaultAccentColor
        boolean useDefaultStyle = !(data != null && !data.getBoolean("status_ui_for_bundle"));
        if(useDefaultStyle){
            style = new DefaultAccentColor();
        }else{
            style = new AltAccentColor();
        }
    }

    private static StyleProvider style;
}
