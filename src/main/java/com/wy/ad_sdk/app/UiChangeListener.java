package com.wy.ad_sdk.app;

/**
 * Listener handed to CAdDataJsAdTemplate.uiChange for changes of the ad's own UI.
 */
public interface UiChangeListener {
}
