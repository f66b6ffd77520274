package com.wy.ttacg.ui;

/**
 * 样式供应商
 *
 */
public interface StyleProvider {

    /**
     * @return theme colour resource id
     */
    int getThemeColor();
}
