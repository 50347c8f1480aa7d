package app.picker;

import android.location.LocationManager;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

/** Takes the first network fix as the upload's location and stops listening. */
public class NetworkLocationListener extends GpsLocationListener {

    public NetworkLocationListener(UploadNewPage page, LocationManager locationManager) {
        super(page, locationManager);
    }
}
