/*
 * Shows one hotel's details on a scrollable screen. onCreateView inflates the layout and builds
 * the binding by hand, and onViewCreated then fills it from the hotel field. An empty notes value
 * selects an asynchronous Google map with a marker at the venue; any other notes value is loaded
 * as a photo, and a floating button gets a ClickDispatcher handler. Description, promo, website,
 * email and phone views are hidden when their values are blank, and each contact button that stays
 * visible gets a click handler that carries the venue.
 */
package app.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.nav.AppHelpers
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.HotelBinding
import app.handlers.ActionClickListener
import app.handlers.ActionClickListener2
import app.handlers.MultiActionClickListener
import app.listeners.ClickDispatcher
import app.model.Hotel as Booking
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.text.HtmlUtils

class HotelFragment : BaseFragment<HotelBinding?>() {
    /**
     * Child map fragment found by the id map in onViewCreated; when it is null, the getMapAsync
     * call and the hiding of the map are both skipped.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Holds the GoogleMap passed to the getMapAsync callback; it stays null until that callback
     * runs, and for good when the photo branch is taken.
     */
    @JvmField
    var eventTracker: GoogleMap? = null
    /**
     * Read only in onViewCreated, so it must be assigned before the view is created; when it is
     * null, linearHotel is hidden and the name is set to null.
     */
    @JvmField
    var hotel: Booking? = null

