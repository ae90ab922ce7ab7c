/*
 * Finishes setting up a Google map once it is ready, for one of two owning fragments chosen by
 * mode. For the conference info fragment it stores the map, hides the map toolbar and lets the
 * fragment draw its markers. For the hotel fragment it stores the map, hides the toolbar and
 * places one marker at the hotel's venue, with the venue note as its title. It then centers the
 * camera there and attaches a ScrollInterceptTouchListener to the binding's transparentImage view.
 */
package app.fragments;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.base.BaseFragment;
import pl.mkonferencja.optometria.databinding.HotelBinding;
import app.model.Hotel;
import app.model.Venue;

public final class MapReadyCallback implements OnMapReadyCallback {

    public final BaseFragment owner;
    public final int mode;

    public MapReadyCallback(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // mode 0 serves the conference info map, any other mode the hotel map
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        switch(mode) {
            case 0: {
                // The owner must match the mode: an owner of another type fails this cast, or the
                // HotelFragment cast below, with ClassCastException.
                ConferenceInfoFragment fragment = (ConferenceInfoFragment)owner;
                ConferenceInfoFragment.CompanionHelper companionHelper = ConferenceInfoFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The map is stored on the fragment before drawMarkers runs, since that method is
                // given no map argument.
                fragment.googleMap = googleMap;
                // A RemoteException is not swallowed. It is rethrown inside another exception,
                // so setup stops before the markers are drawn.
                // (UiSettings rethrows it as a RuntimeRemoteException.)
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                fragment.drawMarkers();
                break;
            }
            default: {
                HotelFragment fragment = (HotelFragment) owner;
                HotelFragment.Companion companionHelper2 = HotelFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.eventTracker = googleMap;
                // A detached fragment keeps the map reference but gets no marker, camera move or
                // touch listener.
                if(fragment.getActivity() != null) {
                    GoogleMap map = fragment.eventTracker;
                    if(map != null) {
                        map.getUiSettings().setMapToolbarEnabled(false);
                        // lng receives the venue's latitude and lat receives its longitude. The
                        // LatLng below takes lng first, so the marker gets latitude, then
                        // longitude.
                        double lat = 0.0D;
                        double lng;
                        Hotel hotel = fragment.hotel;
                        // A missing hotel or venue leaves both coordinates at 0.0, so the marker
                        // and the camera go to 0,0.
                        if(hotel != null) {
                            Venue venue = hotel.getVenue();
                            if(venue != null) {
                                lng = venue.latitude;
                            } else {
                                lng = 0.0D;
                            }
                        } else {
                            lng = 0.0D;
                        }

                        Hotel currentHotel = fragment.hotel;
                        if(currentHotel != null) {
                            Venue hotelVenue = currentHotel.getVenue();
                            if(hotelVenue != null) {
                                lat = hotelVenue.longitude;
                            }
                        }

                        LatLng latLng = new LatLng(lng, lat);
                        GoogleMap markerMap = fragment.eventTracker;
                        if(markerMap != null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
                            Hotel titleHotel = fragment.hotel;
                            CharSequence title;
                            if(titleHotel != null) {
                                Venue titleVenue = titleHotel.getVenue();
                                if(titleVenue != null) {
                                    // The marker title is the venue note, or null when there is no
                                    // hotel or no venue.
                                    title = titleVenue.note;
                                } else {
                                    title = null;
                                }
                            } else {
                                title = null;
                            }

                            markerOptions.title((String) title);
                            markerMap.addMarker(markerOptions);
                        }

                        GoogleMap cameraMap = fragment.eventTracker;
                        if(cameraMap != null) {
                            // newLatLng only recenters the camera, so the map keeps its current
                            // zoom level.
                            cameraMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        }

                        HotelBinding binding = (HotelBinding)fragment.binding;
                        if(binding != null) {
                            View container = binding.transparentImage;
                            if(container != null) {
                                // The touch listener is attached only when the binding and its
                                // transparentImage exist.
                                container.setOnTouchListener(new ScrollInterceptTouchListener(fragment));
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
