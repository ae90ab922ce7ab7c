/*
 * Shows the current conference's details: title, date range, addresses with a Google map of pins,
 * description, social buttons, website link and an optional photo. onViewCreated sets up the map
 * and paints, then binds the cached conference from DatabaseHelper at once. It then asks
 * ConferenceSync for fresh data, chaining fetchHotels into fetchConference through the companion.
 * drawMarkers needs both the conference field and the GoogleMap delivered by getMapAsync. It
 * builds each pin bitmap through composeMarkerBitmap, which reads the tintPaint that drawMarkers
 * may recolour per address.
 */
package app.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.util.ButtonUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseActivity
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.ConferenceInfoBinding
import app.util.AppUtils
import app.model.Conference2
import talrolia.BitmapUtils
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader

// Fragment with information about the conference
class ConferenceInfoFragment : BaseFragment<ConferenceInfoBinding>() {

    /** Paint tinting the marker pins */
    private var tintPaint: Paint? = null

    /** Paint for applying black filter on markers */
    private var shadowPaint: Paint? = null

    /** Currently displayed Google Map object */
    @JvmField
    var googleMap: GoogleMap? = null

    /** Google Map Fragment */
    private var mapFragment: SupportMapFragment? = null

    /** Holds markers displayed on the Google Map */
    val markers = ArrayList<Marker>()

    /** Currently displayed conference */
    var conference: Conference2? = null

