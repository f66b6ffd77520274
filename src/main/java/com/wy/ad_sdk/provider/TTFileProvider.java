package com.wy.ad_sdk.provider;

import androidx.core.content.FileProvider;

/**
 * A separate FileProvider subclass can be declared with its own authority without clashing with
 * other providers.
 */
public class TTFileProvider extends FileProvider {
}