    /**
     * Views are looked up one at a time, and the first null lookup ends run with that view's id.
     * On success, return scrollView is a non-local return out of onCreateView itself, so the lines
     * after run execute only when a view is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_hotel, container, false)
        // Bind the views; if one is missing, the id of the first missing view is reported
        val missingId = run {
            val buttonHotelMap = (AppHelpers.findChildViewById(view, R.id.buttonHotelMap) as FloatingActionButton?)
                ?: return@run R.id.buttonHotelMap
            (AppHelpers.findChildViewById(view, R.id.frameMap) as FrameLayout?)
                ?: return@run R.id.frameMap
            val imageViewHotelPhoto = (AppHelpers.findChildViewById(view, R.id.imageViewHotelPhoto) as ImageView?)
                ?: return@run R.id.imageViewHotelPhoto
            val linearHotel = (AppHelpers.findChildViewById(view, R.id.linearHotel) as LinearLayout?)
                ?: return@run R.id.linearHotel
            // The inflated root must itself be a ScrollView or this cast throws; it fills both the
            // root and the scroll view slots of the binding.
            val scrollView = view as ScrollView
            val transparentImage = (AppHelpers.findChildViewById(view, R.id.transparent_image) as ImageView?)
                ?: return@run R.id.transparent_image
            val txtHotelAddress = (AppHelpers.findChildViewById(view, R.id.txtHotelAddress) as MaterialTextView?)
                ?: return@run R.id.txtHotelAddress
            val txtHotelDescription = (AppHelpers.findChildViewById(view, R.id.txtHotelDescription) as TextView?)
                ?: return@run R.id.txtHotelDescription
            val txtHotelEmail = (AppHelpers.findChildViewById(view, R.id.txtHotelEmail) as MaterialButton?)
                ?: return@run R.id.txtHotelEmail
            val txtHotelName = (AppHelpers.findChildViewById(view, R.id.txtHotelName) as TextView?)
                ?: return@run R.id.txtHotelName
            val txtHotelPhone = (AppHelpers.findChildViewById(view, R.id.txtHotelPhone) as MaterialButton?)
                ?: return@run R.id.txtHotelPhone
            val txtHotelPromo = (AppHelpers.findChildViewById(view, R.id.txtHotelPromo) as MaterialTextView?)
                ?: return@run R.id.txtHotelPromo
            val txtHotelWww = (AppHelpers.findChildViewById(view, R.id.txtHotelWww) as MaterialButton?)
                ?: return@run R.id.txtHotelWww
            binding = HotelBinding(
                scrollView, buttonHotelMap, imageViewHotelPhoto, linearHotel, scrollView, transparentImage,
                txtHotelAddress, txtHotelDescription, txtHotelEmail, txtHotelName, txtHotelPhone,
                txtHotelPromo, txtHotelWww
            )
            return scrollView
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (hotel == null) {
            binding?.linearHotel?.visibility = View.GONE
        }

        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

        binding?.txtHotelName?.setText(hotel?.title)

        // isEmpty is true for both null and "", so a hotel without notes gets the map, while notes
        // made only of spaces take the photo branch.
        if(TextUtils.isEmpty(hotel?.notes))
            mapFragment?.getMapAsync( OnMapReadyCallback {

                eventTracker = it
                eventTracker?.uiSettings?.isMapToolbarEnabled = false
                eventTracker?.mapType = GoogleMap.MAP_TYPE_NORMAL
                eventTracker?.uiSettings?.isScrollGesturesEnabled = false
                // A missing venue or a missing coordinate falls back to 0.0, so in that case the
                // marker and the camera go to 0,0.
                val latLng = LatLng(
                    hotel?.venue?.latitude ?: 0.0,
                    hotel?.venue?.longitude ?: 0.0
                )

                eventTracker?.addMarker(MarkerOptions().position(latLng).title(hotel?.venue?.name))

                // The camera animates to a fixed zoom of 14, centred on the marker; scroll
                // gestures are turned off above, so the user cannot pan away.
                val cameraPosition =
                    CameraPosition.Builder().target(latLng).zoom(14f).build()
                eventTracker?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        cameraPosition
                    )
                )
            }) else {
            // Photo branch: the map view is hidden and the notes value is handed to ImageLoader as
            // the image source.
            mapFragment?.view?.visibility = View.GONE
            binding?.imageViewHotelPhoto?.visibility = View.VISIBLE
            val hotelPhoto = binding?.imageViewHotelPhoto

            ImageLoader.loadWithOptions(
                hotelPhoto,
                hotel?.notes,
                0,
                false,
                30
            )
            // A single-entry ColorStateList tints the button with the accent colour, or with black
            // when appConfig or its accent colour is null.
            binding?.buttonHotelMap?.backgroundTintList =
                ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(appConfig?.accentColor ?: Color.BLACK))
            binding?.buttonHotelMap?.setOnClickListener(
                ClickDispatcher(
                    this, 15
                )
            )

            // The button is shown only when both coordinates exist and are not both 0.0.
            val lat = hotel?.venue?.latitude
            val lng = hotel?.venue?.longitude
            // For example, lat 0.0 and lng 21.0 show the button, while lat 0.0 with lng 0.0, or a
            // null venue, leave it in its layout state.
            if(lat != null && lng != null && (lat != 0.0 || lng != 0.0)){
                binding?.buttonHotelMap?.show()
            }

        }

        // A non-blank code is rendered as HTML into the description; a blank or null code hides
        // the view.
        if (!hotel?.code.isNullOrBlank()) {
            binding?.txtHotelDescription?.text = hotel?.code?.let { HtmlUtils.fromHtml(it) }
        } else {
            binding?.txtHotelDescription?.visibility = View.GONE
        }

        // The promo view is made visible explicitly here, because its layout state is not relied
        // on.
        if (!hotel?.time.isNullOrBlank()) {
            binding?.txtHotelPromo?.visibility = View.VISIBLE
            binding?.txtHotelPromo?.text = hotel?.time
        } else {
            binding?.txtHotelPromo?.visibility = View.GONE
        }

        val venue = hotel?.venue

        if (venue != null) {
            // The texts are set before the blank checks, so a hidden button still holds its value.
            // When the venue is null, none of these views are touched.
            binding?.txtHotelAddress?.text = venue.formatAddress()
            binding?.txtHotelWww?.text = venue.website
            binding?.txtHotelEmail?.text = venue.email
            binding?.txtHotelPhone?.text = venue.phone

            // The website, email and phone buttons follow the same rule: a listener only for a
            // non-blank value, otherwise GONE.
            if (!venue.website.isNullOrBlank()) {
                binding?.txtHotelWww?.setOnClickListener(
                    ActionClickListener2(
                        venue,
                        this,
                        9
                    )
                )
            } else {
                binding?.txtHotelWww?.visibility = View.GONE
            }

            if (!venue.email.isNullOrBlank()) {
                binding?.txtHotelEmail?.setOnClickListener(
                    MultiActionClickListener(
                        this, venue, 8
                    )
                )
            } else {
                binding?.txtHotelEmail?.visibility = View.GONE
            }

            if (!venue.phone.isNullOrBlank()) {
                binding?.txtHotelPhone?.setOnClickListener(
                    ActionClickListener(
                        this,
                        venue,
                        6
                    )
                )
            } else {
                binding?.txtHotelPhone?.visibility = View.GONE
            }
        }
    }

    companion object
}