    /**
     * Stores the inflated binding in the inherited binding field; every other method reaches views
     * through binding?. so calls made after the view is gone do nothing instead of crashing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConferenceInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get map fragment
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        // Change dragging policy
        binding?.transparentImage?.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // requestDisallowInterceptTouchEvent(true) stops ancestor containers from stealing the
            // drag so the map underneath can pan, and returning false leaves the event unconsumed.
            false
        }
        // Configure the map when it's ready
        mapFragment?.getMapAsync { gMap ->
            googleMap = gMap
            // The map is stored before drawMarkers runs, because drawMarkers returns early while
            // googleMap is null.
            googleMap!!.uiSettings.isMapToolbarEnabled = false
            drawMarkers()
        }
        // Map button
        binding?.buttonConfMap?.hide()
        binding?.buttonConfMap?.let {
            // The branding accent colour is used when present, else R.color.accent2; tintPaint
            // below uses the same fallback.
            ButtonUtils.setBackgroundTint(it, MKApp.instance!!.branding()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        }
        binding?.buttonConfMap?.setOnClickListener {
            if (activity != null) {
                // The button only acts while the fragment is attached, since requireActivity would
                // throw otherwise.
                MapUtils.openMapWithHotel(requireActivity(), conference, 0)
            }
        }
        // Set marker color
        tintPaint = Paint()
        // SRC_IN keeps the pin bitmap's alpha but replaces its colour, so pins drawn through this
        // paint take the accent colour; drawMarkers replaces this filter for addresses with a
        // pinColor, and that filter stays on the paint for later addresses.
        tintPaint?.colorFilter = PorterDuffColorFilter(
            MKApp.instance!!.branding()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
            PorterDuff.Mode.SRC_IN
        )
        // Blackpaint
        shadowPaint = Paint()
        // Drawing a symbol through this paint turns every opaque pixel black while keeping its
        // shape.
        shadowPaint?.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        // Load the stored conference
        conference = DatabaseHelper.getConferenceCached()
        // The cached conference is shown immediately; a null cache hides the whole fragment view
        // until the refresh delivers data.
        bindConference(conference)
        // Swipe data refreshing
        binding?.swipeRefreshLayoutInfo?.setOnRefreshListener { requestConferenceInfo() }
        // The same refresh runs on first display and on every swipe-to-refresh.
        requestConferenceInfo()
    }

    /**
     * Insert conference info into views
     */
    @SuppressLint("DefaultLocale")
    fun bindConference(conference: Conference2?) {
        if (activity == null) {
            // Skips binding when the fragment is detached, since the views and resources may be
            // gone.
            return
        }
        if (conference == null) {
            view?.visibility = View.GONE
            // With no conference the whole root view is hidden rather than showing empty fields.
            return
        }
        view?.visibility = View.VISIBLE
        // Date format
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Get conference date
        var dateString = ""
        try {
            // endDate is expected as yyyy-MM-dd and becomes the tail of the displayed range in dd
            // MMMM yyyy form; a parse failure leaves dateString empty.
            val date = inputFormat.parse(conference.endDate)
            val outputFormat: DateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            dateString = outputFormat.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Set title
        binding?.textViewConfTitle?.text = conference.name.trim { it <= ' ' }

        // Conference span in a text view
        if (conference.startDate != conference.endDate && !conference.endDate.isNullOrEmpty()) {
            // substring(5, 7) is the MM part of yyyy-MM-dd, so only the month digits are compared
            // and the year plays no part in choosing the format.
            if (conference.startDate.substring(5, 7) != conference.endDate.substring(5, 7)) {
                var startString = ""
                try {
                    val date = inputFormat.parse(conference.startDate)
                    val outputFormat: DateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
                    startString = outputFormat.format(date!!)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Different months give "dd MMMM - dd MMMM yyyy", the start keeping its month name
                // but dropping the year.
                dateString = String.format("%s - %s", startString, dateString)
            } else {
                // Same month gives only the start day, so start day 03 with end day 05 shows "03 -
                // 05 <month> <year>"; substring(8, 10) needs startDate to be at least 10
                // characters.
                val day1 = conference.startDate.substring(8, 10)
                dateString = String.format("%s - %s", day1, dateString)
            }
        }
        binding?.textViewConfDate?.text = dateString

        // Show map view or hide it
        if (conference.addresses.size > 0) {
            mapFragment?.view?.visibility = View.VISIBLE
            binding?.transparentImage?.visibility = View.VISIBLE
            // The first address with isMain == 1 wins; when the list holds exactly one address
            // that address is taken whatever its isMain value. With several addresses and none
            // marked main, nothing is picked and the address texts keep their old values.
            val axesStartAddress = conference.addresses.firstOrNull { it.isMain == 1 || conference.addresses.size == 1 }
            if (axesStartAddress != null) {
                if (!axesStartAddress.name.isNullOrEmpty()) {
                    binding?.textViewConfAddress?.text = axesStartAddress.name
                }
                // oneLineAddress is preferred; otherwise formatedAddressLine is set as the text
                // and the view is only made visible when that line is not blank.
                if (!axesStartAddress.oneLineAddress.isNullOrEmpty()) {
                    binding?.textViewConfAddress2?.text = axesStartAddress.oneLineAddress
                    binding?.textViewConfAddress2?.visibility = View.VISIBLE
                } else {
                    binding?.textViewConfAddress2?.text = axesStartAddress.formatedAddressLine
                    if (!axesStartAddress.formatedAddressLine.isNullOrBlank()) binding?.textViewConfAddress2?.visibility = View.VISIBLE
                }
            }
        } else {
            // Without any address the map, its touch overlay, the map button and both address
            // lines are all hidden.
            mapFragment?.view?.visibility = View.GONE
            binding?.transparentImage?.visibility = View.GONE
            binding?.buttonConfMap?.visibility = View.GONE
            binding?.textViewConfAddress?.visibility = View.GONE
            binding?.textViewConfAddress2?.visibility = View.GONE
        }

        // Set description
        binding?.textViewConfText?.postDelayed(
            {
                // The description is rendered 100 ms later and only if the fragment is still
                // attached then; the lambda handed to setHtmlText calls requestConferenceInfo.
                if (activity != null) {
                    HTMLUtils.setHtmlText(
                        binding?.textViewConfText,
                        TemplateUtils.legacyTemplateHTML(conference.name.trim { it <= ' ' }, AppUtils.formatDescription(conference.descriptionText))
                    ) { requestConferenceInfo() }
                }
            },
            100
        )
        // LinkMovementMethod makes links inside the rendered description respond to taps.
        binding?.textViewConfText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.textViewConfText?.isClickable = true

        // Check if there are any social media links
        var hiddenButtons = 0
        // Each missing link hides its button and bumps hiddenButtons, so the social row is hidden
        // only when all six links are missing.
        if (conference.socialFacebook.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainFacebook?.visibility = View.GONE
        }
        if (conference.socialTwitter.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainTwitter?.visibility = View.GONE
        }
        if (conference.socialEmail.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainEmail?.visibility = View.GONE
        }
        if (conference.socialLinkedIn.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainLinkedIn?.visibility = View.GONE
        }
        if (conference.socialInstagram.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainInstagram?.visibility = View.GONE
        }
        if (conference.socialYouTube.isNullOrEmpty()) {
            hiddenButtons++
            binding?.imageButtonMainYoutube?.visibility = View.GONE
        }
        if (hiddenButtons == 6) {
            binding?.linearSocial?.visibility = View.GONE
        }
        binding?.imageButtonMainFacebook?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.socialFacebook) }
        binding?.imageButtonMainTwitter?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.socialTwitter) }
        // Unlike the other buttons, the email button reads this.conference at click time instead
        // of the conference passed to this bind call.
        binding?.imageButtonMainEmail?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), this.conference?.socialEmail) }
        binding?.imageButtonMainLinkedIn?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.socialLinkedIn) }
        binding?.imageButtonMainInstagram?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.socialInstagram) }
        binding?.imageButtonMainYoutube?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.socialYouTube) }

        // Website
        if (!conference.link.isNullOrEmpty()) {
            var label = conference.link
            // The label drops the http or https prefix and then everything from the first slash,
            // so a link with a path shows only its host part; index > 0 keeps a label that starts
            // with a slash whole.
            label = label.replace("https://", "")
            label = label.replace("http://", "")
            val index = label.indexOf("/")
            if (index > 0) {
                label = label.substring(0, index)
            }
            binding?.buttonConfLink?.text = label
            binding?.buttonConfLink?.setOnClickListener { v: View? -> if (activity != null) UrlClickHandler.onLinkClick((activity as BaseActivity), conference.link) }
            binding?.buttonConfLink?.visibility = View.VISIBLE
        } else {
            binding?.buttonConfLink?.visibility = View.GONE
        }

        // Set background image
        if (!conference.photo.isNullOrEmpty()) {
            // This runs after the address block, so a photo hides the map even when addresses made
            // it visible.
            mapFragment?.view?.visibility = View.GONE
            binding?.imageViewConfLogo?.let {
                it.visibility = View.VISIBLE
                ImageLoader.loadWithOptions(it, conference.photo)
            }
        }
    }

    /**
     * Draw map pins in the Google Maps object
     */
    fun drawMarkers() {
        if (conference == null || googleMap == null) {
            // Both the conference and the map must be present; whichever is missing makes this a
            // no-op.
            return
        }

        // Clear existing markers
        for (marker in markers) {
            // Removes the previous pins from the map before new ones are added for every address.
            marker.remove()
        }

        // If there are any addresses, set them
        if ((conference?.addresses?.size ?: 0) > 0) {
            // Create a new bounds builder
            val builder = LatLngBounds.Builder()
            // Iterate if multiple
            for (i in 0 until (conference?.addresses?.size ?: 0)) {
                // Get address
                val address = conference!!.addresses[i]
                // Get marker color
                if (!address.pinColor.isNullOrEmpty()) {
                    // Color.parseColor accepts forms such as #RRGGBB; the filter stays on
                    // tintPaint, so later addresses without a pinColor inherit it.
                    tintPaint?.colorFilter = PorterDuffColorFilter(Color.parseColor(address.pinColor), PorterDuff.Mode.SRC_IN)
                }
                // Figure out symbol
                var symbol = 0
                if (!address.icon.isNullOrEmpty()) {
                    // Dashes become underscores to form a drawable resource name; getIdentifier
                    // returns 0 when no such drawable exists, which selects the plain pin branch
                    // below.
                    var symbolName = address.icon.replace("-", "_")
                    symbol = resources.getIdentifier(symbolName, "drawable", activity?.packageName)
                }

                // Base bitmap
                val baseBitmap = BitmapFactory.decodeResource(resources, R.drawable.map_pin_base)
                // Both pin bitmaps are decoded again for every address in the loop.
                val overlayBitmap = BitmapFactory.decodeResource(resources, R.drawable.map_pin_circle)

                // Render the symbol on top of the pin, offset 30x33 on a 108 wide canvas
                val renderedBitmap: Bitmap = if (symbol > 0) {
                    // Compose the pin
                    val markerBitmap = composeMarkerBitmap(baseBitmap, overlayBitmap)
                    // Get symbol
                    val symbolBitmap = BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(requireActivity(), symbol))
                    // Create a new bitmap for drawing
                    val workingBitmap = Bitmap.createBitmap(markerBitmap.width, markerBitmap.height, markerBitmap.config)
                    // Create a canvas
                    val canvas = Canvas(workingBitmap)
                    // Scaling factor
                    val sizeScale = markerBitmap.width / 108f
                    // Draw base image
                    canvas.drawBitmap(markerBitmap, Matrix(), null)
                    // Draw symbol
                    canvas.drawBitmap(symbolBitmap, Rect(0, 0, symbolBitmap.width, symbolBitmap.height), Rect((30 * sizeScale).toInt(), (33 * sizeScale).toInt(), (80 * sizeScale).toInt(), (83 * sizeScale).toInt()), shadowPaint)
                    // The symbol is squeezed into a 50 by 50 box scaled from a 108-wide layout; a
                    // 216-pixel-wide pin gives sizeScale 2 and a target rect from (60, 66) to
                    // (160, 166), drawn black through shadowPaint.
                    workingBitmap
                } else {
                    // Compose the pin without a circle
                    composeMarkerBitmap(baseBitmap, null)
                }

                // Add the pin
                val coords = LatLng(address.latitude, address.longitude)
                // Every address widens the bounds builder, including those whose marker creation
                // fails.
                builder.include(coords)
                try {
                    // The address object is attached as the marker tag; if creating the custom
                    // icon throws, the fallback adds a default marker at the same spot.
                    val marker = googleMap?.addMarker(MarkerOptions().position(coords).icon(BitmapDescriptorFactory.fromBitmap(renderedBitmap)).title(address.name))
                    marker?.tag = address
                    markers.add(marker!!)
                } catch (e: Exception) {
                    val marker = googleMap?.addMarker(MarkerOptions().position(coords).icon(BitmapDescriptorFactory.defaultMarker()).title(address.name))
                    marker?.tag = address
                    markers.add(marker!!)
                }
                // Move camera
                if (address.isMain == 1 || (conference?.addresses?.size == 1)) {
                    // The camera is updated on each pass, so the call for the last address decides
                    // the final view: a main or sole address is centred directly, any other
                    // address animates to the bounds of all addresses seen so far.
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLng(coords))
                } else {
                    try {
                        val bounds = builder.build()
                        // The inset is 80 dp in pixels, so a density of 2.0 gives 160 px of
                        // padding around the bounds.
                        val inset = (80 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
                        val animation = CameraUpdateFactory.newLatLngBounds(bounds, inset)
                        googleMap?.animateCamera(animation)
                    } catch (e: Exception) {
                        // If building or applying the bounds update throws, for example before the
                        // map has a size, the camera simply centres on this address.
                        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(coords))
                    }
                }
            }
        }
    }

    /**
     * Create a marker bitmap for use in google maps
     *
     * @param primary  First bitmap
     * @param overlay  Second bitmap drawn on top of the first one
     * @return Composed bitmap
     */
    fun composeMarkerBitmap(primary: Bitmap, overlay: Bitmap?): Bitmap {
        // Create a working bitmap
        val workingBitmap = Bitmap.createBitmap(primary.width, primary.height, primary.config)
        // Initialize a canvas for drawing on top of the bitmap
        val canvas = Canvas(workingBitmap)
        // Draw the pin
        canvas.drawBitmap(primary, Matrix(), tintPaint)
        // Check if the overlay is specified
        if (overlay != null) {
            // Draw the circle
            canvas.drawBitmap(overlay, 0f, 0f, null)
        }
        // The pin is drawn through tintPaint so it takes the current filter colour, while the
        // overlay is drawn untinted at the top-left corner; the result matches the primary
        // bitmap's size and config.
        return workingBitmap
    }

    /**
     * Request fresh conference information
     */
    fun requestConferenceInfo() {
        if (activity == null) {
            // Does nothing when detached, because ConferenceSync is built from the activity.
            return
        }
        // The spinner is switched on here; nothing in this method switches it off.
        binding?.swipeRefreshLayoutInfo?.isRefreshing = true
        val sync = ConferenceSync(activity)

        // Refresh the data, then reload the conference either way
        primaryTask = sync.fetchHotels(
            UserManager.getUserGroupsArray(),
            object : ResultCallback<JSONObject> {
                override fun onSuccess(value: JSONObject) {
                    // Both outcomes clear primaryTask and go on to fetch the conference, so a
                    // failed hotel fetch still reloads the conference; the returned JSON is not
                    // used here.
                    primaryTask = null
                    if (activity != null) {
                        fetchConference(this@ConferenceInfoFragment)
                    }
                }

                override fun onError(error: ApiClient.ApiResult) {
                    primaryTask = null
                    if (activity != null) {
                        fetchConference(this@ConferenceInfoFragment)
                    }
                }
            })
    }

    /**
     * The companion implements CompanionHelper and holds the second step of the refresh chain.
     */
    companion object : CompanionHelper {
        /**
         * Fetch conference info
         */
        fun fetchConference(fragment: ConferenceInfoFragment) {
            // The task is kept in secondaryTask, and the result is handed to RefreshCallback2
            // together with the fragment.
            if (fragment.activity != null) {
                // Request the conference
                fragment.secondaryTask = ConferenceSync(fragment.activity).fetchConference(RefreshCallback2(fragment))
            }
        }
    }

    /** The type of [Companion] under the name the Java map callback declares it with. */
    interface CompanionHelper
}
