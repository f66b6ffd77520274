package com.wy.ttacg.support;

/**
 * The app's accent colours (ARGB), cycled through by the gradient button background.
 */
public class ThemeColors {
    public static final int accentCyan = 0xFF00E5FF;
    public static final int accentYellow = 0xFFFFE700;
    public static final int accentMagenta = 0xFFFC3D58;
}
