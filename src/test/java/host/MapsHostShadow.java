package host;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import maps.StandInMap;

/**
 * Host glue: on a device Google Play services draws a map fragment's map and reports it ready; it can't run here,
 * so a map fragment asked for its map hands the screen a ready stand-in map (stubs/maps/StandInMap), as the host
 * would once drawn. StandInMap.last() is the map handed last.
 */
@Implements(className = "com.google.android.gms.maps.SupportMapFragment", isInAndroidSdk = false)
public class MapsHostShadow {

	@Implementation
	protected void getMapAsync(OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(StandInMap.ready().map));
	}
}
