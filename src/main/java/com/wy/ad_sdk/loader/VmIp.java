/*
 * Response body of the ip request: an ip string and a code.
 */
package com.wy.ad_sdk.loader;

public class VmIp {

    public String ip;
    public int code;

}
