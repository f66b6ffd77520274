// Stand-in for the Baidu location SDK's Address (com.baidu.location, an obfuscated build), which is not served here.
// Only the fields the project reads: c province, d city, e city code, f district, g street, j area code.
// Filled from Android's Geocoder where it has an answer; a part it has no answer for stays "".
package com.baidu.location;

public class Address {
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public String g = "";
    public String j = "";

    Address() {
    }

    static Address from(android.location.Address a) {
        Address address = new Address();
        if (a != null) {
            address.c = orEmpty(a.getAdminArea());
            address.d = orEmpty(a.getLocality());
            address.f = orEmpty(a.getSubLocality());
            address.g = orEmpty(a.getThoroughfare());
        }
        return address;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
