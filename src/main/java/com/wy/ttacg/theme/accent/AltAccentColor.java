/*
 * Supplies the colorAccent resource id as the StyleProvider theme color.
 */
package com.wy.ttacg.theme.accent;

import com.wy.ttacg.R;
import com.wy.ttacg.ui.StyleProvider;

public class AltAccentColor implements StyleProvider {

    @Override
    public int getThemeColor() {
        return R.color.colorAccent;
    }
}
