// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, an obfuscated build), which is not served
// here. Only the members the project calls: X(listener) registers, a0() starts, b0() stops.
// It hands on Android's LocationManager's last known location (the newest over the enabled providers), with an address
// from Android's Geocoder where there is one, on the main thread, as the SDK's callbacks arrive. No location, or no
// permission to read one, gives a failed BDLocation. While started with an interval of 1 s or more, it tries again
// after each interval.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void X(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void a0() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void b0() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return BDLocation.failed();
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
        return new BDLocation(best.getLatitude(), best.getLongitude(), type, lookUpAddress(best));
    }

    private Address lookUpAddress(Location location) {
        android.location.Address found = null;
        try {
            if (Geocoder.isPresent()) {
                List<android.location.Address> list = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    found = list.get(0);
                }
            }
        } catch (Exception ignored) {
        }
        return Address.from(found);
    }
}
