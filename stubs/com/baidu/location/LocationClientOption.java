// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, an obfuscated build), which is not
// served here. Only the members the project calls. j(String) is the coordinate type and r(int) the interval between
// fixes in ms (the caller's comments say so); the other obfuscated setters are kept but their meaning is not known
// from the callers and nothing reads them.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    LocationMode mode = LocationMode.Battery_Saving;
    String coordType = "bd09ll";
    int scanSpan;

    private boolean m;
    private int q;
    private boolean p;
    private boolean o;
    private boolean l;
    private boolean a;
    private boolean k;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void j(String coordType) {
        this.coordType = coordType;
    }

    public void r(int scanSpanMillis) {
        this.scanSpan = scanSpanMillis;
    }

    public void m(boolean value) {
        this.m = value;
    }

    public void q(int value) {
        this.q = value;
    }

    public void p(boolean value) {
        this.p = value;
    }

    public void o(boolean value) {
        this.o = value;
    }

    public void l(boolean value) {
        this.l = value;
    }

    public void a(boolean value) {
        this.a = value;
    }

    public void k(boolean value) {
        this.k = value;
    }
}
