// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, an obfuscated build), which is not served here.
// Only the members the project calls: e() latitude, h() longitude, f() location type, b() address.
// A failed location has latitude and longitude Double.MIN_VALUE and type TYPE_FAILED (62).
package com.baidu.location;

public class BDLocation {
    static final int TYPE_GPS = 61;
    static final int TYPE_FAILED = 62;
    static final int TYPE_NETWORK = 161;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final Address address;

    BDLocation(double latitude, double longitude, int locType, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.address = address;
    }

    static BDLocation failed() {
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, TYPE_FAILED, new Address());
    }

    public double e() {
        return latitude;
    }

    public double h() {
        return longitude;
    }

    public int f() {
        return locType;
    }

    public Address b() {
        return address;
    }
}
