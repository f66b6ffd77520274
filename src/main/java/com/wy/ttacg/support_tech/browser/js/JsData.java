/*
 * Empty type marked with Keep; it declares no fields or methods.
 */
package com.wy.ttacg.support_tech.browser.js;

import com.android.base.proguard.Keep;

public class JsData implements Keep {

}
