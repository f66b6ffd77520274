/*
 * Data holder with an icon, description, url, content and a needLogin flag.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class HomeAct extends BaseVm {

    public String icon;
    public String desc;
    public String url;
    public String content;
    public boolean needLogin;
}
