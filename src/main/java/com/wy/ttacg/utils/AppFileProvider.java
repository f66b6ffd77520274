package com.wy.ttacg.utils;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider for share images. Its authority is this class's name.
 */
public class AppFileProvider extends FileProvider {
}
