/*
 * Keeps the last location delivered to its public listener, plus the first geocoded address for
 * it, and exposes both through getters with fallbacks. Latitude and longitude fall back to 0.0 and
 * address fields to an empty string until data arrives. This class does not register the listener
 * with any location source itself.
 */
package com.to.base.config;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.to.base.ActivityStackManager;

import java.util.List;
import java.util.Locale;

public class LocationTracker {
    private Location location;
    private Address address;

    private LocationTracker() {
    }

    private static class LocationTrackerHolder {
        private static final LocationTracker INSTANCE = new LocationTracker();
    }

    public static LocationTracker getInstance() {
        return LocationTrackerHolder.INSTANCE;
    }

    /**
     * Returns boxed 0.0 when no fix has arrived, which cannot be told apart from a real fix at
     * 0.0.
     */
    public Double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public String getLocality() {
        // Falls back to "" only when no address exists; an address may still return null for a
        // field it lacks.
        return address != null ? address.getLocality() : "";
    }

    public String getAdminArea() {
        return address != null ? address.getAdminArea() : "";
    }

    public String getAddressLine() {
        // Index 0 is the first line of the address.
        return address != null ? address.getAddressLine(0) : "";
    }

    public LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationTracker.this.location = location;
            // Each update geocodes on the thread that delivers the callback, and the Geocoder
            // lookup blocks until it finishes.
            updateAddress(LocationTracker.this.location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void updateAddress(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(ActivityStackManager.getApplication(),
                        Locale.getDefault());
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // An empty or failed lookup keeps the previous address, so the address can describe an
        // older location than the current one.
        if (addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0);
        }
    }
}
