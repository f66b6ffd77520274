/*
 * Client config whose defaults sit in the field initializers. load returns the copy stored through
 * Pref.restore, or a new instance with those defaults when nothing is stored, so it never returns
 * null.
 */
package com.wy.ttacg.remote.model;

import com.android.base.helper.Pref;
import com.wy.ttacg.model.BaseVmAndRemember;

import java.util.ArrayList;

public class VmConf extends BaseVmAndRemember {

    public String checkStr = "";
    public String csjAppid = "";
    public String grayAppConfig;
    public int hotTime = 150;
    public String qq = "";
    public String channelQQ = "";
    public String qqShareKey = "";
    public String QQCode = "";
    public boolean hasQQ;
    public boolean forceQQ;
    /**
     * Starts null, unlike most string fields, which start empty, so callers must check it before
     * iterating.
     */
    public ArrayList<String> pingAdUrl = null;
    public String pingWyUrl = "";
    public long splashAdTimeOut = 2200;
    public boolean newUser = true;
    /**
     * Plain int default of 40 when no stored value replaces it.
     */
    public int maxAdTimes = 40;
    public int multiAdDistance;
    public boolean isRestrictedStart;
    public boolean remote;
    public boolean isShow=false;
    public boolean ttDrawAdClickChance;
    public String friendDescription="未达到6级或未完成实名";
    public String invitePageDescription="1.有效好友定义:观看过一次视频的好友";
    public String realNameAuthentication="直邀好友的小树等级达到4级且成功提现一次";
    public int scanVideoLimit = 8;
    public int songVideoInterval = 5;

    /**
     * Returns the stored config, or a default one if none is stored.
     */
    public static VmConf load() {
        VmConf conf = Pref.restore(VmConf.class);
        if (conf == null) {
            // A fresh instance carries the initializer values, such as hotTime 150 and
            // scanVideoLimit 8; load does not store it.
            conf = new VmConf();
        }
        return conf;
    }
}
