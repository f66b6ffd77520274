/*
 * Data holder for a user's id, head image, nickname, background image, share page and QR code.
 */
package com.wy.ttacg.remote.model;

import com.wy.ttacg.model.BaseVm;

public class ShareInfo extends BaseVm {

    public String userId;
    public String userHeadImg;
    public String nickName;
    public String bgimage;
    public String shareH5;
    public String shareQrCode;

}
