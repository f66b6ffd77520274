/*
 * Data holder for a share channel, an image url and a share url.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class Share extends BaseVm {

    public String channel;
    public String imgurl;
    private String shareUrl;


}
