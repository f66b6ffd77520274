package com.wy.ttacg.ui;

/**
 * 样式供应商
 *
 */
public interface StyleProvider {

    /**
     * @return style id
     */
    int getStyleId();
}
