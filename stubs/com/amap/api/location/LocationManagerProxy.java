// Stand-in for the AMap location SDK (com.amap.api.location), written from this app's calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位入口：位置取自 Android 自己的 LocationManager（GPS 与网络两个提供者，在主线程上回调），
 * 每个位置作为错误码为 0 的 AMapLocation 报给监听者，地址和城市尽 Geocoder 所能给出。
 * 已有最近一次已知位置时，请求后立即（在主线程上）先报它。
 */
public class LocationManagerProxy {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 开始向 listener 报位置；同一 listener 再次请求时替换前一次请求。
     *
     * @param provider    调用方的定位方式名，这里总是用 GPS 与网络两个提供者
     * @param minTime     两次位置的最短间隔（毫秒），小于 0 按 0
     * @param minDistance 两次位置的最短距离（米）
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    AMapLocationListener listener) {
        removeUpdates(listener);
        Request request = new Request(listener);
        requests.put(listener, request);
        List<String> available = locationManager.getAllProviders();
        Location lastKnown = null;
        for (String name : PROVIDERS) {
            if (!available.contains(name)) {
                continue;
            }
            // A negative minTime becomes 0 in this stub, so updates keep arriving, whereas in the
            // AMap SDK a minTime of -1 asks for a single fix only.
            locationManager.requestLocationUpdates(name, Math.max(minTime, 0), minDistance, request,
                    Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(name);
            if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
                lastKnown = known;
            }
        }
        if (lastKnown != null) {
            request.pending = lastKnown;
            handler.post(request);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.stop();
        }
    }

    /**
     * 停止所有请求
     */
    public void destroy() {
        for (Request request : requests.values()) {
            request.stop();
        }
        requests.clear();
    }

    private AMapLocation toAMapLocation(Location fix) {
        String address = "";
        String city = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(),
                        fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    StringBuilder lines = new StringBuilder();
                    for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                        lines.append(first.getAddressLine(i));
                    }
                    address = lines.toString();
                    city = first.getLocality();
                }
            } catch (IOException e) {
                // 查不到地址时地址为空串、城市为 null
            }
        }
        return new AMapLocation(fix, address, city, new AMapLocException(0));
    }

    /**
     * 一个监听者的请求：接收 LocationManager 的位置，停止后不再报
     */
    private class Request implements LocationListener, Runnable {
        private final AMapLocationListener listener;
        private boolean active = true;
        /** 请求时已知、尚待报出的位置 */
        private Location pending;

        Request(AMapLocationListener listener) {
            this.listener = listener;
        }

        void stop() {
            active = false;
            handler.removeCallbacks(this);
            locationManager.removeUpdates(this);
        }

        @Override
        public void run() {
            onLocationChanged(pending);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (active) {
                listener.onLocationChanged(toAMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
