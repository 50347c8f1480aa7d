/*
 * Receives location updates for an UploadNewPage, writes the fix onto that page's currentLocation
 * and then unregisters itself.
 */
package app.picker;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

/** Takes the first GPS (or network) fix as the upload's location and stops listening. */
public class GpsLocationListener implements LocationListener {
    public final UploadNewPage page;
    public final LocationManager locationManager;

    public GpsLocationListener(UploadNewPage page, LocationManager locationManager) {
        this.page = page;
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        page.currentLocation = location;
        // Removing itself on the first update means later fixes never arrive. Getting another fix
        // needs a fresh registration.
        locationManager.removeUpdates(this);
    }

    /**
     * Provider and status changes are ignored. Until a fix comes, currentLocation keeps whatever
     * it held before.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
