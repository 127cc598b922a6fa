package com.to.base.config;

import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.to.base.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTrackerTest.OneAddressGeocoder.class)
public class LocationTrackerTest {

    /** A geocoder that finds one address, naming the coordinates it was asked for. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Shenzhen");
            address.setAdminArea("Guangdong");
            // The address line echoes the coordinates it was asked for, so the last assertion
            // proves the lookup used the new location's latitude and longitude.
            address.setAddressLine(0, latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void keepsTheLastLocationAndItsAddress() {
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        LocationTracker tracker = LocationTracker.getInstance();
        assertEquals(0.0, tracker.getLatitude(), 0);
        assertEquals(0.0, tracker.getLongitude(), 0);
        // A null part would print as "null" here, so this checks that all three start empty, not
        // just unset.
        assertEquals("", tracker.getLocality() + tracker.getAdminArea() + tracker.getAddressLine());

        Location location = new Location("gps");
        location.setLatitude(22.5);
        location.setLongitude(113.9);
        // The listener is called directly. The address must be in place when this returns, because
        // the assertions below do not wait.
        tracker.listener.onLocationChanged(location);

        assertEquals(22.5, tracker.getLatitude(), 0);
        assertEquals(113.9, tracker.getLongitude(), 0);
        assertEquals("Shenzhen", tracker.getLocality());
        assertEquals("Guangdong", tracker.getAdminArea());
        // 22.5 + "," + 113.9 joins to "22.5,113.9".
        assertEquals("22.5,113.9", tracker.getAddressLine());
    }
}
